/*
 * Binds the four radio buttons and the button of a HideActivity to its fields and routes a click
 * on any of them to the same onClick(View). bind finds each view by id in source, casts it to the
 * field type, stores it on the target and sets a DebouncingOnClickListener that forwards the
 * clicked view, so onClick can switch on its id. unbind clears the five fields.
 */
package com.qualerex.dcyy.ui.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class HideActivity$$ViewBinder<T extends com.qualerex.dcyy.ui.activitys.HideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain all five ids for bind to finish.
    view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton' and method 'onClick'");
    target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
    // DebouncingOnClickListener ignores a click that arrives while another click is still being
    // handled, so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onClick'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton4, "field 'radioButton4' and method 'onClick'");
    target.radioButton4 = finder.castView(view, R.id.radioButton4, "field 'radioButton4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay on the views; only the field references are cleared here.
   */
  @Override public void unbind(T target) {
    target.radioButton = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.button2 = null;
  }
}
