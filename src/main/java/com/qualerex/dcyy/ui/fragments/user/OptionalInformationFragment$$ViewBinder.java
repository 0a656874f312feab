/*
 * Connects OptionalInformationFragment to its inflated layout. bind looks up seven TextViews by id
 * and stores them in the fragment's fields. It then attaches a click listener to seven layout
 * rows, and each listener forwards the click to the fragment's single onClickView handler, which
 * tells the rows apart by view id. unbind clears only the seven TextView fields, and the fragment
 * tests tvNation for null to know its views are gone.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class OptionalInformationFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.user.OptionalInformationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if source lacks the id, naming the quoted field or method in
   * the message. A layout missing any of these fourteen ids therefore fails here, at bind time,
   * instead of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nation, "field 'tvNation'");
    // castView casts to the field's declared TextView type and throws, rather than assigning, if
    // the view has another class.
    target.tvNation = finder.castView(view, R.id.tv_nation, "field 'tvNation'");
    view = finder.findRequiredView(source, R.id.tv_xjd, "field 'tvXjd'");
    target.tvXjd = finder.castView(view, R.id.tv_xjd, "field 'tvXjd'");
    view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
    target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
    view = finder.findRequiredView(source, R.id.tv_dialect, "field 'tvDialect'");
    target.tvDialect = finder.castView(view, R.id.tv_dialect, "field 'tvDialect'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_education, "field 'tvEducation'");
    target.tvEducation = finder.castView(view, R.id.tv_education, "field 'tvEducation'");
    // The seven rows share one handler. DebouncingOnClickListener drops a click that arrives while
    // an earlier click from any such listener is still being dispatched, so a double tap does not
    // open two screens.
    view = finder.findRequiredView(source, R.id.layout_nation, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_xjd, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_language, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_dialect, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_height, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_weight, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_education, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
  }

  /**
   * Only the TextView references are cleared. The click listeners set in bind are left on the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvNation = null;
    target.tvXjd = null;
    target.tvLanguage = null;
    target.tvDialect = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvEducation = null;
  }
}
