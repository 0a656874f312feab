/*
 * Butter Knife binder for MineFragment. bind finds each required view by id in source, stores it
 * in the matching target field, and on eight of them installs a click listener that forwards to
 * the fragment's handler. unbind clears the same thirteen fields, so bind must run before the
 * fragment uses them, and they are null again after unbind.
 */
package com.qualerex.dcyy.ui.fragments.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field and method, which goes into the error raised
   * when the id is absent from source; each cast uses the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached to the view just found,
    // before the next lookup replaces it.
    View view;
    // The user row gets a field only and no click handler.
    view = finder.findRequiredView(source, R.id.mine_line_user, "field 'line_user'");
    target.line_user = finder.castView(view, R.id.mine_line_user, "field 'line_user'");
    view = finder.findRequiredView(source, R.id.mine_line_balloon, "field 'line_balloon' and method 'openBalloon'");
    target.line_balloon = finder.castView(view, R.id.mine_line_balloon, "field 'line_balloon'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a rapid double tap calls openBalloon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openBalloon(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_line_friend, "field 'line_friend' and method 'openFriend'");
    target.line_friend = finder.castView(view, R.id.mine_line_friend, "field 'line_friend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFriend(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_line_msg, "field 'line_msg' and method 'openMsg'");
    target.line_msg = finder.castView(view, R.id.mine_line_msg, "field 'line_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMsg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_line_caches, "field 'line_caches' and method 'openCaches'");
    target.line_caches = finder.castView(view, R.id.mine_line_caches, "field 'line_caches'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCaches(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_line_records, "field 'line_records' and method 'openRecords'");
    target.line_records = finder.castView(view, R.id.mine_line_records, "field 'line_records'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openRecords(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_line_favorite, "field 'line_favorite' and method 'openFavorite'");
    target.line_favorite = finder.castView(view, R.id.mine_line_favorite, "field 'line_favorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFavorite(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_line_setting, "field 'line_setting' and method 'openSetting'");
    target.line_setting = finder.castView(view, R.id.mine_line_setting, "field 'line_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSetting(p0);
      }
    });
    // The avatar image is both stored in a field and made clickable, forwarding to openUser.
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'mAvatarImageView' and method 'openUser'");
    target.mAvatarImageView = finder.castView(view, R.id.image_avatar, "field 'mAvatarImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openUser(p0);
      }
    });
    // The user name text is stored only, with no listener.
    view = finder.findRequiredView(source, R.id.text_userName, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.text_userName, "field 'mUserNameText'");
    // These three notification views are stored as plain View with no cast, so any view type at
    // these ids is accepted.
    view = finder.findRequiredView(source, R.id.moment_new_news, "field 'momentNewNews'");
    target.momentNewNews = view;
    view = finder.findRequiredView(source, R.id.friend_count_notify, "field 'friendCount'");
    target.friendCount = view;
    view = finder.findRequiredView(source, R.id.message_count_notify, "field 'messageCount'");
    target.messageCount = view;
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views and still reference
   * target.
   */
  @Override public void unbind(T target) {
    target.line_user = null;
    target.line_balloon = null;
    target.line_friend = null;
    target.line_msg = null;
    target.line_caches = null;
    target.line_records = null;
    target.line_favorite = null;
    target.line_setting = null;
    target.mAvatarImageView = null;
    target.mUserNameText = null;
    target.momentNewNews = null;
    target.friendCount = null;
    target.messageCount = null;
  }
}
