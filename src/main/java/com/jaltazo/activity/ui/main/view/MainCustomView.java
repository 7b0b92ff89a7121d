/*
 * Drives the main screen's four-tab bottom bar. Each tab's frame id maps to a fragment that is
 * created on first use, added once to one content container, and afterwards only shown or hidden.
 * The current tab id lives in currentId. It is set from the launching intent, a tab click or a
 * local broadcast, and clickMenu repaints every icon and label from it. initWidget needs initData
 * to have run first, because it fills maps keyed by the ids initData sets up. While resumed, a
 * repeating five-minute task asks the activity to validate its token, and each resume also checks
 * the login and asks a remote service whether a newer build exists.
 */
package com.jaltazo.activity.ui.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltelix.uisdk.view.ViewDelegateBase;
import com.jaltazo.R;
import com.jaltazo.activity.api.ApiService;
import com.jaltazo.activity.bean.CheckVersionVo;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.main.IndexFragment;
import com.jaltazo.activity.ui.main.MainActivity;
import com.jaltazo.activity.ui.main.MarketingFragment;
import com.jaltazo.activity.ui.main.MineFragment;
import com.jaltazo.activity.ui.main.PopularFragment;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainCustomView extends ViewDelegateBase {


    /**
     * Registered in initWidget and unregistered in onDestroy; both fields are kept so the same
     * receiver instance can be removed.
     */
    LocalBroadcastManager broadcastManager;
    LocalBroadcastReceiver receiver;

    /**
     * Tab frame ids in bar order; a tab's position i here also selects its pair of images in
     * iconRes.
     */
    private int[] menuIds;
    /**
     * Two images per tab, unselected at 2i and selected at 2i+1, so this array must stay twice as
     * long as menuIds and in the same order.
     */
    private int[] iconRes;
    /**
     * Keyed by tab frame id; a key is present only once its fragment has been created and added,
     * so a null lookup means "not added yet".
     */
    private HashMap<Integer, FragmentPresenter> fragments;
    private HashMap<Integer, ImageView> menuIcons;
    private HashMap<Integer, TextView> menuNames;
    private FragmentManager fragmentManager;
    /**
     * The hosting activity, cast once so the token task and the version check can call into it.
     */
    private MainActivity instance;
    private int currentId;
    private int index;
    /**
     * Built on the constructing thread's looper, so the token task posted to it runs on that
     * thread.
     */
    private Handler handler=new Handler();
    List<ConfigInfoVo.ActivityListBean> activityList=new ArrayList<>();

    @Override
    public void initData() {
        super.initData();

        instance = (MainActivity) getActivity();
        fragmentManager = instance.getSupportFragmentManager();

        fragments = new HashMap<>();
        menuIcons = new HashMap<>();
        menuNames = new HashMap<>();

        menuIds = new int[]{R.id.nav_fl_one, R.id.nav_fl_two, R.id.nav_fl_three, R.id.nav_fl_four};
        iconRes = new int[]{R.mipmap.ic_index_uncheck, R.mipmap.ic_index_check,
                R.mipmap.ic_popular_uncheck, R.mipmap.ic_popular_check,
                R.mipmap.ic_marketing_uncheck, R.mipmap.ic_marketing_check,
                R.mipmap.ic_mine_uncheck, R.mipmap.ic_mine_check};


        // The next line overwrites this, and its extra default gives the same first tab when the
        // intent carries no index.
        currentId = R.id.nav_fl_one;

        //主页index传进来的  index选中的是第几页
        currentId = getActivity().getIntent().getIntExtra("index", R.id.nav_fl_one);
        // The cast checks only that the stored object is a List; its elements are not type-checked
        // until they are read.
        activityList= (List<ConfigInfoVo.ActivityListBean>) PreferencesHelper.getInstance().init(getActivity()).getValueObject("ActivityList");

    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Icons and labels are keyed by the same frame ids as menuIds, so clickMenu can look both
        // up by position.
        menuIcons.put(menuIds[0], get(R.id.nav_iv_one));
        menuIcons.put(menuIds[1], get(R.id.nav_iv_two));
        menuIcons.put(menuIds[2], get(R.id.nav_iv_three));
        menuIcons.put(menuIds[3], get(R.id.nav_iv_four));

        menuNames.put(menuIds[0], get(R.id.nav_tv_one));
        menuNames.put(menuIds[1], get(R.id.nav_tv_two));
        menuNames.put(menuIds[2], get(R.id.nav_tv_three));
        menuNames.put(menuIds[3], get(R.id.nav_tv_four));

        // One listener serves all four frames and tells them apart by view id.
        setOnClickListener(onClickListener, menuIds);


        // The starting tab's fragment is added here only when the cached list is non-empty;
        // otherwise the content area stays empty until finishConfig gets a non-empty list.
        if (!activityList.isEmpty()) {
            this.activityList = activityList;
            // The fragment is stored before it is added, so a later click on the same tab finds it
            // and shows it instead of adding a second copy.
            switch (currentId) {
                case R.id.nav_fl_one: //首页
                    fragments.put(currentId, new IndexFragment());
                    break;
                case R.id.nav_fl_two://流行活动
                    fragments.put(currentId, PopularFragment.newInstance("", ""));
                    break;
                case R.id.nav_fl_three://今日营销
                    fragments.put(currentId, MarketingFragment.newInstance("", ""));
                    break;
                case R.id.nav_fl_four://我的
                    fragments.put(currentId, new MineFragment());
                    break;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.base_fl_content, fragments.get(currentId));
            transaction.commit();
        }


        // Highlights the starting tab even when no fragment was added above.
        clickMenu();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MAIN_TREASFOR");
        receiver = new LocalBroadcastReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending callback also drops the token task if onPause did not already do
        // so.
        broadcastManager.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 300000 ms is five minutes, so the first validation comes five minutes after each resume;
        // onPause removes it, so the loop never runs while paused.
        handler.postDelayed(task,300000);

        // A missing token opens the login screen on top; this screen stays underneath.
        if (!isLogin()) {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        }

        // Passing true lets a newer build raise the update dialog.
        checkVersion(true);
    }


    /**
     * Null and empty tokens both count as logged out.
     */
    private boolean isLogin() {
        String token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
        return !TextUtils.isEmpty(token);
    }

    /**
     * Repeats the first-tab setup from initWidget once the activity list is supplied; an empty
     * list changes nothing and keeps the previous list.
     */
    public void finishConfig(List<ConfigInfoVo.ActivityListBean> activityList) {
        if (!activityList.isEmpty()) {
            this.activityList = activityList;
            switch (currentId) {
                case R.id.nav_fl_one: //首页
                    fragments.put(currentId, new IndexFragment());
                    break;
                case R.id.nav_fl_two://流行活动
                    fragments.put(currentId, PopularFragment.newInstance("", ""));
                    break;
                case R.id.nav_fl_three://今日营销
                    fragments.put(currentId, MarketingFragment.newInstance("", ""));
                    break;
                case R.id.nav_fl_four://我的
                    fragments.put(currentId, new MineFragment());
                    break;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.base_fl_content, fragments.get(currentId));
            transaction.commit();
        }
    }


    /**
     * Example: with currentId equal to menuIds[2], position 2 gets iconRes[5] and orange text, and
     * positions 0, 1 and 3 get iconRes[0], iconRes[2] and iconRes[6] with the dark text colour.
     */
    public void clickMenu() {
        for (int i = 0; i < menuIds.length; i++) {
            if (currentId == menuIds[i]) {
                menuIcons.get(menuIds[i]).setImageResource(iconRes[i * 2 + 1]);
                menuNames.get(menuIds[i]).setTextColor(getActivity().getResources().getColor(R.color.orange));
            } else {
                menuIcons.get(menuIds[i]).setImageResource(iconRes[i * 2]);
                menuNames.get(menuIds[i]).setTextColor(getActivity().getResources().getColor(R.color.textColorPrimaryDark));
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(task);
    }

    /**
     * A tab click either shows that tab's existing fragment or creates and adds it, hides every
     * other one in the same transaction, then repaints the bar.
     */
    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            currentId = view.getId();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Compares instances, so when the clicked tab has no fragment yet (null) every
            // existing fragment is hidden.
            for (Integer key : fragments.keySet()) {
                if(fragments.get(currentId)!=fragments.get(key)){
                    transaction.hide(fragments.get(key));
                }
            }

            if (fragments.get(currentId) != null) {
                transaction.show(fragments.get(currentId));
                // Only an existing marketing or popular fragment is told it was reselected; a
                // newly created one gets no broadcast.
                if(currentId==R.id.nav_fl_three){
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("marketingClick"));
                } else if(currentId==R.id.nav_fl_two)
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("popularClick"));

                transaction.commit();
            } else {

                // First visit to this tab: the new fragment is stored and then added, and a newly
                // added fragment is visible without a show call.
                switch (currentId) {
                    case R.id.nav_fl_one: //首页
                        fragments.put(currentId, new IndexFragment());
                        break;
                    case R.id.nav_fl_two://流行活动
                        fragments.put(currentId, PopularFragment.newInstance("", ""));
                        break;
                    case R.id.nav_fl_three://今日营销
                        fragments.put(currentId, MarketingFragment.newInstance("", ""));
                        break;
                    case R.id.nav_fl_four://我的
                        fragments.put(currentId, new MineFragment());
                        break;
                }

                transaction.add(R.id.base_fl_content, fragments.get(currentId));
                transaction.commit();
            }

            clickMenu();

        }
    };

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main_custom;
    }

    /** The home tab asks for the location through the activity: its answer goes on to that tab. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The null check covers the case where the home tab was never opened, so its fragment was
        // never created.
        if (fragments.get(R.id.nav_fl_one) != null) {
            fragments.get(R.id.nav_fl_one).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reschedules itself after each run, forming a five-minute loop that ends only when onPause or
     * onDestroy removes it.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            instance.validateToken();
            handler.postDelayed(this, 1000 * 60*5);
        }
    };



    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The index extra picks the target tab and overwrites currentId before any check.
            currentId = intent.getIntExtra("index", 0);
            // With this action the activityId extra is passed on: to an existing tab as a
            // broadcast extra, or to a new tab as the first newInstance argument.
            if (intent.getAction().equals("MAIN_TREASFOR")) {
               String activityId= intent.getStringExtra("activityId");
               String title= intent.getStringExtra("title");

               FragmentTransaction   transaction = fragmentManager.beginTransaction();
                // Hides every fragment, including the target; the show call below, in the same
                // transaction, makes the target visible again.
                for (Integer key : fragments.keySet()) {
                    transaction.hide(fragments.get(key));
                }

                if (fragments.get(currentId) != null) {
                    transaction.show(fragments.get(currentId));
                    if(currentId==R.id.nav_fl_three){
                        Intent intent2=new Intent("marketingClick");
                        intent2.putExtra("activityId",activityId);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                    }
                    else if(currentId==R.id.nav_fl_two){
                        Intent intent2=new Intent("popularClick");
                        intent2.putExtra("activityId",activityId);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                    }

                    // A broadcast can arrive after the activity has saved its state, where plain
                    // commit throws; this variant accepts losing the change instead.
                    transaction.commitAllowingStateLoss();
                } else {

                    switch (currentId) {
                        case R.id.nav_fl_one: //首页
                            fragments.put(currentId, new IndexFragment());
                            break;
                        case R.id.nav_fl_two://流行活动
                            // The activity id goes in as the first factory argument, unlike a
                            // plain tab click, which passes an empty string.
                            fragments.put(currentId, PopularFragment.newInstance(activityId, ""));
                            break;
                        case R.id.nav_fl_three://今日营销
                            fragments.put(currentId, MarketingFragment.newInstance(activityId, ""));
                            break;
                        case R.id.nav_fl_four://我的
                            fragments.put(currentId, new MineFragment());
                            break;
                    }
                    transaction.add(R.id.base_fl_content, fragments.get(currentId));
                    transaction.commitAllowingStateLoss();
                }

                clickMenu();

            } else {
                // Same flow as above, but without the activity id: broadcasts carry no extra and
                // new fragments get empty arguments.
                FragmentTransaction   transaction = fragmentManager.beginTransaction();
                for (Integer key : fragments.keySet()) {
                    transaction.hide(fragments.get(key));
                }

                if (fragments.get(currentId) != null) {
                    transaction.show(fragments.get(currentId));
                    if(currentId==R.id.nav_fl_three){
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("marketingClick"));
                    }
                    else if(currentId==R.id.nav_fl_two)
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("popularClick"));

                    transaction.commitAllowingStateLoss();
                } else {

                    switch (currentId) {
                        case R.id.nav_fl_one: //首页
                            fragments.put(currentId, new IndexFragment());
                            break;
                        case R.id.nav_fl_two://流行活动
                            fragments.put(currentId, PopularFragment.newInstance("", ""));
                            break;
                        case R.id.nav_fl_three://今日营销
                            fragments.put(currentId, MarketingFragment.newInstance("", ""));
                            break;
                        case R.id.nav_fl_four://我的
                            fragments.put(currentId, new MineFragment());
                            break;
                    }
                    transaction.add(R.id.base_fl_content, fragments.get(currentId));
                    transaction.commitAllowingStateLoss();
                }

                clickMenu();
            }

        }
    }


    /**
     * Builds a Retrofit client on each call and asks the version service for the latest build.
     * That build number is compared with the installed version code, and when it is higher a
     * dialog opens the update URL in a viewer. With isDowbload false the check still runs but
     * nothing is shown.
     */
    public void checkVersion(boolean isDowbload) {

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.fir.im")
                .build();

        ApiService service = retrofit.create(ApiService.class);
        String packageName=instance.getPackageName();
        LogUtil.e("checkversion", "getPackageName: " +packageName);
        // The app id is chosen by comparing the running package name with one fixed name.
        String appId=packageName.equals("com.pointapptest")?"YOUR_TEST_APP_ID":"YOUR_APP_ID";


        service.checkVersion(appId, "YOUR_API_TOKEN")
                .enqueue(new Callback<CheckVersionVo>() {
                    @Override
                    public void onResponse(Call<CheckVersionVo> call, Response<CheckVersionVo> response) {
                        LogUtil.e("checkversion", "onResponse: " + response.toString());
                        // error responses carry no body
                        if (response.body() == null) {
                            return;
                        }
                        LogUtil.e("checkversion", "Update_url: " + response.body().getUpdate_url());
                        LogUtil.e("checkversion", "build: " + response.body().getBuild());

                        // Example: local version 12 with build "13" shows the dialog; build "12"
                        // or "11" does nothing.
                        int localversion = ToolsUtil.getInstance().getVersioncode(getActivity());
                        int build;
                        try {
                            build = Integer.parseInt(response.body().getBuild());
                        } catch (NumberFormatException e) {
                            // no version to compare: the build is not a number
                            return;
                        }
                        if (localversion < build) {

                            if(isDowbload){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("版本更新");
                                builder.setMessage("检测到有新版本，请更新。");
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                // The response is captured by the listener and its
                                                // body is read again only when the button is
                                                // pressed.
                                                Uri content_url = Uri.parse(response.body().getUpdate_url());
                                                intent.setData(content_url);
                                                getActivity().startActivity(intent);
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                // Only touches outside the dialog are ignored; the back key can
                                // still cancel it.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            }

                        }
                    }

                    // Network failures are ignored; the next resume tries again.
                    @Override
                    public void onFailure(Call<CheckVersionVo> call, Throwable t) {

                    }
                });

    }


}
