package com.qualerex.dcyy.ui.view.autolabel;

/**
 * How AutoLabelUI draws its labels. Built with Builder; resource ids are used as given (a 0 id
 * leaves the default).
 */
public class AutoLabelUISettings {

    private final int backgroundResource;
    private final int iconCross;
    private final int maxLabels;
    private final boolean showCross;
    private final boolean labelsClickables;
    private final int textColor;
    private final int textSize;
    private final int labelPadding;

    private AutoLabelUISettings(Builder builder) {
        backgroundResource = builder.backgroundResource;
        iconCross = builder.iconCross;
        maxLabels = builder.maxLabels;
        showCross = builder.showCross;
        labelsClickables = builder.labelsClickables;
        textColor = builder.textColor;
        textSize = builder.textSize;
        labelPadding = builder.labelPadding;
    }

    /** Drawable resource of each label's background. */
    int getBackgroundResource() {
        return backgroundResource;
    }

    /** Drawable resource of the cross shown right of the text when showCross is on. */
    int getIconCross() {
        return iconCross;
    }

    /** Labels beyond this number are not added; -1 for no limit. */
    int getMaxLabels() {
        return maxLabels;
    }

    /** Whether each label shows the cross, and a tap on it removes the label. */
    boolean isShowCross() {
        return showCross;
    }

    boolean isLabelsClickables() {
        return labelsClickables;
    }

    /** Colour resource of the label text. */
    int getTextColor() {
        return textColor;
    }

    /** Dimension resource of the label text size. */
    int getTextSize() {
        return textSize;
    }

    /** Dimension resource of the padding around the label text. */
    int getLabelPadding() {
        return labelPadding;
    }

    public static class Builder {
        private int backgroundResource;
        private int iconCross;
        private int maxLabels = -1;
        private boolean showCross;
        private boolean labelsClickables;
        private int textColor;
        private int textSize;
        private int labelPadding;

        public Builder withBackgroundResource(int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public Builder withIconCross(int iconCross) {
            this.iconCross = iconCross;
            return this;
        }

        public Builder withMaxLabels(int maxLabels) {
            this.maxLabels = maxLabels;
            return this;
        }

        public Builder withShowCross(boolean showCross) {
            this.showCross = showCross;
            return this;
        }

        public Builder withLabelsClickables(boolean labelsClickables) {
            this.labelsClickables = labelsClickables;
            return this;
        }

        public Builder withTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder withTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder withLabelPadding(int labelPadding) {
            this.labelPadding = labelPadding;
            return this;
        }

        public AutoLabelUISettings build() {
            return new AutoLabelUISettings(this);
        }
    }
}
