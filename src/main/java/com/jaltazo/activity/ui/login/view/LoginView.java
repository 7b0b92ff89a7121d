/*
 * Login form view that also checks for app updates. initData loads the stored account and
 * password, and initWidget fills the form and, when a password was stored, logs in automatically
 * after a short delay. The click listener opens the register, forgot-password or SMS login
 * screens, or validates the form and calls LoginActivity.login. checkVersion runs on every
 * onResume and queries the update service through Retrofit. When the reported build is newer than
 * the installed version code, it offers a dialog that opens the update URL.
 */
package com.jaltazo.activity.ui.login.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.githang.statusbar.StatusBarCompat;
import com.jaltazo.R;
import com.jaltazo.activity.api.ApiService;
import com.jaltazo.activity.bean.CheckVersionVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ForgetPassWordActivity;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.login.RegisterShoperActivity;
import com.jaltazo.activity.ui.login.SmsLoginActivity;
import com.jaltazo.activity.utils.CheckUtil;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * produce：登录页面视图类
 */
public class LoginView extends ViewDelegate {
    EditText etAccount;
    EditText etPassword;
    LoginActivity instance;
    String account;
    String password;

    @Override
    public void initData() {
        super.initData();
        instance = (LoginActivity) getActivity();
        account = PreferencesHelper.getInstance().init(instance).getValue("account");
        password = PreferencesHelper.getInstance().init(instance).getValue("password");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passing true means each resume either shows the update dialog or, when up to date,
        // toasts that the version is current.
        checkVersion(true);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.orange));
        setTopViewVisible(View.GONE);
        etAccount = get(R.id.et_account);
        etPassword = get(R.id.et_password);

        setOnClickListener(onClickListener, R.id.tv_login, R.id.tv_forget_password, R.id.tv_sms_login, R.id.tv_register);

        etAccount.setText(account);
        // setSelection(account.length()) puts the cursor after the prefilled account, so account
        // must be non-null here.
        etAccount.setSelection(account.length());
        etPassword.setText(password);

        // A non-empty stored password starts an automatic login with the stored credentials after
        // 600 ms; the login way is derived as on a manual tap, "2" for a legal China phone number
        // and "3" otherwise.
        if (!TextUtils.isEmpty(password)) {
            String loginWay = CheckUtil.isChinaPhoneLegal(account) ? "2" : "3";
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    instance.login(account, password, "", loginWay);
                }
            }, 600);
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_register:
                    intent = new Intent(getActivity(), RegisterShoperActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_forget_password:
                    intent = new Intent(getActivity(), ForgetPassWordActivity.class);
                    // type "1" makes ForgetPassWordView show the forgotten-password title and keep
                    // the phone field editable.
                    intent.putExtra("type", "1");
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_sms_login:
                    intent = new Intent(getActivity(), SmsLoginActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_login:
                    // Only the account is trimmed; the password is validated as typed, spaces
                    // included.
                    String account = etAccount.getText().toString().trim();
                    String password = etPassword.getText().toString();
                    if (CheckUtil.isEmpty(account)) {
                        toast(R.string.hint_account);
                        return;
                    }
                    if (CheckUtil.isEmpty(password)) {
                        toast(R.string.hint_password);
                        return;
                    }

                    // Lengths 6 through 12 pass; 5 or 13 characters are rejected with a toast.
                    if (password.length() < 6 || password.length() > 12) {
                        toast(R.string.tip_min_password_lenth);
                        return;
                    }
                    String loginWay = CheckUtil.isChinaPhoneLegal(account) ? "2" : "3";
                    instance.login(account, password, "", loginWay);
                    break;
            }
        }
    };

    public void checkVersion(boolean isShowDialog) {
        // A new Retrofit client is built on each call, with Gson turning the response into
        // CheckVersionVo.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.fir.im")
                .build();

        ApiService service = retrofit.create(ApiService.class);
        String packageName = instance.getPackageName();
        LogUtil.e("checkversion", "getPackageName: " + packageName);
        // The app ID is chosen by package name, so the test package queries a different app entry.
        final String appId = packageName.equals("com.pointapptest") ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID";

        Call<CheckVersionVo> call = service.checkVersion(appId, "YOUR_API_TOKEN");
        // enqueue runs the request in the background, and Retrofit on Android delivers this
        // callback on the main thread, where the dialog and toast below must run.
        call.enqueue(new Callback<CheckVersionVo>() {
            @Override
            public void onResponse(Call<CheckVersionVo> call, final Response<CheckVersionVo> response) {
                LogUtil.e("checkversion", "onResponse: " + response.toString());
                // error responses carry no body
                if (response.body() == null) {
                    return;
                }
                LogUtil.e("checkversion", "Update_url: " + response.body().getUpdate_url());
                LogUtil.e("checkversion", "build: " + response.body().getBuild());
                // For example, an installed version code of 12 with a build of "13" shows the
                // dialog, while a build of "12" counts as up to date.
                int version = ToolsUtil.getInstance().getVersioncode(getActivity());
                int build;
                try {
                    build = Integer.parseInt(response.body().getBuild());
                } catch (NumberFormatException e) {
                    // no version to compare: the build is not a number
                    return;
                }
                if (version < build) {
                    if (isShowDialog) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("版本更新");
                        builder.setMessage("检测到有新版本，请更新。");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // The body is read again only when the button is tapped, which is
                                // why response is declared final.
                                intent.setData(Uri.parse(response.body().getUpdate_url()));
                                getActivity().startActivity(intent);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // Touching outside does not close the dialog; with no negative button,
                        // only the back key or the positive button leaves it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    if (isShowDialog) {
                        toast("当前已是最新版本");
                    }
                }
            }

            // Failed requests are ignored, so no dialog or toast appears when the check cannot
            // run.
            @Override
            public void onFailure(Call<CheckVersionVo> call, Throwable t) {

            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }
}
