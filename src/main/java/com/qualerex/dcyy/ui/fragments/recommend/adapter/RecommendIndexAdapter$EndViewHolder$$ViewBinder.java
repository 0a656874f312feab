/*
 * Connects RecommendIndexAdapter's end-row holder to its layout: bind looks up the required
 * rootView by id and casts it into the holder's field, and unbind clears that field again.
 */
package com.qualerex.dcyy.ui.fragments.recommend.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class RecommendIndexAdapter$EndViewHolder$$ViewBinder<T extends RecommendIndexAdapter.EndViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind(T target) {
        target.rootView = null;
    }
}
