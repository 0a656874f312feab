/*
 * Binds the three views of a comment row holder by resource id. bind finds each required view in
 * the source and casts it into the matching holder field, and unbind clears those same fields so
 * the holder stops referencing the views.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class CommentsAdapter$ViewItemHolder$$ViewBinder<T extends CommentsAdapter.ViewItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws with this field description when the id is missing, so a layout
        // lacking any of these ids fails here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.user_image, "field 'userImage'");
        target.userImage = finder.castView(view, R.id.user_image, "field 'userImage'");

        view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
        target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");

        view = finder.findRequiredView(source, R.id.txt_comment, "field 'txtComment'");
        target.txtComment = finder.castView(view, R.id.txt_comment, "field 'txtComment'");
    }

    @Override
    public void unbind(T target) {
        target.userImage = null;
        target.txtName = null;
        target.txtComment = null;
    }
}
