/*
 * Connects SettingFragment's mRecyclerView field to the R.id.recyclerview view when
 * ButterKnife.bind runs and sets it back to null on unbind. The quoted text names the field in
 * findRequiredView's error if the view is absent.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class SettingFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.setting.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
