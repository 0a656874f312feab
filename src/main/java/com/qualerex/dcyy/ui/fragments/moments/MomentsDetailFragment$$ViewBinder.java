/*
 * Wires the views of a MomentsDetailFragment once its layout is inflated. bind looks up each
 * required view by id, casts it into the matching field of the target, and attaches debounced
 * click listeners that forward to the fragment's addEmoji and sendComment. unbind clears those
 * view fields so the fragment stops referencing them when its view is torn down.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.brivazo.tt.ui.widget.CustomEditView;

public class MomentsDetailFragment$$ViewBinder<T extends MomentsDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field in the given description, when the id is
        // absent, so every one of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
        view = finder.findRequiredView(source, R.id.detail_comment_edit, "field 'mDetailCommentEdit'");
        target.mDetailCommentEdit = finder.castView(view, R.id.detail_comment_edit, "field 'mDetailCommentEdit'");
        view = finder.findRequiredView(source, R.id.detail_comment_layout, "field 'mDetailCommentLayout'");
        target.mDetailCommentLayout = finder.castView(view, R.id.detail_comment_layout, "field 'mDetailCommentLayout'");
        // This view is both a bound field and a click target, so its description names the field
        // and the method.
        view = finder.findRequiredView(source, R.id.show_emo_btn, "field 'showEmoBtn' and method 'addEmoji'");
        target.showEmoBtn = finder.castView(view, R.id.show_emo_btn, "field 'showEmoBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.addEmoji(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.parentPanel, "field 'parentPanel'");
        target.parentPanel = finder.castView(view, R.id.parentPanel, "field 'parentPanel'");
        view = finder.findRequiredView(source, R.id.emo_layout, "field 'emoLayout'");
        target.emoLayout = finder.castView(view, R.id.emo_layout, "field 'emoLayout'");
        // The send button is looked up only to attach its listener; no field holds it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.detail_comment_send, "method 'sendComment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.sendComment(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerview = null;
        target.mDetailCommentEdit = null;
        target.mDetailCommentLayout = null;
        target.showEmoBtn = null;
        target.parentPanel = null;
        target.emoLayout = null;
    }
}
