/*
 * Describes a map point of interest with a position, title, snippet, type and a selected flag.
 * Equality and hashing use only the title, so two PoiBeans with the same title and different
 * points count as the same entry in a set or as the same map key.
 */
package com.qualerex.dcyy.common.bean.entity;

public class PoiBean extends BaseBean{

    protected JLatLong point;
    protected String title;
    protected String snippet;
    protected int type;

    /**
     * Private, unlike the protected fields above, so subclasses reach it only through isSelected
     * and setIsSelected.
     */
    private boolean isSelected;
    public PoiBean(JLatLong point, String title, String snippet, int type, boolean isSelected) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.type = type;
        this.isSelected = isSelected;
    }

    /**
     * Leaves point null until setPoint fills it.
     */
    public PoiBean(String title, String snippet, int type, boolean isSelected) {
        this.title = title;
        this.snippet = snippet;
        this.type = type;
        this.isSelected = isSelected;
    }

    public JLatLong getPoint() {
        return point;
    }

    public void setPoint(JLatLong point) {
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoiBean poiBean = (PoiBean) o;

        // Compares titles only, and title must be non-null here because it is dereferenced without
        // a check.
        if(title.equals(poiBean.title)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the title alone and has the same non-null requirement.
        return title.hashCode();
    }

    @Override
    public String toString() {
        return "PoiBean{" +
                "point=" + point +
                ", title='" + title + '\'' +
                ", snippet='" + snippet + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }
}
