/*
 * Shows one credit-loss record that the list screen passes in as a Serializable under
 * "CreditLoseItemBean". onCreate reads the record and then copies twelve of its text fields into
 * matching TextViews. Each field that is null or empty is shown as "-".
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.CreditLoseItemBean;

public class CreditLostDetailActivity extends BaseActivity {

    /**
     * Set only by getBundle; initData reads every field from it, so the launching Intent must
     * carry the record.
     */
    private CreditLoseItemBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credit_lost_detail_layout);
        changeStatusBarColor();
        // The record must be read before initData uses it, which fixes this order.
        getBundle();
        initData();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("CreditLoseItemBean")) {
            mBean = (CreditLoseItemBean) bundle.getSerializable("CreditLoseItemBean");
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case shows "-"; non-empty values,
     * dates included, are shown exactly as received.
     */
    private void initData() {
        ((TextView) findViewById(R.id.name_tv)).setText(TextUtils.isEmpty(mBean.getName()) ? "-" : mBean.getName());
        ((TextView) findViewById(R.id.orgno_tv)).setText(TextUtils.isEmpty(mBean.getOrgno()) ? "-" : mBean.getOrgno());
        ((TextView) findViewById(R.id.yiwu_tv)).setText(TextUtils.isEmpty(mBean.getYiwu()) ? "-" : mBean.getYiwu());
        ((TextView) findViewById(R.id.executestatus_tv)).setText(TextUtils.isEmpty(mBean.getExecutestatus()) ? "-" : mBean.getExecutestatus());
        ((TextView) findViewById(R.id.actionremark_tv)).setText(TextUtils.isEmpty(mBean.getActionremark()) ? "-" : mBean.getActionremark());
        ((TextView) findViewById(R.id.executegov_tv)).setText(TextUtils.isEmpty(mBean.getExecutegov()) ? "-" : mBean.getExecutegov());
        ((TextView) findViewById(R.id.province_tv)).setText(TextUtils.isEmpty(mBean.getProvince()) ? "-" : mBean.getProvince());
        ((TextView) findViewById(R.id.executeno_tv)).setText(TextUtils.isEmpty(mBean.getExecuteno()) ? "-" : mBean.getExecuteno());
        ((TextView) findViewById(R.id.liandate_tv)).setText(TextUtils.isEmpty(mBean.getLiandate()) ? "-" : mBean.getLiandate());
        ((TextView) findViewById(R.id.anno_tv)).setText(TextUtils.isEmpty(mBean.getAnno()) ? "-" : mBean.getAnno());
        ((TextView) findViewById(R.id.executeunite_tv)).setText(TextUtils.isEmpty(mBean.getExecuteunite()) ? "-" : mBean.getExecuteunite());
        ((TextView) findViewById(R.id.publicdate_tv)).setText(TextUtils.isEmpty(mBean.getPublicdate()) ? "-" : mBean.getPublicdate());
    }
}
