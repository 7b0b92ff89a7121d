/*
 * Checks the assets screen and the points and rebate list screen that it opens, signed in as a
 * shop account. open clicks a row and builds the MyPointOrCoinActivity whose start the shadow
 * recorded. pull fakes a finger swipe on the refresh layout, either to refresh or to load the next
 * page, and the tests wait on the adapter's item count after each swipe. The page size is forced
 * to 2 by reflection on the screen's viewDelegate, so five records span three pages.
 */
package com.jaltazo.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jaltazo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class MyAssetsActivityTest extends MineScreenTest {

    @Test
    public void assetsOpenPointsAndCoinsPageByPage() throws Exception {
        signIn("JZ100001", "654321");
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        waitFor(() -> !text(assets, R.id.tv_point).isEmpty() && !text(assets, R.id.tv_coin).isEmpty());
        assertEquals("1280.50", text(assets, R.id.tv_point));
        assertEquals("356.20", text(assets, R.id.tv_coin));

        // The points list is expected to carry the same balance that the assets screen showed.
        MyPointOrCoinActivity points = open(assets, R.id.ll_my_point);
        assertEquals("我的积分", text(points, R.id.base_tv_title));
        assertEquals("1280.50", text(points, R.id.tv_num));
        RecyclerView list = points.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The seed holds 5 score records: pages of 2 make the screen page.
        ReflectionHelpers.setField(ReflectionHelpers.getField(points, "viewDelegate"), "pageSize", "2");
        // A refresh asks for page 1 again, so the list drops to 2 rows.
        pull(points, false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Each load-more appends the next page: 2 + 2 gives 4 rows, then 4 + 1 gives 5 from the
        // last, partial page.
        pull(points, true);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        pull(points, true);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        // The rows ignore a tap within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        // The coins row opens the same activity class with the rebate title and three records.
        MyPointOrCoinActivity coins = open(assets, R.id.ll_my_coin);
        assertEquals("我的返利", text(coins, R.id.base_tv_title));
        RecyclerView coinList = coins.findViewById(R.id.rv_list);
        waitFor(() -> coinList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPulledListCanScrollBeforeTheReply() throws Exception {
        signIn("JZ100001", "654321");
        MyPointOrCoinActivity points = Robolectric.buildActivity(MyPointOrCoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPointOrCoinActivity.class).putExtra("type", "1")).setup().get();
        RecyclerView list = points.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        pull(points, false);
        // The first page is asked for again: the finger scrolls the list before it comes.
        list.scrollBy(0, 10000);
        // Once the reply arrives, the count must settle back at five.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    private static MyPointOrCoinActivity open(Activity assets, int row) {
        assets.findViewById(row).performClick();
        return Robolectric.buildActivity(MyPointOrCoinActivity.class, shadowOf(assets).getNextStartedActivity()).setup().get();
    }

    /** Pulls the list down (refresh) or, scrolled to its end, up (load more), as a finger would. */
    private static void pull(Activity activity, boolean up) {
        // Lets 100 ms of main-looper time pass, so work posted by the previous gesture or reply
        // runs before the next drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (up) {
            activity.findViewById(R.id.rv_list).scrollBy(0, 10000);
        }
        View refresh = activity.findViewById(R.id.srl_refresh);
        // Every gesture goes down at y = 130. It moves to 250 for a 120-pixel pull down, or to 10
        // for a 120-pixel pull up, and lifts where it moved.
        float to = up ? 10 : 250;
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 130, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }
}
