/*
 * Lets the user pick a province, then a city, then a bank branch, and hands the result back to a
 * GetDepositActivity found through CusActivityManager. Provinces and the bank code come from that
 * activity in initData. Cities and branches are fetched on demand with HttpManager, using the
 * province and city codes already chosen. One bottom-sheet Dialog holding a WheelView is rebuilt
 * for every pick, and selectType tells fillWheel and confirmWheelSelection which list the wheel is
 * showing. The selected indexes are the shared state: changing a higher level clears the lower
 * ones, and confirmSelection reads them to build a BankAreaSelection.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.bean.BankAreaSelection;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankBranch;
import com.velnetor.walletlib.http.model.CityInfo;
import com.velnetor.walletlib.http.model.CityListResult;
import com.velnetor.walletlib.http.model.ProvinceInfo;
import com.velnetor.walletlib.widget.WheelView;

import java.util.List;

/**
 * 选择支行
 */

public class SelectSubBankActivity extends BaseActivity {

    /**
     * Province list obtained from GetDepositActivity. It is null when that activity is absent or
     * returns null, and then the province row does nothing when tapped.
     */
    private List<ProvinceInfo> provinces;
    /**
     * Cities of the chosen province, replaced on each successful city request and indexed by
     * selectedCityIndex.
     */
    List<CityInfo> cities;
    /**
     * Branches for the chosen province, city and bankCode. When this is null or empty,
     * confirmSelection uses the typed branch name instead of the wheel choice.
     */
    List<BankBranch.Branch> branches;
    private Button confirmButton;
    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;
    private LinearLayout subBankLayout;
    private LinearLayout inputSubBankLayout;
    private TextView provinceText;
    private TextView subBankText;
    private TextView cityText;
    private EditText subBankInput;
    private ViewAnimator viewAnimator;

    private Dialog dialog;
    private WheelView wheelView;

    /**
     * -1 means no province is chosen; the city row refuses to open until this is at least 0.
     */
    private int selectedProvinceIndex = -1;
    /**
     * -1 means no city is chosen. It guards the branch row and is reset whenever a different
     * province is confirmed.
     */
    private int selectedCityIndex = -1;
    /**
     * Starts at 0, not -1, so the branch wheel centres on the first item until a branch is
     * confirmed; a province or city change sets it back to -1.
     */
    private int selectedBranchIndex;
    private String bankCode;
    /**
     * Tells the wheel which list it holds: 0 provinces, 1 cities, 2 branches. It must be set
     * before showWheelDialog or a request method runs, because fillWheel and confirmWheelSelection
     * both branch on it.
     */
    private int selectType = 0;
    /**
     * True once a branch request has succeeded for the current city. confirmSelection uses it to
     * choose the toast when no branch name is available, and confirming a city clears it.
     */
    boolean branchLoaded = false;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SelectSubBankActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_select_sub_bank;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_province);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        subBankLayout = (LinearLayout) findViewById(R.id.ll_sub_bank);
        inputSubBankLayout = (LinearLayout) findViewById(R.id.ll_input_sub_bank);
        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        subBankText = (TextView) findViewById(R.id.tv_sub_bank);
        subBankInput = (EditText) findViewById(R.id.et_input_sub_bank);
        viewAnimator = (ViewAnimator) findViewById(R.id.viewAnim);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        subBankLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("选择支行");

        // GetDepositActivity must already be on the activity stack. Without it, provinces stay
        // null, the province row never opens and the city row keeps warning.
        GetDepositActivity activity = CusActivityManager.getInstance().findActivity(GetDepositActivity.class);
        if (activity != null) {
            provinces = activity.getProvinceList();
            bankCode = activity.getBankCode();

            if (provinces != null) {
                // The first province is preselected, so the city row can be opened without picking
                // a province first.
                provinceText.setText(provinces.get(0).areaname);
                selectedProvinceIndex = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // NoDoubleClickUtils filters rapid repeat taps, so a quick second tap does not run
            // confirmSelection again.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                confirmSelection();
            }
        } else if (id == R.id.ll_province) {
            selectType = 0;
            if (provinces != null) {
                showWheelDialog();
            }
        } else if (id == R.id.ll_city) {
            if (selectedProvinceIndex < 0) {
                ToastUtil.showToast(context, "请先选择省");
            } else {
                selectType = 1;
                // The city list is fetched again on every tap, so it always matches the province
                // index at that moment.
                requestCities();
            }
        } else if (id == R.id.ll_sub_bank) {
            if (selectedCityIndex < 0) {
                ToastUtil.showToast(context, "请先选择市");
            } else {
                selectType = 2;
                requestBranches();
            }
        } else if (id == R.id.tv_quit) {
            dialog.dismiss();
        } else if (id == R.id.tv_confirm) {
            confirmWheelSelection();
        }
    }

    /**
     * Checks run in order: province text, then city text, then branch. For example, with a city
     * chosen and an empty branch list, the text typed in subBankInput becomes the branch name.
     * With branches present, the wheel-selected subBankText is used instead.
     */
    private void confirmSelection() {
        if (StringUtil.isEmpty(provinceText.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_sel_province));
        } else if (StringUtil.isEmpty(cityText.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_sel_city));
        } else {

            String branchName;
            if (branches != null && branches.size() > 0) {
                branchName = subBankText.getText().toString().trim();
                if (StringUtil.isEmpty(branchName)) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_no_sel_branch));
                    return;
                }
            } else {
                branchName = subBankInput.getText().toString().trim();
                if (StringUtil.isEmpty(branchName)) {
                    // If branchLoaded is true, the request succeeded but returned no branches, so
                    // the user is asked to type one. If it is false, branches were never fetched
                    // for this city.
                    if(branchLoaded){
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_no_input_branch));
                    }else{
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_no_sel_branch));
                    }
                    return;
                }
            }
            // The chosen indexes are mapped back to the province and city objects so both codes
            // and names are passed on. The page finishes even when GetDepositActivity is no longer
            // found, and then the selection is not handed over.
            GetDepositActivity activity = CusActivityManager.getInstance().findActivity(GetDepositActivity.class);
            if (activity != null) {
                ProvinceInfo provinceInfo = provinces.get(selectedProvinceIndex);
                CityInfo cityInfo = cities.get(selectedCityIndex);

                BankAreaSelection selection = new BankAreaSelection();
                selection.provinceCode = provinceInfo.areacode;
                selection.provinceName = provinceInfo.areaname;
                selection.areaCode = cityInfo.areacode;
                selection.areaName = cityInfo.areaname;
                selection.bankName = branchName;

                activity.setBankArea(selection);
            }
            finish();
        }
    }

    private void requestCities() {
        String provinceId = provinces.get(selectedProvinceIndex).areacode;
        // The loading dialog is closed in both callbacks before any result, including null, is
        // handled.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
        HttpManager.getCityList(context, userId, thirdToken, provinceId, new OkHttpModelCallBack<CityListResult>() {

            @Override
            public void onSuccess(CityListResult cityListResult) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (cityListResult == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else {
                    if (cityListResult.isSuccess()) {
                        // Only a successful response replaces cities; on failure the previous list
                        // and selectedCityIndex stay as they were.
                        cities = cityListResult.cityList;
                        showWheelDialog();
                    } else {
                        ToastUtil.showToast(context, cityListResult.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }

        });
    }

    private void requestBranches() {
        String provinceId = provinces.get(selectedProvinceIndex).areacode;
        // The branch query needs the province code, the city code and the bankCode taken from
        // GetDepositActivity.
        String cityId = cities.get(selectedCityIndex).areacode;

        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
        HttpManager.getBankBranches(context, userId, thirdToken, provinceId, cityId, bankCode, new OkHttpModelCallBack<BankBranch>() {
            @Override
            public void onSuccess(BankBranch bankBranch) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (bankBranch == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else {
                    if (bankBranch.isSuccess()) {
                        // Marked as loaded even when bankArea is empty; fillWheel then switches to
                        // manual input.
                        branchLoaded = true;
                        branches = bankBranch.bankArea;
                        showWheelDialog();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }

        });
    }

    /**
     * Applies the wheel's centre item to the level given by selectType. Example: confirming
     * province index 2 while 2 is already selected keeps the city and branch. Confirming index 3
     * instead clears the city text, both lower indexes and the branch text, and shows animator
     * child 0.
     */
    private void confirmWheelSelection() {
        String centerText = (String) wheelView.getCenterItem();
        if (centerText != null) {
            if (selectType == 0) {
                provinceText.setText(centerText);
                if (selectedProvinceIndex != wheelView.getCenterIndex()) {
                    cityText.setText("");
                    selectedCityIndex = -1;
                    subBankText.setText("");
                    selectedBranchIndex = -1;
                    viewAnimator.setDisplayedChild(0);
                }
                selectedProvinceIndex = wheelView.getCenterIndex();
            } else if (selectType == 1) {
                cityText.setText(centerText);
                // Confirming a city always clears the branch text and branchLoaded, even for the
                // same city, so the branch has to be picked again. The typed input is cleared only
                // when the city actually changes.
                subBankText.setText("");
                branchLoaded = false;
                if (selectedCityIndex != wheelView.getCenterIndex()) {
                    selectedBranchIndex = -1;
                    subBankInput.setText("");
                    viewAnimator.setDisplayedChild(0);
                }
                selectedCityIndex = wheelView.getCenterIndex();
            } else if (selectType == 2) {
                subBankText.setText(centerText);
                selectedBranchIndex = wheelView.getCenterIndex();
            }
            // The dialog stays open if the wheel has no centre item.
            dialog.dismiss();
        }
    }

    /**
     * 选择银行地区wheel展示
     */
    public void showWheelDialog() {

        // Any earlier dialog is dismissed and a fresh one is built, so the wheel never carries
        // entries from the previous list.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(this, R.style.Jrmf_w_ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.jrmf_w_dialog_select_sub_bank, null);
        wheelView = (WheelView) contentView.findViewById(R.id.wheelView);
        wheelView.setLineColor(getResources().getColor(R.color.jrmf_b_title_bar_color));
        View tv_quit = contentView.findViewById(R.id.tv_quit);
        View tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_quit.setOnClickListener(this);

        //填充数据
        fillWheel();

        // Attributes are read before setContentView and written back after it, giving a bottom
        // sheet 300 dp high and the full screen width.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        p.height = ScreenUtil.dp2px(this, 300);
        p.width = ScreenUtil.getScreenWidth(this);
        dialogWindow.setAttributes(p);     //设置生效

        // An empty list leaves the dialog hidden; fillWheel has already shown a toast for empty
        // cities or branches.
        if (wheelView.getDataSize() > 0) {
            dialog.show();
        }
    }

    private void fillWheel() {
        if (selectType == 0) {
            for (int i = 0; i < provinces.size(); i++) {
                wheelView.addData(provinces.get(i).areaname);
            }
            // Provinces always wrap around; cities and branches go through setWheelCircle.
            wheelView.setCircle(true);
            wheelView.setCenterItem(selectedProvinceIndex >= 0 ? selectedProvinceIndex : 0);
        } else if (selectType == 1) {
            if (cities != null && cities.size() > 0) {
                setWheelCircle(cities);
                for (int i = 0; i < cities.size(); i++) {
                    wheelView.addData(cities.get(i).areaname);
                }
                // Centre on the last confirmed city, or on the first one when none is chosen.
                wheelView.setCenterItem(selectedCityIndex >= 0 ? selectedCityIndex : 0);
            } else {
                ToastUtil.showToast(context, getString(R.string.jrmf_w_no_city));
            }
        } else {
            if (branches != null && branches.size() > 0) {
                viewAnimator.setDisplayedChild(0);

                setWheelCircle(branches);

                for (int i = 0; i < branches.size(); i++) {
                    wheelView.addData(branches.get(i).bankname);
                }
                wheelView.setCenterItem(selectedBranchIndex >= 0 ? selectedBranchIndex : 0);
            } else {
                // With no branches, animator child 1 is shown and the keyboard opens on
                // subBankInput so a branch name can be typed; confirmSelection then reads that
                // field.
                ToastUtil.showToast(context, getString(R.string.jrmf_w_no_branch));
                viewAnimator.setDisplayedChild(1);
                KeyboardUtil.popInputMethod(subBankInput);
            }
        }
    }

    /**
     * Makes the wheel wrap only when there are more than five entries: six cities wrap, five do
     * not. A null or empty list leaves the setting unchanged.
     */
    private void setWheelCircle(List dataList) {
        if (dataList != null && dataList.size() > 0) {
            if (dataList.size() > 5) {
                wheelView.setCircle(true);
            } else {
                wheelView.setCircle(false);
            }
        }
    }
}
