/*
 * Fills a contact row holder's icon, title and detail fields from its inflated row when
 * ButterKnife binds it, and clears all three on unbind so the holder keeps no stale views.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsSendAdapter$SendItemHolder$$ViewBinder<T extends MomentsSendAdapter.SendItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of the three ids fails here rather than
    // later in setSendContace.
    view = finder.findRequiredView(source, R.id.logo_image, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.logo_image, "field 'logoImage'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.detail_text, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.detail_text, "field 'detailText'");
  }

  @Override public void unbind(T target) {
    target.logoImage = null;
    target.titleText = null;
    target.detailText = null;
  }
}
