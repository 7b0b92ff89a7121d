/*
 * Runs MessageActivity with the "MessageNotification" type extra after a phone-number sign-in. The
 * first test walks both tabs. It shows three message rows, then drags up to an empty page 2 that
 * leaves the count at three. It then opens the order tab's two rows and the detail screen of one
 * of them. The second test hands the view delegate a page-2 answer without rows directly. It then
 * checks that a row tapped while a refresh runs still opens its own message.
 */
package com.jaltazo.activity.ui.index;

import com.jaltazo.activity.api.BackendTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltazo.R;
import com.jaltazo.activity.bean.MessageVo;
import com.jaltazo.activity.ui.index.adatper.MessageAdapter;
import com.jaltazo.activity.ui.index.view.MessageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MessageActivityTest extends BackendTest {

    @Test
    public void listsBothTabsPagesAndOpensAMessage() throws Exception {
        signIn("13800138000", "123456");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MessageActivity.class).putExtra("type", "MessageNotification")).setup().get();
        RecyclerView messages = activity.findViewById(R.id.rv_list);
        // waitFor polls until the asynchronous answer has filled the adapter.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        // The first row is still unread, so its v_unread marker shows.
        assertEquals(View.VISIBLE, messages.getChildAt(0).findViewById(R.id.v_unread).getVisibility());

        // dragging up past the end asks for page 2, which is empty
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);
        // A down at y 400 and a move to y 100 make an upward drag of 300 pixels, which the refresh
        // layout intercepts as a load-more gesture.
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        // Only the toast shows that the empty second page was handled; the row count below stays
        // three.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, messages.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_order_tip).performClick();
        RecyclerView orders = activity.findViewById(R.id.rv_order_list);
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        // Switching to the order tab hides the message list instead of reusing it for orders.
        assertEquals(View.GONE, messages.getVisibility());

        orders.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The first order row carries id M4, handed to the detail screen as the "id" extra.
        assertEquals("M4", detail.getStringExtra("id"));
        TextView content = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get()
                .findViewById(R.id.tv_content);
        // The detail screen is built from the captured intent, and its content ends with the
        // shipping text for order O1.
        assertTrue(content.getText().toString().endsWith("您的订单O1已发货。"));
    }

    @Test
    public void aRowlessPageEndsTheListAndARowTappedDuringARefreshOpens() throws Exception {
        signIn("13800138000", "123456");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MessageActivity.class).putExtra("type", "MessageNotification")).setup().get();
        RecyclerView messages = activity.findViewById(R.id.rv_list);
        waitFor(() -> messages.getAdapter().getItemCount() == 3);

        // a later page whose answer carries no rows
        MessageView view = ReflectionHelpers.getField(activity, "viewDelegate");
        // page is set to 2 so that finishLoad treats the answer as a later page, not as a first
        // load.
        ReflectionHelpers.setField(view, "page", 2);
        // The answer carries a total of 3 but no rows.
        view.finishLoad(new Gson().fromJson("{\"total\":3}", MessageVo.class));
        // finishLoad runs on the test thread, so the toast is already there without waiting.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(3, messages.getAdapter().getItemCount());
        // Pending adapter updates are drained so that child 0 is a laid-out row before it is
        // clicked.
        waitFor(() -> !messages.hasPendingAdapterUpdates());

        // the rows shown stay tappable until the refreshed page arrives
        ((SmartRefreshLayout) activity.findViewById(R.id.srl_refresh)).autoRefresh();
        // autoRefresh starts a reload; the tap on the old first row must still open the id the
        // adapter holds at position 0.
        messages.getChildAt(0).performClick();
        assertEquals(((MessageAdapter) messages.getAdapter()).getData().get(0).getId(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }
}
