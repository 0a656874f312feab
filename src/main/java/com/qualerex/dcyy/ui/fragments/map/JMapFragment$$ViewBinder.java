/*
 * Connects JMapFragment's mTabView to the layout. bind finds the required view with id layout_jtab
 * in the source and casts it to JTabLayout. unbind sets the field back to null so the fragment no
 * longer holds the view.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.JTabLayout;

public class JMapFragment$$ViewBinder<T extends JMapFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.layout_jtab, "field 'mTabView'");
        target.mTabView = (JTabLayout) finder.castView(view, R.id.layout_jtab, "field 'mTabView'");
    }

    @Override
    public void unbind(T target) {
        target.mTabView = null;
    }
}
