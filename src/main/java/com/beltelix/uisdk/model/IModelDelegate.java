package com.beltelix.uisdk.model;

/**
 * 功能描述：M层代理的标记接口，需有无参构造方法供P层反射创建
 */
public interface IModelDelegate {
}
