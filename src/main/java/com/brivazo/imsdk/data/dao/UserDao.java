/*
 * Maps UserContact objects to rows of the UserInfo table for greenDAO. createTable and dropTable
 * manage the schema. bindValues writes an entity into greenDAO's insert or update statement, and
 * the two readEntity methods build or refill an entity from a cursor row. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. The nullable columns NAME,
 * AVATAR and EXT are left unbound when their field is null, so they are stored as SQL NULL and
 * read back as null.
 */
package com.brivazo.imsdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivazo.imsdk.data.entity.UserContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping for the UserInfo table; the ordinals in Properties, the bind indexes in
 * bindValues (ordinal + 1) and the cursor offsets in readEntity keep the same column order.
 */
public class UserDao
    extends AbstractDao<UserContact, Long>
{
    /**
     * The SQL in createTable, dropTable and the index spells the table name out itself, so
     * renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "UserInfo";

    public UserDao(DaoConfig daoConfig)
    {
        super(daoConfig);
    }

    public UserDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The fourth argument marks the primary key; only Id passes true, and its column is _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId",
                false, "TARGET_ID");
        public final static Property Version = new Property(2, int.class, "version", false,
                "VERSION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false,
                "AVATAR");
        public final static Property RoleType = new Property(5, int.class, "roleType", false,
                "ROLE_TYPE");
        public final static Property Ext = new Property(6, String.class, "ext", false, "EXT");
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // The same prefix is used for the index, so calling this on a database that already has
        // the schema does not fail when ifNotExists is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TARGET_ID is NOT NULL and UNIQUE, so a second row with an existing target id fails a
        // plain insert. VERSION and ROLE_TYPE are NOT NULL to match the int fields of the entity.
        db.execSQL("CREATE TABLE " + constraint
                + "\"UserInfo\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TARGET_ID\" TEXT NOT NULL UNIQUE ,"
                + "\"VERSION\" INTEGER NOT NULL ,"
                + "\"NAME\" TEXT,"
                + "\"AVATAR\" TEXT,"
                + "\"ROLE_TYPE\" INTEGER NOT NULL ,"
                + "\"EXT\" TEXT);");
        // Indexes TARGET_ID so that lookups by target id avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint
                + "IDX_UserInfo_TARGET_ID ON UserInfo"
                + " (\"TARGET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserContact entity)
    {
        // The statement is reused between entities, so bindings are cleared first; a null field
        // that is skipped below then binds NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null)
        {
            // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the key on insert.
            stmt.bindLong(1, id);
        }
        // Android's bindString throws IllegalArgumentException on null, so targetId must be set
        // before the entity is saved, which matches the NOT NULL column.
        stmt.bindString(2, entity.getTargetId());
        stmt.bindLong(3, entity.getVersion());
        String name = entity.getName();
        if (name != null)
        {
            stmt.bindString(4, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null)
        {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getRoleType());
        String ext = entity.getExt();
        if (ext != null)
        {
            stmt.bindString(7, ext);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is the first column of the entity's block, at offset + 0; NULL yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserContact readEntity(Cursor cursor, int offset)
    {
        // The offset lets the entity's columns start past column 0 of the cursor. targetId,
        // version and roleType are read without a null check because their columns are NOT NULL.
        UserContact entity = new UserContact(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // targetId
                cursor.getInt(offset + 2), // version
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
                cursor.getInt(offset + 5), // roleType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // ext
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserContact entity, int offset)
    {
        // Same column mapping as the constructor-based readEntity, but it overwrites the fields of
        // an entity that already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoleType(cursor.getInt(offset + 5));
        entity.setExt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserContact entity, long rowId)
    {
        // The row id SQLite returns is the _id value, because _id is an INTEGER PRIMARY KEY, so
        // the entity picks up its new key here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserContact entity)
    {
        // A null entity yields a null key rather than an exception.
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
        return true;
    }
}
