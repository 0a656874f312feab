/*
 * Builds labels one at a time. addLabel creates a TextView styled by the current mSettings and
 * skips every setting whose resource id is 0. It then gives the label margins and adds it to this
 * FlowLayout. setSettings only replaces mSettings, so labels already shown keep their old look.
 */
package com.qualerex.dcyy.ui.view.autolabel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.dcyy.ui.view.FlowLayout;

/**
 * A wrapping row of text labels drawn as its AutoLabelUISettings say. With showCross on, each
 * label shows the cross icon and a tap removes it.
 */
public class AutoLabelUI extends FlowLayout {

    /** Gap around each label, in dp. */
    private static final int LABEL_MARGIN_DP = 3;

    /**
     * Builder defaults: every resource id 0, both flags off and maxLabels -1. So the default is
     * plain labels with no limit and no cross.
     */
    private AutoLabelUISettings mSettings = new AutoLabelUISettings.Builder().build();

    public AutoLabelUI(Context context) {
        super(context);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLabelUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies to labels added afterwards.
     */
    public void setSettings(AutoLabelUISettings settings) {
        mSettings = settings;
    }

    /**
     * Adds a label at the end.
     *
     * @return false when maxLabels labels are already shown
     */
    public boolean addLabel(String text) {
        // A negative maxLabels means no limit. With maxLabels 3 and three children already
        // present, this returns false and adds nothing.
        if (mSettings.getMaxLabels() >= 0 && getChildCount() >= mSettings.getMaxLabels()) {
            return false;
        }
        final TextView label = new TextView(getContext());
        label.setText(text);
        if (mSettings.getBackgroundResource() != 0) {
            label.setBackgroundResource(mSettings.getBackgroundResource());
        }
        if (mSettings.getTextColor() != 0) {
            // textColor is a colour resource id, resolved here to the actual colour value.
            label.setTextColor(getResources().getColor(mSettings.getTextColor()));
        }
        if (mSettings.getTextSize() != 0) {
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time as sp.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mSettings.getTextSize()));
        }
        if (mSettings.getLabelPadding() != 0) {
            int padding = getResources().getDimensionPixelSize(mSettings.getLabelPadding());
            label.setPadding(padding, padding, padding, padding);
        }
        // With showCross on, setOnClickListener below makes the label clickable anyway, whatever
        // this flag says.
        label.setClickable(mSettings.isLabelsClickables());
        if (mSettings.isShowCross()) {
            if (mSettings.getIconCross() != 0) {
                // The cross goes in the right compound-drawable slot. With iconCross 0 no icon is
                // drawn, but a tap still removes the label.
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSettings.getIconCross(), 0);
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(label);
                }
            });
        }
        // Converts dp to px. Example: density 2.0 gives 3 × 2.0 = 6 px on each side.
        int margin = Math.round(LABEL_MARGIN_DP * getResources().getDisplayMetrics().density);
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(label, lp);
        return true;
    }
}
