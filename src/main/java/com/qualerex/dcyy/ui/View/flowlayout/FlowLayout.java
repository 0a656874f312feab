/*
 * Keeps the superclass's layout and changes only how child layout params are checked and created.
 * Every child therefore ends up holding this class's margin-carrying LayoutParams.
 */
package com.qualerex.dcyy.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The row-wrapping layout of ui.view.FlowLayout, with its own LayoutParams type for callers that
 * build the children's margins before adding them.
 */
public class FlowLayout extends com.qualerex.dcyy.ui.view.FlowLayout {

    /**
     * Adds no fields of its own. It exists only as a distinct type, so checkLayoutParams can tell
     * params built here from other MarginLayoutParams.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type fails this check, so ViewGroup converts it through
        // generateLayoutParams(LayoutParams) when the child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used when a child is added without params: wrap_content in both directions, with zero
        // margins.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used for children inflated from XML; the MarginLayoutParams constructor reads the
        // layout_margin attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins carry over only from a MarginLayoutParams source; any other source contributes
        // just its width and height.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }
}
