package com.qualerex.dcyy.ui.fragments.recommend.dialog;

/**
 * 区分是否是从搜索视频拿详情至视频播放页面事件传递
 *
 */
public class MyEventType {
}
