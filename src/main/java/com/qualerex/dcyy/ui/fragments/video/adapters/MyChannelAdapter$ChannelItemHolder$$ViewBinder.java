/*
 * Finds each child view of a channel row by id and stores it in the matching field of a
 * ChannelItemHolder, then clears those fields again on unbind. ButterKnife looks this binder up
 * for the holder's @Bind fields when ChannelItemHolder calls ButterKnife.bind. The ids, field
 * names and field types must match the holder's annotations and the item_my_channel layout.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MyChannelAdapter$ChannelItemHolder$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.video.adapters.MyChannelAdapter.ChannelItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the row, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.button_subs, "field 'subsbutton'");
    // castView converts the found view to the field's declared type, so a layout whose view type
    // differs fails here.
    target.subsbutton = finder.castView(view, R.id.button_subs, "field 'subsbutton'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.image_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.name_textview, "field 'nameTextview'");
    target.nameTextview = finder.castView(view, R.id.name_textview, "field 'nameTextview'");
    view = finder.findRequiredView(source, R.id.video_name_textview, "field 'videoNameTextview'");
    target.videoNameTextview = finder.castView(view, R.id.video_name_textview, "field 'videoNameTextview'");
    view = finder.findRequiredView(source, R.id.time_textview, "field 'timeTextview'");
    target.timeTextview = finder.castView(view, R.id.time_textview, "field 'timeTextview'");
    view = finder.findRequiredView(source, R.id.above_view, "field 'aboveView'");
    // aboveView is declared as a plain View, so it is assigned without a cast.
    target.aboveView = view;
    view = finder.findRequiredView(source, R.id.delete_button, "field 'delButton'");
    target.delButton = finder.castView(view, R.id.delete_button, "field 'delButton'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    // Clearing every field lets the holder stop referencing the row's views after unbind.
    target.subsbutton = null;
    target.avatarView = null;
    target.nameTextview = null;
    target.videoNameTextview = null;
    target.timeTextview = null;
    target.aboveView = null;
    target.delButton = null;
    target.swipeLayout = null;
  }
}
