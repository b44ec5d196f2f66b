/*
 * Maps ShopContact records to and from the ShopInfo SQLite table through greenDAO's AbstractDao,
 * which calls these hooks when it inserts, loads and updates rows. Column positions are fixed by
 * the Properties ordinals, and createTable, bindValues and both readEntity methods must all follow
 * that same order. bindValues fills in defaults for an empty name and owner name, so the NOT NULL
 * columns get a value. A row inserted without an id gets one from SQLite, and updateKeyAfterInsert
 * writes that id back onto the entity.
 */
package com.brivazo.imsdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.brivazo.imsdk.data.entity.ShopContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ShopDao
    extends AbstractDao<ShopContact, Long>
{
    public ShopDao(DaoConfig daoConfig)
    {
        super(daoConfig);
    }

    public ShopDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Used as the table name by greenDAO, while createTable and dropTable spell the same name out
     * in their SQL.
     */
    public static final String TABLENAME = "ShopInfo";

    /**
     * Properties of entity Shop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The first argument is the column ordinal, so Id is cursor column offset+0 and statement
         * binding 1; the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId",
                false, "TARGET_ID");
        public final static Property Version = new Property(2, int.class, "version", false,
                "VERSION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false,
                "AVATAR");
        public final static Property ShopOwnerId = new Property(5, String.class,
                "shopOwnerId", false, "SHOP_OWNER_ID");
        public final static Property ShopOwnerName = new Property(6, String.class,
                "shopOwnerName", false, "SHOP_OWNER_NAME");
        public final static Property ShopType = new Property(7, int.class, "shopType", false,
                "SHOP_TYPE");
        public final static Property Ext = new Property(8, String.class, "ext", false, "EXT");
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // The same prefix is used for both the table and the index, so calling this twice with
        // true creates nothing new and raises no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"ShopInfo\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TARGET_ID\" TEXT NOT NULL UNIQUE ,"
                + "\"VERSION\" INTEGER NOT NULL ,"
                + "\"NAME\" TEXT NOT NULL ,"
                + "\"AVATAR\" TEXT," + "\"SHOP_OWNER_ID\" TEXT NOT NULL ,"
                + "\"SHOP_OWNER_NAME\" TEXT NOT NULL ," 
                + "\"SHOP_TYPE\" INTEGER NOT NULL ," 
                + "\"EXT\" TEXT);");
        // TARGET_ID is already UNIQUE, which gives it an implicit index; this adds a second, named
        // index on the same column.
        db.execSQL("CREATE INDEX " + constraint
                + "IDX_ShopInfo_TARGET_ID ON ShopInfo"
                + " (\"TARGET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ShopInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShopContact entity)
    {
        // Clearing first matters because the optional columns below are skipped when null, so
        // values from the previous entity would otherwise remain bound to the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays unbound (NULL), so the AUTOINCREMENT key assigns a new
        // id on insert.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects a null value, so targetId and shopOwnerId must be set
        // before the entity is saved.
        stmt.bindString(2, entity.getTargetId());
        stmt.bindLong(3, entity.getVersion());
        // An empty name is replaced with a fixed default name, and it is written back onto the
        // entity, so the caller's object changes as a side effect of saving.
        if (TextUtils.isEmpty(entity.getName()))
        {
            entity.setName("无名店铺");
        }
        stmt.bindString(4, entity.getName());

        String avatar = entity.getAvatar();
        // A null avatar leaves parameter 5 unbound, which stores NULL; readEntity maps that back
        // to null.
        if (avatar != null)
        {
            stmt.bindString(5, avatar);
        }
        stmt.bindString(6, entity.getShopOwnerId());
        // Null or empty owner names are both stored as "", which meets NOT NULL but means null is
        // never read back.
        if (!TextUtils.isEmpty(entity.getShopOwnerName()))
        {
            stmt.bindString(7, entity.getShopOwnerName());
        }
        else
        {
            stmt.bindString(7, "");
        }
        stmt.bindLong(8, entity.getShopType());

        String ext = entity.getExt();
        if (ext != null)
        {
            stmt.bindString(9, ext);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Only the key column at offset is read, so callers can find an entity by key without
        // building it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ShopContact readEntity(Cursor cursor, int offset)
    {
        // Columns are read in ordinal order starting from offset, so a joined query that places
        // this table at offset 9 reads id from column 9 and ext from column 17.
        ShopContact entity = new ShopContact(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // targetId
                cursor.getInt(offset + 2), // version
                cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
                cursor.getString(offset + 5), // shopOwnerId
                cursor.getString(offset + 6), // shopOwnerName
                cursor.getInt(offset + 7), // shopType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ext
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShopContact entity, int offset)
    {
        // Fills an existing entity in place using the same column mapping as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShopOwnerId(cursor.getString(offset + 5));
        entity.setShopOwnerName(cursor.getString(offset + 6));
        entity.setShopType(cursor.getInt(offset + 7));
        entity.setExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShopContact entity, long rowId)
    {
        // rowId is the SQLite row id, which the INTEGER PRIMARY KEY _id column uses as the same
        // value, so the entity now carries its stored key.
        entity.setId(rowId); // 设置新插入的id
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShopContact entity)
    {
        // Returns null both for a null entity and for one not yet inserted.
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
        // Tells greenDAO that loaded entities can be written back with update, which binds them by
        // their id.
        return true;
    }

}
