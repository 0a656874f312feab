/*
 * Wires MomentMapFragment's layout to its fields. bind looks up eight views by id in the given
 * source, casts them into the fragment's fields, and attaches click handlers that call screen,
 * publish, onBtnMoreClick and onBtnLocationClick. unbind nulls the same eight fields. The fragment
 * calls bind through ButterKnife.bind right after inflating its layout, and calls unbind first in
 * onDestroyView, which is why its delayed callbacks test contentLayout for null.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.qualerex.dcyy.R;

public class MomentMapFragment$$ViewBinder<T extends MomentMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the view is missing, findRequiredView fails, and the description names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.btn_screen, "field 'btnScreen' and method 'screen'");
    target.btnScreen = finder.castView(view, R.id.btn_screen, "field 'btnScreen'");
    // Debouncing listeners filter out rapid repeated taps, so one burst of taps runs the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screen();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'publish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    // stateView is declared as a plain View, so it is stored without a cast.
    target.stateView = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onBtnMoreClick'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onBtnLocationClick'");
    target.btnLocation = finder.castView(view, R.id.btn_location, "field 'btnLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.txt_msg_count, "field 'txtMsgCount'");
    target.txtMsgCount = finder.castView(view, R.id.txt_msg_count, "field 'txtMsgCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets go of the views; after this, any fragment code that touches them has
    // to check for null first.
    target.btnScreen = null;
    target.btnPublish = null;
    target.stateView = null;
    target.contentLayout = null;
    target.btnMore = null;
    target.btnLocation = null;
    target.mapView = null;
    target.txtMsgCount = null;
  }
}
