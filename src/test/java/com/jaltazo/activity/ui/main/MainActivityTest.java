/*
 * Exercises the main screen's tabs against the backend. Before each test, openMain logs in, loads
 * the config and stores the login, token, account, shop and config entries in preferences, then
 * builds MainActivity, so every test starts on the home tab already signed in. Tests tap tabs,
 * list rows and popups, wait for the asynchronous loads, and then read the started intents, toasts
 * and views, and by reflection the private handlers, tasks and broadcast receivers. The lifecycle
 * tests check that token checks, location fixes, countdowns and receivers are started and stopped
 * along with the screen or fragment that owns them.
 */
package com.jaltazo.activity.ui.main;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltazo.R;
import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.GoodsVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.main.model.MainModel;
import com.jaltazo.activity.ui.main.view.PlaceOrderView;
import com.jaltazo.activity.ui.mall.ConfirmOrderNewActivity;
import com.jaltazo.activity.ui.mall.MyOrderActivity;
import com.jaltazo.activity.ui.mall.PromoteSalesActivity;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yancy.imageselector.ImageSelector;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The main screen's tabs against the backend stand-in, signed in with the phone account on shop S2
 * on a screen tall enough for every list row.
 */
@Config(qualifiers = "h1600dp")
public class MainActivityTest extends BackendTest {
    /**
     * Both location permissions, handed back as granted to the activity's permission callback.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The signed-in main screen that openMain builds before each test.
     */
    MainActivity main;

    @Before
    public void openMain() throws Exception {
        // Logs in and fetches the config through the models, so every stored value is one the
        // backend returned.
        LoginVo login = login("13800138000", "123456");
        Result<ConfigInfoVo> config = new Result<>();
        new MainModel().getConfigData(config, provider);
        await(config);
        PreferencesHelper helper = PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
        helper.setValueObject("login", login);
        helper.setValue("token", login.getToken());
        helper.setValue("account", "13800138000");
        helper.setValue("loginWay", "2");
        helper.setValue("loginMode", "phone");
        // Index 1 of the returned list becomes the current shop; the login tests expect two shops
        // for this account.
        helper.setValueObject("shop", login.getShopList().get(1));
        helper.setValueObject("config_info", config.value);
        // The activity list is stored as its own entry, cast to Serializable for the setter.
        helper.setValueObject("ActivityList", (Serializable) config.value.getActivityList());
        helper.setValue("image_head", config.value.getImageUrlPrefix());
        // Grants the storage and camera permissions before the screen is built; the head-photo
        // test's picker and camera steps run under them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs the activity through create, start and resume, so the home tab begins loading
        // at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab's location request, answered in homeTabShowsTargetsBannerAndUnreadBadge
        shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTargetsBannerAndUnreadBadge() throws Exception {
        // the home tab asked for the location: once granted, it takes the first fix
        Files.write(new File(main.getFilesDir(), "baidu_location").toPath(), "30.2084,120.2119".getBytes());
        // Feeds the permission result straight to the activity with request code 1001; the wait
        // below ends once the latitude written to the location file above has been stored.
        main.onRequestPermissionsResult(1001, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        waitFor(() -> "30.2084".equals(PreferencesHelper.getInstance().getValue("lat")));
        ViewGroup banner = main.findViewById(R.id.xbanner);
        TextView badge = main.findViewById(R.id.v_new_message);
        // The wait ends only when the banner has three children and the unread badge is visible,
        // so both loads have finished before the figures are read.
        waitFor(() -> banner.getChildCount() == 3 && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        View home = main.findViewById(R.id.base_fl_content);
        assertEquals("0.00", text(home, R.id.tv_month_point));
        assertEquals("12.50", text(home, R.id.tv_month_coin));
        assertEquals("5", text(home, R.id.tv_month_unsigned));
    }

    /** Home tab: pausing stops the token check's chain, resuming starts it, closing stops the location fixes. */
    @Test
    public void homeScreenPausesItsTokenCheckAndStopsLocatingWhenClosed() throws Exception {
        // A second screen is built so its lifecycle can be driven through the controller; main is
        // used here only for its files folder.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Files.write(new File(main.getFilesDir(), "baidu_location").toPath(), "30.2084,120.2119".getBytes());
        screen.get().onRequestPermissionsResult(1001, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        waitFor(() -> "30.2084".equals(PreferencesHelper.getInstance().getValue("lat")));
        // Reads the screen's private view delegate, then its token-check handler and task;
        // hasCallbacks tells whether that task is still posted.
        Object view = ReflectionHelpers.getField(screen.get(), "viewDelegate");
        Handler checks = ReflectionHelpers.getField(view, "handler");
        Runnable check = ReflectionHelpers.getField(view, "task");
        // Pausing must remove the posted check, and resuming must post it again.
        screen.pause();
        assertFalse(checks.hasCallbacks(check));
        screen.resume();
        assertTrue(checks.hasCallbacks(check));

        // The home fragment is taken from the delegate's fragment map under its nav id, and its
        // location client's handler and fix task are read the same way.
        Fragment home = ReflectionHelpers.<Map<Integer, Fragment>>getField(view, "fragments").get(R.id.nav_fl_one);
        LocationClient client = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "viewDelegate"), "mLocationClient");
        Handler fixes = ReflectionHelpers.getField(client, "handler");
        // After the full teardown, the client's handler must hold no pending fix.
        screen.pause().stop().destroy();
        assertFalse(fixes.hasCallbacks(ReflectionHelpers.getField(client, "fix")));
    }

    @Test
    public void bannerWebLinkOpensPromotionPage() throws Exception {
        ViewGroup banner = main.findViewById(R.id.xbanner);
        waitFor(() -> banner.getChildCount() == 3);
        // Child 2 is the banner's third slide, whose link opens the promotion page.
        banner.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoteSalesActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real PromoteSalesActivity to check its title and
        // the URL its web view loaded.
        Activity page = Robolectric.buildActivity(PromoteSalesActivity.class, intent).setup().get();
        assertEquals("门店服务指南", text(page.getWindow().getDecorView(), R.id.base_tv_title));
        assertEquals("https://example.com/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void popularTabSettlesIntoConfirmOrder() throws Exception {
        View tab = goodsTab(R.id.nav_fl_two, PopularFragment.class, 3);
        // One tap on row 0's reduce button lowers that row to 7 and the count label from 21 to 20,
        // and the order intent then carries 20 as num.
        assertEquals("共计21条", text(tab, R.id.tv_num));
        // Popular rows hide their price, while marketing rows show it.
        assertEquals(View.GONE, item(tab, 0, R.id.tv_price).getVisibility());
        item(tab, 0, R.id.iv_reduce).performClick();
        assertEquals("7", ((TextView) item(tab, 0, R.id.et_goods_num)).getText().toString());
        assertEquals("共计20条", text(tab, R.id.tv_num));
        Intent order = settle(tab);
        assertEquals("营销", order.getStringExtra("type"));
        assertEquals("20", order.getStringExtra("num"));
        assertEquals(3, ((GoodsVo) order.getSerializableExtra("order_item")).getRows().size());
    }

    @Test
    public void marketingTabSettlesIntoConfirmOrder() throws Exception {
        View tab = goodsTab(R.id.nav_fl_three, MarketingFragment.class, 2);
        assertEquals("周末爆款", text(tab, R.id.tv_title));
        // One reduce on row 0 cuts the total from ¥718.00 to ¥359.00, and the order intent carries
        // the new figure without the currency sign.
        assertEquals("¥718.00", text(tab, R.id.tv_total));
        assertEquals(View.VISIBLE, item(tab, 0, R.id.tv_price).getVisibility());
        item(tab, 0, R.id.iv_reduce).performClick();
        assertEquals("¥359.00", text(tab, R.id.tv_total));
        Intent order = settle(tab);
        assertEquals("爆款", order.getStringExtra("type"));
        assertEquals("359.00", order.getStringExtra("total"));
        // The first row sent to the order must carry activity goods id G4.
        assertEquals("G4", ((GoodsVo) order.getSerializableExtra("order_item")).getRows().get(0).getActivityGoodsId());
    }

    @Test
    public void mineTabShowsHeaderAndMenu() throws Exception {
        View tab = tab(R.id.nav_fl_four, MineFragment.class);
        // The header fills in only after its load, so the wait comes before any header text is
        // read.
        waitFor(() -> text(tab, R.id.tv_name).length() > 0);
        assertEquals("佳途汽车服务（西湖店）", text(tab, R.id.tv_name));
        assertEquals("门店编号：JZ100002", text(tab, R.id.tv_shop_number));
        assertEquals("银牌门店", text(tab, R.id.tv_type));
        RecyclerView menu = tab.findViewById(R.id.rv_list);
        // Seven menu rows are expected; row 0 shows the phone number, and tapping row 1 must open
        // the order list.
        waitFor(() -> menu.getChildCount() == 7);
        assertEquals("400-800-1234", text(menu.getChildAt(0), R.id.tv_phone));
        menu.getChildAt(1).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minePickedPhotoIsUploaded() throws Exception {
        View tab = tab(R.id.nav_fl_four, MineFragment.class);
        // The head image opens a dialog: item 0 starts the image picker for a result, and item 1
        // starts the camera capture.
        tab.findViewById(R.id.iv_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(main.getCacheDir(), "head.jpg");
        // A small file in the cache is returned as the picker's result under ImageSelector's
        // result key, and the test then waits for the upload toast.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageSelector.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // FileProvider caches its roots statically: drop those of an earlier test's storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        tab.findViewById(R.id.iv_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera choice must start an image-capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void quantitiesStayWithinLimits() throws Exception {
        // Row 0 stops at its purchase limit of 2 with the limit toast, and row 1 cannot grow past
        // its stock.
        View tab = goodsTab(R.id.nav_fl_three, MarketingFragment.class, 2);
        item(tab, 0, R.id.iv_add).performClick();
        assertEquals("商品限购2条", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) item(tab, 0, R.id.et_goods_num)).getText().toString());
        item(tab, 1, R.id.iv_add).performClick();
        assertEquals("该商品库存不足", ShadowToast.getTextOfLatestToast());
        item(tab, 1, R.id.iv_reduce).performClick();
        assertEquals("0", ((TextView) item(tab, 1, R.id.et_goods_num)).getText().toString());
        // Two reduces take row 0 from 2 to 0, so with row 1 also at 0 nothing is selected and
        // settling shows a toast and starts nothing.
        item(tab, 0, R.id.iv_reduce).performClick();
        item(tab, 0, R.id.iv_reduce).performClick();
        tab.findViewById(R.id.tv_sure).performClick();
        assertEquals("请至少选择一件商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Switches to the tab and returns its page once shown. */
    private View tab(int navId, Class<? extends Fragment> type) throws InterruptedException {
        // The wait polls the fragment manager until a fragment of the given class has a view; if
        // several match in one poll, the last one wins.
        main.findViewById(navId).performClick();
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The goods tab once its list shows the activity's goods. */
    private View goodsTab(int navId, Class<? extends Fragment> type, int goods) throws InterruptedException {
        // Waits until the adapter holds exactly goods items and as many rows are laid out, so item
        // can reach the view holder at each position.
        View tab = tab(navId, type);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == goods && list.getChildCount() == goods);
        return tab;
    }

    private static View item(View tab, int position, int id) {
        // The row must be laid out, as goodsTab waits for; otherwise the view holder lookup gives
        // null.
        return ((RecyclerView) tab.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the settle button and returns the order screen it opens. */
    private Intent settle(View tab) throws InterruptedException {
        // Uses the same one-slot polling as ScreenTest.next: the first started intent is kept and
        // must be the order confirmation screen.
        tab.findViewById(R.id.tv_sure).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ConfirmOrderNewActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // The goods tabs' and the place-order screen's receivers, countdowns, filters and shop.

    @Test
    public void goodsTabsKeepOneReceiverOverPauses() throws Exception {
        // Both goods tabs are opened, then the activity is paused and resumed three times, idling
        // the looper each round; one broadcast afterwards must cause exactly one refresh per tab,
        // and the count would be higher if each resume added another receiver.
        View popular = goodsTab(R.id.nav_fl_two, PopularFragment.class, 3);
        View marketing = goodsTab(R.id.nav_fl_three, MarketingFragment.class, 2);
        for (int i = 0; i < 3; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tabs' refresh listeners are replaced by counters, so the counts show how many
        // refreshes the broadcast set off.
        int[] refreshes = new int[2];
        ((SmartRefreshLayout) popular.findViewById(R.id.srl_refresh)).setOnRefreshListener(layout -> refreshes[0]++);
        ((SmartRefreshLayout) marketing.findViewById(R.id.srl_refresh)).setOnRefreshListener(layout -> refreshes[1]++);
        // sendBroadcastSync delivers on this thread before it returns, so the counts can be
        // checked right away.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("reSetChouse"));
        assertArrayEquals(new int[]{1, 1}, refreshes);
    }

    @Test
    public void goodsTabsStopTheirCountdownsWhenDestroyed() throws Exception {
        // The seconds labels of both goods tabs' countdowns.
        TextView[] seconds = {goodsTab(R.id.nav_fl_two, PopularFragment.class, 3).findViewById(R.id.tv_second),
                goodsTab(R.id.nav_fl_three, MarketingFragment.class, 2).findViewById(R.id.tv_second)};
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        // After destroy, each label gets a marker and two seconds of looper time pass; a countdown
        // still ticking would overwrite the marker.
        for (TextView second : seconds) {
            second.setText("-");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (TextView second : seconds) {
            assertEquals("-", second.getText().toString());
        }
    }

    @Test
    public void marketingFiltersStartOverInAnotherActivity() throws Exception {
        View tab = goodsTab(R.id.nav_fl_three, MarketingFragment.class, 2);
        BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.rv_list)).getAdapter();
        // Picks position 2 of the three specs entries, which must leave one goods item.
        popup(tab, R.id.tv_specs, 3).performItemClick(null, 2, 0);
        waitFor(() -> goods.getData().size() == 1);
        // Position 1 of the two title entries switches to the other activity; picking its second
        // figure entry must then leave only G6, under the new title.
        popup(tab, R.id.tv_title, 2).performItemClick(null, 1, 0);
        // the other activity's filters list "全部" and one entry each
        popup(tab, R.id.tv_figure, 2).performItemClick(null, 1, 0);
        waitFor(() -> goods.getData().size() == 1 && "G6".equals(((GoodsDetailVo) goods.getData().get(0)).getActivityGoodsId()));
        assertEquals("会员爆款", text(tab, R.id.tv_title));
    }

    @Test
    public void popularFilterPickDropsTheShownRows() throws Exception {
        View tab = goodsTab(R.id.nav_fl_two, PopularFragment.class, 3);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        // The popular specs popup must list four entries before a pick is made.
        GridView specs = popup(tab, R.id.tv_specs, 4);
        synchronized (backend) { // the new list cannot arrive meanwhile
            // With the backend's reply held back, child 0 has no add button after 100 ms, so the
            // old goods rows were dropped before the new list arrives; once the lock is released,
            // the final wait needs one row that has the button again.
            specs.performItemClick(null, 1, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNull(list.getChildAt(0).findViewById(R.id.iv_add));
        }
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.iv_add) != null);
    }

    @Test
    public void goodsTabsWithoutAShopOpenLogin() throws Exception {
        // the home tab's loads, which read the shop, are done first
        ViewGroup banner = main.findViewById(R.id.xbanner);
        waitFor(() -> banner.getChildCount() == 3 && main.findViewById(R.id.v_new_message).getVisibility() == View.VISIBLE);
        // With the shop cleared, each goods tab tap must start the login screen, and the one-slot
        // wait keeps the first started intent.
        PreferencesHelper.getInstance().setValueObject("shop", null);
        for (int navId : new int[]{R.id.nav_fl_two, R.id.nav_fl_three}) {
            main.findViewById(navId).performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }

    @Test
    public void placeOrderReceiverWantsAShopAndEndsWithTheScreen() throws Exception {
        // The place-order fragment is hosted in a bare AppCompatActivity, so its teardown can be
        // driven apart from main.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlaceOrderFragment()).commitNow();
        TabLayout tabs = host.get().findViewById(R.id.tab);
        // The wait ends once the fragment's TabLayout lists three tabs.
        waitFor(() -> tabs.getTabCount() == 3);
        // a cart change after logging out, with no shop stored
        PreferencesHelper.getInstance().setValueObject("shop", null);
        // The cart broadcast with no stored shop must leave the fragment's receiver registered;
        // one stays until the host is destroyed, and none remain after that.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("carNumChange"));
        assertEquals(1, placeOrderReceivers());
        host.pause().stop().destroy();
        assertEquals(0, placeOrderReceivers());
    }

    /** Opens the popup under the tab's view once it lists count entries, and returns its grid. */
    private static GridView popup(View tab, int viewId, int count) throws InterruptedException {
        // Each poll without a grid of count entries taps the view, takes the latest popup and
        // dismisses it again if its grid has another count, so a later poll reopens it once the
        // data has loaded; a matching grid is kept open and returned.
        GridView[] grid = new GridView[1];
        waitFor(() -> {
            if (grid[0] == null || grid[0].getCount() != count) {
                tab.findViewById(viewId).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                grid[0] = (GridView) popup.getContentView();
                if (grid[0].getCount() != count) {
                    popup.dismiss();
                }
            }
            return grid[0].getCount() == count;
        });
        return grid[0];
    }

    private int placeOrderReceivers() {
        // Reads LocalBroadcastManager's private receiver map and counts the receivers whose class
        // is nested in PlaceOrderView.
        Map<BroadcastReceiver, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(main), "mReceivers");
        return (int) receivers.keySet().stream().filter(r -> r.getClass().getEnclosingClass() == PlaceOrderView.class).count();
    }
}
