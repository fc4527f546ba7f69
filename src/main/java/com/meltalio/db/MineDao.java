/*
 * Maps Mine to table MINE, whose only column _id is its integer primary key. greenDAO calls these
 * overrides to bind an entity to a statement, read it back from a cursor and learn the key SQLite
 * assigned.
 */
package com.meltalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MINE".
 */
public class MineDao extends AbstractDao<Mine, Long> {

    public static final String TABLENAME = "MINE";

    /**
     * Properties of entity Mine.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public MineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINE\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Mine entity) {
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, so SQLite stores NULL and assigns a new rowid for
        // the INTEGER PRIMARY KEY.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL key reads as null
        // rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }    

    @Override
    protected Mine readEntity(Cursor cursor, int offset) {
        Mine entity = new Mine();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Mine entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(Mine entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity and returns it, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Mine entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
