/*
 * Binds the header card views of MomentsDetailAdapter.DetailHeaderHolder. bind looks up eleven
 * required views by id and assigns each to the matching holder field, and unbind sets all eleven
 * back to null. The holder's constructor calls ButterKnife.bind, which reaches this binder, and
 * only then attaches click listeners to avatarView and deleteView and a listener to
 * nineGridLayout. Those fields must therefore be set by the time bind returns.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.moments.views.NineGridLayout;

/**
 * The type parameter lets the same binder serve any subclass of the header holder.
 */
public class MomentsDetailAdapter$DetailHeaderHolder$$ViewBinder<T extends MomentsDetailAdapter.DetailHeaderHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-and-cast pair is independent of the others. A missing or mistyped view stops
   * binding at that field, and the error carries its quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.image_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.text_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.text_detail, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.text_detail, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.layout_gird_nine, "field 'nineGridLayout'");
    target.nineGridLayout = finder.castView(view, R.id.layout_gird_nine, "field 'nineGridLayout'");
    view = finder.findRequiredView(source, R.id.text_create_time, "field 'createTimeView'");
    target.createTimeView = finder.castView(view, R.id.text_create_time, "field 'createTimeView'");
    view = finder.findRequiredView(source, R.id.text_like, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.text_like, "field 'likeView'");
    view = finder.findRequiredView(source, R.id.text_comment, "field 'commentView'");
    target.commentView = finder.castView(view, R.id.text_comment, "field 'commentView'");
    // popView is cast to ViewGroup. It is the panel that showPop scales in and out.
    view = finder.findRequiredView(source, R.id.layout_pop, "field 'popView'");
    target.popView = finder.castView(view, R.id.layout_pop, "field 'popView'");
    view = finder.findRequiredView(source, R.id.text_location, "field 'locationView'");
    target.locationView = finder.castView(view, R.id.text_location, "field 'locationView'");
    view = finder.findRequiredView(source, R.id.text_delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.text_delete, "field 'deleteView'");
  }

  /**
   * Nulls every field that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.nameView = null;
    target.titleView = null;
    target.detailView = null;
    target.nineGridLayout = null;
    target.createTimeView = null;
    target.likeView = null;
    target.commentView = null;
    target.popView = null;
    target.locationView = null;
    target.deleteView = null;
  }
}
