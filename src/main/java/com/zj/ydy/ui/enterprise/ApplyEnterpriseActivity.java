/*
 * Hosts a two-tab registration form: an enterprise page and a personal page in a ViewPager, plus
 * the activity that gathers their inputs and submits them. Picker screens return their results
 * through onActivityResult. The avatar image is compressed and uploaded to OSS, leaving its link
 * in picUrl. Chosen service areas and supplier categories fill the public choice lists, the id
 * lists area and categary, and the fragments' summary text views. regist validates the personal
 * fields, calls the register API with all of these values, and on success chains into loginAction,
 * which stores the session and credentials and then closes the activity.
 */
package com.zj.ydy.ui.enterprise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.response.LoginResponseBean;
import com.zj.hlj.http.login.LoginApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.manager.SharedPreferencesManager;
import com.zj.hlj.util.InitConfigUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.adapter.EnterpriseViewPageAdapter;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请入驻的主页面信息
 */
public class ApplyEnterpriseActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Set to this in onCreate; used for toasts, preferences and API calls.
     */
    private Context context;
    /**
     * One progress dialog shared by register, login and upload; each step sets its own message and
     * cancel-on-outside flag before showing it.
     */
    private SweetAlertDialog dialog;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel by index with ttileList: index 0 is the enterprise page and index 1 the personal
     * page, in the order the adapter shows them.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> ttileList = new ArrayList<>();
    /**
     * Province ids from the last area choice, sent to register; rebuilt from areaChooseList on
     * each area result.
     */
    private List<String> area = new ArrayList<>();
    /**
     * Category codes, as strings, from the last category choice, sent to register; rebuilt on each
     * category result.
     */
    private List<String> categary = new ArrayList<>();
    /**
     * Stays empty until an OSS upload returns a link, and is passed to register as it is.
     */
    private String picUrl = "";

    /**
     * Paths returned by the image picker; only the first one is shown and uploaded.
     */
    public List<String> picList = new ArrayList<>();
    /**
     * Replaced by the first element of the hasChooseList extra on each area result.
     */
    public List<ServerAreaBean> areaChooseList = new ArrayList<>();//地区的选择结果
    public List<ServerAreaLocalBean> areaList = new ArrayList<>();//传入地区的数据

    /**
     * typeChooseList holds the chosen categories from hasSelectList; typeList holds the list
     * returned under arrayTypeList.
     */
    public List<HttpServerTypeBean> typeChooseList = new ArrayList<>();
    public List<HttpServerTypeBean> typeList = new ArrayList<>();

    /**
     * The request codes must stay distinct, because onActivityResult picks its branch by request
     * code alone.
     */
    public final int GOTO_CHOOSE_AREA = 100;
    public final int GOTO_CHILD_LIST = 102;

    /**
     * Request code for the image picker whose result carries the "data" path list.
     */
    private static final int REQUESTCODE = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_enterprise_layout);
        context = this;
        // initView must run first, because initData adds the fragments that initView creates.
        initView();
        initData();
    }

    private void initView(){
        dialog = new SweetAlertDialog(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        enterpriseMsgFragment = new EnterpriseMsgFragment();
        personMsgFragment = new PersonMsgFragment();
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        // Clearing first keeps both lists at exactly two entries even if initData runs again.
        fragmentList.clear();
        fragmentList.add(enterpriseMsgFragment);
        fragmentList.add(personMsgFragment);
        ttileList.clear();
        ttileList.add("企业信息");
        ttileList.add("个人信息");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(ttileList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(ttileList.get(1)));
        EnterpriseViewPageAdapter mAdapter = new EnterpriseViewPageAdapter(getSupportFragmentManager(),fragmentList,ttileList);
        viewPager.setAdapter(mAdapter);
        // Links the tabs to the pager so that tab taps and swipes stay in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

    }

    //下一步点击，viewpager跳到下一个item
    public void nextHandle(){
        // Index 1 is the personal page, following the order of fragmentList.
        viewPager.setCurrentItem(1);
    }
    private EnterpriseMsgFragment enterpriseMsgFragment;
    private PersonMsgFragment personMsgFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the personal fragment's timer so it does not keep running after the activity is
        // destroyed.
        personMsgFragment.timer.cancel();
    }

    /**
     * 注册
     * @param v
     */
    public void regist(View v) {
        // 参数必须完整
        if (TextUtils.isEmpty(personMsgFragment.name_tv.getText().toString().trim())) {
            // The checks run in order and only the first empty field is reported; company name,
            // area, category and picture are not checked here.
            ToastUtil.showToast(context, "请输入姓名");
        } else if (TextUtils.isEmpty(personMsgFragment.duties_tv.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入职务");
        } else if (TextUtils.isEmpty(personMsgFragment.email_tv.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入邮箱");
        } else if (TextUtils.isEmpty(personMsgFragment.phone_tv.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入手机号码");
        } else if (TextUtils.isEmpty(personMsgFragment.code_tv.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入验证码");
        } else {
            // The dialog cannot be dismissed by an outside touch while the request is running.
            dialog.setMessage("正在注册...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The name is sent untrimmed while the other texts are trimmed; isSupplier becomes 1
            // or 0, and area, categary and picUrl come from earlier picker results.
            EnterpriseApi.register(context, personMsgFragment.name_tv.getText().toString(),
                    enterpriseMsgFragment.company_name_et.getText().toString().trim(),
                    enterpriseMsgFragment.isSupplier ? 1 : 0, area, categary,personMsgFragment.duties_tv.getText().toString().trim(),
                    personMsgFragment.email_tv.getText().toString().trim(),picUrl,
                    personMsgFragment.phone_tv.getText().toString().trim(), personMsgFragment.code_tv
                            .getText().toString().trim(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject responseString, int errorNo) {
                            try {
                                // An errorNo of -1 is treated as a failed request and only shows
                                // the fail_access message.
                                if (errorNo != -1) {
                                    ResponseBean regBean = FastJsonUtil.parseObject(responseString.toString(),
                                            ResponseBean.class);
                                    if (regBean != null && regBean.isSuccess()) {
                                        // The dialog is left open here, because loginAction reuses
                                        // it with a new message.
                                        loginAction();
                                    } else {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // Shows the server's message when the body parsed,
                                        // otherwise the generic fail_access text.
                                        ToastUtil.showToast(context, regBean != null ? regBean.getMsg() : getString(R.string.fail_access));
                                    }
                                } else {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
                                }
                            } catch (Exception e) {
                                // Any exception, such as a null response body, only closes the
                                // dialog and logs the trace, with no toast.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 登录
     */
    private void loginAction(){
        dialog.setMessage("注册成功，正在登录...");
        // Unlike during registration, the login dialog can be dismissed by an outside touch.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Logs in with the phone number as the account and the verification-code field as the
        // password.
        LoginApi.login(context, personMsgFragment.phone_tv.getText().toString().trim(), personMsgFragment.code_tv.getText().toString().trim(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseString, int errorNo) {
                if (errorNo != -1) {
                    Log.i("ApplyEnterpriseActivity", "从APP服务器获取数据完毕，判断是否进行操作：保存密码、存取数据、判断是否存在该用户数据、初始化个人信息、获取群组/好友数据、登录聊天服务器");
                    LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(responseString.toString(), LoginResponseBean.class);
                    // A response is accepted when it reports success or when its error code is
                    // "02"; anything else shows the server message.
                    if (loginResponseBean != null && (loginResponseBean.isSuccess() || "02".equals(loginResponseBean.getErrorcode()))) {
                        Log.i("ApplyEnterpriseActivity", "登录APP服务器成功，保存用户个人信息到缓存中");
                        BaseApplication.setHasLogin(true);
                        BaseApplication.setAuser(loginResponseBean.getResponse());
                        Log.i("ApplyEnterpriseActivity", "保存账号密码信息");
                        // Credentials go to two stores: the typed phone and code here, then the
                        // server's mobile, psw and token, with auto-login set to 1, through
                        // SharedPreferencesManager.
                        SharePreferencUtils.setString(context, "username", personMsgFragment.phone_tv.getText().toString().trim());
                        SharePreferencUtils.setString(context, "password", personMsgFragment.code_tv.getText().toString().trim());
                        SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
                        preferencesManager.setUserName(BaseApplication.getAuser().getMobile()).setPassword(BaseApplication.getAuser().getPsw())
                                .setToken(BaseApplication.getAuser().getToken()).setAutoLogin(1).commit();
                        // Configuration is initialised with the new session before the activity
                        // closes.
                        InitConfigUtil.initConfigData(context, (BaseApplication) getApplication());
                        finish();
                    } else {
                        ToastUtil.showToast(context, loginResponseBean != null ? loginResponseBean.getMsg() : "获取个人数据失败");
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                // Closes the dialog after both success and failure.
                dialog.dismiss();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch also requires RESULT_OK, so a cancelled picker leaves all state unchanged.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            if (picList != null && picList.size() > 0)
                picList.clear();
            // Clearing and then adding replaces the previous pick instead of appending to it.
            picList.addAll(data.getStringArrayListExtra("data"));
            // 显示图片的配置
            Uri uri = Uri.fromFile(new File(picList.get(0)));
            String pic = uri.getScheme() + "://" + uri.getPath();
            ImageLoader.getInstance().displayImage(pic, personMsgFragment.new_iv_face_img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
            // The upload uses the raw path, not the URI string built for display.
            sendPicToOss(picList.get(0));
        }
        if (requestCode == GOTO_CHOOSE_AREA && resultCode == RESULT_OK){
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {
                // 第一个元素是选中结果的列表
                ArrayList tempList = data.getExtras().getParcelableArrayList("hasChooseList");
                areaChooseList.clear();
                areaChooseList.addAll((List) tempList.get(0));
                area.clear();
                String areaString = "";
                // Province ids go into area in the same order as the names; two picks A and B give
                // the text "A、B", with no separator after the last name.
                for (int i = 0; i < areaChooseList.size(); i++) {
                    area.add(areaChooseList.get(i).getProvinceId());
                    if (i == areaChooseList.size() - 1) {
                        areaString = areaString + areaChooseList.get(i).getProvince();
                    } else {
                        areaString = areaString + areaChooseList.get(i).getProvince() + "、";
                    }
                }
                enterpriseMsgFragment.area_tv.setText(areaString);
            }
            // Stores the list returned under areaList, independent of the chosen results above.
            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {
                ArrayList tempList = data.getExtras().getParcelableArrayList("areaList");
                areaList.clear();
                areaList.addAll((List) tempList.get(0));
            }
        }
        if (requestCode == GOTO_CHILD_LIST && resultCode == RESULT_OK){
            if (data.getExtras() != null && data.getExtras().containsKey("hasSelectList")) {
                ArrayList tempList = data.getExtras().getParcelableArrayList("hasSelectList");
                typeChooseList.clear();
                typeChooseList.addAll((List) tempList.get(0));
                categary.clear();
                String typeChooseListString = "";
                // Builds categary and the summary text in the same order; for example, picks X and
                // Y give "X、Y".
                for (int i = 0; i < typeChooseList.size(); i++) {
                    categary.add(String.valueOf(typeChooseList.get(i).getCategoryCode()));
                    if (i == typeChooseList.size() - 1) {
                        typeChooseListString = typeChooseListString + typeChooseList.get(i).getCategoryName();
                    } else {
                        typeChooseListString = typeChooseListString + typeChooseList.get(i).getCategoryName() + "、";
                    }
                }
                enterpriseMsgFragment.supplier_tv.setText(typeChooseListString);
            }
            if (data.getExtras() != null && data.getExtras().containsKey("arrayTypeList")) {
                ArrayList tempList = data.getExtras().getParcelableArrayList("arrayTypeList");
                typeList.clear();
                typeList.addAll((List) tempList.get(0));
            }
        }
    }

    //压缩本地图片并上传到OSS
    private void sendPicToOss(String pic) {
        dialog.setMessage("正在上传图片");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        List<File> files = new ArrayList<File>();
        if (!pic.contains("http://")) {
            File file = PictureUtil.compressedImage(this, pic);
            files.add(file);
        }
        if (files.size() > 0) {
            OssUploader ossUploader = new OssUploader();
            ossUploader.putObjectFromLocalFile(this, files, new OssUploadCallback() {
                @Override
                public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                    // Only HTTP 200 counts as success, and picUrl then takes the first returned
                    // link; on failure, picUrl keeps its previous value.
                    if (errcode == HttpURLConnection.HTTP_OK) {
                        if (ossFilePath != null && ossFilePath.size() > 0) {
                            picUrl = ossFilePath.get(0).getImgLink();
                        }
                    } else {
                        ToastUtil.showToast(ApplyEnterpriseActivity.this, "上传图片失败");
                    }
                    // The dialog is closed after both outcomes of the upload.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
