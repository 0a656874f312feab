package com.qualerex.dcyy.common.utils;

/**
 * Wheel scrolled listener interface.滚动事件回调接口
 * <p>The onScrollingStarted method is called when wheel view stared scrolling.
 * <p>The onScrollingFinished method is called when the scrolling of wheel view is finished.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started. 开始滚动时调用
     * @param wheel the wheel view 当前滚动的WheelView对象
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended. 结束滚动时调用
     * @param wheel the wheel view 当前滚动的WheelView对象
     */
    void onScrollingFinished(WheelView wheel);
}
