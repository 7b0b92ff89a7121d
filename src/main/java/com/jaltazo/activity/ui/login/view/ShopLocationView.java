/*
 * Registration step that shows shop name, location and detail views, with an agreement checkbox
 * and links. initData keeps the hosting ShopLocationActivity, and initWidget finds the views and
 * wires three clickable ids to one listener. Tapping register checks that the agreement box is
 * ticked, and tapping the agreement link opens ProtocolActivity.
 */
package com.jaltazo.activity.ui.login.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ProtocolActivity;
import com.jaltazo.activity.ui.login.ShopLocationActivity;

public class ShopLocationView extends ViewDelegate {
	private EditText etPhone;                //手机号输入框
	private EditText etSmsCode;              // 验证码输入框
	private TextView tvLook;               // 查看按钮
	private EditText etPassword;             // 密码输入框
	ShopLocationActivity instance;         // 当前Activity
	private TextView tvProtocol;             // 协议按钮
	private TextView tvShopName;             // 门店名称
	private TextView tvLocation;             // 地址
	private TextView tvDetail;               // 详细地址
	private CheckBox cb;                     // 同意协议

	@Override
	public void initData() {
		super.initData();
		instance = (ShopLocationActivity) getActivity();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setTitle(R.string.register);
		tvShopName = get(R.id.tv_shop_name);
		tvLocation = get(R.id.tv_location);
		tvLook = get(R.id.tv_look);
		tvDetail = get(R.id.tv_detail);
		tvProtocol = get(R.id.tv_protocol);
		cb = get(R.id.cb);

		// The register button is matched only by its id in the listener, so no field needs to hold
		// it.
		setOnClickListener(onClickListener, R.id.tv_register, R.id.tv_protocol, R.id.tv_look);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 查看门店
				case R.id.tv_look: {
					// The "look" button currently only shows a toast.
					toast("查看");
				}
				break;
				//注册
				case R.id.tv_register: {
					checkAgreement();
				}
				break;
				//协议
				case R.id.tv_protocol: {
					// Shows a toast and then opens the agreement screen on top of this one,
					// without finishing this screen.
					toast("用户协议");
					Intent intent = new Intent(getActivity(), ProtocolActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			}
		}
	};

	// 检查是否同意用户协议
	private void checkAgreement() {
		// cb is set in initWidget, so this check depends on initWidget having run before any click
		// arrives.
		if (!cb.isChecked())
		{
			toast("请同意用户协议");
			return;
		}

	}



	@Override
	public int getContentLayoutId() {
		return R.layout.activity_shop_location;
	}
}
