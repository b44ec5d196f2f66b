/*
 * Maps GroupContact objects to rows of the GroupInfo table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into a statement in column order, and the two
 * readEntity methods build a new entity from a cursor row or refill an existing one. The id column
 * is the key, and an insert writes the new row id back into the entity. Text columns may hold NULL
 * and read back as null, while targetId and the int columns are NOT NULL.
 */
package com.brivazo.imsdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivazo.imsdk.data.entity.GroupContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping for the GroupInfo table; the ordinals in Properties, the bind indexes in
 * bindValues (ordinal + 1) and the cursor offsets in readEntity keep the same column order.
 */
public class GroupDao
    extends AbstractDao<GroupContact, Long>
{
    public static final String TABLENAME = "GroupInfo";

    public GroupDao(DaoConfig daoConfig)
    {
        super(daoConfig);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The only primary key column; its nullable Long lets a new entity carry no id until it is
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Matches the NOT NULL UNIQUE column, so two groups cannot share a target id.
         */
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property SourceType = new Property(6, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property GroupType = new Property(7, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property GroupUpdated = new Property(8, int.class, "groupUpdated", false, "GROUP_UPDATED");
        public final static Property IsGroupPublic = new Property(9, int.class, "isGroupPublic", false, "IS_GROUP_PUBLIC");
        public final static Property ApplierNum = new Property(10, int.class, "applierNum", false, "APPLIER_NUM");
        public final static Property LoginUserStatus = new Property(11, int.class, "loginUserStatus", false, "LOGIN_USER_STATUS");
        public final static Property OwnerId = new Property(12, String.class, "ownerId", false, "OWNER_ID");
        public final static Property NormalIdListStr = new Property(13, String.class, "normalIdListStr", false, "NORMAL_ID_LIST_STR");
        public final static Property AdminIdListStr = new Property(14, String.class, "adminIdListStr", false, "ADMIN_ID_LIST_STR");
        public final static Property ExtJson = new Property(15, String.class, "extJson", false, "EXT_JSON");
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // The same prefix guards both the table and the index, so calling with true on an existing
        // schema does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must follow the Properties ordinals, since binding and reading use
        // fixed positions.
        db.execSQL("CREATE TABLE " + constraint + "\"GroupInfo\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TARGET_ID\" TEXT NOT NULL UNIQUE ,"
                + "\"VERSION\" INTEGER NOT NULL ,"
                + "\"NAME\" TEXT,"
                + "\"AVATAR\" TEXT,"
                + "\"DESC\" TEXT,"
                + "\"SOURCE_TYPE\" INTEGER NOT NULL ,"
                + "\"GROUP_TYPE\" INTEGER NOT NULL ,"
                + "\"GROUP_UPDATED\" INTEGER NOT NULL ,"
                + "\"IS_GROUP_PUBLIC\" INTEGER NOT NULL ,"
                + "\"APPLIER_NUM\" INTEGER NOT NULL ,"
                + "\"LOGIN_USER_STATUS\" INTEGER NOT NULL ,"
                + "\"OWNER_ID\" TEXT,"
                + "\"NORMAL_ID_LIST_STR\" TEXT,"
                + "\"ADMIN_ID_LIST_STR\" TEXT,"
                + "\"EXT_JSON\" TEXT);");
        // Index named IDX_GroupInfo_TARGET_ID; dropTable does not name it, but SQLite removes it
        // together with the table.
        db.execSQL("CREATE INDEX " + constraint
                + "IDX_GroupInfo_TARGET_ID ON GroupInfo"
                + " (\"TARGET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupInfo\"";
        db.execSQL(sql);
    }

    /**
     * Leaves the slot unbound for null, which SQLite stores as NULL because bindValues cleared
     * every binding first.
     */
    private static void bindText(SQLiteStatement stmt, int index, String value)
    {
        if (value != null)
        {
            stmt.bindString(index, value);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupContact entity)
    {
        // The statement is reused across entities; clearing it first keeps a null field from
        // inheriting the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, _id is left NULL and SQLite picks the next row id.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        // targetId must not be null: bindString rejects null, and the column is NOT NULL.
        stmt.bindString(2, entity.getTargetId());
        // Int fields are widened to long for binding, and getInt narrows them again on read.
        stmt.bindLong(3, entity.getVersion());
        bindText(stmt, 4, entity.getName());
        bindText(stmt, 5, entity.getAvatar());
        bindText(stmt, 6, entity.getDesc());
        stmt.bindLong(7, entity.getSourceType());
        stmt.bindLong(8, entity.getGroupType());
        stmt.bindLong(9, entity.getGroupUpdated());
        stmt.bindLong(10, entity.getIsGroupPublic());
        stmt.bindLong(11, entity.getApplierNum());
        stmt.bindLong(12, entity.getLoginUserStatus());
        bindText(stmt, 13, entity.getOwnerId());
        bindText(stmt, 14, entity.getNormalIdListStr());
        bindText(stmt, 15, entity.getAdminIdListStr());
        bindText(stmt, 16, entity.getExtJson());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Reads only the key column at the given offset, giving null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Maps SQL NULL to null for the nullable text columns instead of relying on getString.
     */
    private static String text(Cursor cursor, int index)
    {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** @inheritdoc */
    @Override
    public GroupContact readEntity(Cursor cursor, int offset)
    {
        // offset is where this entity's columns begin in the cursor: with offset 0 the name is
        // column 3, and with offset 16, after another 16-column entity, it is column 19.
        GroupContact entity = new GroupContact(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // targetId
                cursor.getInt(offset + 2), // version
                text(cursor, offset + 3), // name
                text(cursor, offset + 4), // avatar
                text(cursor, offset + 5), // desc
                cursor.getInt(offset + 6), // sourceType
                cursor.getInt(offset + 7), // groupType
                cursor.getInt(offset + 8), // groupUpdated
                cursor.getInt(offset + 9), // isGroupPublic
                cursor.getInt(offset + 10), // applierNum
                cursor.getInt(offset + 11), // loginUserStatus
                text(cursor, offset + 12), // ownerId
                text(cursor, offset + 13), // normalIdListStr
                text(cursor, offset + 14), // adminIdListStr
                text(cursor, offset + 15) // extJson
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupContact entity, int offset)
    {
        // Refills an existing entity in place with the same column mapping, keeping that object
        // instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setName(text(cursor, offset + 3));
        entity.setAvatar(text(cursor, offset + 4));
        entity.setDesc(text(cursor, offset + 5));
        entity.setSourceType(cursor.getInt(offset + 6));
        entity.setGroupType(cursor.getInt(offset + 7));
        entity.setGroupUpdated(cursor.getInt(offset + 8));
        entity.setIsGroupPublic(cursor.getInt(offset + 9));
        entity.setApplierNum(cursor.getInt(offset + 10));
        entity.setLoginUserStatus(cursor.getInt(offset + 11));
        entity.setOwnerId(text(cursor, offset + 12));
        entity.setNormalIdListStr(text(cursor, offset + 13));
        entity.setAdminIdListStr(text(cursor, offset + 14));
        entity.setExtJson(text(cursor, offset + 15));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupContact entity, long rowId)
    {
        // Writes the new row id back so the entity has its key after insert; with an INTEGER
        // PRIMARY KEY, the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GroupContact entity)
    {
        // A null entity gives a null key instead of throwing.
        if (entity != null)
        {
            return entity.getId();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable()
    {
        // True lets greenDAO refill cached entities in place through the setter-based readEntity.
        return true;
    }
}
