package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Wheel of a few texts that stops at both ends (for instance the gender choice); the text in the
 * middle row is the selected one.
 */
public class WheelView extends LoopView {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNotLoop();
    }

    public void setData(ArrayList<String> data) {
        setItems(data);
    }

    /**
     * Index shown in the middle when the wheel appears.
     */
    public void setDefault(int index) {
        setInitPosition(index);
    }

    /**
     * Index of the text in the middle row.
     */
    public int getSelected() {
        return getSelectedItem();
    }
}
