/*
 * Shop-number registration screen that takes the password and phone number passed in by the
 * launching Intent. The user types a phone number, requests an SMS code, then enters the code and
 * a shop number. This class only validates input and shows toasts; the SMS request and the
 * registration itself are delegated to the hosting RegisterShopNumbeActivity, kept in initData.
 * starCountDown locks the code button for 60 seconds, and onDestroy cancels that countdown.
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
import com.jaltazo.activity.ui.login.RegisterShopNumbeActivity;
import com.jaltazo.activity.utils.CheckUtil;

public class RegisterShopNumberView extends ViewDelegate {
	private EditText etPhone;                 //手机号输入框
	private EditText etSmsCode;               // 验证码输入框
	private TextView tvGetCode;               // 获取验证码按钮
	CountDownTimer countDownTimer;            // 倒计时器
	private TextView tvSubmit;                 // 提交按钮
	private EditText etPassword;              // 密码输入框
	RegisterShopNumbeActivity instance;       // 当前Activity
	private EditText etShopNumber;
	/**
	 * Taken from the Intent extras "password" and "phoneNo"; either one is null when its extra is
	 * missing.
	 */
	private String password;
	private String phone;

	@Override
	public void initData() {
		super.initData();
		instance = (RegisterShopNumbeActivity) getActivity();
		Intent intent = getActivity().getIntent();
		password = intent.getStringExtra("password");
		phone = intent.getStringExtra("phoneNo");

	}

	@Override
	public void initWidget() {
		super.initWidget();
		etPhone = get(R.id.et_phone);
		etSmsCode = get(R.id.et_sms);
		tvGetCode = get(R.id.tv_get_code);
		etPassword = get(R.id.et_password);
		etShopNumber = get(R.id.et_shop_number);


		// Counts down 60 seconds with a tick each second, showing the remaining seconds on the
		// code button until onFinish restores its label.
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors, so for example 59,600 ms left shows as "59s".
				int number = (int) (millisUntilFinished / 1000);
				tvGetCode.setText(number + "s");

			}

			@Override
			public void onFinish() {
				// Re-enables the button that starCountDown disabled, so the user can request
				// another code.
				tvGetCode.setEnabled(true);
				tvGetCode.setText(R.string.send_sms_code);
			}
		};
		setOnClickListener(onClickListener, R.id.tv_get_code, R.id.tv_next);
	}

	// 点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_get_code: {
					// The number is trimmed here but not in registerShopNumber, so surrounding
					// spaces are checked differently in the two paths.
					String number = etPhone.getText().toString().trim();
					if (CheckUtil.isEmpty(number)) {
						toast(R.string.hint_phone);
					} else if (!CheckUtil.isChinaPhoneLegal(number)) {
						toast(R.string.wrong_phone_tip);
					} else {
						// This screen sends "3" as the SMS request type; the other screens send
						// "0", "1" and "2".
						instance.smsCode(number, "3");
					}
				}
				break;
				case R.id.tv_next: {
					registerShopNumber();
				}
				break;
			}
		}
	};

	// 校验输入并注册门店号
	private void registerShopNumber() {
		// Checks run in order and stop at the first failure, so only one toast appears even when
		// several fields are wrong.
		String phoneNo = etPhone.getText().toString();
		String smsCode = etSmsCode.getText().toString();
		String shopNumber = etShopNumber.getText().toString();
		if (CheckUtil.isEmpty(phoneNo)) {
			toast(R.string.hint_phone);
			return;
		} else if (!CheckUtil.isChinaPhoneLegal(phoneNo)) {
			toast(R.string.wrong_phone_tip);
			return;
		} else if (CheckUtil.isEmpty(smsCode)) {
			toast(R.string.hint_sms_code);
			return;
		}else if (shopNumber.length()>15||shopNumber.length()<6){
			toast("门店号长度不能小于6位和大于15位");
			return;
		}
		// Passes the typed phone number and the phone number from the Intent as separate
		// arguments, along with the password taken from the Intent.
		instance.register(phoneNo,shopNumber, password,smsCode,phone);
	}



	// 开始验证码倒计时
	public void starCountDown() {
		// Disabling the button first blocks repeat requests until the timer's onFinish enables it
		// again.
		tvGetCode.setEnabled(false);
		countDownTimer.start();
	}

	// 获取验证码完成
	public void getCodeFinish(SmsCodeVo vo) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so later ticks do not update the button after the screen is destroyed.
		countDownTimer.cancel();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_register_shop_number;
	}
}
