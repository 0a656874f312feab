/*
 * Binds the five header views (background image, user name, avatar, city and signature) into
 * HeaderItemHolder. bind runs from the holder's constructor before it touches avatarView, and
 * unbind clears the same fields.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class UserMomentsAdapter$HeaderItemHolder$$ViewBinder<T extends UserMomentsAdapter.HeaderItemHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The layout id imageView1 maps to backImageView; renaming either one means changing both
		// this binder and the @Bind annotation in the holder.
		view = finder.findRequiredView(source, R.id.imageView1, "field 'backImageView'");
		target.backImageView = finder.castView(view, R.id.imageView1, "field 'backImageView'");
		view = finder.findRequiredView(source, R.id.text_userName, "field 'userNameText'");
		target.userNameText = finder.castView(view, R.id.text_userName, "field 'userNameText'");
		// castView checks that the found view matches the field's declared type, which is
		// SimpleDraweeView here, so the layout must use that view class for image_avatar.
		view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
		target.avatarView = finder.castView(view, R.id.image_avatar, "field 'avatarView'");
		view = finder.findRequiredView(source, R.id.text_city, "field 'cityText'");
		target.cityText = finder.castView(view, R.id.text_city, "field 'cityText'");
		view = finder.findRequiredView(source, R.id.text_sign, "field 'signText'");
		target.signText = finder.castView(view, R.id.text_sign, "field 'signText'");
	}

	@Override
	public void unbind(T target) {
		target.backImageView = null;
		target.userNameText = null;
		target.avatarView = null;
		target.cityText = null;
		target.signText = null;
	}
}
