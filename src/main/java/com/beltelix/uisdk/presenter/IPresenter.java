package com.beltelix.uisdk.presenter;

/**
 * 功能描述：P层（Activity/Fragment）的标记接口
 */
public interface IPresenter {
}
