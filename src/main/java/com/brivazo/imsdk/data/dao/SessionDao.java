/*
 * Maps SessionInfo objects to rows of the SessionInfo table through greenDAO, with the same
 * pattern of schema creation, statement binding and cursor reading as MessageDao but no encryption
 * or insert-or-ignore path. Each session row is keyed by an auto-assigned _id and made unique by
 * its sessionId and targetId pair. The column order in Properties, createTable, bindValues and
 * both readEntity overloads must stay in step, so adding a column means changing all of them.
 */
package com.brivazo.imsdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivazo.imsdk.data.entity.SessionInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SessionInfo".
*/
public class SessionDao extends AbstractDao<SessionInfo, Long> {

    public static final String TABLENAME = "SessionInfo";

    /**
     * Properties of entity SessionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals here equal cursor offsets and bind indexes are one higher, so sessionState is
         * ordinal 13, bound at 14 and read at offset + 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property TargetId = new Property(3, String.class, "targetId", false, "TARGET_ID");
        public final static Property ContactType = new Property(4, int.class, "contactType", false, "CONTACT_TYPE");
        public final static Property ContactRole = new Property(5, int.class, "contactRole", false, "CONTACT_ROLE");
        public final static Property LastMsgId = new Property(6, int.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property LastMsg = new Property(7, String.class, "lastMsg", false, "LAST_MSG");
        public final static Property LastMsgType = new Property(8, int.class, "lastMsgType", false, "LAST_MSG_TYPE");
        public final static Property LastMsgSendState = new Property(9, int.class, "lastMsgSendState", false, "LAST_MSG_SEND_STATE");
        public final static Property LastSenderName = new Property(10, String.class, "lastSenderName", false, "LAST_SENDER_NAME");
        public final static Property UnReadCnt = new Property(11, int.class, "unReadCnt", false, "UN_READ_CNT");
        public final static Property UpdateTime = new Property(12, int.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SessionState = new Property(13, int.class, "sessionState", false, "SESSION_STATE");
    };


    public SessionDao(DaoConfig config) {
        super(config);
    }
    
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the prefix goes on the table and both indexes, so rerunning
        // creation on an existing database leaves them untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SessionInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT NOT NULL ," + // 1: sessionId
                "\"VERSION\" INTEGER NOT NULL ," + // 2: version
                "\"TARGET_ID\" TEXT NOT NULL," + // 3: targetId
                "\"CONTACT_TYPE\" INTEGER NOT NULL ," + // 4: contactType
                "\"CONTACT_ROLE\" INTEGER NOT NULL ," + // 5: contactRole
                "\"LAST_MSG_ID\" INTEGER NOT NULL ," + // 6: lastMsgId
                "\"LAST_MSG\" TEXT," + // 7: lastMsg
                "\"LAST_MSG_TYPE\" INTEGER NOT NULL ," + // 8: lastMsgType
                "\"LAST_MSG_SEND_STATE\" INTEGER NOT NULL ," + // 9: lastMsgSendState
                "\"LAST_SENDER_NAME\" TEXT," + // 10: lastSenderName
                "\"UN_READ_CNT\" INTEGER NOT NULL ," + // 11: unReadCnt
                "\"UPDATE_TIME\" LONG NOT NULL ," + // 12: updateTime
                "\"SESSION_STATE\" INTEGER NOT NULL );"); // 13: sessionState
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SessionInfo_SESSION_ID ON SessionInfo" + " (\"SESSION_ID\");");
        // No two rows may share a sessionId and targetId pair, and a plain insert of such a pair
        // is rejected by SQLite; the separate SESSION_ID index covers lookups by session alone.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SessionInfo_SESSION_ID_TARGET_ID ON SessionInfo" + " (\"SESSION_ID\",\"TARGET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SessionInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionInfo entity) {
        // Clears earlier values because the statement is reused; without it, a null id, lastMsg or
        // lastSenderName would keep the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL so AUTOINCREMENT assigns it, and updateKeyAfterInsert then
        // stores the new row id in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sessionId and targetId are bound with bindString and must be non-null to match their NOT
        // NULL columns.
        stmt.bindString(2, entity.getSessionId());
        stmt.bindLong(3, entity.getVersion());
        stmt.bindString(4, entity.getTargetId());
        stmt.bindLong(5, entity.getContactType());
        stmt.bindLong(6, entity.getContactRole());
        stmt.bindLong(7, entity.getLastMsgId());
 
        String lastMsg = entity.getLastMsg();
        // lastMsg and lastSenderName are the only nullable text columns; skipping the bind stores
        // NULL, which readEntity turns back into null.
        if (lastMsg != null) {
            stmt.bindString(8, lastMsg);
        }
        stmt.bindLong(9, entity.getLastMsgType());
        stmt.bindLong(10, entity.getLastMsgSendState());
 
        String lastSenderName = entity.getLastSenderName();
        if (lastSenderName != null) {
            stmt.bindString(11, lastSenderName);
        }
        stmt.bindLong(12, entity.getUnReadCnt());
        // updateTime is stored through bindLong and read back with getLong.
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getSessionState());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public SessionInfo readEntity(Cursor cursor, int offset) {
        // Builds a new SessionInfo from one row; besides id, only lastMsg and lastSenderName are
        // null-checked, since the other columns are NOT NULL.
        SessionInfo entity = new SessionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // sessionId
            cursor.getInt(offset + 2), // version
            cursor.getString(offset + 3), // targetId
            cursor.getInt(offset + 4), // contactType
            cursor.getInt(offset + 5), // contactRole
            cursor.getInt(offset + 6), // lastMsgId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMsg
            cursor.getInt(offset + 8), // lastMsgType
            cursor.getInt(offset + 9), // lastMsgSendState
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastSenderName
            cursor.getInt(offset + 11), // unReadCnt
            cursor.getLong(offset + 12), // updateTime
            cursor.getInt(offset + 13) // sessionState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setTargetId(cursor.getString(offset + 3));
        entity.setContactType(cursor.getInt(offset + 4));
        entity.setContactRole(cursor.getInt(offset + 5));
        entity.setLastMsgId(cursor.getInt(offset + 6));
        entity.setLastMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMsgType(cursor.getInt(offset + 8));
        entity.setLastMsgSendState(cursor.getInt(offset + 9));
        entity.setLastSenderName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnReadCnt(cursor.getInt(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setSessionState(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionInfo entity, long rowId) {
        // Writes SQLite's new row id back so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO set keys on entities after insert.
        return true;
    }
    
}
