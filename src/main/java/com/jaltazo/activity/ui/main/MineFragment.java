/*
 * Connects the mine tab's view delegate to MineModel. The view calls these methods, and each one
 * passes its arguments and the fragment's lifecycle provider on to the model. Answers come back to
 * the view through setAddress, or through the observer the caller supplies. Photo results that
 * arrive in onActivityResult are also routed to the view.
 */
package com.jaltazo.activity.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.UpLoadVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.main.view.MineFragmentView;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.yancy.imageselector.ImageSelector;

import okhttp3.MultipartBody;

/**
 * Presenter for the "mine" tab: the shop header, the head image upload and the picked photo.
 */
public class MineFragment extends FragmentPresenter<MineFragmentView, MineModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the view this presenter so its code can call the request methods below.
        viewDelegate.setInstance(this);
    }

    public void getShopInfoExtend(String shopId, String token, String account, int loginWay) {
        modelDelegate.getShopInfoExtend(shopId, token, account, loginWay, new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onNext(LoginVo.ShopListBean shop) {
                // super.onNext keeps the shared CommonObserver handling before the view is
                // updated.
                super.onNext(shop);
                viewDelegate.setAddress(shop);
            }
        }, provider);
    }

    public void upLoad(MultipartBody.Part image, String token, String attachmentId, String isTempUpload,
                       CommonObserver<UpLoadVo> observer) {
        // The caller supplies the observer here, so the view decides what to do with the returned
        // UpLoadVo.
        modelDelegate.upLoad(image, token, attachmentId, isTempUpload, observer, provider);
    }

    public void savePictureInfo(String shopId, String token, String attachmentId) {
        // A bare CommonObserver is passed, so the view is told nothing about the save's answer.
        modelDelegate.savePictureInfo(shopId, token, attachmentId, new CommonObserver<Object>(), provider);
    }

    /**
     * A camera shot goes to addPhotosData, an album pick to setPhotosData. A cancelled pick does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // addPhotosData takes no argument and never reads data. Only the album branch needs the
        // null check.
        if (requestCode == MineFragmentView.REQUEST_CODE_TAKE_PHOTO) {
            viewDelegate.addPhotosData();
        } else if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && data != null) {
            viewDelegate.setPhotosData(data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT));
        }
    }

    /**
     * Both class methods name the same types as the generic arguments, MineFragmentView and
     * MineModel.
     */
    @Override
    protected Class<MineFragmentView> getViewClass() {
        return MineFragmentView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
