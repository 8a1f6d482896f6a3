/*
 * Builds the personal-center screen, whose visible rows and header text depend on application-wide
 * state read from BaseApplication: the use status number, the verification flag, the invoice
 * status and the current Auser. The layout is inflated once and kept in the view field, and both
 * onCreateView and onResume go through initData to refreshLoginStatus. refreshLoginStatus toggles
 * row visibility, fills the header, and hands the expiry line to initUserStatusView and the
 * invoice row to initInvoiceView. Taps on the rows registered in initListener all arrive at the
 * single onClick switch, which either opens an activity directly or first makes a network request
 * whose callback parses the JSON with FastJsonUtil before opening a popup or activity. initView
 * must run before any refresh, because the header fields and mDialog it assigns are used by
 * refreshLoginStatus and by the callbacks.
 */
package com.zj.hlj.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.ContactBean;
import com.zj.hlj.bean.ContactResponseBean;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.http.activites.GetServerApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.circle.MultiStylePersonCircleActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.ui.me.setting.SettingActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.ContactServicePopupWindow;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.accountmanage.AccountManageActivity;
import com.zj.ydy.ui.apply.ApplyCommitAmountActivity;
import com.zj.ydy.ui.apply.ApplyCommitBankMsgActivity;
import com.zj.ydy.ui.apply.ApplyEditInvoiceActivity;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.apply.ConfirmInvoiceActivity;
import com.zj.ydy.ui.apply.bean.BankResponseBean;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;
import com.zj.ydy.ui.applymanage.ApplyManageActivity;
import com.zj.ydy.ui.conscribe.ConscribeManageActivity;
import com.zj.ydy.ui.conscribe.InStorageManageActivity;
import com.zj.ydy.ui.invite.InviteActivity;
import com.zj.ydy.ui.keyword.MineKeyWordActivity;
import com.zj.ydy.ui.tender.BidManageActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.TenderManageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {
    //顶部的个人信息布局
    private RelativeLayout top_re;
    /**
     * Header views cached by initView from the inflated layout and rewritten by refreshLoginStatus
     * on every refresh.
     */
    private SelectableRoundedImageView face_img_iv;
    private TextView name_tv;
    private TextView position_tv;
    private TextView company_tv;

    /**
     * Root of the inflated layout, kept across onCreateView calls so the same view tree is reused;
     * it stays null until the first onCreateView, which is why onResume checks it before
     * refreshing.
     */
    private View view;
    private ImageLoader imageLoader = ImageLoader.getInstance();//图片加载器

    /**
     * Progress dialog created in initView and shown only while getServerPhoneAndAccount waits; its
     * callback dismisses it on both the success and the failure branch.
     */
    private SweetAlertDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Re-reads BaseApplication state each time the fragment resumes, so the rows match the current
     * status; the null check keeps refreshLoginStatus from calling findViewById on a root that has
     * not been inflated yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (view != null) {
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {//布局为空时才去加载，已有则复用
            view = inflater.inflate(R.layout.new_fragment_me, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();//判断是否已添加到其他布局中，若在则移除
        if (parent != null) {
            parent.removeView(view);
        }
        // These run on every onCreateView call, including when the cached view is reused, so the
        // fields are rebound, the listeners are reassigned and a new mDialog replaces the previous
        // one each time.
        initView((View) view);
        initListener();
        initData();
        return view;

    }

    /**
     * Single refresh entry point shared by onCreateView and onResume; it currently only delegates
     * to refreshLoginStatus.
     */
    private void initData() {
        refreshLoginStatus();
    }

    /**
     * Sets the screen to one of three layouts: logged out (use status 0 or 1), logged in but
     * unverified, or logged in and verified, with status 7 as a variant of the verified layout. In
     * the logged-in layouts it also sets up the header from the current Auser. Because every row's
     * visibility is set explicitly in each branch, calling this again after a status change
     * replaces whatever the previous call showed.
     */
    public void refreshLoginStatus() {
        if (BaseApplication.getUseStatus() > 1) {
            if (BaseApplication.isVerif()) {
                // Status 7 swaps two rows: it shows cast_conscribe_manage_ll and hides
                // company_key_word_ll, cast_tender_manage_ll and cast_inStorage_manage_ll. Any
                // other verified status does the reverse, e.g. status 3 shows key words, published
                // tenders and sign-ups but hides recruitment.
                if (BaseApplication.getUseStatus() == 7) {
                    view.findViewById(R.id.company_key_word_ll).setVisibility(View.GONE);
                    view.findViewById(R.id.trick_tender_manage_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.cast_tender_manage_ll).setVisibility(View.GONE);
                    view.findViewById(R.id.cast_conscribe_manage_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.cast_inStorage_manage_ll).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.company_key_word_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.trick_tender_manage_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.cast_tender_manage_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.cast_conscribe_manage_ll).setVisibility(View.GONE);
                    view.findViewById(R.id.cast_inStorage_manage_ll).setVisibility(View.VISIBLE);
                }
                // These card, wallet, invite and circle rows are shown for every verified status,
                // whatever the status number.
                view.findViewById(R.id.person_card_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.company_card_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.wallet_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_invite).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_my_circle).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.enterprise_tv)).setText("企业信息");
            } else {
                // An unverified account gets every enterprise-only row hidden, and the enterprise
                // row relabelled as certification ("企业认证") instead of company info ("企业信息").
                view.findViewById(R.id.company_key_word_ll).setVisibility(View.GONE);
                view.findViewById(R.id.person_card_ll).setVisibility(View.GONE);
                view.findViewById(R.id.company_card_ll).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.enterprise_tv)).setText("企业认证");
                view.findViewById(R.id.ll_my_circle).setVisibility(View.GONE);
                view.findViewById(R.id.wallet_ll).setVisibility(View.GONE);
                view.findViewById(R.id.ll_invite).setVisibility(View.GONE);
                view.findViewById(R.id.trick_tender_manage_ll).setVisibility(View.GONE);
                view.findViewById(R.id.cast_tender_manage_ll).setVisibility(View.GONE);
                view.findViewById(R.id.cast_conscribe_manage_ll).setVisibility(View.GONE);
                view.findViewById(R.id.cast_inStorage_manage_ll).setVisibility(View.GONE);
            }
            // Swaps the logged-out placeholder for the logged-in header block.
            view.findViewById(R.id.never_login_ll).setVisibility(View.GONE);
            view.findViewById(R.id.has_login_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.account_manage_ll).setVisibility(BaseApplication.isVerif() ? View.VISIBLE : View.GONE);
            // account_manage_ll is made visible here for a verified account but may be hidden
            // again further down, depending on the first company relation's admin flag.
            view.findViewById(R.id.enterprise_show_ll).setVisibility(View.GONE);
            // Both helpers, and the getIsSales call below, read getAuser() without a null check,
            // so this branch expects BaseApplication to hold a user; the user != null test further
            // down guards only the header filling.
            initUserStatusView();
            initInvoiceView();
            // Only an isSales value of exactly 1 shows the promotion-management row; any other
            // value hides it.
            if (BaseApplication.getAuser().getIsSales() == 1) {
                view.findViewById(R.id.ll_manage).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
            }


            Auser user = BaseApplication.getAuser();
            if (user != null) {
                // Loads the large picture URL, resolved through UrlUtil, into the avatar with the
                // rounded display options built for that image view.
                imageLoader.displayImage(UrlUtil.getImageDisplayUrl(getActivity(), user.getBigPicUrl()),
                        face_img_iv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(getActivity(), face_img_iv));
                String name = user.getName();
                String position = "";
                // Only the first company relationship is consulted. When the list is null or
                // empty, account_manage_ll keeps the visibility set above and position_tv keeps
                // whatever text it had from an earlier refresh.
                if (user.getRelationship4ComUsers() != null && user.getRelationship4ComUsers().size() > 0) {

                    if (BaseApplication.isVerif()) {
                        // For a verified user the admin flag of the first relationship overrides
                        // the earlier setting: 1 shows account management, any other value hides
                        // it.
                        if (user.getRelationship4ComUsers().get(0).getIsAdmin() == 1) {
                            view.findViewById(R.id.account_manage_ll).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.account_manage_ll).setVisibility(View.GONE);
                        }
                    } else {
                        view.findViewById(R.id.account_manage_ll).setVisibility(View.GONE);

                    }
                    if (user.getRelationship4ComUsers().get(0) != null && !TextUtils.isEmpty(user.getRelationship4ComUsers().get(0).getPosition())) {
                        position = user.getRelationship4ComUsers().get(0).getPosition();
                        position_tv.setText(position);
                    } else {
                        position_tv.setText("");
                    }
                }
                name_tv.setText(name);
                String companyStr = "";
                // The company name comes from the first provider entry. It falls back to an empty
                // string when the list is null or empty or the name is empty, so a stale name from
                // an earlier refresh is cleared.
                if (user.getProviderList() != null && user.getProviderList().size() > 0) {
                    if (user.getProviderList().get(0) != null && !TextUtils.isEmpty(user.getProviderList().get(0).getCompany())) {
                        companyStr = user.getProviderList().get(0).getCompany();
                    }
                }
                company_tv.setText(companyStr);
            }
        } else {
            // Logged-out layout: every status-dependent row is hidden, the never-logged-in block
            // is shown, the avatar is reset to the bundled default image and the company text is
            // cleared.
            view.findViewById(R.id.company_key_word_ll).setVisibility(View.GONE);
            view.findViewById(R.id.person_card_ll).setVisibility(View.GONE);
            view.findViewById(R.id.company_card_ll).setVisibility(View.GONE);
            view.findViewById(R.id.goto_verif_tv).setVisibility(View.GONE);
            view.findViewById(R.id.applying_tv).setVisibility(View.GONE);
            view.findViewById(R.id.expirationTimeView).setVisibility(View.GONE);
            view.findViewById(R.id.invoice_ll).setVisibility(View.GONE);
            view.findViewById(R.id.wallet_ll).setVisibility(View.GONE);
            view.findViewById(R.id.ll_invite).setVisibility(View.GONE);
            view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.enterprise_tv)).setText("企业认证");
            view.findViewById(R.id.never_login_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.has_login_ll).setVisibility(View.GONE);
            view.findViewById(R.id.account_manage_ll).setVisibility(View.GONE);
            view.findViewById(R.id.trick_tender_manage_ll).setVisibility(View.GONE);
            view.findViewById(R.id.cast_tender_manage_ll).setVisibility(View.GONE);
            view.findViewById(R.id.ll_my_circle).setVisibility(View.GONE);
            view.findViewById(R.id.enterprise_show_ll).setVisibility(View.GONE);
            view.findViewById(R.id.cast_conscribe_manage_ll).setVisibility(View.GONE);
            view.findViewById(R.id.cast_inStorage_manage_ll).setVisibility(View.GONE);
            face_img_iv.setImageResource(R.drawable.person_face_img);
            company_tv.setText("");
        }
    }

    /**
     * Chooses which status widget appears in the header. Status 2 or 6 shows the go-verify link,
     * any status above 7 shows the applying label, and every other status hides both and may show
     * the expiry line. For example, status 8 shows only applying_tv, and status 4 with a provider
     * entry shows the expiry line.
     */
    private void initUserStatusView() {
        if (BaseApplication.getUseStatus() == 2 || BaseApplication.getUseStatus() == 6) {
            view.findViewById(R.id.goto_verif_tv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.applying_tv).setVisibility(View.GONE);
            view.findViewById(R.id.expirationTimeView).setVisibility(View.GONE);

        } else if (BaseApplication.getUseStatus() > 7) {
            view.findViewById(R.id.goto_verif_tv).setVisibility(View.GONE);
            view.findViewById(R.id.applying_tv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.expirationTimeView).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.goto_verif_tv).setVisibility(View.GONE);
            view.findViewById(R.id.applying_tv).setVisibility(View.GONE);
            // Status 6 shares the "go verify" link with 2, so this branch covers only 3, 4, 5 and
            // 7, and only when getProviderList() has an entry to read the expiry from.
            if (BaseApplication.getUseStatus() > 2 && BaseApplication.getUseStatus() < 8 && BaseApplication.getUseStatus() != 6
                    && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                // The expiry text prefers the provider's expirationTime string. If that is empty,
                // getMeTime is treated as epoch milliseconds and formatted as yyyy/MM/dd in the
                // default locale, and if that is not positive the text is "-". For example, an
                // empty expiration time with meTime 0 yields "有效期至 -".
                String time = "-";
                if (TextUtils.isEmpty(BaseApplication.getAuser().getProviderList().get(0).getExpirationTime())) {
                    if (BaseApplication.getAuser().getProviderList().get(0).getMeTime() > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                        time = sdf.format(new Date(BaseApplication.getAuser().getProviderList().get(0).getMeTime()));
                    } else {
                        time = "-";
                    }
                } else {
                    time = BaseApplication.getAuser().getProviderList().get(0).getExpirationTime();
                }
                String str = String.format("有效期至 %s", time);
                ((TextView) view.findViewById(R.id.expirationTimeTv)).setText(str);
                // overdueMark 0 uses the neutral colour and hides the tip icon; 1 uses the alert
                // colour and shows the icon; 2 replaces the date with "已过期" in the alert colour
                // without the icon. Any other value leaves the colour and icon from the previous
                // refresh unchanged.
                switch (BaseApplication.getAuser().getProviderList().get(0).getOverdueMark()) {
                    case 0:
                        ((TextView) view.findViewById(R.id.expirationTimeTv)).setTextColor(Color.parseColor("#929292"));
                        view.findViewById(R.id.expiredTipIcon).setVisibility(View.GONE);
                        break;
                    case 1:
                        ((TextView) view.findViewById(R.id.expirationTimeTv)).setTextColor(Color.parseColor("#ff1752"));
                        view.findViewById(R.id.expiredTipIcon).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((TextView) view.findViewById(R.id.expirationTimeTv)).setText("已过期");
                        ((TextView) view.findViewById(R.id.expirationTimeTv)).setTextColor(Color.parseColor("#ff1752"));
                        view.findViewById(R.id.expiredTipIcon).setVisibility(View.GONE);
                        break;

                }

                // Made visible only after the text and colour are set, so the line never appears
                // with stale contents from this pass.
                view.findViewById(R.id.expirationTimeView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.expirationTimeView).setVisibility(View.GONE);
            }
        }
    }

    //获取客服信息
    private void getServerPhoneAndAccount() {
        // Tapping outside is allowed to close the dialog; the request itself keeps running, and
        // its callback still dismisses the dialog and may open the popup.
        mDialog.setMessage("正在获取客服信息");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // Fetches the customer-service contact list and stores it application-wide, so that later
        // taps on ll_server find a phone in BaseApplication and skip this request. An errorCode of
        // -1 is the failure branch; any other value is parsed as a response.
        GetServerApi.getServerPhoneAndAccount(getActivity(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    // Dismissed before parsing so the dialog closes even when parsing or a missing
                    // field throws into the catch below.
                    mDialog.dismiss();
                    try {
                        ContactResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ContactResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            List<ContactBean> item = responseBean.getResponse().getItem();
                            if (item != null && item.size() > 0) {
                                // Scans every item for the keys "phone" and "account_number".
                                // Items with other keys are ignored, and if a key appears more
                                // than once the last value wins.
                                for (int i = 0; i < item.size(); i++) {
                                    if ("phone".equals(item.get(i).getKey())) {
                                        BaseApplication.setServerPhone(item.get(i).getValue());
                                    }
                                    if ("account_number".equals(item.get(i).getKey())) {
                                        BaseApplication.setServerId(item.get(i).getValue());
                                    }
                                }
                                // The popup opens whenever the item list is non-empty, even if
                                // neither key was found; an empty or null list ends the flow
                                // silently after the dialog closes.
                                ContactServicePopupWindow popupWindow = new ContactServicePopupWindow(getActivity());
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            }
                        } else {
                            // An unsuccessful response shows the server's msg field; if that field
                            // is absent, getString throws a JSONException, which the catch below
                            // absorbs.
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mDialog.dismiss();
                    // Fragment.getString(int) throws IllegalStateException when the fragment is
                    // detached, so the failure toast is skipped once the fragment is no longer
                    // added.
                    if (isAdded()) {
                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                    }
                }
            }
        });
    }

    /**
     * The invoice row is visible only when all of these hold: the first provider entry has
     * isProvider 1, the account is verified, and the invoice status is 0 or 1. Those are the two
     * statuses onClick acts on. A missing or empty provider list, or status 2, hides it.
     */
    private void initInvoiceView() {
        if (BaseApplication.getAuser().getProviderList() == null || BaseApplication.getAuser().getProviderList().size() <= 0) {
            view.findViewById(R.id.invoice_ll).setVisibility(View.GONE);
        } else {
            if (BaseApplication.getAuser().getProviderList().get(0).getIsProvider() == 1) {
                if (BaseApplication.isVerif()) {
                    if (BaseApplication.getInvoiceStatus() == 0 || BaseApplication.getInvoiceStatus() == 1) {
                        view.findViewById(R.id.invoice_ll).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.invoice_ll).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.invoice_ll).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.invoice_ll).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameter shadows the view field. Callers pass that same root, so the lookups resolve
     * against the inflated layout.
     */
    private void initView(View view) {
        // A new dialog bound to the current activity; getActivity() must be non-null here, which
        // holds while onCreateView runs.
        mDialog = new SweetAlertDialog(getActivity());
        top_re = (RelativeLayout) view.findViewById(R.id.top_re);
        face_img_iv = (SelectableRoundedImageView) view.findViewById(R.id.face_img_iv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        position_tv = (TextView) view.findViewById(R.id.position_tv);
        company_tv = (TextView) view.findViewById(R.id.company_tv);
    }

    /**
     * Routes every listed row through onClick below, which dispatches on the view id. top_re is
     * used from its cached field; the others are found from the root each time.
     */
    private void initListener() {
        top_re.setOnClickListener(this);
        view.findViewById(R.id.ll_my_circle).setOnClickListener(this);
        view.findViewById(R.id.enterprise_verif_ll).setOnClickListener(this);
        view.findViewById(R.id.enterprise_show_ll).setOnClickListener(this);
        view.findViewById(R.id.wallet_ll).setOnClickListener(this);
        view.findViewById(R.id.account_manage_ll).setOnClickListener(this);
        view.findViewById(R.id.trick_tender_manage_ll).setOnClickListener(this);
        view.findViewById(R.id.cast_tender_manage_ll).setOnClickListener(this);
        view.findViewById(R.id.ll_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.invoice_ll).setOnClickListener(this);
        view.findViewById(R.id.goto_verif_tv).setOnClickListener(this);
        view.findViewById(R.id.applying_tv).setOnClickListener(this);
        view.findViewById(R.id.ll_server).setOnClickListener(this);
        view.findViewById(R.id.edit_icon).setOnClickListener(this);
        view.findViewById(R.id.cast_conscribe_manage_ll).setOnClickListener(this);
        view.findViewById(R.id.cast_inStorage_manage_ll).setOnClickListener(this);
        view.findViewById(R.id.ll_invite).setOnClickListener(this);
        view.findViewById(R.id.ll_wallet).setOnClickListener(this);
        view.findViewById(R.id.ll_manage).setOnClickListener(this);
        view.findViewById(R.id.company_card_ll).setOnClickListener(this);
        view.findViewById(R.id.person_card_ll).setOnClickListener(this);
        view.findViewById(R.id.company_key_word_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case either opens a screen or first checks application-wide state; a row with no
        // matching case does nothing when tapped.
        switch (v.getId()) {
            case R.id.ll_server://客服
                // A cached service phone lets the popup open immediately. Without one, the contact
                // info is fetched first, and the popup opens from that request's callback.
                if (!TextUtils.isEmpty(BaseApplication.getServerPhone())) {
                    ContactServicePopupWindow popupWindow = new ContactServicePopupWindow(getActivity());
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    getServerPhoneAndAccount();
                }
                break;
            case R.id.top_re://个人信息

                // Logged-out users are sent to phone-code login with request code 10002. Logged-in
                // users can edit their profile only when verified; otherwise they get a toast
                // saying the account is not yet certified.
                if (!BaseApplication.getHasLogin()) {
                    IntentUtil.startActivityForResult(getActivity(), PhoneCodeLoginActivity.class, 10002);
                } else {
                    if (BaseApplication.isVerif()) {
                        IntentUtil.startActivity(getActivity(), EditPersonMsgActivity.class);
                    } else {
                        ToastUtil.showToast(getActivity(), "抱歉，您的账号还未认证，无法进行此操作。");
                    }
                }
                break;
            case R.id.edit_icon://编辑图标
                if (BaseApplication.isVerif()) {
                    IntentUtil.startActivity(getActivity(), EditPersonMsgActivity.class);
                } else {
                    ToastUtil.showToast(getActivity(), "抱歉，您的账号还未认证，无法进行此操作。");
                }
                break;
            case R.id.ll_my_circle://我的圈子
                Bundle bundle = new Bundle();
                bundle.putString("wkId", BaseApplication.getAuser().getWkId());
                IntentUtil.startActivity(getActivity(), MultiStylePersonCircleActivity.class, bundle);
                break;
            case R.id.enterprise_verif_ll://企业认证
                // Any exception while reading the first provider's company, such as a null user,
                // null list or empty list, is printed and leaves the name as an empty string.
                String name = "";
                try {
                    name = BaseApplication.getAuser().getProviderList().get(0).getCompany();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The order of these checks matters: not logged in goes to the first apply screen,
                // a status above 7 goes to the bank amount flow, a verified account or status 1
                // goes to a company-info screen, and anything else goes to bank-details entry. For
                // example, an unverified status 3 opens ApplyCommitBankMsgActivity.
                if (!BaseApplication.getHasLogin()) {
                    IntentUtil.startActivity(getActivity(), ApplyFirstActivity.class);
                    return;
                } else if (BaseApplication.getUseStatus() > 7) {
                    toCommitAmount();
                    return;
                } else if (BaseApplication.isVerif() || BaseApplication.getUseStatus() == 1) {
                    Bundle nameBundle = new Bundle();
                    nameBundle.putString("companyName", name);
                    // Statuses 6, 7 and 8 open the developer-company variant of the company-info
                    // screen; every other status reaching here opens the regular one. Both receive
                    // the company name read above.
                    if (BaseApplication.getUseStatus() == 6 || BaseApplication.getUseStatus() == 7||BaseApplication.getUseStatus() == 8) {
                        IntentUtil.startActivity(getActivity(), DevelopCompanyMsgActivity.class, nameBundle);
                    } else {
                        IntentUtil.startActivity(getActivity(), CompanyMsgActivity.class, nameBundle);
                    }
                } else {
                    IntentUtil.startActivity(getActivity(), ApplyCommitBankMsgActivity.class);
                }
                break;
            case R.id.applying_tv:
                // toCommitAmount sends the id code with its request, so an empty id code shows a
                // please-log-in-again toast instead of requesting.
                if (!TextUtils.isEmpty(BaseApplication.getIdCode())) {
                    toCommitAmount();
                } else {
                    ToastUtil.showToast(getActivity(), "数据错误，请重新登录后再尝试此操作！");
                }

                break;
            case R.id.goto_verif_tv:
                IntentUtil.startActivity(getActivity(), ApplyCommitBankMsgActivity.class);
                break;
            case R.id.account_manage_ll://账户管理
                IntentUtil.startActivity(getActivity(), AccountManageActivity.class);
                break;
            case R.id.person_card_ll://个人名片
                if (BaseApplication.getAuser() != null) {
                    // Builds a personal card of type 1 from the current user's wkId, name and
                    // small picture URL. The card is passed to the web view both as a serialized
                    // extra and through its object id in the page URL.
                    CardExt cardExt = new CardExt(1, BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl());
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("cardExt", cardExt);
                    String url;

                    // The share page is one of two addresses, chosen by whether the configured API
                    // address contains a fixed host string; both take the card's object id as the
                    // wkId query parameter.
                    if (BaseApplication.getConfig().getAddress().contains("api.portal.example")) {
                        url = "https://file.portal.example/html/ydy/ydywxshare/card/card.html?wkId=" + cardExt.getObjId();

                    } else {
                        url = "https://file.portal.example/html_dev/ydy/ydywxshare/card/card.html?wkId=" + cardExt.getObjId();
                    }
                    bundle1.putString("url", url);
                    bundle1.putBoolean("isCardShare", true);
                    IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle1);
                }
                break;
            case R.id.company_key_word_ll://企业关键字
                IntentUtil.startActivity(getActivity(), MineKeyWordActivity.class);
                break;
            case R.id.invoice_ll://发票确认
                // An id of -1 means no invoice is known and leads to a please-log-in-again toast.
                // Invoice status 0 fetches bank details and then opens the invoice editor, status
                // 1 opens the confirmation screen with the id, and any other status does nothing.
                int invoice_id = BaseApplication.getInvoiceId();
                if (invoice_id != -1) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("invoice_id", invoice_id);
                    if (BaseApplication.getInvoiceStatus() == 0) {
                        toGetInvoice(invoice_id);
                    }
                    if (BaseApplication.getInvoiceStatus() == 1) {
                        IntentUtil.startActivity(getActivity(), ConfirmInvoiceActivity.class, bundle1);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "数据错误，请重新登录后再尝试此操作！");
                }

                break;
            case R.id.enterprise_show_ll://企业展示
                ToastUtil.showToast(getActivity(), "企业展示");
                break;
            case R.id.wallet_ll://钱包
                // The wallet is opened through JrmfUtil with the current user object.
                JrmfUtil.intentWallet(getActivity(), BaseApplication.getAuser());
                break;
            case R.id.trick_tender_manage_ll://中标管理
                IntentUtil.startActivity(getActivity(), BidManageActivity.class);
                break;
            case R.id.cast_tender_manage_ll://发布的招标
                // Started for a result with request code 122, the same code the sign-up management
                // row uses.
                IntentUtil.startActivityForResult(getActivity(), TenderManageActivity.class, 122);
                break;
            case R.id.cast_conscribe_manage_ll://发布的招募
                IntentUtil.startActivity(getActivity(), ConscribeManageActivity.class);
                break;
            case R.id.cast_inStorage_manage_ll://发布的报名
                IntentUtil.startActivityForResult(getActivity(), InStorageManageActivity.class, 122);
                break;
            case R.id.ll_setting://设置
                IntentUtil.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ll_invite://邀请码
                IntentUtil.startActivity(getActivity(), InviteActivity.class);
                break;
            case R.id.ll_manage://推广管理
                IntentUtil.startActivity(getActivity(), ApplyManageActivity.class);
                break;
            case R.id.ll_invite_friend:
                ToastUtil.showToast(getActivity(), "开发中");
                break;
        }
    }

    /**
     * Requests the verified bank account for the stored id code and opens the amount-submission
     * screen with the first item's account. A successful response with no items, or an
     * unsuccessful response, shows the server's msg instead. Unlike getServerPhoneAndAccount, no
     * progress dialog is shown while waiting.
     */
    private void toCommitAmount() {
        EnterpriseApplyApi.getVerifyBank(getActivity(), BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        BankResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), BankResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse().getItem() == null || responseBean.getResponse().getItem().size() <= 0) {
                                ToastUtil.showToast(getActivity(), response.getString("msg"));
                            } else {
                                String account = responseBean.getResponse().getItem().get(0).getAccount();
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("account", account);
                                IntentUtil.startActivity(getActivity(), ApplyCommitAmountActivity.class, bundle1);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                }

            }
        });

    }

    /**
     * Makes the same bank request as toCommitAmount, but forwards the first item's account, bank
     * and company name together with the invoice id to the invoice editor. The id is final so the
     * callback can capture it.
     */
    private void toGetInvoice(final int id) {
        EnterpriseApplyApi.getVerifyBank(getActivity(), BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        BankResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), BankResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // A success flag with a null or empty item list still counts as a
                            // failure here, and the server's msg field is shown.
                            if (responseBean.getResponse().getItem() == null || responseBean.getResponse().getItem().size() <= 0) {
                                ToastUtil.showToast(getActivity(), response.getString("msg"));
                            } else {
                                String account = responseBean.getResponse().getItem().get(0).getAccount();
                                String bank = responseBean.getResponse().getItem().get(0).getBank();
                                String companyName = responseBean.getResponse().getItem().get(0).getCompanyName();
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("invoice_id", id);
                                bundle1.putString("account", account);
                                bundle1.putString("bank", bank);
                                bundle1.putString("companyName", companyName);
                                IntentUtil.startActivity(getActivity(), ApplyEditInvoiceActivity.class, bundle1);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                }

            }
        });

    }

    /**
     * Adds nothing to the superclass handling; results for request codes 10002 and 122 receive no
     * extra processing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
