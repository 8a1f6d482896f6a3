/*
 * Menu of certificate categories for one company. It reads idCode from the extras and fills a
 * non-scrolling grid with three labelled cells, each given 0 as its number. A tap starts
 * CertificateListActivity with idCode and the category string at the tapped index.
 */
package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.BigDataUiItemAdapter;
import com.zj.ydy.ui.companydatail.bean.UiForBigDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  企业证书：按证书类别进入证书列表
 */
public class EnterpriseCertificateActivity extends BaseActivity {
    /**
     * Stays empty when no idCode extra arrives, and is forwarded unchanged.
     */
    private String idCode = "";
    /**
     * Adding or reordering cells here needs the same change in certCategorys; otherwise taps open
     * the wrong category or index past the end of the array.
     */
    private List<UiForBigDataBean> certUiList = new ArrayList<UiForBigDataBean>();
    // 与 certUiList 一一对应的证书类别，CertificateListActivity 按类别取列表和标题
    private String[] certCategorys = {"", "C_998", "C_996_B7"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterprise_certificate_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("idCode")) {
            idCode = bundle.getString("idCode");
        }
        ((TextView) findViewById(R.id.tv_page_title)).setText("企业证书");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first cell pairs with the empty category string, and the second and third cells with
        // the two coded strings.
        certUiList.add(new UiForBigDataBean("资质证书", 0));
        certUiList.add(new UiForBigDataBean("CCC产品认证", 0));
        certUiList.add(new UiForBigDataBean("核发进网许可证书", 0));
        NoScrollGridView cert_gv = (NoScrollGridView) findViewById(R.id.cert_gv);
        cert_gv.setAdapter(new BigDataUiItemAdapter(context, certUiList));
        cert_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("idCode", idCode);
                // Example: tapping the third cell, position 2, sends certCategorys[2].
                bundle.putString("certCategory", certCategorys[position]);
                IntentUtil.startActivity(context, CertificateListActivity.class, bundle);
            }
        });
    }
}
