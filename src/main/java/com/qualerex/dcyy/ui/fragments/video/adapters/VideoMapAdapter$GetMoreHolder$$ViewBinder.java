/*
 * Connects a footer holder to its inflated layout: it finds the layout and text view by id, casts
 * each to its field's type, and routes clicks on the text view to the holder's showMore through a
 * debouncing listener. Unbind nulls both fields so the holder drops its view references.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class VideoMapAdapter$GetMoreHolder$$ViewBinder<T extends VideoMapAdapter.GetMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so a missing view fails at bind time rather
    // than later.
    view = finder.findRequiredView(source, R.id.more_info_lay, "field 'more_info_lay'");
    target.more_info_lay = finder.castView(view, R.id.more_info_lay, "field 'more_info_lay'");
    view = finder.findRequiredView(source, R.id.txt_more_info, "field 'txt_more_info' and method 'showMore'");
    target.txt_more_info = finder.castView(view, R.id.txt_more_info, "field 'txt_more_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMore();
      }
    });
  }

  @Override public void unbind(T target) {
    target.more_info_lay = null;
    target.txt_more_info = null;
  }
}
