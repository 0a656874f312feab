/*
 * A single-constant enum with no fields; only the constant is passed.
 */
package com.brivazo.tt.imservice.event;

public enum ImageClickEvent {
	/**
	 * @Description 图片的点击事件
	 */
	ONCLICK
	
}
