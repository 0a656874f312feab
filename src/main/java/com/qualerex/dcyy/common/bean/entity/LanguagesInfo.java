/*
 * One language option held as two strings, with getters and setters only; it has the same shape as
 * Interests.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 语言: value 是代码, text 是名称
 */
public class LanguagesInfo extends BaseBean {
    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
