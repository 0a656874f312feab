/*
 * Fills the seven view fields of RecommendSearchResultAdapter.MyViewHolder from an inflated
 * search-result row and releases them again. bind is reached from ButterKnife.bind in the holder's
 * constructor: it looks up each id and casts the found view into the field of the same name.
 * unbind sets every field back to null.
 */
package com.qualerex.dcyy.ui.fragments.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class RecommendSearchResultAdapter$MyViewHolder$$ViewBinder<T extends RecommendSearchResultAdapter.MyViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops the bind with an exception if an id is missing, so
        // activity_recommend_search_result_item must contain all seven ids. The quoted string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.view360Layout, "field 'view360Layout'");
        target.view360Layout = finder.castView(view, R.id.view360Layout, "field 'view360Layout'");
        view = finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
        target.parentLayout = finder.castView(view, R.id.parentLayout, "field 'parentLayout'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
        target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.distance, "field 'distance'");
        view = finder.findRequiredView(source, R.id.direction, "field 'direction'");
        target.direction = finder.castView(view, R.id.direction, "field 'direction'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same seven fields that bind set.
        target.img = null;
        target.view360Layout = null;
        target.parentLayout = null;
        target.title = null;
        target.subtitle = null;
        target.distance = null;
        target.direction = null;
    }
}
