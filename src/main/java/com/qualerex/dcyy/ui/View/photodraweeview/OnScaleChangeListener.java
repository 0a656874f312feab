/*
 * Callback receiving a scale factor and the focus point it applies around.
 */
package com.qualerex.dcyy.ui.View.photodraweeview;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
