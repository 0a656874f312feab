/*
 * Callbacks for drag offsets, fling start and velocity, scale steps with a focus point, and scale
 * end.
 */
package com.qualerex.dcyy.ui.View.photodraweeview;

public interface OnScaleDragGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
