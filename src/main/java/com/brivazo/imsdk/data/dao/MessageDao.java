/*
 * Maps IMMessageEntity objects to rows of the Message table through greenDAO: createTable builds
 * the schema, bindValues writes an entity's fields into a statement, and the readEntity overloads
 * rebuild fields from a cursor. Message content passes through EncryptUtil on write and back on
 * read while EncryptUtil.isEncrypt is set. insertOrIgnoreInTx adds a batch in one transaction with
 * a cached INSERT OR IGNORE statement, so a message whose msgId and sessionId pair already exists
 * is skipped rather than failing the batch.
 */
package com.brivazo.imsdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.utils.EncryptUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

/**
 * DAO for table "Message".
 * 
 */
public class MessageDao extends AbstractDao<IMMessageEntity, Long> {

	/**
	 * Compiled on the first insertOrIgnoreInTx call and reused by later ones; it is rebound for
	 * each entity, so uses of it are serialized by the synchronized block in executeInsertInTxV2.
	 */
	SQLiteStatement ignoreStmt;
	
    public static final String TABLENAME = "Message";

    /**
     * Properties of entity IMMessageEntity.<br/> Can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties {
        /**
         * Property ordinals match cursor offsets in readEntity, while bind indexes in bindValues
         * are one higher; Status, for example, is ordinal 9, bound at 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, int.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, String.class, "fromId", false, "FROM_ID");
        public final static Property SessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property MsgContent = new Property(4, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
        public final static Property DisplayType = new Property(6, int.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property PushName = new Property(7, String.class, "pushName", false, "PUSH_NAME");
        public final static Property RenderType = new Property(8, Byte.class, "renderType", false, "RENDER_TYPE");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
    }
    

    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix goes on the table and all three indexes, so a repeated
        // call with ifNotExists true leaves existing objects alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"FROM_ID\" TEXT NOT NULL ," + // 2: fromId
                "\"SESSION_ID\" TEXT NOT NULL ," + // 3: sessionId
                "\"MSG_CONTENT\" TEXT NOT NULL ," + // 4: msgContent
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msgType
                "\"DISPLAY_TYPE\" INTEGER NOT NULL ," + // 6: displayType
                "\"PUSH_NAME\" TEXT," + // 7: pushName
                "\"RENDER_TYPE\" INTEGER," + // 8: renderType
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"CREATE_TIME\" LONG NOT NULL );"); // 10: createTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_STATUS ON Message" + " (\"STATUS\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_CREATE_TIME ON Message" + " (\"CREATE_TIME\");");
        // This unique index is what lets INSERT OR IGNORE drop duplicates: inserting msgId 5 in
        // session "a" twice keeps only the first row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Message_MSG_ID_SESSION_ID ON Message" + " (\"MSG_ID\",\"SESSION_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Message\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMMessageEntity entity) {
        // The statement is reused across entities, so clearing matters: an id, pushName or
        // renderType left unbound below becomes NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, letting AUTOINCREMENT pick the row id that
        // updateKeyAfterInsert later writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        // FROM_ID is NOT NULL, so a null sender id is stored as an empty string.
        stmt.bindString(3, entity.getFromId() == null ? "" : entity.getFromId());
        // sessionId must not be null, since bindString rejects null and the column is NOT NULL.
        stmt.bindString(4, entity.getSessionId());
        String msgContent = entity.getMsgContent() == null ? "" : entity.getMsgContent();
        // Content is encrypted only when the global flag is on at write time; reads decrypt under
        // the same check, so rows must be read with the flag set as it was when they were written.
        stmt.bindString(5, EncryptUtil.isEncrypt ? EncryptUtil.instance().encryptAes(msgContent) : msgContent);
        stmt.bindLong(6, entity.getMsgType());
        stmt.bindLong(7, entity.getDisplayType());
 
        String pushName = entity.getPushName();
        if (pushName != null) {
            stmt.bindString(8, pushName);
        }
 
        Byte renderType = entity.getRenderType();
        if (renderType != null) {
            stmt.bindLong(9, renderType);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getCreateTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin in the cursor row, so the reader
        // works when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public IMMessageEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull checks and become null; NOT NULL columns are read
        // directly.
        IMMessageEntity entity = new IMMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgId
            cursor.getString(offset + 2), // fromId
            cursor.getString(offset + 3), // sessionId
            cursor.getString(offset + 4), // msgContent
            (byte)cursor.getShort(offset + 5), // msgType
            cursor.getInt(offset + 6), // displayType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pushName
            cursor.isNull(offset + 8) ? null : (byte)cursor.getShort(offset + 8), // renderType
            cursor.getInt(offset + 9), // status
            cursor.getLong(offset + 10) // createTime
        );
        // Decryption replaces the stored content only when the flag is set; otherwise the text is
        // returned as stored.
        if (EncryptUtil.isEncrypt) {
            entity.setMsgContent(EncryptUtil.instance().decryptAes(entity.getMsgContent()));
        }
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMMessageEntity entity, int offset) {
        // Refills an existing entity in place with the same column mapping and decryption as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getInt(offset + 1));
        entity.setFromId(cursor.getString(offset + 2));
        entity.setSessionId(cursor.getString(offset + 3));
        entity.setMsgContent(cursor.getString(offset + 4));
        entity.setMsgType((byte)cursor.getShort(offset + 5));
        entity.setDisplayType(cursor.getInt(offset + 6));
        entity.setPushName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRenderType(cursor.isNull(offset + 8) ? null : (byte)cursor.getShort(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        if (EncryptUtil.isEncrypt) {
            entity.setMsgContent(EncryptUtil.instance().decryptAes(entity.getMsgContent()));
        }
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMMessageEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMMessageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The statement lists all columns including _id, so the eleven positions bound by bindValues
     * line up with it; an empty iterable still opens and commits an empty transaction.
     */
    public void insertOrIgnoreInTx(Iterable<IMMessageEntity> entities){
    	 if (ignoreStmt == null) {
             String sql = SqlUtils.createSqlInsert("INSERT OR IGNORE INTO ", getTablename(), getAllColumns());
             ignoreStmt = db.compileStatement(sql);
         }
         // isEntityUpdateable returns true in this class, so each entity takes the executeInsert
         // branch and gets its row id written back.
         executeInsertInTxV2(ignoreStmt, entities,isEntityUpdateable());
    }

    private void executeInsertInTxV2(SQLiteStatement stmt, Iterable<IMMessageEntity> entities,boolean setPrimaryKey) {
        // setTransactionSuccessful runs only after the loop, so an exception from any entity rolls
        // back every row of the batch.
        db.beginTransaction();
        try {
            synchronized (stmt) {
                // The identity scope is locked once for the whole loop; the false passed to
                // updateKeyAfterInsertAndAttach tells it not to lock again.
                if (identityScope != null) {
                    identityScope.lock();
                }
                try {
                    for (IMMessageEntity entity : entities) {
                        bindValues(stmt, entity);
                        if (setPrimaryKey) {
                            long rowId = stmt.executeInsert();
                            updateKeyAfterInsertAndAttach(entity, rowId, false);
                        }else {
                            stmt.execute();
                        }
                    }
                } finally {
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
