/*
 * Binds each GoodsDetailVo to a row showing name, promotion policy, formatted price, remaining
 * percentage and an editable quantity. The quantity box is checked when it loses focus. An empty
 * box becomes 0, while a number is capped first by the shop's purchase limit and then by stock;
 * the result is written back to both the row and the item, after which the listener gets the row
 * position. Hiding the soft keyboard clears focus from a filled box, which runs that same check.
 */
package com.jaltazo.activity.ui.main.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltazo.R;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.SoftKeyBoardListener;
import com.jaltazo.activity.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 整个活动商品列表
 * type 为 1 时显示单位和价格
 */
public class ActivityGoodsAdapter extends BaseQuickAdapter<GoodsDetailVo, BaseViewHolder> {
    /**
     * Decides, for every row, whether tv_unit and tv_price are shown.
     */
    private int type;
    List<GoodsDetailVo> dataList;
    /**
     * Last quantity parsed in a focus check; it is shared by all rows and read by ruduceImage, so
     * it must be set before that call.
     */
    int number;

    public ActivityGoodsAdapter(int layoutResId, @Nullable List<GoodsDetailVo> data, int type) {
        super(layoutResId, data);
        this.type = type;
        dataList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsDetailVo data) {
        DecimalFormat precision = new DecimalFormat("####0.00");
        // An empty promotion price shows as 0.00, and "12.5" formats as "12.50".
        String price = precision.format(TextUtils.isEmpty(data.getPromotionPrice()) ? 0 : Double.parseDouble(data.getPromotionPrice()));
        // getNum must not be null here; only the exact text "0" grays the reduce button at bind
        // time.
        if (data.getNum().equals("0")) {
            //设置灰色
            helper.setImageResource(R.id.iv_reduce, R.mipmap.ic_reduce_gray);
        } else {
            helper.setImageResource(R.id.iv_reduce, R.mipmap.ic_reduce);
        }

        // Plus and minus taps are not handled in this class; addOnClickListener passes them on to
        // the adapter's child-click listener.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(data.getDisplayName()) ? "" : data.getDisplayName())
                .setText(R.id.tv_gift, TextUtils.isEmpty(data.getPromotionPolicy()) ? "" : data.getPromotionPolicy())
                .setText(R.id.tv_price, TextUtils.isEmpty(price) ? "0.00" : price)
                .setText(R.id.tv_residual_percentage, "剩余：" + data.getResidualPercentage() + "%")
                .setProgress(R.id.progress, data.getResidualPercentage(), 100)
                .setText(R.id.et_goods_num, data.getNum())
                .setText(R.id.tv_index, data.getSerialNumber() + "")
                .setGone(R.id.tv_unit, type != 1)
                .setGone(R.id.tv_price, type != 1)
                .addOnClickListener(R.id.iv_reduce)
                .addOnClickListener(R.id.iv_add);
       // The listeners below are set again on each bind, so they capture the current row's data
       // and holder.
       final EditText etNum = helper.getView(R.id.et_goods_num);
        etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.i("setOnFocusChangeListener", hasFocus + "");
                // Only focus loss is checked, so any value can be typed until the box is left.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etNum.getText().toString())) {
                        etNum.clearFocus();
                        ToastUtil.getInstance().showToast(mContext, "数量不能为空");
                        // An empty box is reset to 0 and reported before returning, so the
                        // listener call at the end is skipped.
                        data.setNum("0");
                        helper.setText(R.id.et_goods_num,"0");
                        etNum.setSelection(etNum.getText().length());
                        //设置灰色
                        helper.setImageResource(R.id.iv_reduce, R.mipmap.ic_reduce_gray);
                        if (mOnGoodsMoneyListener != null) {
                            mOnGoodsMoneyListener.onCallBack(helper.getAdapterPosition());
                        }
                        return;
                    } else {
                        etNum.clearFocus();
                        try {
                            number = Integer.parseInt(etNum.getText().toString());
                        } catch (NumberFormatException e) {
                            // The box takes digits only, so a number too large for an int is beyond every limit.
                            number = Integer.MAX_VALUE;
                            etNum.setSelection(etNum.getText().length());
                        }
                        // Example: typing 50 with a shop limit of 20 and stock of 10 first caps to
                        // 20 with the limit toast, then to 10 with the stock toast.
                        if (number > data.getShopRemainQuantity()) {
                            ToastUtil.getInstance().showToast(mContext, "商品限购" + data.getShopRemainQuantity() + data.getUnit());
                            number = data.getShopRemainQuantity();
                            helper.setText(R.id.et_goods_num, number + "");
                            etNum.setSelection(etNum.length());
                            data.setNum(number+"");
                            ruduceImage(helper);
                        }
                        if (number > data.getGoodsRemainQuantity()) {
                            ToastUtil.getInstance().showToast(mContext, "该商品库存不足");
                            number = data.getGoodsRemainQuantity();
                            helper.setText(R.id.et_goods_num, number + "");
                            etNum.setSelection(etNum.length());
                            data.setNum(number+"");
                            ruduceImage(helper);
                        }
                        // Writes the final number back even when no cap applied, so text such as
                        // "007" becomes "7".
                        helper.setText(R.id.et_goods_num, number+"");
                        data.setNum(number+"");
                        etNum.setSelection(etNum.getText().length());
                        ruduceImage(helper);
                    }
                    if (mOnGoodsMoneyListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is
                        // no longer bound.
                        mOnGoodsMoneyListener.onCallBack(helper.getAdapterPosition());
                    }
                }
            }
        });

        // Registered with the activity on each bind; a keyboard hide clears focus from a box that
        // has text and focus, which fires the focus check above.
        SoftKeyBoardListener.setListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                LogUtil.i("keykeykey", "keyBoardHide");
                // An empty box keeps its focus, so its reset to 0 waits until focus moves some
                // other way.
                if (!(TextUtils.isEmpty(etNum.getText().toString()))) {
                    if (!etNum.isFocused()) {
                        return;
                    }
                    etNum.clearFocus();
                } else {
                    return;
                }

            }

        });
    }
    /**
     * Shows the normal icon for a positive number and the gray icon for zero or below.
     */
    private void ruduceImage(BaseViewHolder helper){
        if (number>0){
            helper.setImageResource(R.id.iv_reduce, R.mipmap.ic_reduce);
        }else {
            helper.setImageResource(R.id.iv_reduce, R.mipmap.ic_reduce_gray);
        }
    }
    /**
     * Called after each focus check, including the reset to 0, with the row's adapter position.
     */
    public interface onGoodsMoneyListener {
        void onCallBack(int pos);
    }

    onGoodsMoneyListener mOnGoodsMoneyListener;

    public void setOnGoodsMoneyListener(onGoodsMoneyListener onGoodsMoneyListener) {
        mOnGoodsMoneyListener = onGoodsMoneyListener;
    }


}
