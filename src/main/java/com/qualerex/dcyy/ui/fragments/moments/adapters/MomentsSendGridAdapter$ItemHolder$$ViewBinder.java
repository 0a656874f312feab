/*
 * Binds the four views of a grid cell into the holder's fields: the selected image, the add-photo
 * panel, the audio icon and the close button. Each must exist in the layout or binding fails.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MomentsSendGridAdapter$ItemHolder$$ViewBinder<T extends MomentsSendGridAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.select_imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.rl_all_photo, "field 'rl_all_photo'");
    target.rl_all_photo = finder.castView(view, R.id.rl_all_photo, "field 'rl_all_photo'");
    view = finder.findRequiredView(source, R.id.img_audio, "field 'imgAudio'");
    target.imgAudio = finder.castView(view, R.id.img_audio, "field 'imgAudio'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btn_close'");
    target.btn_close = finder.castView(view, R.id.btn_close, "field 'btn_close'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.rl_all_photo = null;
    target.imgAudio = null;
    target.btn_close = null;
  }
}
