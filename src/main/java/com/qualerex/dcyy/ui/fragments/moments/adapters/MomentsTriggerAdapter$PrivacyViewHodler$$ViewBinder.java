/*
 * Links a selectable option row holder's check box, title and detail views from its inflated row
 * when ButterKnife binds it, and clears the three fields on unbind.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsTriggerAdapter$PrivacyViewHodler$$ViewBinder<T extends MomentsTriggerAdapter.PrivacyViewHodler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups: a row layout without checkBox, title_view or detail_view makes binding
    // fail rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
    target.titleView = null;
    target.detailView = null;
  }
}
