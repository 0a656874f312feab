/*
 * Shared shape for option lists. The four-argument constructor lets code build entries locally,
 * and subclasses such as PrivacyType add data to each option. toString prints all four fields.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 服务器返回的类型项 (气球类型、触发类型、隐私类型): text 名称, value 代码, description 说明;
 * isSelected 只在本地选择时使用
 */
public class BaseType extends BaseBean {
    private String text;
    private int value;
    private String description;
    private boolean isSelected;

    /**
     * Leaves every field at its default: text and description null, value 0, not selected.
     */
    public BaseType() {
    }

    public BaseType(String text, int value, String description, boolean isSelected) {
        this.text = text;
        this.value = value;
        this.description = description;
        this.isSelected = isSelected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected; both use the same field.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "BaseType{" +
                "text='" + text + '\'' +
                ", value=" + value +
                ", description='" + description + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
