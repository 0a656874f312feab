/*
 * Connects the eight view fields of a punctured-balloon row holder to views in its inflated row,
 * and clears them again. bind resolves every id against the source view, casts it to the field
 * type and assigns it. unbind nulls the same set so the holder stops referencing the row's views.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class BreakBalloonsAdapter$BreakBalloonsHolder$$ViewBinder<T extends BreakBalloonsAdapter.BreakBalloonsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The first lookup that finds no view, or a view of the wrong type, stops binding with an error
   * quoting that field's description, so fields listed after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'img_user_avatar'");
    target.img_user_avatar = finder.castView(view, R.id.img_user_avatar, "field 'img_user_avatar'");
    view = finder.findRequiredView(source, R.id.txt_user_nickname, "field 'txt_user_nickname'");
    target.txt_user_nickname = finder.castView(view, R.id.txt_user_nickname, "field 'txt_user_nickname'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.img_content, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.img_content, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.txt_balloon_content, "field 'txtBalloonContent'");
    target.txtBalloonContent = finder.castView(view, R.id.txt_balloon_content, "field 'txtBalloonContent'");
    view = finder.findRequiredView(source, R.id.txt_img_count, "field 'txtImgCount'");
    target.txtImgCount = finder.castView(view, R.id.txt_img_count, "field 'txtImgCount'");
    view = finder.findRequiredView(source, R.id.img_audio, "field 'imgAudio'");
    target.imgAudio = finder.castView(view, R.id.img_audio, "field 'imgAudio'");
    view = finder.findRequiredView(source, R.id.txt_audio_length, "field 'txt_audio_length'");
    target.txt_audio_length = finder.castView(view, R.id.txt_audio_length, "field 'txt_audio_length'");
  }

  /**
   * Only the field references are cleared; the views themselves and any content already set on
   * them are left as they are.
   */
  @Override public void unbind(T target) {
    target.img_user_avatar = null;
    target.txt_user_nickname = null;
    target.txtTime = null;
    target.imgContent = null;
    target.txtBalloonContent = null;
    target.txtImgCount = null;
    target.imgAudio = null;
    target.txt_audio_length = null;
  }
}
