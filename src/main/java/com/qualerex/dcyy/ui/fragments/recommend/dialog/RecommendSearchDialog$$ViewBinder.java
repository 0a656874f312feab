/*
 * Connects a RecommendSearchDialog to the views of its inflated layout. bind looks up each
 * required view id in the source, casts it to the target field's type and stores it. It also
 * attaches click listeners that forward to the dialog's click handlers. The dialog reads these
 * fields directly, so bind must run before any of them is touched. unbind clears the same fields,
 * which is why the dialog's network callbacks check each view for null before using it.
 */
package com.qualerex.dcyy.ui.fragments.recommend.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.FlowLayout;

public class RecommendSearchDialog$$ViewBinder<T extends RecommendSearchDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, the finder fails, and the quoted
   * string names the field or method in that failure. The local view is reused from one id to the
   * next, so each field is assigned right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.hotLableLayout, "field 'hotLableLayout'");
    target.hotLableLayout = finder.castView(view, R.id.hotLableLayout, "field 'hotLableLayout'");
    view = finder.findRequiredView(source, R.id.historyLableLayout, "field 'historyLableLayout'");
    target.historyLableLayout = finder.castView(view, R.id.historyLableLayout, "field 'historyLableLayout'");
    view = finder.findRequiredView(source, R.id.search_hot_history_layout, "field 'searchHotHistoryLayout'");
    target.searchHotHistoryLayout = finder.castView(view, R.id.search_hot_history_layout, "field 'searchHotHistoryLayout'");
    view = finder.findRequiredView(source, R.id.search_result_hasData, "field 'search_result_hasData'");
    target.search_result_hasData = finder.castView(view, R.id.search_result_hasData, "field 'search_result_hasData'");
    view = finder.findRequiredView(source, R.id.search_result_listview, "field 'searchResultListview'");
    target.searchResultListview = finder.castView(view, R.id.search_result_listview, "field 'searchResultListview'");
    view = finder.findRequiredView(source, R.id.search_result_no_data_layout, "field 'searchResultNoDataLayout'");
    target.searchResultNoDataLayout = finder.castView(view, R.id.search_result_no_data_layout, "field 'searchResultNoDataLayout'");
    // clearText gets both a field and a listener. Its handler empties the search box, and through
    // afterTextChanged that returns the dialog to its hot and history panel.
    view = finder.findRequiredView(source, R.id.clearText, "field 'clearText' and method 'onClickClearText'");
    target.clearText = finder.castView(view, R.id.clearText, "field 'clearText'");
    // DebouncingOnClickListener suppresses clicks that follow too closely on one another, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClearText();
      }
    });
    view = finder.findRequiredView(source, R.id.searchNoResultHistoryLableLayout, "field 'searchNoResultHistoryLableLayout'");
    target.searchNoResultHistoryLableLayout = finder.castView(view, R.id.searchNoResultHistoryLableLayout, "field 'searchNoResultHistoryLableLayout'");
    view = finder.findRequiredView(source, R.id.hotLayout, "field 'hotLayout'");
    target.hotLayout = finder.castView(view, R.id.hotLayout, "field 'hotLayout'");
    view = finder.findRequiredView(source, R.id.hisoryLayout, "field 'historyLayout'");
    target.historyLayout = finder.castView(view, R.id.hisoryLayout, "field 'historyLayout'");
    view = finder.findRequiredView(source, R.id.hisoryLayoutNodata, "field 'hisoryLayoutNodata'");
    target.hisoryLayoutNodata = finder.castView(view, R.id.hisoryLayoutNodata, "field 'hisoryLayoutNodata'");
    // topView is stored without castView, because the dialog declares that field as a plain View.
    view = finder.findRequiredView(source, R.id.topView, "field 'topView' and method 'onClickSearchCancel'");
    target.topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearchCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_layout_edit, "field 'search_layout_edit'");
    target.search_layout_edit = finder.castView(view, R.id.search_layout_edit, "field 'search_layout_edit'");
    // search_cancel and emptyview have no field in the dialog; they are looked up only to attach a
    // listener. Together with topView, that gives three views that all call onClickSearchCancel.
    view = finder.findRequiredView(source, R.id.search_cancel, "method 'onClickSearchCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearchCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emptyview, "method 'onClickSearchCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearchCancel(p0);
      }
    });
  }

  /**
   * Nulls all 15 fields that bind assigned but leaves the click listeners on the views.
   * search_cancel and emptyview have no field, so nothing is cleared for them.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.etSearch = null;
    target.hotLableLayout = null;
    target.historyLableLayout = null;
    target.searchHotHistoryLayout = null;
    target.search_result_hasData = null;
    target.searchResultListview = null;
    target.searchResultNoDataLayout = null;
    target.clearText = null;
    target.searchNoResultHistoryLableLayout = null;
    target.hotLayout = null;
    target.historyLayout = null;
    target.hisoryLayoutNodata = null;
    target.topView = null;
    target.search_layout_edit = null;
  }
}
