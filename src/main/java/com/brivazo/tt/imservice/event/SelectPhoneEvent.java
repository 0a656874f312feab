/*
 * An immutable event pairing the chosen image path with its purpose, so each subscriber can skip
 * selections meant for the other use.
 */
package com.brivazo.tt.imservice.event;

/**
 * 选好了一张图片: 带图片路径和用途
 */
public class SelectPhoneEvent {

	public enum Event {
		/** 选图用于识别二维码 */
		SELECT_CODE,
		/** 选图作为聊天背景 */
		SELECT_SETBACKGROUP
	}

	private String path;
	private Event event;

	public SelectPhoneEvent(String path, Event event) {
		this.path = path;
		this.event = event;
	}

	public String getPath() {
		return path;
	}

	public Event getEvent() {
		return event;
	}
}
