/*
 * Copies the views with ids recyclerview and txt_empty from the inflated layout into the
 * fragment's fields, and sets both back to null on unbind.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class BalloonMsgFragment$$ViewBinder<T extends BalloonMsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing; castView then
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'txtEmpty'");
    target.txtEmpty = finder.castView(view, R.id.txt_empty, "field 'txtEmpty'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerview = null;
    target.txtEmpty = null;
  }
}
