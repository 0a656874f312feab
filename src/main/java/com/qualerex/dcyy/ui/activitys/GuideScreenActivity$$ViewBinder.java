/*
 * Wires the views of a GuideScreenActivity to its fields and its back button to its no-argument
 * onClick(). bind looks up each required view by id in source, casts it where the field type needs
 * it, and stores it on the target; unbind sets those three fields back to null. bind only works
 * once the layout holding these ids is in place.
 */
package com.qualerex.dcyy.ui.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.flowlayout.FlowLayout;

public class GuideScreenActivity$$ViewBinder<T extends com.qualerex.dcyy.ui.activitys.GuideScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop_screen_world_fly, "field 'popScreenWorldFly'");
    target.popScreenWorldFly = finder.castView(view, R.id.pop_screen_world_fly, "field 'popScreenWorldFly'");
    view = finder.findRequiredView(source, R.id.pop_screen_explore_fly, "field 'popScreenExploreFly'");
    target.popScreenExploreFly = finder.castView(view, R.id.pop_screen_explore_fly, "field 'popScreenExploreFly'");
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    // headLayout is declared as a plain View, so no cast is needed.
    target.headLayout = view;
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // The listener keeps a reference to target; unbind clears the fields but leaves this listener
    // on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.popScreenWorldFly = null;
    target.popScreenExploreFly = null;
    target.headLayout = null;
  }
}
