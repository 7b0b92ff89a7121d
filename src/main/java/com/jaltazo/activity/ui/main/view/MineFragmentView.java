/*
 * Drives the "mine" tab screen: it loads the saved token, shop and login record from
 * PreferencesHelper, builds a seven-row menu, and asks the owning MineFragment for shop details on
 * every pull-to-refresh or local "shop_change" broadcast, with the fragment expected to call
 * setAddress back to fill the header. Tapping the avatar opens a gallery-or-camera dialog gated by
 * runtime permissions, and the fragment then hands the result to setPhotosData or addPhotosData,
 * which crop the picture, upload it through instance.upLoad and save the returned attachment id.
 * setInstance must be called before any refresh or photo action, because those paths use instance.
 * initWidget reads loginWay, so it relies on initData having filled that field first.
 */
package com.jaltazo.activity.ui.main.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.jaltazo.R;
import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.MineMenuVo;
import com.jaltazo.activity.bean.UpLoadVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.main.MineFragment;
import com.jaltazo.activity.ui.main.adapter.MineMenuAdapter;
import com.jaltazo.activity.ui.mall.MyOrderActivity;
import com.jaltazo.activity.ui.login.ChouseStoreActivity;
import com.jaltazo.activity.ui.mine.EmployeeManagementActivity;
import com.jaltazo.activity.ui.mine.FeedBackActivity;
import com.jaltazo.activity.ui.mine.MyAssetsActivity;
import com.jaltazo.activity.ui.mine.MyShopActivity;
import com.jaltazo.activity.ui.mine.SettingActivity;
import com.jaltazo.activity.utils.DialogUtil;
import com.jaltazo.activity.utils.FileUtil;
import com.jaltazo.activity.utils.GlideLoader;
import com.jaltazo.activity.utils.GlideUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

public class MineFragmentView extends ViewDelegate {
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Gate for the switch-store button: a tap sets it to false and a handler sets it back to true
     * 2000 ms later, so repeated taps inside that window open only one store chooser.
     */
    boolean select = true;

    private MineFragment instance;

    SmartRefreshLayout srlRefresh;
    ImageView ivHead;
    TextView tvName;
    TextView tvShopNumber;
    TextView tvType;
    TextView tvPhone;
    RecyclerView rvList;

    MineMenuAdapter adapter;
    LoginVo loginVo;

    LocalBroadcastManager broadcastManager;
    LocalBroadcastReceiver receiver;

    /**
     * Customer service number shown on menu row 0; it stays null until setAddress sets it, so the
     * first menu built in initWidget carries no number.
     */
    String phone;
    String token;
    String shopId;
    String account;
    String loginWay;

    /**
     * Request codes passed to EasyPermissions and startActivityForResult so permission and
     * activity results can be told apart.
     */
    public static final int CAMERA_REQUEST_CODE = 1002;
    public static final int READ_REQUEST_CODE = 1004;
    public static final int WRITE_REQUEST_CODE = 1003;
    public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    public static final int REQUEST_CODE_SELECT_PHOTO = 1005;
    /**
     * Set by openCamera before launching the camera and read back by addPhotosData once the shot
     * is returned.
     */
    File tempFile;
    Uri imageUri;

    String pathUrl;

    /**
     * Both start null; after a successful upload they hold the server id and "true" and are sent
     * along with the next upload.
     */
    String attachmentId;

    String isTempUpload;

    @Override
    public void initData() {
        super.initData();
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        token = helper.getValue("token");
        // The shop entry may be missing, in which case shopId is forced to "" rather than left
        // null.
        LoginVo.ShopListBean shop = (LoginVo.ShopListBean) helper.getValueObject("shop");
        loginVo = (LoginVo) helper.getValueObject("login");
        if (shop != null) {
            shopId = shop.getShopId();
        }
        if (TextUtils.isEmpty(shopId)) shopId = "";
        account = helper.getValue("account");
        loginWay = helper.getValue("loginWay");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.orange));
        setTitle(R.string.nav_four);
        setLeftViewVisible(View.INVISIBLE);
        ImageView rightView = new ImageView(getActivity());
        rightView.setImageResource(R.mipmap.icon_change);
        rightView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams rightViewParams = new LinearLayout.LayoutParams(getActivity().getResources().getDimensionPixelSize(R.dimen.nav_bar_height),
                LinearLayout.LayoutParams.MATCH_PARENT);
        llCustomRight.addView(rightView, rightViewParams);
        setRightCustomViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                // The delayed reset is only posted when the gate is open, so blocked taps do not
                // schedule extra resets.
                if (select == false) return;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        select = true;
                    }
                }, 2000);
                Intent intent = new Intent(getActivity(), ChouseStoreActivity.class);
                // Passes the full shop list from the stored login record so the chooser can offer
                // every shop of this account.
                intent.putExtra("shop_list", (Serializable) loginVo.getShopList());
                getActivity().startActivity(intent);
                select = false;
            }
        });

        srlRefresh = get(R.id.srl_refresh);
        ivHead = get(R.id.iv_head);
        tvName = get(R.id.tv_name);
        tvShopNumber = get(R.id.tv_shop_number);
        tvType = get(R.id.tv_type);
        tvPhone = get(R.id.tv_phone);
        rvList = get(R.id.rv_list);

        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);
        adapter = new MineMenuAdapter(getActivity(), menuData());
        rvList.setAdapter(adapter);
        // Debounces menu taps: a tap is handled only when more than 800 ms have passed since the
        // last handled one, e.g. taps at 10000 and 10500 ms handle only the first; lastClick
        // starts at 0, so the very first tap always passes.
        adapter.setOnItemClickListener(new MineMenuAdapter.OnItemClickListener() {

            private long lastClick = 0;

            private static final long INTERVAL = 800;

            @Override
            public void onItemClick(int position) {
                if (System.currentTimeMillis() - lastClick > INTERVAL) {
                    lastClick = System.currentTimeMillis();
                    handleMenu(position);
                }
            }
        });

        // A loginWay of "3" hides the switch-store button entirely; every other value shows it.
        if (loginWay.equals("3")) {
            setRightCustomViewVisible(View.GONE);
        } else {
            setRightCustomViewVisible(View.VISIBLE);
        }

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shop_change");
        receiver = new LocalBroadcastReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired on the
        // same receiver object.
        broadcastManager.registerReceiver(receiver, intentFilter);

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectImageType();
            }
        });

        // Starts a refresh at once, which runs onRefreshListener and loads the shop header without
        // a user pull.
        srlRefresh.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the token and shop again on each refresh because another screen may have changed the
     * saved shop since initData ran; no request is made when no shop is saved.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //接口刷新当前页面数据，
            PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
            token = helper.getValue("token");
            LoginVo.ShopListBean shop = (LoginVo.ShopListBean) helper.getValueObject("shop");
            if (shop != null) {
                shopId = shop.getShopId();
                // loginWay must hold a numeric string here, as it is parsed to an int for the
                // fragment call.
                instance.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay));
            }
            // The refresh spinner is stopped right away and does not wait for the shop request to
            // answer.
            srlRefresh.finishRefresh();
        }
    };

    /**
     * Row ids 0 to 6 match the positions that handleMenu switches on, so reordering these rows
     * changes which screen each tap opens.
     */
    private List<MineMenuVo> menuData() {
        List<MineMenuVo> data = new ArrayList<>();
        data.add(new MineMenuVo(0, getActivity().getString(R.string.my_servicer), R.mipmap.icon_servicer, phone));
        data.add(new MineMenuVo(1, getActivity().getString(R.string.my_order), R.mipmap.ic_my_order));
        data.add(new MineMenuVo(2, getActivity().getString(R.string.my_assets), R.mipmap.icon_my_assets));
        data.add(new MineMenuVo(3, getActivity().getString(R.string.my_shop_info), R.mipmap.icon_my_shop));
        data.add(new MineMenuVo(4, getActivity().getString(R.string.employee_management), R.mipmap.icon_employee_management));
        data.add(new MineMenuVo(5, getActivity().getString(R.string.feedback), R.mipmap.icon_feedback));
        data.add(new MineMenuVo(6, getActivity().getString(R.string.setting), R.mipmap.icon_setting));
        return data;
    }

    /**
     * Each tap first passes the base login check; when it fails the user is sent to login and no
     * screen opens. Position 0, the customer service row, opens nothing here.
     */
    private void handleMenu(int position) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        Intent intent = null;
        switch (position) {
            case 0:

                break;
            case 1:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                getActivity().startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), MyAssetsActivity.class);
                getActivity().startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(), MyShopActivity.class);
                getActivity().startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(), EmployeeManagementActivity.class);
                getActivity().startActivity(intent);
                break;
            case 5:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                getActivity().startActivity(intent);
                break;
            case 6:
                intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /************************************************************
     ***********************       数据刷新            ************
     ********************************************************/

    public void setInstance(MineFragment instance) {
        this.instance = instance;
    }

    /**
     * Fills the header from the shop record, putting "" in place of empty names, numbers and
     * grades, and rebuilds the menu so row 0 picks up the new service phone.
     */
    public void setAddress(LoginVo.ShopListBean shopListBean) {
        tvName.setText(TextUtils.isEmpty(shopListBean.getShopName()) ? "" : shopListBean.getShopName());
        tvShopNumber.setText("门店编号：" + (TextUtils.isEmpty(shopListBean.getShopFlowNumber()) ? "" : shopListBean.getShopFlowNumber()));
        tvType.setText(TextUtils.isEmpty(shopListBean.getShopGradeName()) ? "" : shopListBean.getShopGradeName());
        phone = TextUtils.isEmpty(shopListBean.getCustomerServicePhone()) ? "" : shopListBean.getCustomerServicePhone();
        adapter.setData(menuData());
        String head = PreferencesHelper.getInstance().init(getActivity()).getValue("image_head");
        // The avatar URL is the "image_head" prefix from preferences joined with the shop's
        // picture path.
        GlideUtil.getInstance().showCircleImage(getActivity(), head + shopListBean.getShowPicPath(), ivHead);
    }


    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "shop_change" is added to the filter, and it simply triggers the same refresh
            // as a pull.
            switch (intent.getAction()) {
                case "shop_change":
                    srlRefresh.autoRefresh();
                    break;
            }
        }
    }

    /************************************************************
     ***********************       头像            ************
     ********************************************************/

    private void showSelectImageType() {
        // Type 0 means gallery and needs read storage access; any other type means camera and
        // needs camera access. When the permission is missing it is requested and the chosen
        // action is not carried out in this call.
        DialogUtil.getInstance().showGetPictureTypeDialog(getActivity(), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogClick(int type) {
                if (type == 0) {
                    if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(getActivity(), getActivity().getString(R.string.read_write_permission_tip),
                                READ_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    selectPhoto();
                } else {
                    if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(getActivity(), getActivity().getString(R.string.camera_permission_tip),
                                CAMERA_REQUEST_CODE, Manifest.permission.CAMERA);
                        return;
                    }
                    takePhoto();
                }
            }
        });
    }

    public void selectPhoto() {
        // Opens the picker in single-select mode, which matches setPhotosData reading only the
        // first path.
        ImageConfig config = new ImageConfig.Builder(new GlideLoader()).singleSelect().filePath("/ImageSelector/Pictures").build();
        ImageSelector.open(instance, config);
    }

    public void takePhoto() {
        openCamera();
    }

    /**
     * Names the photo by the current time to the second in the external storage root, so two shots
     * in the same second share one file name.
     */
    public void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //获取系统时间，只是为了使图片不重名
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");   //时间格式化格式
        String curTime = sdf.format(new Date()); //得到格式化后的时间
        //用时间给图片取文件名，免得重复
        tempFile = new File(Environment.getExternalStorageDirectory(), curTime + ".jpg");
        // Below Android 7.0 a plain file Uri is handed to the camera; from 7.0 on a FileProvider
        // content Uri with a read grant is used, and write storage access is checked first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            imageUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(getActivity(), getActivity().getString(R.string.read_write_permission_tip),
                        WRITE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            // The authority string must match the FileProvider authority declared for the app, or
            // getUriForFile throws.
            imageUri = FileProvider.getUriForFile(getActivity(), "com.jaltazo.fileprovider", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        instance.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Does nothing unless openCamera has set imageUri; the path used comes from the file Uri
     * before Android 7.0 and from tempFile afterwards, since a content Uri path is not a file
     * path.
     */
    public void addPhotosData() {
        if (imageUri == null) return;
        // Registers the new photo with the system media store so it shows up in galleries.
        FileUtil.getInstance().updateSystemMediaData(getActivity(), tempFile.getAbsolutePath());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pathUrl = imageUri.getEncodedPath();
        } else {
            pathUrl = tempFile.getAbsolutePath();
        }
        GlideUtil.getInstance().showCircleImage(getActivity(), pathUrl, ivHead);
        // The avatar is shown from the full photo at once, while the cropped copy returned here is
        // what gets uploaded.
        String fullPath = GlideUtil.getInstance().cropImg(2, pathUrl);
        upLoadHeadImg(fullPath);
    }

    /**
     * Expects at least one path and uses only the first, matching the single-select picker.
     */
    public void setPhotosData(List<String> images) {
        GlideUtil.getInstance().showCircleImage(getActivity(), images.get(0), ivHead);
        String fullPath = GlideUtil.getInstance().cropImg(2, images.get(0));
        upLoadHeadImg(fullPath);
    }

    /**
     * Sends the image as a multipart form field named "image" together with the token and any
     * earlier attachment id.
     */
    public void upLoadHeadImg(final String pathUrl) {
        File file = new File(pathUrl);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
        instance.upLoad(body, token, attachmentId, isTempUpload, new CommonObserver<UpLoadVo>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(UpLoadVo upLoadVo) {
                super.onNext(upLoadVo);
                // On success the returned id is kept for later uploads and then saved against the
                // current shop through the fragment, so the saved picture follows whichever shop
                // was last loaded.
                attachmentId = upLoadVo.getId();
                isTempUpload = "true";
                FileUtil.getInstance().updateSystemMediaData(getActivity(), pathUrl);
                toast("上传成功");
                instance.savePictureInfo(shopId, token, attachmentId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
