/*
 * Reacts to a ToggleButton change by saving the new state under the play_only_on_wifi setting,
 * then moving a separate thumb ImageButton to match. When checked, the thumb goes to the right
 * with the on image and the toggle text is right-aligned. When unchecked, it goes to the left with
 * the off image and left-aligned text. Each change plays a 200 ms slide that starts 40dp away from
 * the thumb's new spot.
 */
package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.qualerex.dcyy.R;

public class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    private ImageButton toggle_Button;
    private ToggleButton toggle;
    private android.content.Context context;

    public ToggleListener(android.content.Context ctx, ToggleButton toggle, ImageButton toggleButton) {
        this.context = ctx;
        this.toggle = toggle;
        this.toggle_Button = toggleButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingUtils.set(context,"play_only_on_wifi",isChecked);
        // The cast needs the thumb's parent to be a RelativeLayout. The same params object is
        // changed and then passed back through setLayoutParams, which requests a new layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggle_Button.getLayoutParams();
        if (isChecked) {
            // addRule replaces any earlier value for the same verb, so each change overwrites
            // ALIGN_RIGHT and ALIGN_LEFT instead of piling up rules.
            params.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.toggle_button);
            toggle_Button.setLayoutParams(params);
            toggle_Button.setImageResource(R.drawable.progress_thumb_selector);
            toggle.setGravity(Gravity.RIGHT | Gravity.CENTER);
            // The animation starts 40dp to the right of the new layout position and ends at it,
            // since the toX offset is 0.
            TranslateAnimation animation = new TranslateAnimation(DisplayUtils.dip2px(context, 40), 0, 0, 0);
            animation.setDuration(200);
            toggle_Button.startAnimation(animation);
        } else {
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_button);
            params.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            toggle_Button.setLayoutParams(params);
            toggle_Button.setImageResource(R.drawable.progress_thumb_off_selector);
            toggle.setGravity(Gravity.LEFT | Gravity.CENTER);
            // Here the start offset is negative, so the thumb begins 40dp to the left of its new
            // position and slides to it.
            TranslateAnimation animation = new TranslateAnimation(DisplayUtils.dip2px(context, -40), 0, 0, 0);
            animation.setDuration(200);
            toggle_Button.startAnimation(animation);
        }
    }
}
