/*
 * Gives ActivityPresenter LocationView and MineModel; this presenter makes no model calls, so
 * everything after the page opens happens in LocationView.
 */
package com.jaltazo.activity.ui.mine;

import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.jaltazo.activity.ui.mine.view.LocationView;

/**
 * 地图选点：页面自行定位、反查地址并以 "updateShop" 本地广播送出，不发请求
 */
public class LocationActivity extends ActivityPresenter<LocationView, MineModel> {

    @Override
    protected Class<LocationView> getViewClass() {
        return LocationView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
