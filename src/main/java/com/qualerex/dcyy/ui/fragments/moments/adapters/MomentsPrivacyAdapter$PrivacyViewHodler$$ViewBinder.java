/*
 * ButterKnife binder for the privacy option holder. bind finds the required checkBox, title_view
 * and detail_view views by id, casts them to CheckBox and TextView, and stores them in the
 * matching holder fields; unbind sets all three back to null. A missing id in item_moments_privacy
 * makes findRequiredView fail.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsPrivacyAdapter$PrivacyViewHodler$$ViewBinder<T extends MomentsPrivacyAdapter.PrivacyViewHodler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = (CheckBox) finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = (View) finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.title_view, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = (TextView) finder.castView(view, R.id.detail_view, "field 'detailView'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
    target.titleView = null;
    target.detailView = null;
  }
}
