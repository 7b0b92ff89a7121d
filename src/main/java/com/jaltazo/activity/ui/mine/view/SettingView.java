/*
 * Settings screen that shows the app version and cache size, checks a remote release service for a
 * newer build, and offers password change, cache clearing and logout. initData reads the user
 * type, token and stored shop id; initWidget binds views, wires clicks and runs a silent version
 * check. checkVersion(false) only toggles the new-version dot, while checkVersion(true), from the
 * update row, also opens the download address or reports that the app is current. Logout is handed
 * to SettingActivity after a confirmation dialog.
 */
package com.jaltazo.activity.ui.mine.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.api.ApiService;
import com.jaltazo.activity.bean.CheckVersionVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ForgetPassWordActivity;
import com.jaltazo.activity.ui.mine.SettingActivity;
import com.jaltazo.activity.ui.mine.UpdatePassWordShopActivity;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SettingView extends ViewDelegate {
    LinearLayout llUpdatePassWord;
    LinearLayout llUpdateVersion;
    TextView tvVersion;
    TextView tvCechSize;
    LinearLayout llClear;
    SettingActivity instance;
    String userType;
    String token;
    View vIndicator;
    String shopId;

    @Override
    public void initData() {
        super.initData();
        // Casts the host, so this delegate works only inside SettingActivity.
        instance = (SettingActivity) getActivity();
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        userType = helper.getValue("user_type");
        token = helper.getValue("token");
        LoginVo.ShopListBean shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
        // shopId is kept for the logout call; a missing stored shop that comes back null would
        // throw here.
        shopId = shopListBean.getShopId();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.setting);
        tvVersion = get(R.id.tv_version);
        tvCechSize = get(R.id.tv_cech_size);
        vIndicator = get(R.id.v_new_version);
        tvVersion.setText(ToolsUtil.getInstance().getVersion(getActivity()));
        // Any exception while measuring the cache is swallowed, leaving the label with its layout
        // text.
        try {
            tvCechSize.setText(ToolsUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {

        }
        setOnClickListener(onClickListener, R.id.ll_update_password, R.id.ll_update_version, R.id.ll_celar,
                R.id.tv_logout);
        // Silent check at start-up: only the dot is updated, with no toast or download.
        checkVersion(false);
    }

    public void checkVersion(boolean isCheck) {
        // A new Retrofit client is built on each call; Retrofit on Android delivers callbacks on
        // the main thread, so onResponse may touch views directly.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.fir.im")
                .build();
        ApiService service = retrofit.create(ApiService.class);
        String packageName = instance.getPackageName();
        LogUtil.e("checkversion", "getPackageName: " + packageName);
        // The app id depends on the package name, so the test package and other packages query
        // different release entries.
        String appId = packageName.equals("com.pointapptest") ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID";
        service.checkVersion(appId, "YOUR_API_TOKEN").enqueue(new Callback
                <CheckVersionVo>() {
            @Override
            public void onResponse(Call<CheckVersionVo> call, Response<CheckVersionVo> response) {
                LogUtil.e("checkversion", "onResponse: " + response.toString());
                // error responses carry no body
                if (response.body() == null) {
                    return;
                }
                LogUtil.e("checkversion", "Update_url: " + response.body().getUpdate_url());
                LogUtil.e("checkversion", "build: " + response.body().getBuild());
                int build;
                try {
                    // The remote build must be a whole number to compare against the installed
                    // version code.
                    build = Integer.parseInt(response.body().getBuild());
                } catch (NumberFormatException e) {
                    // no version to compare: the build is not a number
                    return;
                }
                // Example: installed code 12 and remote build "13" shows the dot and, on a manual
                // check, opens the update address; build "12" hides the dot and, on a manual
                // check, toasts that the app is current.
                if (ToolsUtil.getInstance().getVersioncode(getActivity()) < build) {
                    //有新版本更新
                    vIndicator.setVisibility(View.VISIBLE);
                    if (isCheck) {
                        //有新版本更新
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The view intent opens the update address in whatever app handles it,
                        // usually a browser.
                        intent.setData(Uri.parse(response.body().getUpdate_url()));
                        getActivity().startActivity(intent);
                    }
                } else {
                    vIndicator.setVisibility(View.GONE);
                    if (isCheck) {
                        toast("当前已是最新版本");
                    }
                }
            }

            // Failures are ignored: the dot keeps its state and a manual check gives the user no
            // message.
            @Override
            public void onFailure(Call<CheckVersionVo> call, Throwable t) {

            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Taps within 800 ms of the last accepted tap are dropped: taps at 1000, 1500 and 1900 ms
        // keep the first, drop the second (500 ≤ 800) and keep the third (900 > 800).
        private static final long INTERVAL = 800L;
        // Starts at 0, so the first tap always passes because the current time is far larger.
        private long lastClick = 0;

        @Override
        public void onClick(View view) {
            if (System.currentTimeMillis() - lastClick > INTERVAL) {
                lastClick = System.currentTimeMillis();
                switch (view.getId()) {
                    case R.id.ll_update_password:
                        Intent intent;
                        // Shop logins get the shop password page; every other mode reuses the
                        // forgotten-password screen with type "2".
                        if (PreferencesHelper.getInstance().init(getActivity()).getValue("loginMode").equals("shop")) {
                            intent = new Intent(getActivity(), UpdatePassWordShopActivity.class);
                        } else {
                            intent = new Intent(getActivity(), ForgetPassWordActivity.class);
                            intent.putExtra("type", "2");
                        }
                        getActivity().startActivity(intent);
                        break;
                    case R.id.ll_update_version:
                        checkVersion(true);
                        break;
                    case R.id.tv_logout:
                        showLogoutDialog();
                        break;
                    case R.id.ll_celar:
                        showClearDialog();
                        break;
                }
            }
        }
    };

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.logout);
        builder.setMessage(R.string.tip_logout);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sends the shop id and token read in initData; what happens after logout is left
                // to SettingActivity.
                instance.logout(shopId, token);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.clear_cache);
        builder.setMessage(R.string.tip_clear_cache);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ToolsUtil.cleanInternalCche(getActivity());
                // The label is set directly to "0.0B" after clearing instead of being measured
                // again.
                tvCechSize.setText("0.0B");
                toast("清除成功");
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_setting;
    }
}
