/*
 * Holds the settings for one menu button. SwipeMenuLayout reads them through the getters once,
 * when it builds the button for a row, so changes made after that do not reach an existing button.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a {@link SwipeMenu}: a background, a width in pixels and a title.
 */
public class SwipeMenuItem {

    /**
     * Used only to look up the string resource in setTitle.
     */
    private Context mContext;
    /**
     * Stays null until setTitle is called, so the button is built without text.
     */
    private String title;
    private int titleColor = Color.WHITE;
    /**
     * Title size in sp.
     */
    private int titleSize = 14;
    /**
     * When this is null, SwipeMenuLayout leaves the button's default background in place.
     */
    private Drawable background;
    /**
     * Starts at 0 and becomes the button's layout width in pixels, so an item whose width is never
     * set takes no space.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(int resId) {
        title = mContext.getString(resId);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
