package com.jaltazo.activity.ui.main.model;

import com.jaltazo.activity.ui.login.model.LoginModel;

/**
 * 启动页用保存的账号重新登录，请求与登录页相同
 */
public class SplashModel extends LoginModel {
}
