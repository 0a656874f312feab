/*
 * Links UserDetailFragment's annotated view fields to views looked up by id in the given source,
 * and clears them again on unbind. Each lookup goes through the ButterKnife Finder.
 * findRequiredView fails with an error naming the field when a required id is absent, and castView
 * converts the found view to the field's type.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.brivazo.tt.ui.widget.IMBaseImageView;

public class UserDetailFragment$$ViewBinder<T extends UserDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text is used only in the error message raised when the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.avatar_imageview, "field 'mAvatarImageview'");
        target.mAvatarImageview = finder.castView(view, R.id.avatar_imageview, "field 'mAvatarImageview'");
        view = finder.findRequiredView(source, R.id.name_textview, "field 'mNameTextview'");
        target.mNameTextview = finder.castView(view, R.id.name_textview, "field 'mNameTextview'");
        view = finder.findRequiredView(source, R.id.gender_imgView, "field 'mGenderImgView'");
        target.mGenderImgView = finder.castView(view, R.id.gender_imgView, "field 'mGenderImgView'");
        view = finder.findRequiredView(source, R.id.region_textview, "field 'regionTextview'");
        target.regionTextview = finder.castView(view, R.id.region_textview, "field 'regionTextview'");
        view = finder.findRequiredView(source, R.id.emial_textview, "field 'mEmialTextview'");
        target.mEmialTextview = finder.castView(view, R.id.emial_textview, "field 'mEmialTextview'");
        view = finder.findRequiredView(source, R.id.add_user_button, "field 'addUserButton' and method 'addFriend'");
        target.addUserButton = finder.castView(view, R.id.add_user_button, "field 'addUserButton'");
        // The listener is attached to the button's view before the local variable is reused for
        // the card lookup below. The debouncing listener ignores repeat clicks fired in rapid
        // succession, so addFriend is not triggered several times by one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addFriend(view);
            }
        });
        view = finder.findRequiredView(source, R.id.gardView, "field 'gardView'");
        target.gardView = finder.castView(view, R.id.gardView, "field 'gardView'");
    }

    @Override
    public void unbind(T target) {
        target.mAvatarImageview = null;
        target.mNameTextview = null;
        target.mGenderImgView = null;
        target.regionTextview = null;
        target.mEmialTextview = null;
        target.addUserButton = null;
        target.gardView = null;
    }
}
