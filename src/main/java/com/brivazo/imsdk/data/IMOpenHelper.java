package com.brivazo.imsdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivazo.imsdk.data.dao.DaoMaster;

/**
 * Opens the IM database of one app key and user; a newer schema drops the tables and makes them
 * anew, since everything in it can be fetched again from the server.
 */
public class IMOpenHelper extends DaoMaster.OpenHelper {

    public IMOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
