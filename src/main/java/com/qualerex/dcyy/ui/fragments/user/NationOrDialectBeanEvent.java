/*
 * Immutable value holding a detail string and an isNation flag, both fixed in the constructor and
 * read only through getters.
 */
package com.qualerex.dcyy.ui.fragments.user;

public class NationOrDialectBeanEvent {
    private boolean isNation;
    private String detail;

    public NationOrDialectBeanEvent(boolean isNation, String detail) {
        this.isNation = isNation;
        this.detail = detail;
    }

    public boolean isNation() {
        return isNation;
    }

    public String getDetail() {
        return detail;
    }
}
