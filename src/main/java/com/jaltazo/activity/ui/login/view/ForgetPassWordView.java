/*
 * Lets the user reset or change a password with an SMS code. initData reads the type extra and the
 * stored account. initWidget prefills the phone field, picks the title, locks the field unless
 * type is "1" and prepares a 60-second resend countdown. The click listener requests a code or
 * submits: both check the phone first, and submit validates every field in order before handing
 * them to ForgetPassWordActivity.changePassword. The two eye icons toggle visibility of the two
 * password fields, each tracked by its own flag.
 */
package com.jaltazo.activity.ui.login.view;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.jaltazo.R;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ForgetPassWordActivity;
import com.jaltazo.activity.utils.CheckUtil;
import com.jaltazo.activity.utils.PreferencesHelper;

/**
 * produce：忘记密码页面视图
 *
 */
public class ForgetPassWordView extends ViewDelegate {
    private EditText etPhone, etSmsCode, etPassword, etPasswordCheck;
    private TextView tvGetCode, tvSubmit;
    private ImageView ivPass, ivCheckPass;

    /**
     * True while the new password is shown as plain text; each tap on iv_pass flips it.
     */
    boolean passOpen = false;
    boolean checkPassOpen = false;

    String type, account;
    ForgetPassWordActivity instance;
    CountDownTimer countDownTimer;

    @Override
    public void initData() {
        super.initData();
        instance = (ForgetPassWordActivity) getActivity();
        type = getActivity().getIntent().getStringExtra("type");
        account = PreferencesHelper.getInstance().init(getActivity()).getValue("account");
    }

    @Override
    public void initWidget() {

        super.initWidget();
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.orange));
        etPhone = get(R.id.et_phone);
        etSmsCode = get(R.id.et_sms);
        tvGetCode = get(R.id.tv_get_code);

        etPassword = get(R.id.et_password);
        etPasswordCheck = get(R.id.et_password_check);


        ivPass = get(R.id.iv_pass);
        ivCheckPass = get(R.id.iv_check_pass);

        etPhone.setText(account);

        // LoginView opens this screen with type "1" for a forgotten password, where the phone can
        // be edited; any other value means changing the stored account's password, so the field is
        // made non-focusable and non-clickable.
        if (type.equals("1")) {
            setTitle(R.string.forget_password);
            etPhone.setFocusable(true);
            etPhone.setClickable(true);
        } else {
            setTitle(R.string.update_password);
            etPhone.setFocusable(false);
            etPhone.setClickable(false);
        }

        // Counts down 60000 ms in 1000 ms steps; integer division drops the remainder, so 59400 ms
        // left gives 59, shown as "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                tvGetCode.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.send_sms_code);
            }
        };

        setOnClickListener(onClickListener, R.id.tv_get_code, R.id.tv_submit, R.id.iv_pass, R.id.iv_check_pass);
    }


    /**
     * Checks run in order and stop at the first failure with a toast: phone empty, phone not a
     * legal China number, code empty, password empty, length outside 6 to 12, confirmation empty,
     * confirmation different.
     */
    private void resetPassword() {
        // Unlike the code request, the phone is not trimmed here, so surrounding spaces reach the
        // phone checks.
        String phoneNo = etPhone.getText().toString();
        String smsCode = etSmsCode.getText().toString();
        String password = etPassword.getText().toString();
        String passwordCheck = etPasswordCheck.getText().toString();
        if (CheckUtil.isEmpty(phoneNo)) {
            toast(R.string.hint_phone);
            return;
        }

        if (!CheckUtil.isChinaPhoneLegal(phoneNo)){
            toast(R.string.wrong_phone_tip);
            return;
        }

        if (CheckUtil.isEmpty(smsCode)) {
            toast(R.string.hint_sms_code);
            return;
        }

        if (password.isEmpty()) {
            toast(R.string.hint_new_password);
            return;
        }

        // Both bounds are inclusive: 6 and 12 characters pass, while 5 or 13 are rejected.
        if (password.length() < 6 || password.length() > 12) {
            toast(R.string.tip_min_password_lenth);
            return;
        }
        if (passwordCheck.isEmpty()) {
            toast(R.string.hint_password_again);
            return;
        }
        if (!password.equals(passwordCheck)) {
            toast(R.string.password_not_equals);
            return;
        }
        instance.changePassword(phoneNo, password, smsCode);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_get_code:
                    // The phone is trimmed, and it must pass the same two checks as on submit
                    // before a code is requested.
                    String accountPhone = etPhone.getText().toString().trim();
                    if (CheckUtil.isEmpty(accountPhone)) {
                        toast(R.string.hint_phone);
                        return;
                    }
                    if(!CheckUtil.isChinaPhoneLegal(accountPhone)){
                        toast(R.string.wrong_phone_tip);
                        return;
                    }
                    instance.smsCode(accountPhone, "2");
                    break;
                case R.id.tv_submit:
                    resetPassword();
                    break;
                case R.id.iv_pass:
                    // Each tap flips between hidden and visible password input, swaps the icon to
                    // match and records the new state in passOpen; when the field has text, the
                    // cursor is moved to its end first.
                    if (passOpen) {
                        if (!TextUtils.isEmpty(etPassword.getText().toString())) {
                            etPassword.setSelection(etPassword.getText().length());
                        }
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        ivPass.setImageResource(R.mipmap.ic_hild);
                        passOpen = false;
                    } else {
                        if (!TextUtils.isEmpty(etPassword.getText().toString())) {
                            etPassword.setSelection(etPassword.getText().length());
                        }
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        ivPass.setImageResource(R.mipmap.ic_look);
                        passOpen = true;
                    }
                    break;
                case R.id.iv_check_pass:
                    // Same toggle as above for the confirmation field, tracked by checkPassOpen.
                    if (checkPassOpen) {
                        if (!TextUtils.isEmpty(etPasswordCheck.getText().toString())) {
                            etPasswordCheck.setSelection(etPasswordCheck.getText().length());
                        }
                        etPasswordCheck.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        ivCheckPass.setImageResource(R.mipmap.ic_hild);
                        checkPassOpen = false;
                    } else {
                        if (!TextUtils.isEmpty(etPasswordCheck.getText().toString())) {
                            etPasswordCheck.setSelection(etPasswordCheck.getText().length());
                        }
                        etPasswordCheck.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        ivCheckPass.setImageResource(R.mipmap.ic_look);
                        checkPassOpen = true;
                    }
                    break;
            }
        }
    };

    /**
     * Disables the code button for the countdown; the timer's onFinish enables it again and
     * restores its label.
     */
    public void starCountDown() {
        tvGetCode.setEnabled(false);
        countDownTimer.start();
    }

    public void getCodeFinish(SmsCodeVo vo) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed screen.
        countDownTimer.cancel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_password;
    }
}
