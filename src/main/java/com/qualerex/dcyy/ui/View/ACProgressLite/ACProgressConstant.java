package com.qualerex.dcyy.ui.View.ACProgressLite;

/**
 * The type Ac progress constant.
 */
public final class ACProgressConstant {

    /**
     * Default direction of spinning animation
     * <p/>
     * direction: clockwise
     */
    public static final int DIRECT_CLOCKWISE = 100;

    /**
     * Default direction of spinning animation
     * <p/>
     * direction: anti-clockwise
     */
    public static final int DIRECT_ANTI_CLOCKWISE = 101;

    /**
     * Default type of ACProgressPie
     */
    public static final int PIE_AUTO_UPDATE = 200;

    /**
     * The set-up type of ACProgressPie
     */
    public static final int PIE_MANUAL_UPDATE = 201;
}
