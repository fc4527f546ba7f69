/*
 * A greenDAO session that holds one DAO for Serve and one for Mine. The constructor clones each
 * DAO's config from the shared map and gives each copy an identity scope of the requested type. It
 * then builds the two DAOs and registers them against their entity classes, so the base session's
 * generic entity methods can find them. clear empties both identity scopes.
 */
package com.meltalio.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig serveDaoConfig;
    private final DaoConfig mineDaoConfig;

    private final ServeDao serveDao;
    private final MineDao mineDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with other sessions
        // built from the same map.
        serveDaoConfig = daoConfigMap.get(ServeDao.class).clone();
        serveDaoConfig.initIdentityScope(type);

        mineDaoConfig = daoConfigMap.get(MineDao.class).clone();
        mineDaoConfig.initIdentityScope(type);

        serveDao = new ServeDao(serveDaoConfig, this);
        mineDao = new MineDao(mineDaoConfig, this);

        // Registering each entity class lets the base session send calls such as insert for that
        // entity to the matching DAO.
        registerDao(Serve.class, serveDao);
        registerDao(Mine.class, mineDao);
    }
    
    /**
     * Only cached entity instances are dropped; database rows are not touched.
     */
    public void clear() {
        serveDaoConfig.getIdentityScope().clear();
        mineDaoConfig.getIdentityScope().clear();
    }

    public ServeDao getServeDao() {
        return serveDao;
    }

    public MineDao getMineDao() {
        return mineDao;
    }

}
