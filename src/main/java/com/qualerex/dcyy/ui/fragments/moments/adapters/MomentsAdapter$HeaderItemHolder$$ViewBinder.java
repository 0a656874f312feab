/*
 * Fills the five view fields of the moments header holder from its inflated layout and clears them
 * again on unbind. Each field is found by id with findRequiredView, which fails with the quoted
 * field description when the layout lacks that id. castView then casts the view to the field's
 * declared type.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MomentsAdapter$HeaderItemHolder$$ViewBinder<T extends MomentsAdapter.HeaderItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back image is looked up under id imageView1, so the header layout has to keep that
        // id for binding to succeed.
        view = (View) finder.findRequiredView(source, R.id.imageView1, "field 'backImageView'");
        target.backImageView = (ImageView) finder.castView(view, R.id.imageView1, "field 'backImageView'");
        view = (View) finder.findRequiredView(source, R.id.text_userName, "field 'userNameText'");
        target.userNameText = (TextView) finder.castView(view, R.id.text_userName, "field 'userNameText'");
        view = (View) finder.findRequiredView(source, R.id.text_city, "field 'cityText'");
        target.cityText = (TextView) finder.castView(view, R.id.text_city, "field 'cityText'");
        view = (View) finder.findRequiredView(source, R.id.text_sign, "field 'signText'");
        target.signText = (TextView) finder.castView(view, R.id.text_sign, "field 'signText'");
        view = (View) finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
        target.avatarView = (SimpleDraweeView) finder.castView(view, R.id.image_avatar, "field 'avatarView'");
    }

    /**
     * Nulling the fields lets the holder drop its references to the header's views.
     */
    @Override public void unbind(T target) {
        target.backImageView = null;
        target.userNameText = null;
        target.cityText = null;
        target.signText = null;
        target.avatarView = null;
    }
}
