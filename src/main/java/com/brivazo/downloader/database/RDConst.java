/*
 * Holds the table, column and database names and builds the SQL text used to create and query the
 * task table.
 */
package com.brivazo.downloader.database;

import android.text.TextUtils;

public class RDConst {

    //table
    public static final String TABLE_TASK = "taskinfo";


    //field
    public static final String COL_ID = "id";
    /**
     * The create statement lists the columns in this order (id, url, name, isFinish, md5code,
     * version), and TaskDataBase reads cursor columns by index 1 to 5 in the same order.
     */
    public static final String COL_URL = "url";
    public static final String COL_FILE = "name";
    public static final String COL_FINISHED = "isFinish";
    public static final String COL_MD5 = "md5code";
    public static final String COL_VERSION = "version";

    //db
    public static final String DATABASE_NAME = "downloadtask";
    public static final int DATABASE_VERSION = 1;

    //sql statement
    public final static String STAT_CREATE_TABLE = "CREATE TABLE %s ( %s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER)";
    public final static String STAT_QUERY_TASK = "SELECT * FROM %s WHERE %s = '%s'"; //根据url到taskinfo表中查找信息


    public static String getCreateTableStatement() {

        String createTableStr = String.format(STAT_CREATE_TABLE,
                TABLE_TASK,
                COL_ID, COL_URL, COL_FILE, COL_FINISHED, COL_MD5, COL_VERSION
        );

        return createTableStr;

    }


    public static String getQueryByUrlStatement(String url) {


        // Returns an empty string instead of a statement for a null or empty url.
        return TextUtils.isEmpty(url) ? "" : String.format(STAT_QUERY_TASK, TABLE_TASK, COL_URL, url);

    }


}
