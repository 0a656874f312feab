/*
 * Binds the sixteen view fields of one moment row holder from the row layout and nulls them all on
 * unbind. The fields cover the name, title, text, photo grid, time, avatar, comment list, like,
 * comment, pop menu, location and delete controls. Each lookup goes through findRequiredView, so a
 * row layout missing any of these ids makes binding fail with that field's description rather than
 * leave a null field. No click listeners are attached here; the holder's constructor wires its
 * clicks after binding.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.moments.views.NineGridLayout;

public class MomentsAdapter$MonmentsItemHolder$$ViewBinder<T extends MomentsAdapter.MonmentsItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.text_name, "field 'nameTextView'");
        target.nameTextView = (TextView) finder.castView(view, R.id.text_name, "field 'nameTextView'");
        view = (View) finder.findRequiredView(source, R.id.text_title, "field 'titleTextview'");
        target.titleTextview = (TextView) finder.castView(view, R.id.text_title, "field 'titleTextview'");
        view = (View) finder.findRequiredView(source, R.id.text_detail, "field 'detailTextview'");
        target.detailTextview = (TextView) finder.castView(view, R.id.text_detail, "field 'detailTextview'");
        // The grid is cast to the project's NineGridLayout type, so the row layout has to declare
        // that class under layout_gird_nine.
        view = (View) finder.findRequiredView(source, R.id.layout_gird_nine, "field 'nineGridLayout'");
        target.nineGridLayout = (NineGridLayout) finder.castView(view, R.id.layout_gird_nine, "field 'nineGridLayout'");
        view = (View) finder.findRequiredView(source, R.id.text_time, "field 'timeTextView'");
        target.timeTextView = (TextView) finder.castView(view, R.id.text_time, "field 'timeTextView'");
        view = (View) finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
        target.avatarView = (SimpleDraweeView) finder.castView(view, R.id.image_avatar, "field 'avatarView'");
        view = (View) finder.findRequiredView(source, R.id.recycler_comment, "field 'commentRecyclerView'");
        target.commentRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_comment, "field 'commentRecyclerView'");
        // The arrow, and the like button below, are stored as plain View without a castView call,
        // so any view type under those ids is accepted.
        view = (View) finder.findRequiredView(source, R.id.arrow_view, "field 'arrowView'");
        target.arrowView = view;
        view = (View) finder.findRequiredView(source, R.id.like_image, "field 'likeImage'");
        target.likeImage = (ImageView) finder.castView(view, R.id.like_image, "field 'likeImage'");
        view = (View) finder.findRequiredView(source, R.id.like_textview, "field 'likeTextview'");
        target.likeTextview = (TextView) finder.castView(view, R.id.like_textview, "field 'likeTextview'");
        view = (View) finder.findRequiredView(source, R.id.like_button, "field 'likeButton'");
        target.likeButton = view;
        // The comment control under buton_comment is cast to TextView, so the layout may use any
        // TextView subclass there.
        view = (View) finder.findRequiredView(source, R.id.buton_comment, "field 'commentButton'");
        target.commentButton = (TextView) finder.castView(view, R.id.buton_comment, "field 'commentButton'");
        // The pop menu is held as a LinearLayout; the adapter scales it horizontally to show and
        // hide it.
        view = (View) finder.findRequiredView(source, R.id.layout_pop, "field 'popView'");
        target.popView = (LinearLayout) finder.castView(view, R.id.layout_pop, "field 'popView'");
        view = (View) finder.findRequiredView(source, R.id.buton_set, "field 'setButton'");
        target.setButton = (ImageButton) finder.castView(view, R.id.buton_set, "field 'setButton'");
        view = (View) finder.findRequiredView(source, R.id.text_location, "field 'locationView'");
        target.locationView = (TextView) finder.castView(view, R.id.text_location, "field 'locationView'");
        view = (View) finder.findRequiredView(source, R.id.text_delete, "field 'deleteView'");
        target.deleteView = (TextView) finder.castView(view, R.id.text_delete, "field 'deleteView'");
    }

    /**
     * Clearing every field, in the same order as bind, releases the row's views; a holder used
     * after unbind would see nulls.
     */
    @Override public void unbind(T target) {
        target.nameTextView = null;
        target.titleTextview = null;
        target.detailTextview = null;
        target.nineGridLayout = null;
        target.timeTextView = null;
        target.avatarView = null;
        target.commentRecyclerView = null;
        target.arrowView = null;
        target.likeImage = null;
        target.likeTextview = null;
        target.likeButton = null;
        target.commentButton = null;
        target.popView = null;
        target.setButton = null;
        target.locationView = null;
        target.deleteView = null;
    }
}
