/*
 * Loads the credit-loss records for the company given by idCode in one request and lists them.
 * onCreate reads the extra, builds the dialog, adapter and click handlers, then starts the
 * request, and it must keep that order because the callback uses the dialog and adapter. Tapping a
 * row hands that record to CreditLostDetailActivity. Empty or failed replies swap the list for the
 * empty layout, and only failures also show a toast.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.CreditLoseAdapter;
import com.zj.ydy.ui.companydatail.bean.CreditLoseItemBean;
import com.zj.ydy.ui.companydatail.bean.CreditLoseResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditLostActivity extends BaseActivity {
    /**
     * Stays "" when the extra is missing, and the request is still sent with it.
     */
    private String           idCode = "";
    private CreditLoseAdapter adapter;
    /**
     * Backs both the adapter and the row-click handler, so its order must match the rows shown.
     */
    private List<CreditLoseItemBean> mList = new ArrayList<>();
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credit_lost_layout);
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
        adapter = new CreditLoseAdapter(context, mList);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ListView) findViewById(R.id.listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The whole item travels as a Serializable under "CreditLoseItemBean", the same
                // key the detail screen reads.
                bundle.putSerializable("CreditLoseItemBean",mList.get(position));
                IntentUtil.startActivity(context, CreditLostDetailActivity.class, bundle);
            }
        });
    }

    private void httpData() {
        dialog.setMessage("请稍候");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        CompanyApi.getCreditLostList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject serverResult, int requestCode) {
                // A requestCode of -1 counts as failure and skips parsing.
                if (requestCode != -1) {
                    try {
                        CreditLoseResponseBean responseBean = FastJsonUtil.parseObject
                                (serverResult.toString(), CreditLoseResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // A null item list and an empty one both lead to the empty layout,
                            // with no toast.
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
                            // The server's "msg" is taken from the raw JSON; if it is missing, the
                            // JSONException is caught and only printed.
                            ToastUtil.showToast(context, serverResult.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    findViewById(R.id.listView).setVisibility(View.GONE);
                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                    // A transport failure shows the app's generic failure string rather than a
                    // server message.
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                // Runs after every branch, including a caught exception, so the dialog is always
                // closed.
                dialog.dismiss();
            }
        });
    }
}
