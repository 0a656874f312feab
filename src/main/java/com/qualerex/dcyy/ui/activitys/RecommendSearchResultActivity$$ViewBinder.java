package com.qualerex.dcyy.ui.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.EndlessRecyclerView;

/**
 * Generated ButterKnife binder. Each findRequiredView throws if its id is missing from the layout,
 * naming the field or method in the message.
 */
public class RecommendSearchResultActivity$$ViewBinder<T extends RecommendSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onClickCancel'");
    target.searchCancel = finder.castView(view, R.id.search_cancel, "field 'searchCancel'");
    // Debounced so rapid repeat taps on cancel call onClickCancel only once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.search_layout_edit, "field 'searchLayoutEdit' and method 'onClickSearch'");
    target.searchLayoutEdit = finder.castView(view, R.id.search_layout_edit, "field 'searchLayoutEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    // clearText is bound only for its click handler and has no field in the activity.
    view = finder.findRequiredView(source, R.id.clearText, "method 'onClickClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClear();
      }
    });
  }

  /**
   * Only fields are nulled, so clearText has nothing to clear; listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.searchCancel = null;
    target.searchLayoutEdit = null;
    target.recyclerView = null;
    target.etSearch = null;
    target.refreshLayout = null;
  }
}
