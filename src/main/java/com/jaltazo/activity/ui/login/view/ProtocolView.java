/*
 * Shows the user agreement in a WebView. initData keeps the hosting ProtocolActivity. initWidget
 * finds the WebView, turns on JavaScript and asks that activity for the agreement. setData then
 * renders the returned HTML.
 */
package com.jaltazo.activity.ui.login.view;

import android.webkit.WebView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.ProtocolVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ProtocolActivity;

@SuppressWarnings("ALL")
public class ProtocolView extends ViewDelegate {
	WebView wContent;

	ProtocolActivity instance;

	@Override
	public void initData() {
		super.initData();
		instance = (ProtocolActivity) getActivity();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setTitle("用户协议");
		wContent = get(R.id.wv_content);
		wContent.getSettings().setJavaScriptEnabled(true);
		// setData uses wContent, so the WebView has to be found and set up before the agreement is
		// requested.
		instance.agreement();
	}

	public void setData(ProtocolVo protocol) {
		// With a null base URL the HTML is loaded as plain data, so relative links in it have
		// nothing to resolve against.
		wContent.loadDataWithBaseURL(null, protocol.getContent(), "text/html", "utf-8",null);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_protocol;
	}



}
