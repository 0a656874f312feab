/*
 * Connects the views of a BalloonSendFragment layout to the fragment's fields and click handlers,
 * and clears those fields again later. bind looks up each id under source, casts it to the field's
 * declared type and stores it on the target. For six rows it also attaches a click listener that
 * calls a fragment method. unbind nulls the same 24 fields that bind filled, so it belongs after
 * the view hierarchy is torn down.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.view.View;

import com.qualerex.dcyy.R;

public class BalloonSendFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.balloon.BalloonSendFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id only describes the binding; ButterKnife uses it in the
   * exception it throws when the id is missing from source or the view has the wrong type. Binding
   * stops at the first such failure.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.show_emo_btn, "field 'showEmoBtn'");
    target.showEmoBtn = finder.castView(view, R.id.show_emo_btn, "field 'showEmoBtn'");
    view = finder.findRequiredView(source, R.id.emo_layout, "field 'emoLayout'");
    target.emoLayout = finder.castView(view, R.id.emo_layout, "field 'emoLayout'");
    view = finder.findRequiredView(source, R.id.parentPanel, "field 'parentPanel'");
    target.parentPanel = finder.castView(view, R.id.parentPanel, "field 'parentPanel'");
    view = finder.findRequiredView(source, R.id.audio_layout, "field 'audioLayout'");
    target.audioLayout = finder.castView(view, R.id.audio_layout, "field 'audioLayout'");
    view = finder.findRequiredView(source, R.id.audio_time, "field 'audio_time'");
    target.audio_time = finder.castView(view, R.id.audio_time, "field 'audio_time'");
    // The description names both the field and the method because this view is stored in a field
    // and also wired as a click target below.
    view = finder.findRequiredView(source, R.id.pl_audio, "field 'plAudio' and method 'playAudio'");
    target.plAudio = finder.castView(view, R.id.pl_audio, "field 'plAudio'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // playAudio takes no arguments, so the clicked view p0 is not forwarded, unlike the row
          // handlers below.
          target.playAudio();
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.layout_22, "field 'layout22'");
    target.layout22 = finder.castView(view, R.id.layout_22, "field 'layout22'");
    view = finder.findRequiredView(source, R.id.rl_age, "field 'rlAge' and method 'setRlAge'");
    target.rlAge = finder.castView(view, R.id.rl_age, "field 'rlAge'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on, and the View overload on the fragment delegates to its
          // private no-argument picker.
          target.setRlAge(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'selectsex'");
    target.rlSex = finder.castView(view, R.id.rl_sex, "field 'rlSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectsex(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rl_interesting, "field 'rlInteresting' and method 'pointBalloon'");
    target.rlInteresting = finder.castView(view, R.id.rl_interesting, "field 'rlInteresting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pointBalloon(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.title_text2, "field 'titleText2'");
    target.titleText2 = finder.castView(view, R.id.title_text2, "field 'titleText2'");
    view = finder.findRequiredView(source, R.id.layout_23, "field 'layout23'");
    target.layout23 = finder.castView(view, R.id.layout_23, "field 'layout23'");
    view = finder.findRequiredView(source, R.id.rl_momentset, "field 'rlMomentset' and method 'defineBalloon'");
    target.rlMomentset = finder.castView(view, R.id.rl_momentset, "field 'rlMomentset'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.defineBalloon(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rl_morechoice, "field 'rlMorechoice' and method 'partBalloon'");
    target.rlMorechoice = finder.castView(view, R.id.rl_morechoice, "field 'rlMorechoice'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.partBalloon(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.sex_choice, "field 'sex_choice'");
    target.sex_choice = finder.castView(view, R.id.sex_choice, "field 'sex_choice'");
    view = finder.findRequiredView(source, R.id.age_fromto, "field 'ageFromto'");
    target.ageFromto = finder.castView(view, R.id.age_fromto, "field 'ageFromto'");
    view = finder.findRequiredView(source, R.id.tv_interest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tv_interest, "field 'tvInterest'");
    view = finder.findRequiredView(source, R.id.audio_im, "field 'audioIm'");
    // audioIm is declared as a plain View, so the view is stored without the cast step.
    target.audioIm = view;
    view = finder.findRequiredView(source, R.id.image_fromto, "field 'imageFromto'");
    target.imageFromto = finder.castView(view, R.id.image_fromto, "field 'imageFromto'");
    view = finder.findRequiredView(source, R.id.image_choice, "field 'imageChoice'");
    target.imageChoice = finder.castView(view, R.id.image_choice, "field 'imageChoice'");
    view = finder.findRequiredView(source, R.id.image_interest, "field 'imageInterest'");
    target.imageInterest = finder.castView(view, R.id.image_interest, "field 'imageInterest'");
  }

  /**
   * Only the fields are cleared here; the click listeners stay on views that are being discarded
   * along with the layout.
   */
  @Override public void unbind(final T target) {
    target.mRecyclerview = null;
    target.editText = null;
    target.showEmoBtn = null;
    target.emoLayout = null;
    target.parentPanel = null;
    target.audioLayout = null;
    target.audio_time = null;
    target.plAudio = null;
    target.titleText = null;
    target.layout22 = null;
    target.rlAge = null;
    target.rlSex = null;
    target.rlInteresting = null;
    target.titleText2 = null;
    target.layout23 = null;
    target.rlMomentset = null;
    target.rlMorechoice = null;
    target.sex_choice = null;
    target.ageFromto = null;
    target.tvInterest = null;
    target.audioIm = null;
    target.imageFromto = null;
    target.imageChoice = null;
    target.imageInterest = null;
  }
}
