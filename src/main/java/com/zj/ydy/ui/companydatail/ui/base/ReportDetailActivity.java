/*
 * Detail screen for one annual report that arrives whole through the intent, so no network call
 * happens here. onCreate pulls out the serialized ReportListBean. Only when it is present does
 * initView fill the title, the publish date and two non-scrolling lists, hiding the section of any
 * list that has no rows.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.ReportParnerPayAdapter;
import com.zj.ydy.ui.companydatail.adapter.StockChangeAdapter;
import com.zj.ydy.ui.companydatail.bean.ReportListBean;
import com.zj.ydy.ui.companydatail.bean.report.PartnerPayBean;
import com.zj.ydy.ui.companydatail.bean.report.StockChangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  企业年报详情：由年报列表传入整份年报（extra "bean"），显示出资信息和股权变更
 */
public class ReportDetailActivity extends BaseActivity {
    private ReportListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_detail_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bean")) {
            // A missing extra leaves bean null; then only the back button is wired and the layout
            // keeps its defaults.
            bean = (ReportListBean) bundle.getSerializable("bean");
        }
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (bean != null) {
            initView();
        }
    }

    /**
     * The title uses the report year: a year value Y becomes Y followed by the annual-report
     * suffix, and an empty or null year falls back to a generic title.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_page_title)).setText(TextUtils.isEmpty(bean.getYear()) ? "企业年报" : bean.getYear() + "年度报告");
        str2TextView(bean.getPublishDate(), (TextView) findViewById(R.id.publish_date_tv));
        // 列表为空时隐藏对应的栏目
        List<PartnerPayBean> partnerList = bean.getPartnerList() != null ? bean.getPartnerList() : new ArrayList<PartnerPayBean>();
        // Null lists become empty ones, so the adapters and the size checks below never see null.
        List<StockChangeBean> stockChangeList = bean.getStockChangeList() != null ? bean.getStockChangeList() : new ArrayList<StockChangeBean>();
        ((NoScrollListView) findViewById(R.id.partner_lv)).setAdapter(new ReportParnerPayAdapter(context, partnerList));
        ((NoScrollListView) findViewById(R.id.stock_change_lv)).setAdapter(new StockChangeAdapter(context, stockChangeList));
        // Runs after the adapters are set: a section with rows stays visible, and a section with
        // zero rows is removed from the layout with GONE.
        findViewById(R.id.partner_ll).setVisibility(partnerList.size() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.stock_change_ll).setVisibility(stockChangeList.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
