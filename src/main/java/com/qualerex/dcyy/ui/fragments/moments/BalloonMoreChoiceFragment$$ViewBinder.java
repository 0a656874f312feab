/*
 * Connects a BalloonMoreChoiceFragment's layout to its view fields and click handlers. bind looks
 * up each view by resource ID inside the inflated source and casts it into the matching field of
 * the target. For the tappable rows it also attaches a debouncing listener that forwards the click
 * to the target's handler method. unbind clears every field that bind set. The fragment's
 * ButterKnife.bind call after inflation leads to bind, and ButterKnife.unbind in onDestroyView
 * leads to unbind, so the fields hold views only between those two points.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

/**
 * The type parameter lets a subclass of the fragment reuse this binder, since it touches only
 * fields and methods declared on BalloonMoreChoiceFragment.
 */
public class BalloonMoreChoiceFragment$$ViewBinder<T extends BalloonMoreChoiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder abstracts where views are looked up, and source is the fragment's inflated root. target
   * is final so the anonymous listeners can still call back into it after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the ID is absent from the
    // layout, and castView throws likewise if the view has the wrong type. A layout change that
    // drops or retypes any of these IDs therefore fails here at bind time rather than later with a
    // null field.
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tvStar'");
    target.tvStar = finder.castView(view, R.id.tv_star, "field 'tvStar'");
    // The local view is reused for every lookup, so the listener below lands on the row just
    // found; moving another lookup between the find and setOnClickListener would attach it to the
    // wrong view.
    view = finder.findRequiredView(source, R.id.rl_star, "field 'rlStar' and method 'setConstellation'");
    target.rlStar = finder.castView(view, R.id.rl_star, "field 'rlStar'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs the re-enable
    // it posts after each click, so a quick double tap calls the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // p0 is the clicked row, passed unchanged to the fragment's handler.
        @Override public void doClick(View p0) {
          target.setConstellation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_jiguan, "field 'tvJiguan'");
    target.tvJiguan = finder.castView(view, R.id.tv_jiguan, "field 'tvJiguan'");
    view = finder.findRequiredView(source, R.id.rl_jiguan, "field 'rlJiguan' and method 'setRlJiguani'");
    target.rlJiguan = finder.castView(view, R.id.rl_jiguan, "field 'rlJiguan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlJiguani(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_nowlive, "field 'tvNowlive'");
    target.tvNowlive = finder.castView(view, R.id.tv_nowlive, "field 'tvNowlive'");
    view = finder.findRequiredView(source, R.id.rl_nowlive, "field 'rlNowlive' and method 'setRlNowlive'");
    target.rlNowlive = finder.castView(view, R.id.rl_nowlive, "field 'rlNowlive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlNowlive(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_xinyang, "field 'tvXinyang'");
    target.tvXinyang = finder.castView(view, R.id.tv_xinyang, "field 'tvXinyang'");
    view = finder.findRequiredView(source, R.id.rl_xinyang, "field 'rlXinyang' and method 'setRlXinyang'");
    target.rlXinyang = finder.castView(view, R.id.rl_xinyang, "field 'rlXinyang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlXinyang(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_minzhu, "field 'tvMinzhu'");
    target.tvMinzhu = finder.castView(view, R.id.tv_minzhu, "field 'tvMinzhu'");
    view = finder.findRequiredView(source, R.id.rl_minzhu, "field 'rlMinzhu' and method 'setRlMinzhu'");
    target.rlMinzhu = finder.castView(view, R.id.rl_minzhu, "field 'rlMinzhu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlMinzhu(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bloodtype, "field 'tvBloodtype'");
    target.tvBloodtype = finder.castView(view, R.id.tv_bloodtype, "field 'tvBloodtype'");
    view = finder.findRequiredView(source, R.id.rl_bloodtype, "field 'rlBloodtype' and method 'setRlBloodtype'");
    target.rlBloodtype = finder.castView(view, R.id.rl_bloodtype, "field 'rlBloodtype'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlBloodtype(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
    target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
    view = finder.findRequiredView(source, R.id.rl_language, "field 'rlLanguage' and method 'setRlLanguage'");
    target.rlLanguage = finder.castView(view, R.id.rl_language, "field 'rlLanguage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlLanguage(p0);
        }
      });
    // dialect is bound as a plain required field with no click handler; only the rl_fangyan row
    // below reacts to taps.
    view = finder.findRequiredView(source, R.id.dialect, "field 'dialect'");
    target.dialect = finder.castView(view, R.id.dialect, "field 'dialect'");
    view = finder.findRequiredView(source, R.id.tv_fangyan, "field 'tvFangyan'");
    target.tvFangyan = finder.castView(view, R.id.tv_fangyan, "field 'tvFangyan'");
    view = finder.findRequiredView(source, R.id.rl_fangyan, "field 'rlFangyan' and method 'setRlFangyan'");
    target.rlFangyan = finder.castView(view, R.id.rl_fangyan, "field 'rlFangyan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlFangyan(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    // CM here and KG below are bound like the value fields, and the fragment shows and hides them
    // together with tvHeight and tvWeight.
    view = finder.findRequiredView(source, R.id.CM, "field 'CM'");
    target.CM = finder.castView(view, R.id.CM, "field 'CM'");
    view = finder.findRequiredView(source, R.id.rl_height, "field 'rlHeight' and method 'setRlHeight'");
    target.rlHeight = finder.castView(view, R.id.rl_height, "field 'rlHeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlHeight(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.KG, "field 'KG'");
    target.KG = finder.castView(view, R.id.KG, "field 'KG'");
    view = finder.findRequiredView(source, R.id.rl_weight, "field 'rlWeight' and method 'setRlWeight'");
    target.rlWeight = finder.castView(view, R.id.rl_weight, "field 'rlWeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlWeight(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_xueli, "field 'tvXueli'");
    target.tvXueli = finder.castView(view, R.id.tv_xueli, "field 'tvXueli'");
    view = finder.findRequiredView(source, R.id.rl_xueli, "field 'rlXueli' and method 'setRlXueli'");
    target.rlXueli = finder.castView(view, R.id.rl_xueli, "field 'rlXueli'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setRlXueli(p0);
        }
      });
    // Here the click handler goes on the tv_sure text view itself, while rl_sure below is bound
    // only as a field and reacts to no clicks.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'setTvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setTvSure(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_sure, "field 'rlSure'");
    target.rlSure = finder.castView(view, R.id.rl_sure, "field 'rlSure'");
    view = finder.findRequiredView(source, R.id.parentPanel, "field 'parentPanel'");
    target.parentPanel = finder.castView(view, R.id.parentPanel, "field 'parentPanel'");
  }

  /**
   * unbind only nulls the fields, and the listeners stay on the views. After this call, any
   * fragment code that reads one of these fields gets null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvStar = null;
    target.rlStar = null;
    target.tvJiguan = null;
    target.rlJiguan = null;
    target.tvNowlive = null;
    target.rlNowlive = null;
    target.tvXinyang = null;
    target.rlXinyang = null;
    target.tvMinzhu = null;
    target.rlMinzhu = null;
    target.tvBloodtype = null;
    target.rlBloodtype = null;
    target.tvLanguage = null;
    target.rlLanguage = null;
    target.dialect = null;
    target.tvFangyan = null;
    target.rlFangyan = null;
    target.tvHeight = null;
    target.CM = null;
    target.rlHeight = null;
    target.tvWeight = null;
    target.KG = null;
    target.rlWeight = null;
    target.tvXueli = null;
    target.rlXueli = null;
    target.tvSure = null;
    target.rlSure = null;
    target.parentPanel = null;
  }
}
