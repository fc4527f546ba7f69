/*
 * Maps Serve to table SERVE. Properties lists the nine columns in order, createTable builds them,
 * bindValues writes an entity's fields into a statement, and readEntity reads them back. All of
 * them rely on the same column order, starting at the _id key.
 */
package com.meltalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SERVE".
 */
public class ServeDao extends AbstractDao<Serve, Long> {

    public static final String TABLENAME = "SERVE";

    /**
     * Properties of entity Serve, in column order.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position after the cursor offset, and matches its
         * index in the values array in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Banner_url_normal = new Property(1, String.class, "banner_url_normal", false, "BANNER_URL_NORMAL");
        public final static Property Logo_url_normal = new Property(2, String.class, "logo_url_normal", false, "LOGO_URL_NORMAL");
        public final static Property Name_ = new Property(3, String.class, "name_", false, "NAME_");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Flag_ = new Property(5, String.class, "flag_", false, "FLAG_");
        public final static Property Number = new Property(6, Integer.class, "number", false, "NUMBER");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
        public final static Property Datetime = new Property(8, Long.class, "datetime", false, "DATETIME");
    };

    public ServeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left alone instead of
        // making the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"BANNER_URL_NORMAL\" TEXT," +
                "\"LOGO_URL_NORMAL\" TEXT," +
                "\"NAME_\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"FLAG_\" TEXT," +
                "\"NUMBER\" INTEGER," +
                "\"USER_ID\" TEXT," +
                "\"DATETIME\" INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Serve entity) {
        // Cleared first because the statement is reused; otherwise a parameter left from the
        // previous entity would be written for a null field.
        stmt.clearBindings();
        // Values are in column order; array index i binds to SQLite parameter i + 1, since binding
        // indexes start at 1.
        Object[] values = {entity.getId(), entity.getBanner_url_normal(), entity.getLogo_url_normal(),
                entity.getName_(), entity.getContent(), entity.getFlag_(), entity.getNumber(),
                entity.getUser_id(), entity.getDatetime()};
        for (int i = 0; i < values.length; i++) {
            // Long and Integer fields both bind as longs; for example number 3 at index 6 becomes
            // bindLong(7, 3).
            if (values[i] instanceof Number) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            } else if (values[i] != null) {
                // Every non-null value that is not a Number is one of the String fields, so the
                // cast holds; null values stay unbound and are stored as NULL.
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }    

    @Override
    protected Serve readEntity(Cursor cursor, int offset) {
        Serve entity = new Serve();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Serve entity, int offset) {
        // Column offset + k is property k; with offset 0, NAME_ is read from column 3. Each isNull
        // check keeps a NULL column as null instead of an empty string or 0.
        entity.setId(readKey(cursor, offset));
        entity.setBanner_url_normal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo_url_normal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlag_(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDatetime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Serve entity, long rowId) {
        // Puts the rowid SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Serve entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
