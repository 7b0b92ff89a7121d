/*
 * Maps ScanVo entities to the SCAN_VO SQLite table for greenDAO. The static createTable and
 * dropTable build and remove the table. bindValues writes an entity's five string fields into a
 * statement in column order, and readEntity reads them back from a cursor starting at a given
 * offset. The barcode is both the primary key column and the entity key, so rows are found and
 * replaced by barcode alone and the SQLite row id is never used as the key. Four orders must stay
 * in step: the Properties ordinals, the column order in createTable, the order of the values()
 * array and the cursor offsets.
 */
package com.jaltazo.activity.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltazo.activity.bean.ScanVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCAN_VO". The barcode is the primary key, so insertOrReplace keeps one row per
 * barcode.
 */
public class ScanVoDao extends AbstractDao<ScanVo, String> {

    public static final String TABLENAME = "SCAN_VO";

    /**
     * Properties of entity ScanVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes barcode the primary-key property; ordinals 0 to 4 are
         * the column positions that bindValues and readEntity rely on.
         */
        public final static Property Barcode = new Property(0, String.class, "barcode", true, "BARCODE");
        public final static Property Specifications = new Property(1, String.class, "specifications", false, "SPECIFICATIONS");
        public final static Property Figure = new Property(2, String.class, "figure", false, "FIGURE");
        public final static Property FactoryType = new Property(3, String.class, "factoryType", false, "FACTORY_TYPE");
        public final static Property ChDescription = new Property(4, String.class, "chDescription", false, "CH_DESCRIPTION");
    }

    public ScanVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_VO\" (" +
                "\"BARCODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: barcode
                "\"SPECIFICATIONS\" TEXT," + // 1: specifications
                "\"FIGURE\" TEXT," + // 2: figure
                "\"FACTORY_TYPE\" TEXT," + // 3: factoryType
                "\"CH_DESCRIPTION\" TEXT);"); // 4: chDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_VO\"");
    }

    /** Column values in property order. */
    private static String[] values(ScanVo entity) {
        // Element i is bound to statement parameter i + 1, so this order must match the column
        // order in createTable.
        return new String[]{entity.getBarcode(), entity.getSpecifications(), entity.getFigure(),
                entity.getFactoryType(), entity.getChDescription()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanVo entity) {
        // Clearing first matters because null fields are skipped below. A reused statement then
        // binds SQL NULL for those columns instead of keeping the previous entity's value.
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanVo entity) {
        // Same binding as the other overload; both use values(), so their column order cannot
        // drift apart.
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the column at offset, or null when that column is NULL.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ScanVo readEntity(Cursor cursor, int offset) {
        ScanVo entity = new ScanVo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScanVo entity, int offset) {
        // All five reads shift by offset, so columns offset through offset + 4 must hold barcode,
        // specifications, figure, factoryType and chDescription in that order.
        entity.setBarcode(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setSpecifications(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFigure(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFactoryType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(ScanVo entity, long rowId) {
        // The key is the barcode the entity already carries, so the rowId SQLite assigns on insert
        // is ignored.
        return entity.getBarcode();
    }

    @Override
    public String getKey(ScanVo entity) {
        return entity != null ? entity.getBarcode() : null;
    }

    @Override
    public boolean hasKey(ScanVo entity) {
        // An entity whose barcode is null counts as having no key.
        return entity.getBarcode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
