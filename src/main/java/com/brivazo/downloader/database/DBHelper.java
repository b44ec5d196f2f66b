/*
 * Opens the SQLite database named in RDConst at its set version and, when the file is first
 * created, builds the task table from the statement RDConst formats.
 */
package com.brivazo.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, RDConst.DATABASE_NAME, null, RDConst.DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTableStr = RDConst.getCreateTableStatement();
        // Runs the create statement only when it is non-empty.
        if (!TextUtils.isEmpty(createTableStr)) {
            db.execSQL(createTableStr);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
