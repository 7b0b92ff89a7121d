/*
 * Host activity for the main screens, presenting MainCustomView backed by MainModel. It registers
 * each app start with the push SDK and routes permission results to both permission libraries and
 * to the view. validateToken checks the saved session against the server, and when the first
 * returned entry reports that the token no longer exists, its message is shown and goLogin ends
 * the session. goLogin removes the push alias for the account, clears the stored login fields,
 * finishes all activities and opens the login screen in a new task. Back presses exit the app
 * through ToolsUtil instead of just closing this activity.
 */
package com.jaltazo.activity.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.joker.api.Permissions4M;
import com.beltelix.networksdk.utils.AppContext;
import com.beltelix.uisdk.utils.ActivityManagerUtil;
import com.jaltazo.R;
import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ValidateTokenVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.main.model.MainModel;
import com.jaltazo.activity.ui.main.view.MainCustomView;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.disposables.Disposable;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends ActivityPresenter<MainCustomView, MainModel> implements EasyPermissions.PermissionCallbacks {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected Class<MainCustomView> getViewClass() {
        return MainCustomView.class;
    }

    @Override
    protected Class<MainModel> getModelClass() {
        return MainModel.class;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results go to both Permissions4M and EasyPermissions, so requests made through either
        // library get their callbacks, and to the view, which hands them to the home tab.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Runs when a request made through EasyPermissions is refused. The positive button opens the
     * system application settings, where the user can grant access by hand, and cancel just closes
     * the dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_tip)
                .setMessage(R.string.read_write_permission_tip)
                .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void validateToken(){

        String token = PreferencesHelper.getInstance().init(MainActivity.this).getValue("token");
        String account = PreferencesHelper.getInstance().init(MainActivity.this).getValue("account");
        String loginWay = PreferencesHelper.getInstance().init(MainActivity.this).getValue("loginWay");
        // Sends the stored token, account and loginWay exactly as read; nothing here checks them
        // before the request.
        modelDelegate.validateToken(token, account, loginWay, new CommonObserver<List<ValidateTokenVo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(List<ValidateTokenVo> vo) {
                super.onNext(vo);
                // Only the first entry decides. A null or empty list, a first entry whose token
                // still exists, or a network error all leave the session as it is.
                if(vo!=null && vo.size()>0 && !vo.get(0).isIsExistToken()){
                    toast(vo.get(0).getMessage());
                    goLogin();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, provider);

    }

    /**
     * Ends the session locally without a server call, working through the application context
     * rather than this activity.
     */
    private void goLogin(){
        PushAgent pushAgent = PushAgent.getInstance(AppContext.getContext());
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance().init(AppContext.getContext());

        String token = preferencesHelper.getValue("token");
        // An empty token means the session is already cleared, so a second call, for example after
        // two rejected validations, does nothing.
        if(TextUtils.isEmpty(token)){
            return;
        }
        String loginMode = preferencesHelper.getValue("loginMode");
        String account = preferencesHelper.getValue("account");
        // The alias type depends on loginMode: "shop" uses ACCOUNT_SHOP and anything else uses
        // ACCOUNT_PHONE. loginMode is dereferenced here, so it must be stored whenever a token is.
        if(loginMode.equals("shop")){
            // Alias removal is asynchronous; the callback only logs whether the alias was removed,
            // and logout goes on whatever the outcome.
            pushAgent.deleteAlias(account, "ACCOUNT_SHOP", new UTrack.ICallBack(){

                @Override
                public void onMessage(boolean isSuccess, String message) {
                    if(isSuccess){
                        LogUtil.e("uPush","onMessage: 别名删除成功");
                    }else {
                        LogUtil.e("uPush","onMessage: 别名删除失败");
                    }
                }
            });
        }else {
            pushAgent.deleteAlias(account, "ACCOUNT_PHONE", new UTrack.ICallBack(){

                @Override
                public void onMessage(boolean isSuccess, String message) {
                    if(isSuccess){
                        LogUtil.e("uPush","onMessage: 别名删除成功");
                    }else {
                        LogUtil.e("uPush","onMessage: 别名删除失败");
                    }
                }
            });
        }

        // Only session fields are wiped, while "account" and "loginWay" stay stored. "shop"
        // becomes null, so IndexFragment.getUnReadCount must not run again before a new login
        // stores a shop.
        preferencesHelper.setValue("token","");
        preferencesHelper.setValueObject("login",null);
        preferencesHelper.setValue("password","");
        preferencesHelper.setValueObject("shop",null);
        preferencesHelper.setValue("loginMode","");
        // All activities are finished first, then LoginActivity is started from the application
        // context, which Android allows only with FLAG_ACTIVITY_NEW_TASK set.
        ActivityManagerUtil.getInstance().finishAllActivity();
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The loading indicator is hidden so it is not left on screen. super.onBackPressed is not
        // called, so back never simply pops this activity.
        viewDelegate.hideLoading();
        ToolsUtil.getInstance().appExit(this);
    }
}
