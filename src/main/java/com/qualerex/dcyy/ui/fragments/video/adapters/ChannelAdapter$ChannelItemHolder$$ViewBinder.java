/*
 * Connects a channel row holder to its inflated layout: bind finds each required view by id in the
 * source and casts it into the matching holder field, and unbind sets the same ten fields back to
 * null. The quoted field names appear only in the error ButterKnife raises when a required view is
 * missing or has the wrong type. bind has to run before the holder uses any of these fields, which
 * ChannelItemHolder's constructor ensures by calling ButterKnife.bind first.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class ChannelAdapter$ChannelItemHolder$$ViewBinder<T extends ChannelAdapter.ChannelItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
        target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
        view = finder.findRequiredView(source, R.id.channel_title, "field 'channelTitle'");
        target.channelTitle = finder.castView(view, R.id.channel_title, "field 'channelTitle'");
        view = finder.findRequiredView(source, R.id.video_image, "field 'videoImage'");
        target.videoImage = finder.castView(view, R.id.video_image, "field 'videoImage'");
        view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
        target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
        view = finder.findRequiredView(source, R.id.btn_3Dplay, "field 'btn3Dplay'");
        target.btn3Dplay = finder.castView(view, R.id.btn_3Dplay, "field 'btn3Dplay'");
        view = finder.findRequiredView(source, R.id.video_title_textview, "field 'videoTitleTextview'");
        target.videoTitleTextview = finder.castView(view, R.id.video_title_textview, "field 'videoTitleTextview'");
        view = finder.findRequiredView(source, R.id.video_image_dir, "field 'videoImageDir'");
        target.videoImageDir = finder.castView(view, R.id.video_image_dir, "field 'videoImageDir'");
        view = finder.findRequiredView(source, R.id.video_distance, "field 'videoDistance'");
        target.videoDistance = finder.castView(view, R.id.video_distance, "field 'videoDistance'");
        view = finder.findRequiredView(source, R.id.video_duration, "field 'videoDuration'");
        target.videoDuration = finder.castView(view, R.id.video_duration, "field 'videoDuration'");
        view = finder.findRequiredView(source, R.id.subs_button, "field 'subsButton'");
        target.subsButton = finder.castView(view, R.id.subs_button, "field 'subsButton'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views after unbinding.
        target.imageAvatar = null;
        target.channelTitle = null;
        target.videoImage = null;
        target.btnPlay = null;
        target.btn3Dplay = null;
        target.videoTitleTextview = null;
        target.videoImageDir = null;
        target.videoDistance = null;
        target.videoDuration = null;
        target.subsButton = null;
    }
}
