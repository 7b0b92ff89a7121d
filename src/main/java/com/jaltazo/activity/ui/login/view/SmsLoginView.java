/*
 * SMS-code login screen with the top bar hidden. The user requests a code for a typed phone
 * number, using type "0", then logs in with phone and code. Both requests go through the hosting
 * SmsLoginActivity kept in initData. Links switch to password login, which replaces this screen,
 * or open registration on top of it. starCountDown locks the code button for 60 seconds, and
 * onDestroy cancels the timer.
 */
package com.jaltazo.activity.ui.login.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.login.RegisterShoperActivity;
import com.jaltazo.activity.ui.login.SmsLoginActivity;
import com.jaltazo.activity.utils.CheckUtil;

public class SmsLoginView extends ViewDelegate {
	EditText etPhone;
	EditText etSmsCode;
	TextView tvGetCode;

	CountDownTimer countDownTimer;
	SmsLoginActivity instance;

	@Override
	public void initData() {
		super.initData();
		instance = (SmsLoginActivity) getActivity();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Hides the shared title bar for this screen only.
		setTopViewVisible(View.GONE);

		etPhone = get(R.id.et_account);
		etSmsCode = get(R.id.et_sms);
		tvGetCode = get(R.id.tv_get_code);


		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				int number = (int) (millisUntilFinished / 1000);
				tvGetCode.setText(number + "s");

			}

			@Override
			public void onFinish() {
				tvGetCode.setEnabled(true);
				tvGetCode.setText(R.string.send_sms_code);
			}
		};
		setOnClickListener(onClickListener,R.id.tv_get_code,R.id.tv_pass_login,R.id.tv_login,R.id.tv_register);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
				// 获取验证码
				case R.id.tv_get_code:

					// The case has no braces, so number and intent are both scoped to the whole
					// switch; each variable needs a unique name.
					String number = etPhone.getText().toString().trim();
					if (CheckUtil.isEmpty(number)) {
						toast(R.string.hint_phone);
					} else if (!CheckUtil.isChinaPhoneLegal(number)) {
						toast(R.string.wrong_phone_tip);
					} else {
						instance.smsCode(number,"0");
					}
				break;
				//密码登录，跳转到普通登录界面
				case R.id.tv_pass_login:
					// Finishing after starting LoginActivity replaces this screen, so Back does
					// not return to SMS login.
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
				break;
				//登录
				case R.id.tv_login: {
					checkParams();
				}
				break;
				//注册
				case R.id.tv_register: {
					// Registration opens on top without finishing, so Back comes back to this
					// login screen.
					Intent registerIntent = new Intent(getActivity(), RegisterShoperActivity.class);
					getActivity().startActivity(registerIntent);
				}
				break;
				default:
					break;
			}
		}
	};
	private void checkParams() {
		// Both values are trimmed before the checks, so a code made only of spaces counts as
		// empty.
		String phone = etPhone.getText().toString().trim();
		String smsCode = etSmsCode.getText().toString().trim();
		if (CheckUtil.isEmpty(phone)) {
			toast(R.string.hint_phone);
			return;
		} else if (!CheckUtil.isChinaPhoneLegal(phone)) {
			toast(R.string.wrong_phone_tip);
			return;
		} else if (CheckUtil.isEmpty(smsCode)) {
			toast(R.string.hint_sms_code);
			return;
		}
		// Sends an empty password with the SMS code and "1" as the last argument; the activity
		// decides what that argument means.
		instance.login(phone,"",smsCode,"1");
	}

	public void starCountDown() {
		// The button stays disabled until the countdown's onFinish re-enables it about 60 seconds
		// later.
		tvGetCode.setEnabled(false);
		countDownTimer.start();
	}

	public void getCodeFinish(SmsCodeVo vo) {
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer so its callbacks stop touching tvGetCode after the screen is
		// destroyed.
		countDownTimer.cancel();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_sms_login;
	}
}
