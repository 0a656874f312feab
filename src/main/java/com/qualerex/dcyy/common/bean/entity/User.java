/*
 * One user record from the server, also saved as a row of the user table. Every field is an
 * ORMLite column, the local list flags included, so they are written with the row whenever it is
 * saved. Identity is the server id: it is the table key, and equals and hashCode use only that id.
 * Saving two objects with the same id therefore targets the same row, and collections treat them
 * as one user. toString lists the main profile fields and leaves out the password, country code,
 * signature, area and city names, and every local flag.
 */
package com.qualerex.dcyy.common.bean.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户. 服务器返回的用户信息, 当前登录用户也整条存在 ORMLite 表 user 里 (UserDao);
 * id 是服务器的用户 id, 不由数据库生成. sortLetters, searchType, isCheck, selected 只在本地列表里使用.
 */
@DatabaseTable(tableName = "user")
public class User extends BaseBean {
    /**
     * The table key is assigned from the server value, not generated, so it must be set before
     * saving; 0 is the default when it is unset.
     */
    @DatabaseField(id = true)
    private int id;
    /**
     * A second id, separate from id; getTtUserId and getTTUserId both return it.
     */
    @DatabaseField
    private int ttUserId;
    @DatabaseField
    private String imName;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String email;
    @DatabaseField
    private String countryCode;
    /**
     * Stored as a column like every other field; toString leaves it out.
     */
    @DatabaseField
    private String password;
    @DatabaseField
    private int sex;
    @DatabaseField
    private String birth;
    @DatabaseField
    private String signature;
    /**
     * areaId and areaName are kept side by side; nothing here keeps the two consistent with each
     * other.
     */
    @DatabaseField
    private int areaId;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String cityText;
    /**
     * Stored with the row and printed by toString; it defaults to false until it is set.
     */
    @DatabaseField
    private boolean hasMustInfo;
    @DatabaseField
    private boolean platformFirstRegister;
    @DatabaseField
    private boolean isFriend;
    /**
     * This field and the three after it are local list state, but they are still columns, so
     * whatever values they hold at save time are written to the table.
     */
    @DatabaseField
    private String sortLetters;
    @DatabaseField
    private int searchType;
    @DatabaseField
    private boolean isCheck;
    @DatabaseField
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTtUserId() {
        return ttUserId;
    }

    /**
     * 同 getTtUserId
     */
    public int getTTUserId() {
        return ttUserId;
    }

    public void setTtUserId(int ttUserId) {
        this.ttUserId = ttUserId;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityText() {
        return cityText;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public boolean isHasMustInfo() {
        return hasMustInfo;
    }

    public void setHasMustInfo(boolean hasMustInfo) {
        this.hasMustInfo = hasMustInfo;
    }

    public boolean isPlatformFirstRegister() {
        return platformFirstRegister;
    }

    public void setPlatformFirstRegister(boolean platformFirstRegister) {
        this.platformFirstRegister = platformFirstRegister;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 同一个服务器用户 (id 相同) 即相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        // Only id is compared, so two objects with the same id but different details are equal,
        // and list contains or remove calls match them.
        return id == ((User) o).id;
    }

    @Override
    public int hashCode() {
        // Returns id itself, which keeps it consistent with equals.
        return id;
    }

    @Override
    public String toString() {
        // Prints only the listed fields; password and the local flags never appear in the output.
        return "User{" +
                "id=" + id +
                ", ttUserId=" + ttUserId +
                ", imName='" + imName + '\'' +
                ", accountName='" + accountName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", sex=" + sex +
                ", birth='" + birth + '\'' +
                ", areaId=" + areaId +
                ", hasMustInfo=" + hasMustInfo +
                '}';
    }
}
