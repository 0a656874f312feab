/*
 * Connects HomeFragment's @Bind fields and @OnClick methods to its inflated views. bind looks up
 * each id in source, casts the view to the field's type and stores it on target. It also hangs
 * click listeners on two views that call toMsgPage and toVideoPage. ButterKnife.bind(this, v) in
 * HomeFragment.onCreateView runs bind, and ButterKnife.unbind in onDestroyView runs unbind, which
 * nulls the same fields. That nulling is why HomeFragment's network callbacks test views for null
 * before writing to them.
 */
package com.qualerex.dcyy.ui.fragments.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field or method in that error. A layout missing any one of these ids therefore stops the
    // whole fragment from binding.
    view = finder.findRequiredView(source, R.id.mapContainer, "field 'mapContainer'");
    target.mapContainer = finder.castView(view, R.id.mapContainer, "field 'mapContainer'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.image_avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.text_username, "field 'mUserNameView'");
    target.mUserNameView = finder.castView(view, R.id.text_username, "field 'mUserNameView'");
    view = finder.findRequiredView(source, R.id.text_loc, "field 'mLocView'");
    target.mLocView = finder.castView(view, R.id.text_loc, "field 'mLocView'");
    view = finder.findRequiredView(source, R.id.text_sign, "field 'mSignView'");
    target.mSignView = finder.castView(view, R.id.text_sign, "field 'mSignView'");
    view = finder.findRequiredView(source, R.id.browser_num_view, "field 'mBrowserNumView'");
    target.mBrowserNumView = finder.castView(view, R.id.browser_num_view, "field 'mBrowserNumView'");
    view = finder.findRequiredView(source, R.id.like_num_view, "field 'mLikeNumView'");
    target.mLikeNumView = finder.castView(view, R.id.like_num_view, "field 'mLikeNumView'");
    view = finder.findRequiredView(source, R.id.comment_num_view, "field 'mCommentNumView'");
    target.mCommentNumView = finder.castView(view, R.id.comment_num_view, "field 'mCommentNumView'");
    view = finder.findRequiredView(source, R.id.share_num_view, "field 'mShareNumView'");
    target.mShareNumView = finder.castView(view, R.id.share_num_view, "field 'mShareNumView'");
    view = finder.findRequiredView(source, R.id.msg_count_view, "field 'mMsgCountView'");
    target.mMsgCountView = finder.castView(view, R.id.msg_count_view, "field 'mMsgCountView'");
    // msg_tip_view is both a field and a click target, so the looked-up view is stored and then
    // also receives the listener.
    view = finder.findRequiredView(source, R.id.msg_tip_view, "field 'mMsgTipView' and method 'toMsgPage'");
    target.mMsgTipView = finder.castView(view, R.id.msg_tip_view, "field 'mMsgTipView'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // repeated tap does not launch the message page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toMsgPage();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_user, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.layout_user, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.video_num_view, "field 'mVideoNumView'");
    target.mVideoNumView = finder.castView(view, R.id.video_num_view, "field 'mVideoNumView'");
    // video_num_layout has no field on the fragment; only its click listener is set, and the view
    // itself holds it.
    view = finder.findRequiredView(source, R.id.video_num_layout, "method 'toVideoPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toVideoPage();
      }
    });
  }

  /**
   * Only fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mapContainer = null;
    target.mAvatarView = null;
    target.mUserNameView = null;
    target.mLocView = null;
    target.mSignView = null;
    target.mBrowserNumView = null;
    target.mLikeNumView = null;
    target.mCommentNumView = null;
    target.mShareNumView = null;
    target.mMsgCountView = null;
    target.mMsgTipView = null;
    target.mUserLayout = null;
    target.mVideoNumView = null;
  }
}
