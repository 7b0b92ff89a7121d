/*
 * Base view layer for pages. It inflates a shared frame with a top bar and a content area, places
 * the subclass layout inside it, and offers setters for the bar's title, buttons and custom areas.
 * It also wires the default back button, starts push tracking, answers login checks from the saved
 * token, and sends the user to login after removing the push alias. Loading is shown through a
 * single shared dialog helper.
 */
package com.jaltazo.activity.ui.base;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.beltelix.networksdk.utils.AppContext;
import com.beltelix.uisdk.view.ViewDelegateBase;
import com.jaltazo.R;
import com.jaltazo.activity.constact.KeyConstants;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.utils.LoadingUtil;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Subclasses supply getContentLayoutId. The top-bar fields are only assigned in onCreate, so none
 * of the setters may be called before it.
 */
public abstract class ViewDelegate extends ViewDelegateBase {
    protected View              vTopStatus;
    protected RelativeLayout    rlTopView;
    protected ImageButton       iBtnBack;
    protected ImageButton       iBtnRight;
    protected ImageButton       iSearch;
    protected Button            btnLeft;
    protected Button            btnRight;
    protected TextView          tvTitle;
    protected LinearLayout      llCustomLeft;
    protected LinearLayout      llCustomCenter;
    protected LinearLayout      llCustomRight;
    protected View              vDivider;
    protected FrameLayout       flContent;

    /**
     * 通过资源布局Id获取View
     * @return 必须实现
     */
    @LayoutRes
    public abstract int getContentLayoutId();

    /**
     * 返回根视图所用的 Layout Id
     */
    @Override
    public int getRootLayoutId() {
        // The shared frame that holds the top bar and base_fl_content. Every subclass layout is
        // placed inside it.
        return R.layout.activity_fragment_page_base;
    }

    @Override
    public void onCreate(LayoutInflater inflater, ViewGroup container) {
        super.onCreate(inflater, container);

        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.orange));
        vTopStatus      = rootView.findViewById(R.id.v_top_status);
        rlTopView       = rootView.findViewById(R.id.base_rl_top_view);
        iBtnBack        = rootView.findViewById(R.id.base_i_btn_back);
        iBtnRight       = rootView.findViewById(R.id.base_i_btn_right);
        iSearch         = rootView.findViewById(R.id.base_search_btn_right);
        btnLeft         = rootView.findViewById(R.id.btn_left);
        btnRight        = rootView.findViewById(R.id.btn_right);
        tvTitle         = rootView.findViewById(R.id.base_tv_title);
        llCustomLeft    = rootView.findViewById(R.id.base_ll_custom_left);
        llCustomCenter  = rootView.findViewById(R.id.base_ll_custom_center);
        llCustomRight   = rootView.findViewById(R.id.base_ll_custom_right);
        vDivider        = rootView.findViewById(R.id.base_v_line);
        flContent       = rootView.findViewById(R.id.base_fl_content);

        // 子类页面布局
        View view = inflater.inflate(getContentLayoutId(), flContent, false);
        flContent.addView(view);

        // 默认左侧返回按钮事件处理
        iBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                getActivity().finish();
            }
        });

        // Umeng消息推送的初始化
        PushAgent.getInstance(getActivity()).onAppStart();
    }

    public void setContentBackgroundColor(int color) {
        flContent.setBackgroundColor(color);
    }

    public void setLightTopBar() {
        rlTopView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorLightNavigate));
    }

    public void hideTopBar() {
        rlTopView.setVisibility(View.GONE);
    }

    /**
     * 设置TopView的可见性
     * @param visible 可见
     */
    public void setTopViewVisible(int visible) {
        rlTopView.setVisibility(visible);
    }

    /**
     * 设置左边按钮的可见性
     * @param visible 可见
     */
    public void setLeftViewVisible(int visible) {
        iBtnBack.setVisibility(visible);
    }

    /**
     * 设置中间按钮的可见性
     * @param visible 可见
     */
    public void setCenterViewVisible(int visible) {
        tvTitle.setVisibility(visible);
    }

    /**
     * 设置右边按钮的可见性
     * @param visible 可见
     */
    public void setRightViewVisible(int visible) {
        // Controls btnRight, the text button, not the iBtnRight image button.
        btnRight.setVisibility(visible);
    }

    public void setLeftCustomViewVisible(int visible) {
        llCustomLeft.setVisibility(visible);
    }

    public void setCenterCustomViewVisible(int visible) {
        llCustomCenter.setVisibility(visible);
    }

    public void setRightCustomViewVisible(int visible) {
        llCustomRight.setVisibility(visible);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Also makes the left button visible. The right-title setters do not, so use
     * setRightViewVisible to show the right button.
     */
    public void setLeftTitle(CharSequence title) {
        btnLeft.setText(title);
        btnLeft.setVisibility(View.VISIBLE);
    }

    public void setLeftTitle(@StringRes int resId) {
        btnLeft.setText(resId);
        btnLeft.setVisibility(View.VISIBLE);
    }

    public void setRightTitle(CharSequence title) {
        btnRight.setText(title);
    }

    public void setRightTitle(@StringRes int resId) {
        btnRight.setText(resId);
    }

    public void setLeftCustomViewClickListener(View.OnClickListener listener) {
        llCustomLeft.setOnClickListener(listener);
    }

    public void setRightCustomViewClickListener(View.OnClickListener listener) {
        llCustomRight.setOnClickListener(listener);
    }

    public void setLeftViewClickListener(View.OnClickListener listener) {
        iBtnBack.setOnClickListener(listener);
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setRightViewClickListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    public void hideTitleDivider() {
        vDivider.setVisibility(View.GONE);
    }

    /**
     * A null or empty token means logged out. The token is not checked for expiry.
     */
    public boolean isLogin() {
        String token = PreferencesHelper.getInstance().init(getActivity()).getValue(KeyConstants.TOKEN);
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes the push alias under the type that matches the saved login mode, blanks the saved
     * password and opens LoginActivity. The token, the account and the current activity are left
     * as they are.
     */
    public void goLogin() {
        final PushAgent pushAgent = PushAgent.getInstance(AppContext.getContext());
        PreferencesHelper helper = PreferencesHelper.getInstance().init(AppContext.getContext());
        String loginMode = helper.getValue(KeyConstants.LOGINMODE);
        String account = helper.getValue(KeyConstants.ACCOUNT);
        // Only the mode "shop" (stored by a shop-number login) deletes with the shop alias type.
        // Every other mode uses the phone type.
        if (loginMode.equals("shop")) {
            // Alias removal runs asynchronously. Its result is only logged and does not hold up
            // the navigation below.
            pushAgent.deleteAlias(account, KeyConstants.ACCOUNT_SHOP, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    if (isSuccess) {
                        LogUtil.e("uPush", "onMessage: 别名删除成功");
                    } else {
                        LogUtil.e("uPush", "onMessage: 别名删除失败");
                    }
                }
            });
        } else {
            pushAgent.deleteAlias(account, KeyConstants.ACCOUNT_PHONE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    if (isSuccess) {
                        LogUtil.e("uPush", "onMessage: 别名删除成功");
                    } else {
                        LogUtil.e("uPush", "onMessage: 别名删除失败");
                    }
                }
            });
        }

        // Blanking the value rather than removing it leaves the key present with an empty value.
        PreferencesHelper.getInstance().init(AppContext.getContext()).setValue(KeyConstants.PASSWORD, "");
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(loginIntent);
    }


    /**
     * LoadingUtil is a singleton, so one dialog is shared by every page, and isLoading reports it
     * no matter which page opened it.
     */
    @Override
    public void showLoading() {
        LoadingUtil.getInstance().showLoadingDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingUtil.getInstance().closeLoadingDialog();
    }

    @Override
    public boolean isLoading() {
        return LoadingUtil.getInstance().isShowing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared dialog so it does not outlive the page's window.
        hideLoading();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Sets orange regardless of ActivityPresenter's isWhiteStatus. Whichever of these
        // status-bar calls runs last decides the color.
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.orange));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
