/*
 * Lazily builds one shared ScanVoDao over the KeyConstants.DATABASE_NAME database, opened for
 * writing, and exposes the operations callers use on it: clearing the table, listing rows, looking
 * one up by barcode, and insert-or-replace.
 */
package com.jaltazo.activity.database;

import com.beltelix.networksdk.utils.AppContext;
import com.jaltazo.activity.bean.ScanVo;
import com.jaltazo.activity.constact.KeyConstants;

import java.util.List;

/**
 * 扫码结果的本地表（SCAN_VO，库 KeyConstants.DATABASE_NAME），条码为主键
 */
public class ScanVoSqlTool {
    private static ScanVoSqlTool instance;
    private final ScanVoDao scanVoDao;

    private ScanVoSqlTool() {
        // DevOpenHelper drops and recreates every table when the schema version changes, so stored
        // scans do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContext.getContext(), KeyConstants.DATABASE_NAME);
        scanVoDao = new DaoMaster(helper.getWritableDb()).newSession().getScanVoDao();
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each open the
     * database and build separate instances.
     */
    public static synchronized ScanVoSqlTool getInstance() {
        if (instance == null) {
            instance = new ScanVoSqlTool();
        }
        return instance;
    }

    public void deleteAll() {
        scanVoDao.deleteAll();
    }

    /**
     * 按描述排序，同一描述的记录相邻
     */
    public List<ScanVo> loadAll() {
        return scanVoDao.queryBuilder().orderAsc(ScanVoDao.Properties.ChDescription).list();
    }

    /**
     * @return 该条码的记录，没有时为null
     */
    public ScanVo getScanVo(String barcode) {
        // This is a lookup by primary key. The session uses IdentityScopeType.Session, so a repeat
        // load can return the same cached object.
        return scanVoDao.load(barcode);
    }

    /**
     * 同一条码已存在时替换原记录
     */
    public void insertOrReplaceScanVo(ScanVo scanVo) {
        scanVoDao.insertOrReplace(scanVo);
    }
}
