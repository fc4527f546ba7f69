/*
 * Ties the SERVE and MINE tables to one SQLite database. OpenHelper creates them when the database
 * file is new. A DaoMaster built on the open database registers both DAOs, so that newSession can
 * hand out sessions sharing their configuration.
 */
package com.meltalio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes execSQL throw.
        ServeDao.createTable(db, ifNotExists);
        MineDao.createTable(db, ifNotExists);
    }

    /**
     * Opens the database and creates the tables on its first use.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            // This version is compared with the one stored in the database file; a higher value
            // here makes SQLiteOpenHelper call onUpgrade.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here for sessions to get a configuration for it.
        registerDaoClass(ServeDao.class);
        registerDaoClass(MineDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
