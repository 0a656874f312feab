/*
 * ButterKnife binder for the section header holder. bind finds the required text_title and
 * round_dot views, casts them to TextView and ImageView, and stores them as titleView and
 * roundDot; unbind nulls both fields. If either id is missing from the inflated layout,
 * findRequiredView fails.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsMsgAdapter$SectionHolder$$ViewBinder<T extends MomentsMsgAdapter.SectionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.text_title, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.round_dot, "field 'roundDot'");
    target.roundDot = (ImageView) finder.castView(view, R.id.round_dot, "field 'roundDot'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.roundDot = null;
  }
}
