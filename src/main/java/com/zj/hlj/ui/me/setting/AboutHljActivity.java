/*
 * Shows the app's about screen: the installed version name, links to an introduction page and the
 * user agreement, and a manual update check. A server version code newer than the installed one is
 * cached in private shared preferences, so the "new version" marker can be shown on the next
 * opening without a request. Tapping the version row first makes sure both external-storage
 * permissions are held. It then queries the server, refreshes the cache and the marker, and offers
 * an update dialog whose confirm button downloads the APK in a background thread.
 */
package com.zj.hlj.ui.me.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zj.hlj.bean.update.ClientViewBean;
import com.zj.hlj.bean.update.ClinetVersion;
import com.zj.hlj.downloadnotification.UpdateApkThread;
import com.zj.hlj.http.update.UpdateVesionApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AboutHljActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout functionJxLL;
    private LinearLayout systemNotifyLl;
    private LinearLayout helpAndFeedLl;
    private LinearLayout checkVersionLl;
    private LinearLayout back;
    private TextView versionNameTv;
    private TextView haveNewVersionTv;
    // html
    private TextView html;

    /**
     * Created in initDialog during onCreate. It is shown while the version request runs and
     * dismissed by that request's callback on every path.
     */
    private SweetAlertDialog dialogPross;

    //版本检查记录
    private SharedPreferences sharedPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_hlj_activity);
        changeStatusBarColor();
        // Opened before initView, which reads the cached "versionCode" from it; reversing the
        // order would read through a null field.
        sharedPreferences = AboutHljActivity.this.getSharedPreferences("version_shared_preferences", Context.MODE_PRIVATE);

        initView();

        initListener();
        initDialog();
    }

    // 检查更新提示
    private void initDialog() {
        dialogPross = new SweetAlertDialog(this);
        dialogPross.setMessage(getString(R.string.update_waiting));
        // Not cancelable by touching outside, so it stays up until the version callback dismisses
        // it.
        dialogPross.setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        html.setOnClickListener(this);
        functionJxLL.setOnClickListener(this);
        systemNotifyLl.setOnClickListener(this);
        helpAndFeedLl.setOnClickListener(this);
        checkVersionLl.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {

        html = (TextView) findViewById(R.id.html);
        functionJxLL = (LinearLayout) findViewById(R.id.ll_funtion_jx);
        systemNotifyLl = (LinearLayout) findViewById(R.id.ll_system_tz);
        helpAndFeedLl = (LinearLayout) findViewById(R.id.ll_help_feed);
        checkVersionLl = (LinearLayout) findViewById(R.id.ll_version);
        back = (LinearLayout) findViewById(R.id.ll_back);
        versionNameTv = (TextView) findViewById(R.id.tv_versionName);

        // The internal-test label is chosen only when the configured server address contains the
        // test host string. Both labels are followed by the installed version name.
        if (BaseApplication.getConfig().getAddress().contains("app-dev.supplier.example")) {
            versionNameTv.setText(String.format("粤地云(内测版)%s", getVersionName()));
        } else {
            versionNameTv.setText(String.format("粤地云%s", getVersionName()));
        }

        haveNewVersionTv = (TextView) findViewById(R.id.tv_have_new_version);
        // The cached code is the newest server version seen on the last check, and a missing entry
        // reads as 0, so a fresh install shows no marker. E.g. installed 12 and cached 15 makes it
        // visible; cached 12 or no entry hides it.
        if (getVersionCode() < sharedPreferences.getInt("versionCode", 0)) {
            haveNewVersionTv.setVisibility(View.VISIBLE);
        } else {
            haveNewVersionTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_funtion_jx:
                // The page address goes to the shared web view screen under the key "url"; the
                // agreement case below passes its address the same way.
                Bundle bundle = new Bundle();
                String url = "http://file.supplier.example/html/introduce/introduce.html";
                bundle.putString("url", url);
                IntentUtil.startActivity(this, PublicWebViewActivity.class, bundle);
                break;
            case R.id.ll_system_tz:

                break;
            case R.id.ll_help_feed:

                break;
            case R.id.html:
                Bundle bundle1 = new Bundle();
                String url1 = UrlUtil.getAgreementUrl(context);
                bundle1.putString("url", url1);
                IntentUtil.startActivity(this, PublicWebViewActivity.class, bundle1);
                break;
            case R.id.ll_version:
                selectPicFromLocal();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 通过Sd卡下载安装包更新版本
     */
    public void selectPicFromLocal() {
        // Write permission is checked before read, and each missing one is requested on its own.
        // The version request is not started from these listeners, so it runs only on a tap made
        // while both permissions are already held.
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            // Avoids a second show if the dialog is still up from an earlier tap.
            if (!dialogPross.isShowing()) {
                dialogPross.show();
            }
            UpdateVesionApi.vesion(this, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // -1 marks a failed request; any other value is treated as a reply to parse.
                    if (errorCode != -1) {
                        try {
                            ClientViewBean responseBean = FastJsonUtil.parseObject(response.toString(), ClientViewBean.class);
                            if (responseBean != null && responseBean.isSuccess()) {
                                // All preference changes go through one editor and are written by
                                // apply only after the comparison finishes. If parsing or parseInt
                                // throws, the catch skips apply and the cache stays as it was.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                //更新时间
                                editor.remove("checkVersionDate");
                                editor.putString("checkVersionDate", DateFormat.getDateInstance().format(new Date()));
                                // The cached code is cleared first and written back only when the
                                // server has something newer. A check that finds no update
                                // therefore also removes an older marker for the next opening.
                                editor.remove("versionCode");
                                ClinetVersion bean = responseBean.getResponse();
                                //当前版本号
                                int code = getVersionCode();
                                //若获取的版本号大于当前版本号
                                if (bean != null && bean.getVersionNo() != null && code < Integer.parseInt(bean.getVersionNo())) {
                                    haveNewVersionTv.setVisibility(View.VISIBLE);
                                    editor.putInt("versionCode", Integer.parseInt(bean.getVersionNo()));
                                    updateWindow(bean.getVersionName(), bean.getVersionDesc(), bean.getVersionSrc());
                                } else {
                                    haveNewVersionTv.setVisibility(View.GONE);
                                    ToastUtil.showToast(AboutHljActivity.this, "当前已是最新版本");
                                }
                                editor.apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(AboutHljActivity.this, getString(R.string.fail_access));
                    }
                    // Reached after both branches and after a caught exception, so the progress
                    // dialog always closes once the callback runs.
                    dialogPross.dismiss();
                }
            });
        }
    }

    /**
     * Returns the installed package's versionName, or an empty string if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the installed versionCode, or 0 if the lookup fails, in which case any positive
     * server version counts as newer.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Holds the dialog last built by updateWindow so its two button listeners can dismiss it; each
     * call replaces it.
     */
    AlertDialog dialog;

    private void updateWindow(String title, String content, final String url) {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown and would otherwise replace the custom view.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_version_dialog);
        TextView titleTv = (TextView) window.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) window.findViewById(R.id.tv_content);
        TextView cancleTv = (TextView) window.findViewById(R.id.tv_cancle);
        TextView submitTv = (TextView) window.findViewById(R.id.tv_submit);
        titleTv.setText(title);
        // Lets long release notes scroll inside the text view.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setText(content);

        cancleTv.setText(getString(R.string.update_later));
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The download goes to a "ydy" folder on external storage, hence the storage
                // permissions checked before the request. The file name carries the current
                // millisecond time, as in "ydy<millis>.apk", so repeated downloads get distinct
                // names.
                String filePath = Environment.getExternalStorageDirectory() + "/ydy";
                new UpdateApkThread(url, filePath, "ydy" + System.currentTimeMillis() + ".apk", AboutHljActivity.this).start();
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
