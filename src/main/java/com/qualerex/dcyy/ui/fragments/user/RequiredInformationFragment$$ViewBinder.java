/*
 * Wires the RequiredInformationFragment views to its fields and click handlers. bind looks up each
 * required view by id in the given source and stores the seven TextViews and the confirm Button on
 * the target. It also attaches a debounced click listener to the confirm button and to the seven
 * row layouts, each forwarding to one fragment method. unbind clears only the stored view fields;
 * the listeners stay on the views. The fragment calls bind from onCreateView and unbind from
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class RequiredInformationFragment$$ViewBinder<T extends RequiredInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.birthdayText, "field 'birthdayText'");
    target.birthdayText = finder.castView(view, R.id.birthdayText, "field 'birthdayText'");
    view = finder.findRequiredView(source, R.id.constellationText, "field 'constellationText'");
    target.constellationText = finder.castView(view, R.id.constellationText, "field 'constellationText'");
    view = finder.findRequiredView(source, R.id.placeoforiginText, "field 'placeoforiginText'");
    target.placeoforiginText = finder.castView(view, R.id.placeoforiginText, "field 'placeoforiginText'");
    view = finder.findRequiredView(source, R.id.sexText, "field 'sexText'");
    target.sexText = finder.castView(view, R.id.sexText, "field 'sexText'");
    view = finder.findRequiredView(source, R.id.faithText, "field 'faithText'");
    target.faithText = finder.castView(view, R.id.faithText, "field 'faithText'");
    view = finder.findRequiredView(source, R.id.nationText, "field 'nationText'");
    target.nationText = finder.castView(view, R.id.nationText, "field 'nationText'");
    view = finder.findRequiredView(source, R.id.bloodtypeText, "field 'bloodtypeText'");
    target.bloodtypeText = finder.castView(view, R.id.bloodtypeText, "field 'bloodtypeText'");
    // The same view is both stored in the confirm field and given a click listener, which is why
    // the description names both.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable. A fast double tap therefore calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.confirm();
      }
    });
    // The row layouts are not kept as fields; only their listeners are set. Each forwarded method
    // does nothing unless the fragment's ischack flag is true.
    view = finder.findRequiredView(source, R.id.birthdayLayout, "method 'birthdayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.birthdayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.constellationLayout, "method 'constellationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.constellationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.placeoforiginLayout, "method 'placeoforiginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.placeoforiginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sexLayout, "method 'sexClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sexClick();
      }
    });
    view = finder.findRequiredView(source, R.id.faithLayout, "method 'faithClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.faithClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nationLayout, "method 'nationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bloodtypeLayout, "method 'bloodtypeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bloodtypeClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.birthdayText = null;
    target.constellationText = null;
    target.placeoforiginText = null;
    target.sexText = null;
    target.faithText = null;
    target.nationText = null;
    target.bloodtypeText = null;
    target.confirm = null;
  }
}
