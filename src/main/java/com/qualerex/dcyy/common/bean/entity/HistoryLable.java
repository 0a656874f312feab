/*
 * Maps each saved keyword to one table row: annotated fields become columns, and id is the
 * generated key.
 */
package com.qualerex.dcyy.common.bean.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推荐搜索的历史关键字, 存在 ORMLite 表 tbl_history_lable 里
 */
@DatabaseTable(tableName = "tbl_history_lable")
public class HistoryLable extends BaseBean {
    /**
     * 插入时由数据库生成, 未保存前为 null
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Stored as a plain column; nothing in this class stops the same keyword from being saved in
     * several rows.
     */
    @DatabaseField
    private String historyLable;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public HistoryLable() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHistoryLable() {
        return historyLable;
    }

    public void setHistoryLable(String historyLable) {
        this.historyLable = historyLable;
    }

    @Override
    public String toString() {
        return "HistoryLable{" +
                "id=" + id +
                ", historyLable='" + historyLable + '\'' +
                '}';
    }
}
