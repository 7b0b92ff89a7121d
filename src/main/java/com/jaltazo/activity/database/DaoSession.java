/*
 * Builds one DAO per entity, ScanVo and ChatUser, each on its own copy of the configuration it is
 * given. It registers both so the base session can route entity operations to them, and clear()
 * empties both identity caches.
 */
package com.jaltazo.activity.database;

import com.jaltazo.activity.bean.ChatUser;
import com.jaltazo.activity.bean.ScanVo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig scanVoDaoConfig;
    private final DaoConfig chatUserDaoConfig;

    private final ScanVoDao scanVoDao;
    private final ChatUserDao chatUserDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope belongs to it alone. If the map lacks the
        // ScanVoDao entry, get returns null and the clone call then throws.
        scanVoDaoConfig = daoConfigMap.get(ScanVoDao.class).clone();
        scanVoDaoConfig.initIdentityScope(type);

        chatUserDaoConfig = daoConfigMap.get(ChatUserDao.class).clone();
        chatUserDaoConfig.initIdentityScope(type);

        scanVoDao = new ScanVoDao(scanVoDaoConfig, this);
        chatUserDao = new ChatUserDao(chatUserDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session's generic insert,
        // update, load and delete calls look up.
        registerDao(ScanVo.class, scanVoDao);
        registerDao(ChatUser.class, chatUserDao);
    }
    
    /**
     * Drops cached entity instances only. Rows in the database stay, and later loads read them
     * afresh.
     */
    public void clear() {
        scanVoDaoConfig.clearIdentityScope();
        chatUserDaoConfig.clearIdentityScope();
    }

    public ScanVoDao getScanVoDao() {
        return scanVoDao;
    }

    public ChatUserDao getChatUserDao() {
        return chatUserDao;
    }

}
