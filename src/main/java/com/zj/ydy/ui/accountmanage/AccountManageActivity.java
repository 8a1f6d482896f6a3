/*
 * Shows the signed-in provider's account page: the administrator card, the enabled and disabled
 * member accounts, and the provider's service area, business categories and logo. Each onResume
 * fetches the member lists, refills the two lists behind the adapters in place, then redraws the
 * admin card and the section visibility. The area picker, the category picker and the logo picker
 * are started for a result. onActivityResult turns what comes back into comma-joined strings or an
 * uploaded image link, and confirm() posts areaStr, typeStr and logoUrl together. A successful
 * result from the admin change screen wipes stored login data and closes the page.
 */
package com.zj.ydy.ui.accountmanage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.chat.EMChatManager;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.db.DbOpenHelper;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.util.UserInfoUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.accountmanage.adapter.AccountManageAdapter;
import com.zj.ydy.ui.accountmanage.bean.AccountItemBean;
import com.zj.ydy.ui.accountmanage.bean.AccountItemResponseBean;
import com.zj.ydy.ui.accountmanage.http.AccountManageApi;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 账号管理
 * 一些shareprefe
 * userName;passWord; wkId; token; chat
 */

public class AccountManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the admin change screen; a RESULT_OK under this code triggers the logout
     * branch in onActivityResult.
     */
    private final int RESQUSE = 100;
    /**
     * Request code for the service-area picker; its result rebuilds areaStr and submits it.
     */
    public final int GOTO_CHOOSE_AREA = 101;
    /**
     * Request code for the business-category picker; its result rebuilds typeStr and submits it.
     */
    public final int GOTO_CHILD_LIST = 102;
    /**
     * Request code for the image picker opened by selectPic(); its result feeds sendPicToOss().
     */
    private static final int REQUESTCODE = 256;
    private SelectableRoundedImageView logo_iv;
    /**
     * Progress dialog shared by initData, confirm and sendPicToOss; each caller sets its own
     * message and decides whether an outside touch may cancel it.
     */
    private SweetAlertDialog mDialog;

    /**
     * Header above the enabled list; refreshListView hides or shows it together with the list.
     */
    private TextView useing_count_tv;
    private NoScrollListView useingLv;
    private AccountManageAdapter useingAdapter;
    /**
     * Backs useingAdapter by reference, so initData clears and refills this same list instead of
     * replacing it; replacing it would leave the adapter showing the old list.
     */
    private List<AccountItemBean> useingList = new ArrayList<>();

    private NoScrollListView noUseingLv;
    private AccountManageAdapter noUseingAdapter;
    /**
     * Backs noUseingAdapter the same way, holding the disabled accounts.
     */
    private List<AccountItemBean> noUseingList = new ArrayList<>();

    //管理员
    private AccountItemBean admins;

    //地址
    private TextView area_tv;
    //提供商
    private TextView supplier_tv;

    //记录请求传回的数据
    private String areaStr = "";
    private String typeStr = "";   //类型名字，用，隔开
    private String logoUrl = "";   //logo

    /**
     * Collect the province id of each chosen area and the category code of each chosen type as
     * picker results arrive.
     */
    private List<String> area = new ArrayList<>();
    private List<String> categary = new ArrayList<>();

    //服务区域
    public List<ServerAreaBean> areaChooseList = new ArrayList<>();
    /**
     * areaList is the full province list handed to the picker and replaced from its result;
     * areaChooseList is the chosen subset from which areaStr is built.
     */
    public List<ServerAreaLocalBean> areaList = new ArrayList<>();

    //经营分类
    public List<HttpServerTypeBean> typeChooseList = new ArrayList<>();
    /**
     * typeList is the full category list handed to the picker; typeChooseList is the chosen subset
     * from which typeStr is built.
     */
    public List<HttpServerTypeBean> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_manage_layout);
        changeStatusBarColor();
        // initView runs first because it creates the dialog and adapters that initData and the
        // click handlers use.
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate makes the lists reload each time the page
        // returns to the front, such as after adding a member.
        initData();
    }

    private void initView() {
        mDialog = new SweetAlertDialog(context);
        useing_count_tv = (TextView) findViewById(R.id.useing_count_tv);
        useingLv = (NoScrollListView) findViewById(R.id.useing_lv);
        // The enabled list's adapter gets 1 as its third argument and the disabled list's adapter
        // gets 0.
        useingAdapter = new AccountManageAdapter(context, useingList, 1);
        useingLv.setAdapter(useingAdapter);

        noUseingLv = (NoScrollListView) findViewById(R.id.no_useing_lv);
        noUseingAdapter = new AccountManageAdapter(context, noUseingList, 0);
        noUseingLv.setAdapter(noUseingAdapter);

        area_tv = (TextView) findViewById(R.id.area_tv);
        supplier_tv = (TextView) findViewById(R.id.supplier_tv);
        logo_iv = (SelectableRoundedImageView) findViewById(R.id.logo_iv);

        // Must follow the findViewById calls above, because it writes into area_tv, supplier_tv
        // and logo_iv.
        initAreaTypeDate();
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.change_tv).setOnClickListener(this);
        findViewById(R.id.logo_ll).setOnClickListener(this);
        findViewById(R.id.choose_area_ll).setOnClickListener(this);
        findViewById(R.id.choose_supplier_ll).setOnClickListener(this);
    }

    // 初始化区域和类别数据
    private void initAreaTypeDate() {
        // Only the first provider entry is read; with no providers the three fields keep "" and
        // the views keep their layout defaults.
        if (BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
            // An empty area leaves areaStr as "", so a later confirm() sends an empty area until
            // the user picks one.
            if (!TextUtils.isEmpty(BaseApplication.getAuser().getProviderList().get(0).getArea())) {
                area_tv.setText(BaseApplication.getAuser().getProviderList().get(0).getArea());
                areaStr = BaseApplication.getAuser().getProviderList().get(0).getArea();
            }
            if (!TextUtils.isEmpty(BaseApplication.getAuser().getProviderList().get(0).getCategary())) {
                supplier_tv.setText(BaseApplication.getAuser().getProviderList().get(0).getCategary());
                typeStr = BaseApplication.getAuser().getProviderList().get(0).getCategary();
            }

            // logoUrl is taken even when empty, so a later confirm() sends whatever logo the
            // cached user held.
            logoUrl = BaseApplication.getAuser().getProviderList().get(0).getCompanyLogo();
            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, logoUrl), logo_iv,
                    RoundedBitmapDisplayerUtil.getLogoImageOptions());
        }
    }

    /**
     * 获取列表
     */

    private void initData() {
        mDialog.setMessage("请稍候...");
        // Loading may be dismissed by an outside touch; confirm() turns this off during
        // submission.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        AccountManageApi.manageList(context, BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 means the request itself failed; any other value is treated
                // as a reply worth parsing.
                if (errorCode != -1) {
                    try {
                        AccountItemResponseBean responseBean = new Gson().fromJson(response.toString(), AccountItemResponseBean.class);
                        // A reply counts only when it parses, has a body and reports success;
                        // otherwise the server's msg is shown and the lists keep their previous
                        // contents.
                        if (responseBean != null && responseBean.getResponse() != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse().getAdminsList() != null && responseBean.getResponse().getAdminsList().size() > 0) {
                                // Only the first administrator is kept; if the list is empty,
                                // admins keeps its value from an earlier load.
                                admins = responseBean.getResponse().getAdminsList().get(0);
                            }

                            // A null list leaves the old rows in place, while an empty non-null
                            // list clears them.
                            if (responseBean.getResponse().getEnableList() != null) {
                                useingList.clear();
                                useingList.addAll(responseBean.getResponse().getEnableList());
                            }

                            if (responseBean.getResponse().getDisableList() != null) {
                                noUseingList.clear();
                                noUseingList.addAll(responseBean.getResponse().getDisableList());
                            }

                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                        // Both run after success or failure, so the screen is redrawn from
                        // whatever the lists now hold; a parse or getString exception skips them.
                        initAdminiData();
                        refreshListView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                // Dismissed on every path, including after an exception is caught.
                mDialog.dismiss();
            }
        });
    }

    /**
     * 初始化管理员相关的数据
     */
    private void initAdminiData() {
        if (admins != null) {
            // The views are looked up on each call; TextUtils.isEmpty is true for null as well as
            // "", so a missing name, phone or position shows as blank.
            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, admins.getBigPicUrl()), (SelectableRoundedImageView) findViewById(R.id.face_img), RoundedBitmapDisplayerUtil.getFaceDisplayImageOptions());
            ((TextView) findViewById(R.id.name_tv)).setText(TextUtils.isEmpty(admins.getName()) ? "" : admins.getName());
            ((TextView) findViewById(R.id.phone_tv)).setText(TextUtils.isEmpty(admins.getMobile()) ? "" : admins.getMobile());
            ((TextView) findViewById(R.id.duties_tv)).setText(TextUtils.isEmpty(admins.getPosition()) ? "" : admins.getPosition());
        }
    }

    //刷新ListView
    private void refreshListView() {
        // Adapters are notified before the visibility rules below, which read the same list sizes.
        useingAdapter.notifyDataSetChanged();
        noUseingAdapter.notifyDataSetChanged();

        // With no accounts at all, the admin change button is hidden too, so a change cannot be
        // started from an empty page.
        if (useingList.size() <= 0 && noUseingList.size() <= 0) { //两个list同时为空，隐藏所有控件，展示暂无数据的控件
            findViewById(R.id.change_tv).setVisibility(View.GONE);

            useing_count_tv.setVisibility(View.GONE);
            findViewById(R.id.useing_null_tv).setVisibility(View.GONE);
            useingLv.setVisibility(View.GONE);
            findViewById(R.id.nouseing_count_tv).setVisibility(View.GONE);
            noUseingLv.setVisibility(View.GONE);

            findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
        } else { //list至少有一个有数据
            // Both headers are made visible here and may be hidden again by the per-list checks
            // below.
            findViewById(R.id.no_data_tv).setVisibility(View.GONE);
            useing_count_tv.setVisibility(View.VISIBLE);
            findViewById(R.id.nouseing_count_tv).setVisibility(View.VISIBLE);

            if (useingList.size() > 0) { //可用不为空
                // The admin change button appears only when at least one enabled account exists.
                findViewById(R.id.change_tv).setVisibility(View.VISIBLE);
                useingLv.setVisibility(View.VISIBLE);
                findViewById(R.id.useing_null_tv).setVisibility(View.GONE);

                // 显示 可用账号提示
                String useingStr = getString(R.string.account_can_useing_max_tip_str);
                // The header shows a fixed tip string from resources, not a count of rows.
                useing_count_tv.setText(useingStr);
            } else { //可用为空
                findViewById(R.id.change_tv).setVisibility(View.GONE);
                useingLv.setVisibility(View.GONE);
                findViewById(R.id.useing_null_tv).setVisibility(View.VISIBLE);
            }

            if (noUseingList.size() > 0) { //不可用不为空
                noUseingLv.setVisibility(View.VISIBLE);
            } else { //不可用为空
                noUseingLv.setVisibility(View.GONE);
                // Overrides the header shown at 238, so an empty disabled section vanishes
                // entirely.
                findViewById(R.id.nouseing_count_tv).setVisibility(View.GONE);
            }
        }


    }

    //通过类型来改变可用不可用状态
    public void handleStatus(String wkId, final int status) {
        // Needs the provider id code; with none, nothing is sent. On errorcode "00" the whole page
        // reloads via initData, which shows the loading dialog again; any other code shows the
        // server's msg.
        if (TextUtils.isEmpty(BaseApplication.getIdCode())) {
            ToastUtil.showToast(context, "抱歉！数据错误！");
        } else {
            AccountManageApi.handleStatus(context, BaseApplication.getIdCode(), wkId, status, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    if (errorCode != -1) {
                        try {
                            // "00" in errorcode is the success value checked here and in
                            // confirm().
                            if ("00".equals(response.getString("errorcode"))) {
                                initData();
                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add: //添加账号
                IntentUtil.startActivity(context, AccountAddMemberActivity.class);
                break;
            case R.id.change_tv: //管理员变更按钮
                // admins is null until a list load has returned an administrator.
                if (admins != null) {
                    Bundle bundle = new Bundle();
                    // The admin's phone goes to the change screen; its answer comes back under
                    // RESQUSE.
                    bundle.putString("phone", admins.getMobile());
                    IntentUtil.startActivityForResult(context, AdminiBeforChangeActivity.class, RESQUSE, bundle);
                } else {
                    ToastUtil.showToast(context, "数据异常");
                }
                break;
            case R.id.choose_area_ll://服务区域
                // putParcelableArrayList needs an ArrayList, so each list is copied and wrapped as
                // the only element of an outer list; the picker's result is unwrapped the same way
                // with get(0).
                ArrayList<ServerAreaBean> cList = new ArrayList<>();
                cList.addAll(areaChooseList);//选择过得列表
                ArrayList chooseAreaHolder = new ArrayList<>();
                chooseAreaHolder.add(cList);

                ArrayList<ServerAreaLocalBean> lList = new ArrayList<>();
                lList.addAll(areaList);//原始列表
                ArrayList areaHolder = new ArrayList<>();
                areaHolder.add(lList);

                Bundle aBundle = new Bundle();
                aBundle.putParcelableArrayList("hasChooseList", chooseAreaHolder);
                aBundle.putParcelableArrayList("areaList", areaHolder);
                IntentUtil.startActivityForResult(context, ChooseServerAreaActivity.class, GOTO_CHOOSE_AREA, aBundle);
                break;
            case R.id.choose_supplier_ll:  //经营品种
                // Same wrapping as the area case, under the keys hasSelectList and typeList.
                ArrayList<HttpServerTypeBean> dList = new ArrayList<>();
                dList.addAll(typeChooseList);  //选择的列表
                ArrayList chooseTypeHolder = new ArrayList<>();
                chooseTypeHolder.add(dList);

                ArrayList<HttpServerTypeBean> eList = new ArrayList<>();
                eList.addAll(typeList);// 原来的列表
                ArrayList typeHolder = new ArrayList<>();
                typeHolder.add(eList);

                Bundle bBundle = new Bundle();
                bBundle.putParcelableArrayList("hasSelectList", chooseTypeHolder);
                bBundle.putParcelableArrayList("typeList", typeHolder);
                IntentUtil.startActivityForResult(context, ChooseServerTypeActivity.class, GOTO_CHILD_LIST, bBundle);
                break;
            case R.id.logo_ll:
                // Opens the picker only once all needed permissions are held.
                selectPic();
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    //提交区域、类型和logo
    private void confirm() {
        // Submission cannot be dismissed by an outside touch, unlike loading.
        mDialog.setMessage("正在提交...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // All three current values are sent every time, so changing only the area also re-sends
        // the held type string and logo link.
        EnterpriseApplyApi.confirmArea(context, BaseApplication.getIdCode(), typeStr, areaStr, logoUrl, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Dismissed first, before the reply is parsed, so an exception below still leaves
                // no dialog.
                mDialog.dismiss();
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            //设置bean类
                            setAreaAndType(areaStr, typeStr);
                            ToastUtil.showToast(context, "提交成功");
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    /**
     * Updates the first provider entry of the cached user so the page shows the new values the
     * next time it opens; with no user or providers, nothing changes.
     */
    private void setAreaAndType(String area, String type) {
        try {
            Auser auser = BaseApplication.getAuser();
            if (auser != null && auser.getProviderList() != null && auser.getProviderList().size() > 0) {
                auser.getProviderList().get(0).setArea(area);
                auser.getProviderList().get(0).setCategary(type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到图片选择界面，即SelectPicMainActivity
     */
    private void selectPic() {
        // 申请几个权限
        if (!PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Permissions are checked one at a time, write storage, then read storage, then
            // camera; each tap requests only the first missing one and does not open the picker.
            // Because the listeners are empty, a grant does not continue on its own, and the
            // picker opens only on a tap when all three are held.
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.CAMERA});
        } else {
            Bundle bundle = new Bundle();
            // Asks the picker for at most one picture, since only the first uploaded link is used
            // as the logo.
            bundle.putInt("maxCount", 1);
            IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, REQUESTCODE, bundle);
        }
    }

    /**
     * 上传图片
     */
    private void sendPicToOss(List<String> pathUrls) {
        mDialog.setMessage("正在上传LOGO...");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        List<File> files = new ArrayList<>();
        for (String picUrl : pathUrls) {
            if (!picUrl.contains("http://")) {
                File f = PictureUtil.compressedImage(context, picUrl);
                files.add(f);
            }
        }
        if (files.size() > 0) {
            // 上传文件到OSS
            OssUploader ossUploader = new OssUploader();
            ossUploader.putObjectFromLocalFile(this, files, new OssUploadCallback() {
                @Override
                public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                    // 200 marks success; the first returned link becomes the logo, is shown right
                    // away and is then submitted.
                    if (errcode == 200) {
                        // 上传成功
                        if (ossFilePath != null && ossFilePath.size() > 0) {
                            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, ossFilePath.get(0).getImgLink()), logo_iv,
                                    RoundedBitmapDisplayerUtil.getLogoImageOptions());
                            // The link is trimmed before it is stored and submitted, although the
                            // display above uses the untrimmed value.
                            logoUrl = ossFilePath.get(0).getImgLink().trim();
                            // confirm() runs asynchronously and reuses the same dialog with its
                            // own message.
                            confirm();
                            try {
                                // The cached user gets the new logo as soon as submission starts,
                                // not after the server accepts it; an exception, such as from an
                                // empty provider list, is caught and ignored.
                                BaseApplication.getAuser().getProviderList().get(0).setCompanyLogo(logoUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, "上传LOGO失败");
                    }
                    // isShowing is checked because the dialog may already have been closed by an
                    // outside touch.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //管理员变更后，清除登录信息并退出
        if (requestCode == RESQUSE && resultCode == Activity.RESULT_OK) {
            try {
                // Empties the stored credentials and session values, marks the app as logged out,
                // clears the wkids set, closes the local database and logs out of chat.
                SharePreferencUtils.setString(mContext, "userName", "");
                SharePreferencUtils.setString(mContext, "passWord", "");
                SharePreferencUtils.setString(mContext, "wkId", "");
                SharePreferencUtils.setString(mContext, "token", "");
                SharePreferencUtils.setString(mContext, "chat", "");
                BaseApplication.setHasLogin(false);

                // finish() only schedules the close, so the cleanup lines after it still run.
                finish();
                UserInfoUtil.wkids.clear();
                DbOpenHelper.getInstance(context).closeDB();
                EMChatManager.getInstance().logout();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Selec,显示图片那里（即SelectPicMainActivity）返回时候带过来的数据
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // The picker returns local file paths under "data"; a null or empty list starts no
            // upload.
            List<String> datas = data.getStringArrayListExtra("data");
            if (datas != null && datas.size() > 0) {
                sendPicToOss(datas);
            }
        }

        //服务区域（省份）,ChooseServerAreaActivity返回的数据，已选择的省，原始的省
        if (requestCode == GOTO_CHOOSE_AREA && resultCode == Activity.RESULT_OK) {
            // Picker results come back wrapped like the request: an outer list whose first element
            // is the real list.
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) { // 已选择的
                ArrayList arrayList = data.getExtras().getParcelableArrayList("hasChooseList");
                areaChooseList.clear();
                areaChooseList.addAll((List) arrayList.get(0));

                //获取省份和id
                areaStr = "";
                for (int i = 0; i < areaChooseList.size(); i++) {
                    area.add(areaChooseList.get(i).getProvinceId());
                    if (i == areaChooseList.size() - 1) {
                        areaStr += areaChooseList.get(i).getProvince();
                    } else {
                        areaStr += areaChooseList.get(i).getProvince() + "，";
                    }
                }
                area_tv.setText(areaStr);
                // Submits immediately, so each completed area choice reaches the server without a
                // separate save step.
                confirm();
            }

            // The picker's full province list replaces areaList so the next launch starts from it.
            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) { //原始
                ArrayList arrayList = data.getExtras().getParcelableArrayList("areaList");
                areaList.clear();
                areaList.addAll((List) arrayList.get(0));
            }
        }

        //经营产品，ChooseServerTypeActivity返回的数据，已经选择的，原始列表
        if (requestCode == GOTO_CHILD_LIST && resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null && data.getExtras().containsKey("hasSelectList")) { // 选择类型
                ArrayList arrayList = data.getExtras().getParcelableArrayList("hasSelectList");
                typeChooseList.clear();
                typeChooseList.addAll((List) arrayList.get(0));

                //获取类型的名字和id
                typeStr = "";
                for (int i = 0; i < typeChooseList.size(); i++) {
                    categary.add(String.valueOf(typeChooseList.get(i).getCategoryCode()));
                    if (i == typeChooseList.size() - 1) {
                        typeStr += typeChooseList.get(i).getCategoryName();
                    } else {
                        typeStr += typeChooseList.get(i).getCategoryName() + "，";
                    }
                }
                supplier_tv.setText(typeStr);
                // Submits immediately after a category choice, sending the current areaStr and
                // logoUrl with it.
                confirm();
            }

            // Replaces typeList with the list returned under this key, unwrapped from element 0
            // the same way.
            if (data.getExtras() != null && data.getExtras().containsKey("arrayTypeList")) { // 原始类型
                ArrayList arrayList = data.getExtras().getParcelableArrayList("arrayTypeList");
                typeList.clear();
                typeList.addAll((List) arrayList.get(0));
            }
        }
    }
}
