/*
 * Checks that ScanVoSqlTool keeps one row per barcode and writes to the database file named by
 * KeyConstants.DATABASE_NAME. A repeated insert replaces the earlier row instead of adding one.
 * The tool is used only after AppContext.init has received the Robolectric application. A second
 * DaoMaster session, opened on the same file, then confirms the count and the replaced description
 * without going through the tool.
 */
package com.jaltazo.activity.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.beltelix.networksdk.utils.AppContext;
import com.jaltazo.activity.bean.ScanVo;
import com.jaltazo.activity.constact.KeyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanVoSqlToolTest {

    private static ScanVo scanVo(String barcode, String description) {
        ScanVo scanVo = new ScanVo();
        scanVo.setBarcode(barcode);
        scanVo.setChDescription(description);
        return scanVo;
    }

    @Test
    public void keepsOneRowPerBarcodeUntilDeleted() {
        Application application = RuntimeEnvironment.getApplication();
        AppContext.init(application);
        ScanVoSqlTool tool = ScanVoSqlTool.getInstance();
        tool.insertOrReplaceScanVo(scanVo("A1", "first"));
        // The same barcode "A1" again replaces its row instead of adding one, so loadAll ends with
        // three rows and getScanVo("A1") returns "second".
        tool.insertOrReplaceScanVo(scanVo("A1", "second"));
        tool.insertOrReplaceScanVo(scanVo("B2", "other"));
        tool.insertOrReplaceScanVo(scanVo("C3", "another"));
        // one description's rows come together, as the scan screen groups them
        assertEquals("C3", tool.loadAll().get(0).getBarcode());
        assertEquals(3, tool.loadAll().size());
        assertEquals("second", tool.getScanVo("A1").getChDescription());
        assertNull(tool.getScanVo("D4"));

        // a separate session reads what was written to the file
        ScanVoDao dao = new DaoMaster(new DaoMaster.DevOpenHelper(application, KeyConstants.DATABASE_NAME)
                .getWritableDb()).newSession().getScanVoDao();
        assertEquals("second", dao.load("A1").getChDescription());
        assertEquals(3, dao.count());

        tool.deleteAll();
        // deleteAll clears the file itself, so the separate session's count drops to zero as well.
        assertEquals(0, dao.count());
        assertNull(tool.getScanVo("A1"));
    }
}
