/*
 * Both public methods build a list dialog through one private helper, and the only thing passed
 * back is the tapped row's index; cancelling passes nothing back.
 */
package com.jaltazo.activity.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltazo.activity.bean.LoginVo;

import java.util.List;

public class DialogUtil {
    private static final DialogUtil instance = new DialogUtil();

    public static DialogUtil getInstance() {
        return instance;
    }

    /** Lists the shops by name; the tapped row's index goes to the listener. */
    public void showGetShopDialog(Activity activity, List<LoginVo.ShopListBean> shops, OnDialogClickListener listener) {
        // The names array matches the shop list index for index, so the listener's index can be
        // used directly on shops; an empty list shows only the cancel button.
        String[] names = new String[shops.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shops.get(i).getShopName();
        }
        show(activity, "选择门店", names, listener);
    }

    /** 0 = pick from the album, 1 = take a photo. */
    public void showGetPictureTypeDialog(Activity activity, OnDialogClickListener listener) {
        show(activity, "选择图片", new String[]{"从相册选择", "拍照"}, listener);
    }

    /**
     * which is the position in items; the negative button has no listener, so it closes the dialog
     * without calling onDialogClick.
     */
    private void show(Activity activity, String title, String[] items, OnDialogClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> listener.onDialogClick(which))
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnDialogClickListener {
        void onDialogClick(int index);
    }
}
