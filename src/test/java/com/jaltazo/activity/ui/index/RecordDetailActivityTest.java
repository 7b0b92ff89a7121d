/*
 * Checks the storage-record list for shop account JZ100001 with type 0. Picking the second of
 * three figures, in the popup grid that tv_internal opens, narrows the list to rows with that
 * figure. Searching "0059" through the keyboard's search action then leaves the single row
 * 6901234500059. In the second test, picking a filter while the backend is held must empty the
 * shown rows before its answer comes.
 */
package com.jaltazo.activity.ui.index;

import com.jaltazo.activity.api.BackendTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.RecordDetailVo;
import com.jaltazo.activity.ui.index.adatper.RecordDetailAdapter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecordDetailActivityTest extends BackendTest {

    @Test
    public void filtersByFigureThenSearchesABarcode() throws Exception {
        signIn("JZ100001", "654321");
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("type", 0)).setup().get();
        RecordDetailAdapter records = (RecordDetailAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
        // The unfiltered first load brings at least two rows.
        waitFor(() -> records.getData().size() >= 2);

        activity.findViewById(R.id.tv_internal).performClick();
        // The grid of figures is the content of the latest popup window the application has shown.
        GridView figures = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> figures.getAdapter().getCount() == 3);
        // Position 1 with id 1 picks the second of the three figures.
        figures.performItemClick(null, 1, 1);
        waitFor(() -> !records.getData().isEmpty());
        // Every remaining row must carry the chosen figure; the wait above rules out an empty
        // list, which would pass the loop without checking anything.
        for (RecordDetailVo record : records.getData()) {
            assertEquals("运动花纹", record.getFigure());
        }

        EditText search = activity.findViewById(R.id.et_search);
        // Holding this reference lets the wait below accept only a different list, not the
        // filtered one, which could also hold one row.
        List<RecordDetailVo> filtered = records.getData();
        search.setText("0059");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answer hands the adapter a new list.
        waitFor(() -> records.getData() != filtered && records.getData().size() == 1);
        assertEquals("6901234500059", records.getData().get(0).getBarcode());
    }

    @Test
    public void pickingAFilterClearsTheShownRowsUntilItsAnswer() throws Exception {
        signIn("JZ100001", "654321");
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("type", 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Waiting for two laid-out children, not only two items, ensures the rows are on screen
        // before they are expected to disappear.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        activity.findViewById(R.id.tv_internal).performClick();
        GridView figures = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> figures.getAdapter().getCount() == 3);
        // the stand-in answers nothing while the test holds it
        synchronized (backend) {
            // The wait can succeed only if the click clears the rows while the filter's answer is
            // still blocked.
            figures.performItemClick(null, 1, 1);
            waitFor(() -> list.getChildCount() == 0);
        }
    }
}
