/*
 * Fills the balloon detail header's twenty-three view fields from the header layout and clears
 * them again on unbind. Each field is found by its resource id through the finder from the given
 * source, then cast to the field's declared type. The order of the lookups has no effect, since
 * each pair of lines writes only its own field and reads nothing another pair wrote.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.autolabel.AutoLabelUI;
import com.qualerex.dcyy.ui.view.recylerviewpager.RecyclerViewPager;

public class BalloonDetailAdapter$DetailHeaderHolder$$ViewBinder<T extends BalloonDetailAdapter.DetailHeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent from source, so
        // after bind returns every field holds a view. The quoted field description is what that
        // error message shows.
        view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
        // castView converts the found view to the type the target field declares, here a Fresco
        // drawee view. A layout view of another type fails on this line, reported against the same
        // id and description.
        target.avatarView = finder.castView(view, R.id.image_avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.text_name, "field 'nameView'");
        target.nameView = finder.castView(view, R.id.text_name, "field 'nameView'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.text_create_time, "field 'createTimeView'");
        target.createTimeView = finder.castView(view, R.id.text_create_time, "field 'createTimeView'");
        view = finder.findRequiredView(source, R.id.text_like, "field 'likeView'");
        target.likeView = finder.castView(view, R.id.text_like, "field 'likeView'");
        view = finder.findRequiredView(source, R.id.text_location, "field 'locationView'");
        target.locationView = finder.castView(view, R.id.text_location, "field 'locationView'");
        view = finder.findRequiredView(source, R.id.txt_left_times, "field 'txt_left_times'");
        target.txt_left_times = finder.castView(view, R.id.txt_left_times, "field 'txt_left_times'");
        view = finder.findRequiredView(source, R.id.txt_time_begin, "field 'txt_time_begin'");
        target.txt_time_begin = finder.castView(view, R.id.txt_time_begin, "field 'txt_time_begin'");
        view = finder.findRequiredView(source, R.id.txt_time_end, "field 'txt_time_end'");
        target.txt_time_end = finder.castView(view, R.id.txt_time_end, "field 'txt_time_end'");
        // The pager field has the custom RecyclerViewPager type, so the layout's
        // recycler_viewpager must be that class or a subclass, not a plain RecyclerView.
        view = finder.findRequiredView(source, R.id.recycler_viewpager, "field 'recycler_viewpager'");
        target.recycler_viewpager = finder.castView(view, R.id.recycler_viewpager, "field 'recycler_viewpager'");
        view = finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
        target.parentLayout = finder.castView(view, R.id.parentLayout, "field 'parentLayout'");
        view = finder.findRequiredView(source, R.id.lcontrolleft, "field 'lcontrolleft'");
        target.lcontrolleft = finder.castView(view, R.id.lcontrolleft, "field 'lcontrolleft'");
        view = finder.findRequiredView(source, R.id.lcontrolright, "field 'lcontrolright'");
        target.lcontrolright = finder.castView(view, R.id.lcontrolright, "field 'lcontrolright'");
        view = finder.findRequiredView(source, R.id.frame_viewpage, "field 'frame_viewpage'");
        target.frame_viewpage = finder.castView(view, R.id.frame_viewpage, "field 'frame_viewpage'");
        view = finder.findRequiredView(source, R.id.layout_comment, "field 'layout_comment'");
        target.layout_comment = finder.castView(view, R.id.layout_comment, "field 'layout_comment'");
        view = finder.findRequiredView(source, R.id.layout_like, "field 'layout_like'");
        target.layout_like = finder.castView(view, R.id.layout_like, "field 'layout_like'");
        view = finder.findRequiredView(source, R.id.image_like, "field 'image_like'");
        target.image_like = finder.castView(view, R.id.image_like, "field 'image_like'");
        view = finder.findRequiredView(source, R.id.txt_balloon_type, "field 'txt_balloon_type'");
        target.txt_balloon_type = finder.castView(view, R.id.txt_balloon_type, "field 'txt_balloon_type'");
        view = finder.findRequiredView(source, R.id.ll_audio, "field 'll_audio'");
        target.ll_audio = finder.castView(view, R.id.ll_audio, "field 'll_audio'");
        view = finder.findRequiredView(source, R.id.audio_time, "field 'audio_time'");
        target.audio_time = finder.castView(view, R.id.audio_time, "field 'audio_time'");
        // layout_labels must likewise be an AutoLabelUI in the layout, because the header later
        // applies label settings to it and adds labels.
        view = finder.findRequiredView(source, R.id.layout_labels, "field 'layout_labels'");
        target.layout_labels = finder.castView(view, R.id.layout_labels, "field 'layout_labels'");
        view = finder.findRequiredView(source, R.id.layout_comment_like, "field 'layout_comment_like'");
        target.layout_comment_like = finder.castView(view, R.id.layout_comment_like, "field 'layout_comment_like'");
        // audioIm is declared as a plain View, so the found view is stored with no cast. The
        // header later casts this view's background to an animation, not the view itself.
        view = finder.findRequiredView(source, R.id.audio_im, "field 'audioIm'");
        target.audioIm = view;
    }

    @Override
    public void unbind(T target) {
        // These are the same twenty-three fields that bind filled, so after this the holder keeps
        // no reference to any view of the header layout.
        target.avatarView = null;
        target.nameView = null;
        target.titleView = null;
        target.createTimeView = null;
        target.likeView = null;
        target.locationView = null;
        target.txt_left_times = null;
        target.txt_time_begin = null;
        target.txt_time_end = null;
        target.recycler_viewpager = null;
        target.parentLayout = null;
        target.lcontrolleft = null;
        target.lcontrolright = null;
        target.frame_viewpage = null;
        target.layout_comment = null;
        target.layout_like = null;
        target.image_like = null;
        target.txt_balloon_type = null;
        target.ll_audio = null;
        target.audio_time = null;
        target.layout_labels = null;
        target.layout_comment_like = null;
        target.audioIm = null;
    }
}
