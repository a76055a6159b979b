/*
 * Describes one table as a name and column definitions; getSQL joins them, e.g. name user with "id
 * INTEGER" and "name TEXT" gives CREATE TABLE IF NOT EXISTS user (id INTEGER, name TEXT).
 */
package com.fenrilio.helper.db;

import android.text.TextUtils;

/**
 * 一张表：由表名和列定义（如 "id INTEGER PRIMARY KEY"）构成 CREATE TABLE 语句，通过所属 SQLiteHelper 删除。
 */
public class SQLiteTable {

    private final String name;
    private final String[] columns;
    private SQLiteHelper helper;

    public SQLiteTable(String name, String... columns) {
        this.name = name;
        this.columns = columns;
    }

    /**
     * Sets the helper that deleteTable uses; it must run before deleteTable, which has no helper
     * until then.
     */
    SQLiteTable init(SQLiteHelper helper) {
        this.helper = helper;
        return this;
    }

    public String getSQL() {
        return "CREATE TABLE IF NOT EXISTS " + name + " (" + TextUtils.join(", ", columns) + ")";
    }

    public void deleteTable() {
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + name);
    }
}
