/*
 * Shows a one-shot list of abnormal-operation records for the company whose idCode arrives in the
 * launching Intent. onCreate runs getBundle, initView and httpData in that order, because the
 * request needs idCode and its callback needs the dialog and adapter that initView creates. The
 * callback refills mList, the same list the adapter was built on, so notifyDataSetChanged is
 * enough to redraw it. An empty, unsuccessful or failed reply hides the ListView and shows the
 * empty layout instead.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.AbnormalOperatinAdapter;
import com.zj.ydy.ui.companydatail.bean.AbnormalOperatinItemBean;
import com.zj.ydy.ui.companydatail.bean.AbnormalOperatinResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AbnormalOperationActivity extends BaseActivity {
    /**
     * Stays "" when the extra is missing, and the request is still sent with that empty code.
     */
    private String           idCode = "";
    private AbnormalOperatinAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<AbnormalOperatinItemBean> mList = new ArrayList<>();
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abnormal_operation_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        httpData();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("idCode")) {
            idCode = bundle.getString("idCode");
        }
    }

    private void initView() {
        dialog = new SweetAlertDialog(context);
        adapter = new AbnormalOperatinAdapter(context, mList);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void httpData() {
        dialog.setMessage("请稍候");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        CompanyApi.getExceptionList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject serverResult, int requestCode) {
                // A requestCode of -1 is treated as a failed request; any other value goes on to
                // parsing.
                if (requestCode != -1) {
                    // Parse errors, or a JSONException from reading "msg", are only printed, and
                    // the dismiss below still runs because it sits after this try.
                    try {
                        AbnormalOperatinResponseBean responseBean = FastJsonUtil.parseObject
                                (serverResult.toString(), AbnormalOperatinResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // A null item list and a list of size 0 are both treated as empty.
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                mList.clear();
                                mList.addAll(responseBean.getResponse().getItem());
                                adapter.notifyDataSetChanged();
                            } else {
                                findViewById(R.id.listView).setVisibility(View.GONE);
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                            }
                        } else {
                            findViewById(R.id.listView).setVisibility(View.GONE);
                            findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                            // The error text is read from the raw JSON, not from the parsed bean.
                            ToastUtil.showToast(context, serverResult.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    findViewById(R.id.listView).setVisibility(View.GONE);
                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                }
                // Reached on every path, including a caught exception, so the progress dialog
                // never stays open.
                dialog.dismiss();
            }
        });
    }
}
