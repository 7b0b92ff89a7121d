/*
 * greenDAO data access object that maps ChatUser to the CHAT_USER table. Properties fixes each
 * field's column ordinal and name, createTable and dropTable manage the schema, the two bindValues
 * overloads write an entity into a statement, and the readEntity methods fill an entity from a
 * cursor row starting at an offset. The column order (0 id, 1 userId, 2 name) must agree across
 * Properties, the CREATE statement, the bind indexes 1 to 3 and the cursor offsets offset to
 * offset+2. After an insert, the generated row id is written back into the entity.
 */
package com.jaltazo.activity.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltazo.activity.bean.ChatUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER".
 */
public class ChatUserDao extends AbstractDao<ChatUser, Long> {

    public static final String TABLENAME = "CHAT_USER";

    /**
     * Properties of entity ChatUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches the cursor offset used in readEntity; the id maps to the _id column,
         * and the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public ChatUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite assign the id when the bound id is null. For example,
        // inserting an entity whose id is null yields a new rowId, which updateKeyAfterInsert
        // copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUser entity) {
        // Statements can be reused, and a null field skips its bind. Without clearing first, a
        // skipped column would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // SQL parameters are 1-based, so column ordinal 0 binds at index 1, and so on.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /**
     * Overload for the Android SQLiteStatement path with the same bindings, so any column change
     * must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUser entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row slice, returning null when that column is
        // SQL NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatUser readEntity(Cursor cursor, int offset) {
        ChatUser entity = new ChatUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUser entity, int offset) {
        // Each column is checked for NULL before it is read, so a missing value stays null instead
        // of becoming 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatUser entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets later updates and deletes find the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUser entity) {
        // A null entity gives a null key instead of a call on null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatUser entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the DAO to update existing rows by key.
        return true;
    }
}
