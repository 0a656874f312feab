package com.qualerex.dcyy.ui.view.shadow;

/**
 * The shadow ShadowViewHelper draws around a view: its colour (ARGB) and blur radius in px.
 * Setters return this so they can be chained.
 */
public class ShadowProperty {

    private int shadowColor = 0x55000000;
    private int shadowRadius;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    int getShadowColor() {
        return shadowColor;
    }

    int getShadowRadius() {
        return shadowRadius;
    }
}
