/*
 * Connects a UserInfoAdapter.InfoItemHolder to the views of its row. bind looks up ten required
 * views by id and assigns each to the matching holder field. unbind clears all ten to null so the
 * holder no longer references the row.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class UserInfoAdapter$InfoItemHolder$$ViewBinder<T extends UserInfoAdapter.InfoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The two section views are stored as plain View, while the other fields go through castView
    // to get their declared types.
    view = (View) finder.findRequiredView(source, R.id.section_view, "field 'sectionView'");
    target.sectionView = view;
    view = (View) finder.findRequiredView(source, R.id.item_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.item_title, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.item_image, "field 'imageView'");
    view = (View) finder.findRequiredView(source, R.id.item_detail, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.item_detail, "field 'detailView'");
    view = (View) finder.findRequiredView(source, R.id.item_qianming, "field 'qianmingView'");
    target.qianmingView = finder.castView(view, R.id.item_qianming, "field 'qianmingView'");
    view = (View) finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    // The id named imageView fills the field ivcode; the field imageView comes from item_image.
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'ivcode'");
    target.ivcode = finder.castView(view, R.id.imageView, "field 'ivcode'");
    // Each quoted field name appears in the error raised if that id is missing from the inflated
    // row.
    view = (View) finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.iv_arrow, "field 'arrow'");
    view = (View) finder.findRequiredView(source, R.id.section_view1, "field 'sectionView1'");
    target.sectionView1 = view;
  }

  @Override public void unbind(T target) {
    target.sectionView = null;
    target.titleView = null;
    target.imageView = null;
    target.detailView = null;
    target.qianmingView = null;
    target.button = null;
    target.ivcode = null;
    target.layout = null;
    target.arrow = null;
    target.sectionView1 = null;
  }
}
