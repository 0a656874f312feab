/*
 * Holds optional profile fields: area id and name, languages, nation, dialect, two stature and two
 * weight values, and an education code, each with a getter and setter. toString lists every field
 * without appending super.toString().
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

public class OptionalInfo extends BaseBean {
    /**
     * Fields have no access modifier, so other classes in this package can read and write them
     * directly without the setters.
     */
    int AreaId;
    String AreaName;
    /**
     * Languages is null until set.
     */
    ArrayList<LanguagesInfo> Languages;
    String Nation;
    String Dialect;
    /**
     * Stature and Stature_In, like Weight and Weight_Pound, are separate fields and no setter
     * derives one from the other, so a caller that changes one must set its pair too if the two
     * are meant to match.
     */
    double Stature;
    double Stature_In;
    double Weight;
    double Weight_Pound;
    /**
     * Education is an int code whose values are not defined in this class.
     */
    int Education;

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public ArrayList<LanguagesInfo> getLanguages() {
        return Languages;
    }

    public void setLanguages(ArrayList<LanguagesInfo> languages) {
        Languages = languages;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public String getDialect() {
        return Dialect;
    }

    public void setDialect(String dialect) {
        Dialect = dialect;
    }

    public double getStature() {
        return Stature;
    }

    public void setStature(double stature) {
        Stature = stature;
    }

    public double getStature_In() {
        return Stature_In;
    }

    public void setStature_In(double stature_In) {
        Stature_In = stature_In;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getWeight_Pound() {
        return Weight_Pound;
    }

    public void setWeight_Pound(double weight_Pound) {
        Weight_Pound = weight_Pound;
    }

    public int getEducation() {
        return Education;
    }

    public void setEducation(int education) {
        Education = education;
    }

    @Override
    public String toString() {
        return "OptionalInfo{" +
                "AreaId=" + AreaId +
                ", AreaName='" + AreaName + '\'' +
                ", Languages=" + Languages +
                ", Nation='" + Nation + '\'' +
                ", Dialect='" + Dialect + '\'' +
                ", Stature=" + Stature +
                ", Stature_In=" + Stature_In +
                ", Weight=" + Weight +
                ", Weight_Pound=" + Weight_Pound +
                ", Education=" + Education +
                '}';
    }
}
