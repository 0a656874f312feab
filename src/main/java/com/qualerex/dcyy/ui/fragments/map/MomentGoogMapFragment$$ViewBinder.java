/*
 * Connects MomentGoogMapFragment's annotated fields and click handlers to the views of an inflated
 * layout. bind looks up each id in the source view, casts the view to the field's type and stores
 * it on the target. For four of the buttons it also attaches a listener that calls the fragment's
 * handler. unbind nulls the same eight fields, so the fields are only valid between the fragment's
 * bind and unbind calls.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class MomentGoogMapFragment$$ViewBinder<T extends MomentGoogMapFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the layout lacks any of these ids, findRequiredView fails and
   * uses the quoted text to name the field and method involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_screen, "field 'btnScreen' and method 'screen'");
    target.btnScreen = finder.castView(view, R.id.btn_screen, "field 'btnScreen'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap calls screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.screen();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'publish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publish();
      }
    });
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    // stateView is declared as a plain View, so it is stored without a cast.
    target.stateView = view;
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onBtnMoreClick'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.mapContainer, "field 'mapContainer'");
    target.mapContainer = finder.castView(view, R.id.mapContainer, "field 'mapContainer'");
    view = finder.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onBtnLocationClick'");
    target.btnLocation = finder.castView(view, R.id.btn_location, "field 'btnLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_msg_count, "field 'txtMsgCount'");
    target.txtMsgCount = finder.castView(view, R.id.txt_msg_count, "field 'txtMsgCount'");
  }

  /**
   * Clears exactly the fields that bind set, so the fragment no longer holds the detached views;
   * the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnScreen = null;
    target.btnPublish = null;
    target.stateView = null;
    target.btnMore = null;
    target.contentLayout = null;
    target.mapContainer = null;
    target.btnLocation = null;
    target.txtMsgCount = null;
  }
}
