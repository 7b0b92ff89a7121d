/*
 * Shows the shop's point and coin balances and opens their detail screens. initData loads the
 * saved shop and token, and initWidget asks MyAssetsActivity for both balances. The two setters
 * format a balance string to two decimals and display it. Tapping a row opens
 * MyPointOrCoinActivity with type "1" for points or "2" for coins, and passes the formatted
 * balance as "num".
 */
package com.jaltazo.activity.ui.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mine.MyAssetsActivity;
import com.jaltazo.activity.ui.mine.MyPointOrCoinActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.text.DecimalFormat;

public class MyAssetsView extends ViewDelegate {
    TextView tvPoint, tvCoin;
    String token, shopId;
    String rebateBalance, scoreBalance;
    MyAssetsActivity instance;

    @Override
    public void initData() {
        super.initData();
        instance = (MyAssetsActivity) getActivity();
        LoginVo.ShopListBean shopListBean = (LoginVo.ShopListBean) PreferencesHelper.getInstance().init(instance).getValueObject("shop");
        shopId = shopListBean.getShopId();
        token = PreferencesHelper.getInstance().init(instance).getValue("token");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.my_assets);
        tvPoint = get(R.id.tv_point);
        tvCoin = get(R.id.tv_coin);
        setOnClickListener(onClickListener, R.id.ll_my_point, R.id.ll_my_coin);
        // Until the matching setter runs, its balance field is null, so a tap made before then
        // passes a null "num".
        instance.getRebateAvailableBalance(shopId, token);
        instance.getScoreAvailableBalance(shopId, token);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_assets;
    }

    /**
     * Both rows share this listener. A tap within 800 ms of the last accepted one is ignored, so a
     * double tap opens one screen; lastClick starts at 0, so the first tap always passes.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private static final long INTERVAL = 800;
        private long lastClick = 0;

        @Override
        public void onClick(View view) {
            if (System.currentTimeMillis() - lastClick > INTERVAL) {
                lastClick = System.currentTimeMillis();
                switch (view.getId()) {
                    case R.id.ll_my_point:
                        Intent intentPoint = new Intent(getActivity(), MyPointOrCoinActivity.class);
                        intentPoint.putExtra("type", "1");
                        intentPoint.putExtra("num", scoreBalance);
                        getActivity().startActivity(intentPoint);
                        break;
                    case R.id.ll_my_coin:
                        Intent intentCoin = new Intent(getActivity(), MyPointOrCoinActivity.class);
                        intentCoin.putExtra("type", "2");
                        intentCoin.putExtra("num", rebateBalance);
                        getActivity().startActivity(intentCoin);
                        break;
                }
            }
        }
    };

    public void setRebateBalance(String rebateBalance) {
        // "####0.00" keeps at least one integer digit and exactly two decimals: "12.5" shows
        // 12.50, "3" shows 3.00 and "0.126" shows 0.13.
        DecimalFormat df = new DecimalFormat("####0.00");
        this.rebateBalance = df.format(Double.parseDouble(rebateBalance));
        tvCoin.setText(this.rebateBalance);
    }

    /**
     * The point balance is formatted the same way. The formatted text, not the raw string, is what
     * the row tap later passes on as "num".
     */
    public void setScoreBalance(String scoreBalance) {
        DecimalFormat df = new DecimalFormat("####0.00");
        this.scoreBalance = df.format(Double.parseDouble(scoreBalance));
        tvPoint.setText(this.scoreBalance);
    }
}
