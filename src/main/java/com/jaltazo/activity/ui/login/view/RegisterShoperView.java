/*
 * Registration screen where the user enters a phone number, an SMS code and a password. The user
 * can request a code, show or hide the password, and open the agreement screen. register validates
 * the fields in order and hands them to the hosting RegisterShoperActivity, which is also used for
 * the SMS request of type "1". starCountDown locks the code button for a 60-second countdown, and
 * onDestroy cancels it.
 */
package com.jaltazo.activity.ui.login.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ProtocolActivity;
import com.jaltazo.activity.ui.login.RegisterShoperActivity;
import com.jaltazo.activity.utils.CheckUtil;

public class RegisterShoperView extends ViewDelegate {
	private EditText etPhone;                 //手机号输入框
	private EditText etSmsCode;               // 验证码输入框
	private TextView tvGetCode;               // 获取验证码按钮
	CountDownTimer countDownTimer;            // 倒计时器
	private EditText etPassword;              // 密码输入框
	RegisterShoperActivity instance;          // 当前Activity
	private TextView tvProtocol;               // 注册协议按钮
	private ImageView ivPass;                  // 查看密码按钮
	/**
	 * Starts false, so the first tap on the eye icon switches the field to visible text.
	 */
	boolean passOpen;                          // 密码显示开关


	@Override
	public void initData() {
		super.initData();
		instance = (RegisterShoperActivity) getActivity();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setTitle(R.string.register);
		etPhone = get(R.id.et_phone);
		etSmsCode = get(R.id.et_sms);
		tvGetCode = get(R.id.tv_get_code);
		etPassword = get(R.id.et_password);
		tvProtocol = get(R.id.tv_protocol);
		ivPass = get(R.id.iv_pass);

		// Ticks once a second for 60 seconds, so the button counts down from about "59s" until
		// onFinish brings back its label.
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors, so 42,900 ms remaining is shown as "42s".
				int number = (int) (millisUntilFinished / 1000);
				tvGetCode.setText(number + "s");

			}

			@Override
			public void onFinish() {
				tvGetCode.setEnabled(true);
				tvGetCode.setText(R.string.send_sms_code);
			}
		};
		setOnClickListener(onClickListener, R.id.tv_get_code, R.id.tv_register, R.id.tv_protocol,R.id.iv_pass);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//查看密码
				case R.id.iv_pass: {
					// Each tap swaps the input type between hidden and visible password, swaps the
					// icon to match, and flips passOpen.
					if (passOpen) {
						etPassword.
								setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						ivPass.setImageResource(R.mipmap.ic_hild);
						passOpen = false;
						// Changing the input type can move the cursor, so it is put back at the
						// end of the text; this is skipped when the field is empty.
						if (!TextUtils.isEmpty(etPassword.getText().toString())) {
							etPassword.setSelection(etPassword.getText().length());
						}
					} else {
						etPassword.
								setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						ivPass.setImageResource(R.mipmap.ic_look);
						passOpen = true;
						if (!TextUtils.isEmpty(etPassword.getText().toString())) {
							etPassword.setSelection(etPassword.getText().length());
						}
					}
					break;
				}
				//验证码
				case R.id.tv_get_code: {
					String number = etPhone.getText().toString().trim();
					if (CheckUtil.isEmpty(number)) {
						toast(R.string.hint_phone);
					} else if (!CheckUtil.isChinaPhoneLegal(number)) {
						toast(R.string.wrong_phone_tip);
					} else {
						// This screen's SMS request uses type "1"; the activity decides what
						// happens with it.
						instance.smsCode(number,"1");
					}
				}
				break;
				//注册
				case R.id.tv_register: {
					register();
				}
				break;
				//协议
				case R.id.tv_protocol: {
					// The agreement screen is opened on top of this one without finishing it, so
					// Back returns here with the typed input kept.
					Intent intent = new Intent(getActivity(), ProtocolActivity.class);
					getActivity().startActivity(intent);
				}
				break;
				default:
					break;
			}
		}
	};

	// 校验输入并注册
	private void register() {
		// The fields are read without trimming, so a password made of spaces still counts toward
		// its length.
		String phoneNo = etPhone.getText().toString();
		String smsCode = etSmsCode.getText().toString();
		String password = etPassword.getText().toString();
		if (CheckUtil.isEmpty(phoneNo)) {
			toast(R.string.hint_phone);
			return;
		} else if (!CheckUtil.isChinaPhoneLegal(phoneNo)) {
			toast(R.string.wrong_phone_tip);
			return;
		} else if (CheckUtil.isEmpty(smsCode)) {
			toast(R.string.hint_sms_code);
			return;
		}else if (password.isEmpty())
		{
			toast(R.string.hint_login_password);
			return;
		}
		else if (password.length() < 6 || password.length() > 12) {
			toast(R.string.tip_min_password_lenth);
			return;
		}
		// The arguments go in the order phone, code, password; this differs from the order in
		// which the fields were read.
		instance.register(phoneNo, smsCode, password);
	}

	// 开始验证码倒计时
	public void starCountDown() {
		// Disables the button so no new request can be sent until the countdown's onFinish enables
		// it again.
		tvGetCode.setEnabled(false);
		countDownTimer.start();
	}

	// 获取验证码完成
	public void getCodeFinish(SmsCodeVo vo) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_register_shoper;
	}
}
