/*
 * Lists the certificates of one category for the company identified by idCode, and opens a detail
 * screen for a tapped row. It overrides hooks of ZListBaseActivity: getBundle reads idCode and
 * certCategory, and getList fills the shared list and refreshes mAdapter. itemClick passes the
 * tapped row's id and type, plus idCode, to CertificateDetailActivity.
 */
package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.CertificateAdapter;
import com.zj.ydy.ui.companydatail.bean.CertificateItemBean;
import com.zj.ydy.ui.companydatail.bean.CertificateResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

public class CertificateListActivity extends ZListBaseActivity<CertificateItemBean> {
    /**
     * Set by getNullView; getList shows it when the list ends up empty or the request fails.
     */
    private View emptyV;
    private String idCode = "";
    private String certCategory = "";

    @Override
    public void getBundle() {
        // Calls the base version first, then reads the two extras; any missing extra stays "".
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("idCode")){
                idCode = bundle.getString("idCode");
            }
            if(bundle.containsKey("certCategory")){
                certCategory = bundle.getString("certCategory");
            }

        }
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected String setPageTitle() {

        // The title depends on certCategory: "C_998" gives "CCC产品认证", "C_996_B7" gives "核发进网许可证书",
        // and any other value, including "", gives "企业证书".
        return "C_998".equals(certCategory)?"CCC产品认证":("C_996_B7".equals(certCategory)?"核发进网许可证书":"企业证书");
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new CertificateAdapter(list, context);
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("idCode", idCode);
        // The list entry is read at position-1, so a tap reported as position 1 opens list element
        // 0.
        bundle.putString("certId", list.get(position-1).getId());
        bundle.putString("certCategory", list.get(position-1).getType());

        IntentUtil.startActivity(context, CertificateDetailActivity.class, bundle);

    }

    @Override
    protected void getList() {
        CompanyApi.getCertificateList(context, idCode, certCategory, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        CertificateResponseBean baseBean = FastJsonUtil.parseObject(response.toString(), CertificateResponseBean.class);
                        // An unsuccessful body shows the server's msg and keeps the current list.
                        // A missing msg throws a JSONException that the catch only prints.
                        if (baseBean == null || !baseBean.isSuccess()) {
                            ToastUtil.showToast(context, response.getString("msg"));
                            return;
                        }
                        // Clearing first replaces the contents instead of appending, so a repeated
                        // getList does not duplicate rows.
                        list.clear();
                        list.addAll(baseBean.getResponse().getItem());
                        mAdapter.notifyDataSetChanged();
                        if (list.size() < 1) {
                            emptyV.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context, getString(R.string.fail_access));

                }
            }
        });
    }

    @Override
    protected void getNullView(View nullV) {
        emptyV = nullV;

    }
}
