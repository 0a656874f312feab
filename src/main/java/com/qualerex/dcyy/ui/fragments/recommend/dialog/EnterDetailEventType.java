package com.qualerex.dcyy.ui.fragments.recommend.dialog;

/**
 * 进入视频详情事件类型
 */
public class EnterDetailEventType {

}
