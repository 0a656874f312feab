/*
 * Connects a MenuFragment to its inflated layout. bind looks up five views by id, stores each in
 * the matching target field and attaches click listeners that call back into the fragment; unbind
 * clears the same five fields. The avatar and the name both open the user page, and the settings
 * button and the settings row both open settings.
 */
package com.qualerex.dcyy.ui.fragments.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MenuFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.main.MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from the layout, and the quoted
    // text names the field and method for that message.
    view = (View) finder.findRequiredView(source, R.id.image_avatar, "field 'mAvatarImageView' and method 'toUserInfoPage'");
    target.mAvatarImageView = finder.castView(view, R.id.image_avatar, "field 'mAvatarImageView'");
    // The debouncing listener drops clicks that arrive in the short window after one is handled,
    // so a double tap launches only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserInfoPage();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.text_userName, "field 'mUserNameText' and method 'toUserInfoPage'");
    target.mUserNameText = finder.castView(view, R.id.text_userName, "field 'mUserNameText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserInfoPage();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_setting, "field 'mSettingButton' and method 'toSettingPage'");
    // The field is typed View, so no cast is needed.
    target.mSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSettingPage();
      }
    });
    // The list gets no listener here; item taps are handled through the adapter.
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.layout_setting, "field 'layout_setting' and method 'toSettingPage'");
    target.layout_setting = finder.castView(view, R.id.layout_setting, "field 'layout_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSettingPage();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mAvatarImageView = null;
    target.mUserNameText = null;
    target.mSettingButton = null;
    target.mRecyclerView = null;
    target.layout_setting = null;
  }
}
