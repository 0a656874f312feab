/*
 * Holds a user's profile fields: birth text, horoscope, native place id and name, sex, belief,
 * nation, blood type and a list of interests. Most kinds are stored as int codes whose meanings
 * this class does not define, and each field has a plain getter and setter.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

public class MustInfo extends BaseBean {
    /**
     * Birth is a String, so no date format is enforced here.
     */
    private String Birth;
    private int Horoscope;
    /**
     * NativePlace is the numeric id and NativePlaceName its display text, and because the two are
     * set independently nothing here keeps them in step.
     */
    private int NativePlace;
    private String NativePlaceName;
    private int Sex;
    private int Belief;
    private String Nation;
    private int BloodType;
    /**
     * The field shares its name with the Interests type, and the accessors spell the type out in
     * full as com.qualerex.dcyy.common.bean.entity.Interests, the same type the field uses.
     */
    private ArrayList<Interests> Interests;

    public String getNativePlaceName() {
        return NativePlaceName;
    }

    public void setNativePlaceName(String nativePlaceName) {
        NativePlaceName = nativePlaceName;
    }

    public String getBirth() {
        return Birth;
    }

    public void setBirth(String birth) {
        Birth = birth;
    }

    public int getHoroscope() {
        return Horoscope;
    }

    public void setHoroscope(int horoscope) {
        Horoscope = horoscope;
    }

    public int getNativePlace() {
        return NativePlace;
    }

    public void setNativePlace(int nativePlace) {
        NativePlace = nativePlace;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getBelief() {
        return Belief;
    }

    public void setBelief(int belief) {
        Belief = belief;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public int getBloodType() {
        return BloodType;
    }

    public void setBloodType(int bloodType) {
        BloodType = bloodType;
    }

    public ArrayList<com.qualerex.dcyy.common.bean.entity.Interests> getInterests() {
        return Interests;
    }

    public void setInterests(ArrayList<com.qualerex.dcyy.common.bean.entity.Interests> interests) {
        Interests = interests;
    }

    /**
     * Lists every field but does not append super.toString().
     */
    @Override
    public String toString() {
        return "MustInfo{" +
                "Birth='" + Birth + '\'' +
                ", Horoscope=" + Horoscope +
                ", NativePlace=" + NativePlace +
                ", NativePlaceName='" + NativePlaceName + '\'' +
                ", Sex=" + Sex +
                ", Belief=" + Belief +
                ", Nation='" + Nation + '\'' +
                ", BloodType=" + BloodType +
                ", Interests=" + Interests +
                '}';
    }
}
