/*
 * Fills the four view fields of a comment row from the row's layout and clears them again. bind
 * looks up each view by its resource id through the finder and casts it to the field's type.
 * unbind sets every field back to null.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class BalloonDetailAdapter$CommentItemHolder$$ViewBinder<T extends BalloonDetailAdapter.CommentItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than return null when the id is missing from source, so
        // every field is non-null once bind returns; the quoted text names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.image_avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.text_time, "field 'timeView'");
        target.timeView = finder.castView(view, R.id.text_time, "field 'timeView'");
        view = finder.findRequiredView(source, R.id.text_content, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.text_content, "field 'contentView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing undoes bind field by field; any holder code that runs after unbind meets null
        // fields.
        target.avatarView = null;
        target.titleView = null;
        target.timeView = null;
        target.contentView = null;
    }
}
