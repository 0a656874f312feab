/*
 * Connects a UserSearchAdapter.InfoItemHolder to its row. bind finds four required views by id,
 * casts each to its field's type and stores it. unbind sets the same four fields back to null.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class UserSearchAdapter$InfoItemHolder$$ViewBinder<T extends UserSearchAdapter.InfoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each quoted field name appears in the error raised if that id is missing from the inflated
    // row.
    view = (View) finder.findRequiredView(source, R.id.avatar_imageview, "field 'avatarImageview'");
    target.avatarImageview = finder.castView(view, R.id.avatar_imageview, "field 'avatarImageview'");
    view = (View) finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.add_text_view, "field 'addview'");
    target.addview = finder.castView(view, R.id.add_text_view, "field 'addview'");
    view = (View) finder.findRequiredView(source, R.id.sex_imgView, "field 'sex_imgView'");
    target.sex_imgView = finder.castView(view, R.id.sex_imgView, "field 'sex_imgView'");
  }

  @Override public void unbind(T target) {
    target.avatarImageview = null;
    target.titleView = null;
    target.addview = null;
    target.sex_imgView = null;
  }
}
