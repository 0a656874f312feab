/*
 * A BaseType subtype whose constructors only pass text, value, description and the selected flag
 * to BaseType.
 */
package com.qualerex.dcyy.common.bean.entity;

public class TriggerType extends BaseType {
    public TriggerType() {
    }

    public TriggerType(String text, int value, String description, boolean isSelected) {
        super(text, value, description, isSelected);
    }
}
