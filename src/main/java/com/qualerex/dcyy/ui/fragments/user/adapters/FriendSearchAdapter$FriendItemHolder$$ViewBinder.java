/*
 * Binds each view of a friend row to its FriendItemHolder field by resource id, and clears those
 * fields again on unbind. bind must run before the holder touches any field, and after unbind
 * every field is null.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class FriendSearchAdapter$FriendItemHolder$$ViewBinder<T extends FriendSearchAdapter.FriendItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so each of these
    // ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.contact_category_title, "field 'sectionView'");
    target.sectionView = finder.castView(view, R.id.contact_category_title, "field 'sectionView'");
    view = finder.findRequiredView(source, R.id.contact_divider, "field 'divider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.contact_portrait, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.contact_portrait, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.contact_item_title, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.contact_item_title, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.sex_imgView, "field 'sex_imgView'");
    target.sex_imgView = finder.castView(view, R.id.sex_imgView, "field 'sex_imgView'");
    view = finder.findRequiredView(source, R.id.contact_item_phone, "field 'contact_item_phone'");
    target.contact_item_phone = finder.castView(view, R.id.contact_item_phone, "field 'contact_item_phone'");
  }

  @Override public void unbind(T target) {
    target.sectionView = null;
    target.divider = null;
    target.avatar = null;
    target.nameView = null;
    target.sex_imgView = null;
    target.contact_item_phone = null;
  }
}
