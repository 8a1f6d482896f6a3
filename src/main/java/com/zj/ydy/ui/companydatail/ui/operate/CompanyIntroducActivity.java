/*
 * Shows a company's introduction. onCreate builds a screen with no title bar from
 * company_introduc_layout, then initData reads the "idCode" extra and requests the introduction
 * through CompanyApi.getIntroduc. The callback parses the JSON into IntroducResponseBean and
 * renders the first item's content as HTML in content_tv. The error code -1, an unsuccessful or
 * unparseable response, and an empty item list each show big_data_empty_ll and hide body_ll
 * instead.
 */
package com.zj.ydy.ui.companydatail.ui.operate;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.IntroducResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/**
 *  企业简介
 */
public class CompanyIntroducActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.company_introduc_layout);
        changeStatusBarColor();
        // initData looks up views by id, so it has to run after the layout is set.
        initData();
    }

    private void initData(){
        // Stays empty when the extra is missing; the request below is then skipped and the layout
        // is left as inflated.
        String idCode = "";
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("idCode")){
            idCode=bundle.getString("idCode");
        }
                if(!TextUtils.isEmpty(idCode)){
                    CompanyApi.getIntroduc(context, idCode, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            // An errorCode of -1 marks a failed request; any other value is
                            // treated as carrying a JSON body to parse.
                            if(errorCode!=-1){
                                try{
                                    IntroducResponseBean responBean=FastJsonUtil.parseObject(response.toString(),IntroducResponseBean.class);
                                    if(responBean!=null&&responBean.isSuccess()){

                                        // A null or empty item list counts as no data; when there
                                        // are one or more items, only index 0 is displayed.
                                        if(responBean.getResponse().getItem()== null||responBean.getResponse().getItem().size()<=0){
                                            findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                            findViewById(R.id.body_ll).setVisibility(View.GONE);//获取数据为空
                                        }else {
                                            // Empty content leaves content_tv unchanged while
                                            // body_ll stays visible, so the empty view is not
                                            // shown in this case.
                                            if (!TextUtils.isEmpty(responBean.getResponse().getItem().get(0).getContent())) {

                                                TextView txtV=(TextView) findViewById(R.id.content_tv);
                                                txtV.setText(Html.fromHtml(responBean.getResponse().getItem().get(0).getContent()));
                                            }
                                        }
                                    }else{
                                        findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                        findViewById(R.id.body_ll).setVisibility(View.GONE);//获取数据为空
                                    }

                                }catch(Exception e){
                                    // Parse errors land here, as does a null pointer from a
                                    // missing response object; both fall back to the empty view.
                                    e.printStackTrace();
                                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                    findViewById(R.id.body_ll).setVisibility(View.GONE);//获取数据为空
                                }

                            }else{
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.body_ll).setVisibility(View.GONE);//获取数据为空
                            }
                        }

                    });
                }

    }



}
