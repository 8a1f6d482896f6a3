/*
 * Lists news items for the company given by the "idCode" extra. When "isMyCompany" is true it also
 * offers a management mode for selecting and deleting items. initData loads items into the list
 * behind the adapter and switches between the list and the empty view. onClick sends taps on the
 * manage, select-all and delete buttons to their handlers. Each bean's isCheck value (1 =
 * selected) holds the selection; updateDelCountUi, selectAll and deleteData read or write it.
 * After the server answers a delete, handleList toggles the mode and initData reloads the list.
 */
package com.zj.ydy.ui.companydatail.ui.news;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.BusinessListAdapter;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessNewsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays empty when the intent has no "idCode" extra, and is sent to the list request as is.
     */
    private String idCode = "";
    /**
     * When true, the manage button is shown after a load that returns items.
     */
    private boolean isMyCompany = false;

    private ListView listView;
    private TextView handle_tv;
    private TextView del_tv;
    private LinearLayout bottom_ll;
    private TextView all_tv;

    private BusinessListAdapter mAdapter;
    private SweetAlertDialog mDialog;

    /**
     * handleList flips this flag and notifies the adapter so the rows redraw.
     */
    public boolean isHandleIng = false; //是否是管理状态 t管理 f正常

    /**
     * The adapter is built on this list. Loads refill it in place and then notify the adapter.
     */
    private List<BusinessNewsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_news_list_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        setListener();
        initData();
    }

    /**
     * 接收值
     */
    private void getBundle() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }

            if (bundle.containsKey("isMyCompany")) {
                isMyCompany = bundle.getBoolean("isMyCompany");
            }

        }
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listView);

        del_tv = (TextView) findViewById(R.id.del_tv);
        handle_tv = (TextView) findViewById(R.id.handle_tv);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
        all_tv = (TextView) findViewById(R.id.all_tv);

        mAdapter = new BusinessListAdapter(context, list);
        listView.setAdapter(mAdapter);
    }

    private void setListener() {
        // The dialog is created here, so setListener must run before initData, which shows it.
        mDialog = new SweetAlertDialog(BusinessNewsListActivity.this);

        del_tv.setOnClickListener(this);
        handle_tv.setOnClickListener(this);
        all_tv.setOnClickListener(this);
    }

    /**
     * initData 数据请求
     */
    private void initData() {
        mDialog.setMessage(getString(R.string.loading_str));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        CompanyApi.getAppNewList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                if (errorCode != -1) {
                    try {
                        BusinessNewsResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), BusinessNewsResponseBean.class);
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // A non-empty result shows the list. The manage button is made
                                // visible only for the user's own company, and this path never
                                // hides it.
                                if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                    findViewById(R.id.big_data_empty_ll).setVisibility(View.GONE);
                                    findViewById(R.id.listView).setVisibility(View.VISIBLE);
                                    list.clear();
                                    list.addAll(responseBean.getResponse().getItem());

                                    if (isMyCompany) {
                                        handle_tv.setVisibility(View.VISIBLE);
                                    }

                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // The empty view is shown here and hidden again by a later
                                    // load that has entries.
                                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                    findViewById(R.id.listView).setVisibility(View.GONE);
                                    list.clear();
                                    mAdapter.notifyDataSetChanged();
                                    handle_tv.setVisibility(View.GONE);
                                    ToastUtil.showToast(context, response.getString("msg"));
                                }
                            } else {
                                // On a failed response the empty view is shown, but the old items
                                // stay in the list and the adapter.
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.listView).setVisibility(View.GONE);

                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else {
                            findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                            findViewById(R.id.listView).setVisibility(View.GONE);

                            ToastUtil.showToast(context, response.getString("msg"));
                        }


                    } catch (Exception e) {
                        // An exception leaves the views as they were. The dialog is still
                        // dismissed below.
                        e.printStackTrace();
                    }
                } else {
                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.listView).setVisibility(View.GONE);

                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }

                mDialog.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.handle_tv:
                handleList();
                break;

            case R.id.all_tv:
                selectAll();
                break;

            case R.id.del_tv:
                deleteData();
                break;

        }

    }

    /**
     * 管理  动态列表
     */
    private void handleList() {
        // Entering management mode shows the bottom bar and relabels the button "取消". Leaving it
        // hides the bar and restores "管理". Selection flags are left unchanged in both cases.
        if (isHandleIng) {
            handle_tv.setText("管理");
            isHandleIng = false;
            bottom_ll.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            handle_tv.setText("取消");
            isHandleIng = true;
            bottom_ll.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新删除按钮上的选中数量
     */
    public void updateDelCountUi() {

        // Counts the beans whose isCheck is 1. With 3 of 5 checked the button reads "删除（3）", and
        // with none checked it reads plain "删除".
        int count = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsCheck() == 1) {
                count++;
            }
        }

        if (count > 0) {
            del_tv.setText(String.format("删除（%d）", count));

        } else {
            del_tv.setText("删除");
        }

    }

    /**
     * 全选 / 取消全选
     */
    private void selectAll() {
        // The selected state of all_tv is the toggle. With 4 items, a first tap sets every isCheck
        // to 1 and the label to "删除（4）". A second tap sets them all back to 0 and restores "删除".
        int s = 0;

        if (all_tv.isSelected()) {
            s = 0;
            all_tv.setSelected(false);
            del_tv.setText("删除");
        } else {
            s = 1;
            all_tv.setSelected(true);
            del_tv.setText(String.format("删除（%d）", list.size()));
        }

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsCheck(s);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除选中内容
     */
    private void deleteData() {
        // Joins the ids of the checked beans with commas. With checked ids 12 and 15 this gives
        // "12,15", and the first id gets no leading comma.
        String newIds = "";

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsCheck() == 1) {
                if ("".equals(newIds)) {
                    newIds = list.get(i).getId();
                } else {
                    newIds = newIds + "," + list.get(i).getId();
                }
            }
        }

        // When nothing is checked, a toast asks for a selection and no request is sent.
        if ("".equals(newIds)) {
            ToastUtil.showToast(context, "请先选择您要删除的文章");
            return;
        }

        mDialog.setMessage("正在删除...");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        CompanyApi.deleteNews(context, newIds, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        // If the response has no "msg", getString throws, so handleList and
                        // initData are skipped and the exception is only printed.
                        ToastUtil.showToast(context, response.getString("msg"));
                        // handleList toggles management mode off again when the delete started
                        // inside it. initData then reloads the list from the server.
                        handleList();
                        initData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }

                // This runs after either branch, so the dialog is closed whether the delete
                // request reached the server or not.
                mDialog.dismiss();

            }
        });


    }


}
