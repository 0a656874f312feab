/*
 * Binds the send-moment fragment's views. bind looks up each required view by id in source, casts
 * it into the matching field of target, and routes clicks on the emoji button to addEmoji. unbind
 * sets the same five fields back to null. bind must run before the fragment uses those fields.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.moments.views.JScrollEditText;

public class MomentsSendFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.MomentsSendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is absent from source; the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.show_emo_btn, "field 'showEmoBtn' and method 'addEmoji'");
    target.showEmoBtn = finder.castView(view, R.id.show_emo_btn, "field 'showEmoBtn'");
    // The click reaches addEmoji through ButterKnife's debouncing listener, which filters rapid
    // repeated clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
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
   * After this runs the fragment's bound fields are null again, so nothing may touch them until
   * the next bind.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerview = null;
    target.editText = null;
    target.showEmoBtn = null;
    target.emoLayout = null;
    target.parentPanel = null;
  }
}
