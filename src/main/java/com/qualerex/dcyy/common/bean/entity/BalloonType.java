/*
 * Names one balloon kind as a BaseType subtype with no fields of its own; both constructors pass
 * straight to BaseType, and toString puts a BalloonType{} prefix before the parent's text.
 */
package com.qualerex.dcyy.common.bean.entity;

public class BalloonType extends BaseType {

	public BalloonType() {
	}

	public BalloonType(String text, int value, String description,
			boolean isSelected) {
		super(text, value, description, isSelected);
	}

	@Override
	public String toString() {
		return "BalloonType{} " + super.toString();
	}
}
