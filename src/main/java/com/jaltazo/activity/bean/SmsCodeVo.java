package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 短信验证码已发送
 */
public class SmsCodeVo implements Serializable {
}
