/*
 * Maps one row of the ORMLite table tbl_history, holding a database-generated id, a name, a user
 * id, a date and a type. Each field has a getter and setter, and toString appends the BaseBean
 * output.
 */
package com.qualerex.dcyy.common.bean.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tbl_history")
public class History extends BaseBean {
    /**
     * Boxed Integer, so it stays null until ORMLite inserts the row and fills in the generated
     * key.
     */
    @DatabaseField(generatedId = true)
    private Integer history_id;
    @DatabaseField
    private String history_name;
    /**
     * Primitive int, so a History built by either constructor stores 0 here until
     * setHistory_userId is called.
     */
    @DatabaseField
    private int history_userId;
    @DatabaseField
    private Date history_date;
    @DatabaseField
    private Integer history_type;

    public Integer getHistory_id() {
        return history_id;
    }

    public void setHistory_id(Integer history_id) {
        this.history_id = history_id;
    }

    public String getHistory_name() {
        return history_name;
    }

    public void setHistory_name(String history_name) {
        this.history_name = history_name;
    }

    public Date getHistory_date() {
        return history_date;
    }

    public void setHistory_date(Date history_date) {
        this.history_date = history_date;
    }

    public Integer getHistory_type() {
        return history_type;
    }

    public int getHistory_userId() {
        return history_userId;
    }

    public void setHistory_userId(int history_userId) {
        this.history_userId = history_userId;
    }


    @Override
    public String toString() {
        return "History{" +
                "history_id=" + history_id +
                ", history_name='" + history_name + '\'' +
                ", history_userId=" + history_userId +
                ", history_date=" + history_date +
                ", history_type=" + history_type +
                '}'+super.toString();
    }

    public void setHistory_type(Integer history_type) {
        this.history_type = history_type;
    }

    /**
     * Sets id, name, date and type but not history_userId, which keeps its default of 0.
     */
    public History(Integer _id, String _name, Date _date, Integer _type) {
        this.history_id = _id;
        this.history_name = _name;
        this.history_date = _date;
        this.history_type = _type;
    }

    /**
     * No-argument constructor that ORMLite uses to create objects when it reads rows.
     */
    public History() {

    }
}
