/*
 * Collects the service areas and service categories for the application identified by idCode, then
 * submits them. Each chooser is opened with the current selection and the full option list. Its
 * result replaces both lists here and rebuilds a display string joined with full-width commas.
 * confirm sends typeStr and areaStr with idCode, and on errorcode "00" writes the area string onto
 * the cached user's first provider before closing.
 */
package com.zj.ydy.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CompleteAreaMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that route chooser results in onActivityResult.
     */
    public final int GOTO_CHOOSE_AREA = 100;
    public final int GOTO_CHILD_LIST = 102;
    private TextView area_tv, supplier_tv;
    /**
     * Read from the launching intent's extras; stays "" when the key is absent.
     */
    private String idCode = "";
    /**
     * Chosen province names joined for display and for submission; the same pattern builds typeStr
     * from category names.
     */
    private String areaStr = "";
    private String typeStr = "";
    private List<String> area = new ArrayList<>();
    private List<String> categary = new ArrayList<>();
    /**
     * The chosen items and the full option list are held separately. Both are sent to the chooser
     * and restored from its result, so reopening a chooser keeps its earlier state.
     */
    public List<ServerAreaBean> areaChooseList = new ArrayList<>();
    public List<ServerAreaLocalBean> areaList = new ArrayList<>();
    public List<HttpServerTypeBean> typeChooseList = new ArrayList<>();
    public List<HttpServerTypeBean> typeList = new ArrayList<>();
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.complete_area_msg_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        initListener();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) idCode = bundle.getString("idCode");
        }
    }

    private void initView() {
        dialog = new SweetAlertDialog(this);
        area_tv = (TextView) findViewById(R.id.area_tv);
        supplier_tv = (TextView) findViewById(R.id.supplier_tv);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.choose_area_ll).setOnClickListener(this);
        findViewById(R.id.choose_supplier_ll).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_area_ll:
                // each list travels wrapped as the single element of an outer list
                ArrayList<ServerAreaBean> cList = new ArrayList<>();
                cList.addAll(areaChooseList);
                // The raw ArrayList lets a list of lists be passed as a parcelable list. The
                // copies above keep the bundle from holding the live fields.
                ArrayList aList = new ArrayList<>();
                aList.add(cList);

                ArrayList<ServerAreaLocalBean> lList = new ArrayList<>();
                lList.addAll(areaList);
                ArrayList bList = new ArrayList<>();
                bList.add(lList);

                Bundle abundle = new Bundle();
                abundle.putParcelableArrayList("hasChooseList", aList);
                abundle.putParcelableArrayList("areaList", bList);
                IntentUtil.startActivityForResult(context, ChooseServerAreaActivity.class, GOTO_CHOOSE_AREA, abundle);
                break;

            case R.id.choose_supplier_ll:
                ArrayList<HttpServerTypeBean> dList = new ArrayList<>();
                dList.addAll(typeChooseList);
                ArrayList kList = new ArrayList<>();
                kList.add(dList);

                ArrayList<HttpServerTypeBean> eList = new ArrayList<>();
                eList.addAll(typeList);
                ArrayList sList = new ArrayList<>();
                sList.add(eList);

                Bundle bbundle = new Bundle();
                bbundle.putParcelableArrayList("hasSelectList", kList);
                bbundle.putParcelableArrayList("typeList", sList);
                IntentUtil.startActivityForResult(context, ChooseServerTypeActivity.class, GOTO_CHILD_LIST, bbundle);
                break;

            case R.id.ll_back:
                finish();
                break;
            case R.id.confirm_tv:
                confirm();
                break;

        }
    }

    /**
     * The dialog cannot be dismissed by an outside touch while the request is pending. It is
     * closed first in the callback whatever the outcome. Only errorcode "00" counts as success,
     * and any other code shows the server's msg.
     */
    private void confirm() {
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        EnterpriseApplyApi.confirmArea(context, idCode, typeStr, areaStr, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                dialog.dismiss();
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            setArea(areaStr);
                            finish();
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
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

    /**
     * Brings the in-memory user's first provider in line with the submitted area. Nothing changes
     * when the user or provider list is null or empty, and any exception is only printed.
     */
    private void setArea(String area) {
        try {
            if (BaseApplication.getAuser() != null) {
                if (BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0)
                    BaseApplication.getAuser().getProviderList().get(0).setArea(area);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only after a RESULT_OK for the matching request code.
        if (requestCode == GOTO_CHOOSE_AREA && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                if (data.getExtras().containsKey("hasChooseList")) {
                    ArrayList aList = data.getExtras().getParcelableArrayList("hasChooseList");
                    areaChooseList.clear();
                    areaChooseList.addAll((List) aList.get(0));

                    // The string is reset and then rebuilt, with a separator after every name
                    // except the last. For example, provinces A, B and C give "A，B，C", one
                    // province gives just its name, and an empty selection gives "".
                    areaStr = "";
                    for (int i = 0; i < areaChooseList.size(); i++) {
                        area.add(areaChooseList.get(i).getProvinceId());
                        if (i == areaChooseList.size() - 1) {
                            areaStr = areaStr + areaChooseList.get(i).getProvince();
                        } else {
                            areaStr = areaStr + areaChooseList.get(i).getProvince() + "，";
                        }
                    }
                    area_tv.setText(areaStr);
                }

                if (data.getExtras().containsKey("areaList")) {
                    ArrayList bList = data.getExtras().getParcelableArrayList("areaList");
                    areaList.clear();
                    areaList.addAll((List) bList.get(0));
                }
            }
        }

        // The category result is handled like the area result: the chosen list is replaced and
        // typeStr is rebuilt from category names with the same separator rule.
        if (requestCode == GOTO_CHILD_LIST && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                if (data.getExtras().containsKey("hasSelectList")) {
                    ArrayList bList = data.getExtras().getParcelableArrayList("hasSelectList");
                    typeChooseList.clear();
                    typeChooseList.addAll((List) bList.get(0));

                    typeStr = "";
                    for (int i = 0; i < typeChooseList.size(); i++) {
                        categary.add(String.valueOf(typeChooseList.get(i).getCategoryCode()));
                        if (i == typeChooseList.size() - 1) {
                            typeStr = typeStr + typeChooseList.get(i).getCategoryName();
                        } else {
                            typeStr = typeStr + typeChooseList.get(i).getCategoryName() + "，";
                        }
                    }
                    supplier_tv.setText(typeStr);
                }

                // The full category list is restored from the "arrayTypeList" extra, unwrapped
                // from element 0 like the other lists.
                if (data.getExtras().containsKey("arrayTypeList")) {
                    ArrayList cList = data.getExtras().getParcelableArrayList("arrayTypeList");
                    typeList.clear();
                    typeList.addAll((List) cList.get(0));
                }
            }
        }
    }
}
