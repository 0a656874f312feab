/*
 * Copies each widget from the fragment's layout into the matching MomentsFragment field, looking
 * it up by resource id and casting it to the field's type. The send button and the emoji button
 * also get click listeners that call sendComment and addEmoji. bind must run before the fragment
 * touches any of these fields. unbind clears the same eight fields.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.brivazo.tt.ui.widget.CustomEditView;

public class MomentsFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.MomentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the layout. The description
    // string names the field, or the field and method, for that error.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.edit_comment, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.button_comment_send, "field 'commentSendButton' and method 'sendComment'");
    target.commentSendButton = finder.castView(view, R.id.button_comment_send, "field 'commentSendButton'");
    // DebouncingOnClickListener drops a click that arrives while another click is still being
    // handled, so a quick double tap sends one comment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendComment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.layout_comment, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.show_emo_btn, "field 'showEmoBtn' and method 'addEmoji'");
    target.showEmoBtn = finder.castView(view, R.id.show_emo_btn, "field 'showEmoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addEmoji(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emo_layout, "field 'emoLayout'");
    target.emoLayout = finder.castView(view, R.id.emo_layout, "field 'emoLayout'");
    view = finder.findRequiredView(source, R.id.parentPanel, "field 'parentPanel'");
    target.parentPanel = finder.castView(view, R.id.parentPanel, "field 'parentPanel'");
  }

  /**
   * Nulls each field bound above, so the fragment no longer holds views after its view is torn
   * down.
   */
  @Override public void unbind(T target) {
    target.mRecyclerview = null;
    target.mSwipeLayout = null;
    target.mCommentEdit = null;
    target.commentSendButton = null;
    target.mCommentLayout = null;
    target.showEmoBtn = null;
    target.emoLayout = null;
    target.parentPanel = null;
  }
}
