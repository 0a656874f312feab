/*
 * Two constants, SHOW and HEID, with no fields; only the constant is passed.
 */
package com.brivazo.tt.imservice.event;

public enum MainTabEvent {
	/**
	 * 主界面tab显示隐藏回话回话界面与联系人界面
	 * 显示与隐藏
	 */
	SHOW,HEID
}
