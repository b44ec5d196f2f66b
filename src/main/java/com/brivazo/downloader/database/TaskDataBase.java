/*
 * Wraps the task table behind a process-wide singleton that reads and writes rows keyed by URL
 * through DBHelper. Each query, insert and update opens the database, does one operation and
 * closes it again before returning. If the first Context given is null, the helper stays null and
 * the query and insert calls return without touching the database.
 */
package com.brivazo.downloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivazo.downloader.base.DownloadTaskInfo;

public class TaskDataBase {

    private static volatile TaskDataBase mInstance = null;
    private DBHelper mDBHelper;

    private TaskDataBase(Context ctx) {
        if (ctx != null) {
            mDBHelper = new DBHelper(ctx);
        }
    }

    /**
     * The Context from the first call decides the helper; arguments on later calls are ignored.
     */
    public static TaskDataBase getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (TaskDataBase.class) {
                if (mInstance == null) {
                    mInstance = new TaskDataBase(ctx);
                }
            }
        }
        return mInstance;
    }

    // The calls take turns: each opens and closes the one database the helper shares, and the
    // download threads and the main thread call at once.
    @Nullable
    public synchronized DownloadTaskInfo queryTaskInfoByUrl(String url) {
        DownloadTaskInfo downloadTaskInfo = null;

        if (mDBHelper != null && !TextUtils.isEmpty(url)) {
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            // Passes the url as a bound argument to the "url = ?" selection; only the first
            // matching row is read.
            Cursor recordCursor = db.query(RDConst.TABLE_TASK, null, RDConst.COL_URL + " = ?",
                    new String[]{url}, null, null, null);

            if (recordCursor != null && recordCursor.getCount() > 0) {
                recordCursor.moveToFirst();

                // Columns are read by position, matching the create order in RDConst: 0 is id, so
                // 1 to 5 are url, name, isFinish, md5code and version.
                String url0 = recordCursor.getString(1);
                String fileName = recordCursor.getString(2);
                int isFinished = recordCursor.getInt(3);
                String md5 = recordCursor.getString(4);
                int version = recordCursor.getInt(5);

                // The third constructor argument is passed as an empty string, so the returned
                // object carries no value for it from the table.
                downloadTaskInfo = new DownloadTaskInfo(url0, fileName, "", md5, version, isFinished);

                if (recordCursor != null) {
                    recordCursor.close();
                }

                if (db != null) {
                    db.close();
                }
            } else {
                // No match: the cursor and database are closed and null is returned.
                if (recordCursor != null) {
                    recordCursor.close();
                }

                if (db != null) {
                    db.close();
                }
            }
        }

        return downloadTaskInfo;
    }

    public synchronized void insertTaskInfo(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null && mDBHelper != null) {
            String url = downloadTaskInfo.getUrl();
            String fileName = downloadTaskInfo.getSavedFile();
            int isFinished = downloadTaskInfo.getIsCompleted();

            // Adds a new row on every call without checking for an existing row with the same url;
            // id is left out so SQLite assigns the INTEGER PRIMARY KEY.
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(RDConst.COL_URL, url);
            cv.put(RDConst.COL_FILE, fileName);
            cv.put(RDConst.COL_FINISHED, isFinished);
            cv.put(RDConst.COL_MD5, downloadTaskInfo.getMd5());
            cv.put(RDConst.COL_VERSION, downloadTaskInfo.getVersion());

            db.insert(RDConst.TABLE_TASK, null, cv);

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Sets isFinish to 1 on every row whose url matches; an empty url does nothing.
     */
    public synchronized void updateTaskToComplete(String url) {
        if (!TextUtils.isEmpty(url)) {
            ContentValues cv = new ContentValues();
            cv.put(RDConst.COL_FINISHED, 1);

            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            db.update(RDConst.TABLE_TASK, cv, RDConst.COL_URL + " = ?", new String[]{url});

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Sets isFinish to 0 on matching rows, which makes DBTaskInfoManager report the task as
     * unfinished again.
     */
    public synchronized void updateTaskToUncomplete(String url) {
        if (!TextUtils.isEmpty(url)) {
            ContentValues cv = new ContentValues();
            cv.put(RDConst.COL_FINISHED, 0);

            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            db.update(RDConst.TABLE_TASK, cv, RDConst.COL_URL + " = ?", new String[]{url});

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Closes the helper's database if a helper exists.
     */
    public void closeDatabase() {
        if (mDBHelper != null) {
            mDBHelper.close();
        }
    }
}
