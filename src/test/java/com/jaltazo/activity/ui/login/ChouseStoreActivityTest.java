/*
 * Covers choosing a shop from two entries. One is a phone login whose account has several shops;
 * the other is a launch with a "shop_list" extra, as when switching from the mine screen. In both,
 * a tap on the second row stores S2 as the shop and starts MainActivity. After a login, the config
 * is also stored.
 */
package com.jaltazo.activity.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jaltazo.R;
import com.jaltazo.activity.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

public class ChouseStoreActivityTest extends ScreenTest {

    @Test
    public void pickingAShopAfterLoginStoresItAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800138000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        // The chooser is built from the intent that the login screen started, so it gets the shop
        // data login passed on.
        ChouseStoreActivity activity = Robolectric.buildActivity(ChouseStoreActivity.class, next(login)).setup().get();
        pick(activity, 1);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("S2", shopId());
        // A config object has been stored by the time Main opens.
        assertNotNull(prefs().getValueObject("config_info"));
    }

    @Test
    public void switchingShopFromMineStoresItAtOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChouseStoreActivity.class)
                .putExtra("shop_list", (Serializable) login("13800138000", "123456").getShopList());
        ChouseStoreActivity activity = Robolectric.buildActivity(ChouseStoreActivity.class, intent).setup().get();
        pick(activity, 1);
        assertEquals("S2", shopId());
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    private static void pick(ChouseStoreActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The row at this position has to be laid out, since findViewHolderForAdapterPosition
        // returns null for a row that is not.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
