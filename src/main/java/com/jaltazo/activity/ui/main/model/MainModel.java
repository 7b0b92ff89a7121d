/*
 * Holds the one request that checks a saved login. validateToken sends the token, account and
 * login way through the inherited request, and a list of ValidateTokenVo comes back to the
 * observer.
 */
package com.jaltazo.activity.ui.main.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.ValidateTokenVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Observer;

public class MainModel extends BaseModel {

    public void validateToken(String token, String account, String loginWay,
                              Observer<List<ValidateTokenVo>> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().validateToken(token, account, loginWay), observer, provider);
    }
}
