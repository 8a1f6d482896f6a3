/*
 * Shows one certificate's details as key/value rows built from a map returned by the server.
 * onCreate reads idCode, certId and certCategory from the extras and finds the row container.
 * initData then requests the detail with those three values and appends one inflated row per map
 * entry.
 */
package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.CertificateDetailBean;
import com.zj.ydy.ui.companydatail.bean.CertificateDetailResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.util.Map;

import org.json.JSONObject;

public class CertificateDetailActivity extends BaseActivity {

    /**
     * The container that initData appends rows to. It is looked up in onCreate before initData
     * runs, since the callback adds views to it.
     */
    private LinearLayout linearLayout;
    private String idCode = "";
    private String certId = "";
    private String certCategory = "";
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterprise_certificate_detail_layout);
        changeStatusBarColor();
        getBundle();
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        initData();
    }

    /**
     * Each missing extra leaves its field at "", which is then sent to the request as is.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("idCode")){
                idCode = bundle.getString("idCode");
            }
            if(bundle.containsKey("certId")){
                certId = bundle.getString("certId");
            }
            if(bundle.containsKey("certCategory")){
                certCategory = bundle.getString("certCategory");
            }


        }
    }
    private void initData() {

        CompanyApi.getCertificateDetail(context, idCode, certId, certCategory, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        CertificateDetailResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), CertificateDetailResponseBean.class);
                        // An unsuccessful body returns silently, leaving the container empty with
                        // no message.
                        if (responseBean == null || !responseBean.isSuccess()) {
                            return;
                        }
                        if(responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0 ){
                            // Only the first item's data map is shown. A null map throws in the
                            // loop below and ends up in the catch.
                            Map<String,String> map = responseBean.getResponse().getItem().get(0).getData();
                            LayoutInflater mflater = LayoutInflater.from(context);

                            // Rows appear in the map's iteration order, one per key, so a map with
                            // two entries adds two rows. The key text is shown as is, and the
                            // value goes through setDate2TextView.
                            for(String key:map.keySet()){

                                // Inflating with a null parent leaves the row detached until
                                // addView attaches it to linearLayout.
                                LinearLayout infoView = (LinearLayout) mflater.inflate(R.layout.certificate_detail_item_layout, null);
                                TextView keyTv = (TextView) infoView.findViewById(R.id.key_tv);
                                keyTv.setText(key);

                                TextView valueTv = (TextView) infoView.findViewById(R.id.value_tv);
                                setDate2TextView(map.get(key),valueTv);
                                linearLayout.addView(infoView);
                            }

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
