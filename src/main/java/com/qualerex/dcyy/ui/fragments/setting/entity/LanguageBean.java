/*
 * Mutable list item pairing a language name with a checked flag; a new instance has a null name
 * and is unchecked.
 */
package com.qualerex.dcyy.ui.fragments.setting.entity;

/**
 * 语言列表的一项: 名称和是否选中
 */
public class LanguageBean {
    private String languageName;
    private boolean checked;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
