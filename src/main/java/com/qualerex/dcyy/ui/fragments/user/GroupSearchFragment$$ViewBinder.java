/*
 * Binds GroupSearchFragment's listView field to the layout view with id listView through
 * ButterKnife's Finder, which fails if that view is missing, and resets the field to null on
 * unbind.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class GroupSearchFragment$$ViewBinder<T extends GroupSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
