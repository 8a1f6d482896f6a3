/*
 * Lets the signed-in user edit their profile (name, sex, position, email), replace their avatar
 * and upload the front photo of a company name card. onCreate reads the isTop extra, binds views
 * and listeners, then copies the cached user from BaseApplication into the fields and records the
 * starting values in the first* fields, so a submit with nothing changed can be refused. Picture
 * actions run selectPic, then the popup, then startSelectActivity, then onActivityResult. Avatars
 * go through a crop step and saveMyBitmap; name cards skip cropping. getImageToView then
 * compresses and uploads through OssUploader, and alterFace or alterNameCard sends the resulting
 * link to the server. PHOTO_TYPE_CODE carries the picture target between those calls, the shared
 * dialog spans each upload, and successful calls update the cached user in place.
 */
package com.zj.hlj.ui.me.myinfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.popwindow.SelectPicPopupWindow;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.ContentUriToFileUriUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.SDCardTools;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.bean.ApplyResponseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * setListener registers this activity as the click listener for six views, and onClick dispatches
 * on the view id.
 */
public class EditPersonMsgActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private Activity activity;
    private RelativeLayout face;// 修改头像
    private SelectableRoundedImageView new_iv_face_img;// 头像
    private EditText name_tv;// 姓名
    private TextView sex_tv;// 性别
    private EditText duties_tv;// 职务
    private LinearLayout card_ll;
    private LinearLayout back;
    private EditText email_et;// 邮箱
    /**
     * The avatar camera capture writes to this name in the external storage root, and the
     * CAMERA_REQUEST_CODE branch reads the same path back, so both places must agree on it.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Request codes for the avatar flow: gallery pick, camera capture and crop result. Each leads
     * to the next until the cropped bitmap is uploaded.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Request codes for the name-card flow. onActivityResult switches on them together with 0, 1
     * and 2, so all five values must stay distinct, as 0x0110 (272) and 0x0122 (290) are.
     */
    private final static int NAME_CARD_IMAGE_REQUEST_CODE = 0x0110;
    private final static int NAME_CARD_CAMERA_REQUEST_CODE = 0x0122;
    /**
     * A new dialog is created for each upload in getImageToView. It is then dismissed by the
     * upload failure branch or by the server callbacks in alterFace and alterNameCard, which
     * expect it to be already set.
     */
    private SweetAlertDialog dialog;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Index into the {"女","男"} list of the sex dialog, so 0 is female and 1 is male, which matches
     * the codes sent on submit. The sex field below stays -1 until a submit maps the label, and
     * the update callback reads that field.
     */
    private int sexSwitch = 0;
    // 1 男 0 女
    int sex = -1;
    private ImageView mIv_name_card;
    private View mTv_no_namecard;
    /**
     * Taken once in intView and used by hideSoftKeyboard, which every click branch calls first.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Picture targets: the avatar or the name card. selectPic stores one in PHOTO_TYPE_CODE, and
     * the upload path uses it to choose between alterFace and alterNameCard.
     */
    private static final int TYPE_HEAD_ICON = 0x0100;
    private static final int TYPE_NAME_CARD = 0x0200;
    /**
     * Stays -1 until selectPic opens the popup. headItemsOnClick reads it later, because the
     * popup's own listener only knows which button was pressed.
     */
    private int PHOTO_TYPE_CODE = -1;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hzd_meinfo_layout);
        changeStatusBarColor();
        activity = this;
        context = this;
        // getBundle must run before intView, because intView reads isTop to hide the back control
        // and change the title.
        getBundle();
        intView();
        setListener();
        // The fields are filled once: coming back from the camera, gallery or a picture keeps
        // what the user has typed. An upload shows its own new picture.
        intData();
    }

    /**
     * The flag is only read when present, so a launch without extras keeps the false default and
     * the screen behaves as an ordinary edit page.
     */
    private void getBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isTop")) {
            isTop = bundle.getBoolean("isTop");
        }
    }

    /**
     * 获取数据
     */
    private void intData() {
        // Expects BaseApplication to already hold the signed-in user, since the reads before the
        // try block call it directly.
        Auser user = BaseApplication.getAuser();
        if (!TextUtils.isEmpty(user.getName())) {
            name_tv.setText(user.getName());
            // Baseline for the unchanged check on submit. When the cached name is empty it stays
            // "", which equals an empty field.
            firstName = user.getName();
            ((TextView) findViewById(R.id.card_name_tv)).setText(user.getName());
        }
        // The card preview image comes from the first company relationship, and only when that
        // entry has a non-empty front picture; otherwise the image view keeps its layout default.
        if (user.getRelationship4ComUsers() != null && user.getRelationship4ComUsers().size() > 0 && user.getRelationship4ComUsers().get(0) != null &&
                !TextUtils.isEmpty(user.getRelationship4ComUsers().get(0).getFrontPic())) {
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, user.getRelationship4ComUsers().get(0).getFrontPic()), mIv_name_card);
        }
        // Any sex value other than 1 is shown as female, with dialog index 0.
        if (user.getSex() == 1) {
            sex_tv.setText("男");
            firstSex = "男";
            sexSwitch = 1;
        } else {
            sex_tv.setText("女");
            firstSex = "女";
            sexSwitch = 0;
        }
        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, BaseApplication.getAuser().getBigPicUrl()),
                new_iv_face_img, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, new_iv_face_img));
        // The contact, company and relationship reads share one try, so an exception here leaves
        // the later fields empty instead of closing the screen, and handleCardUi still runs
        // afterwards.
        try {
            ((TextView) findViewById(R.id.phone_tv)).setText(user.getMobile());
            ((TextView) findViewById(R.id.card_phone_tv)).setText(user.getMobile());

            // Company and introduction come from the first provider entry, the same entry that
            // getIdCode uses for every update call.
            if (user.getProviderList() != null && user.getProviderList().size() > 0) {
                ((TextView) findViewById(R.id.company_tv)).setText(user.getProviderList().get(0).getCompany());
                ((TextView) findViewById(R.id.card_company_tv)).setText(user.getProviderList().get(0).getCompany());
                // A missing or blank introduction hides the address row.
                if (user.getProviderList().get(0).getIntroduction() == null || TextUtils.isEmpty(user.getProviderList().get(0).getIntroduction().trim())) {
                    findViewById(R.id.card_address_ll).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.card_address_ll).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.card_address_tv)).setText(user.getProviderList().get(0).getIntroduction());
                }
            }
            if (user.getRelationship4ComUsers() != null && user.getRelationship4ComUsers().size() > 0) {
                duties_tv.setText(user.getRelationship4ComUsers().get(0).getPosition());
                firstDuties = user.getRelationship4ComUsers().get(0).getPosition();
                ((TextView) findViewById(R.id.card_position_tv)).setText(user.getRelationship4ComUsers().get(0).getPosition());
                email_et.setText(user.getRelationship4ComUsers().get(0).getEmail());
                firstEmail = user.getRelationship4ComUsers().get(0).getEmail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the fields are filled so that the card preview matches the starting name and
        // position. The text watchers keep it in step from then on.
        handleCardUi();
    }

    /**
     * Shows the card preview only when both name and position are non-empty. For example, name
     * "Li" with an empty position hides it. The text is not trimmed here, so a field holding only
     * spaces still counts as filled.
     */
    private void handleCardUi() {
        if (TextUtils.isEmpty(name_tv.getText().toString()) || TextUtils.isEmpty(duties_tv.getText().toString())) {
            card_ll.setVisibility(View.GONE);
        } else {
            card_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载组件
     */
    private void intView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        back = findViewById(R.id.ll_back);
        face = findViewById(R.id.ll_person_info);
        new_iv_face_img = findViewById(R.id.new_iv_face_img);
        card_ll = findViewById(R.id.card_ll);
        name_tv = findViewById(R.id.name_tv);
        sex_tv = findViewById(R.id.sex_tv);
        duties_tv = findViewById(R.id.duties_tv);
        email_et = findViewById(R.id.email_et);
        mIv_name_card = findViewById(R.id.iv_name_card);
        mTv_no_namecard = findViewById(R.id.tv_no_namecard);
        TextView tvNameCardExplain = findViewById(R.id.tv_namecard_explain);
        // The explanation is one string in two parts: a title and a bracketed hint.
        String str1 = "所在企业的个人名片";
        String str2 = "(为增强可信度,请上传所在企业的个人名片正面)";
        String explainStr = str1 + str2;
        SpannableStringBuilder builder = new SpannableStringBuilder(explainStr);
        TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.namecard_explain_style);
        // The span runs from str1.length() to the end, so only the bracketed hint takes
        // namecard_explain_style. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from
        // picking up the style.
        builder.setSpan(span, str1.length(), explainStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNameCardExplain.setText(builder);
        TextView tv_name_str = findViewById(R.id.tv_name_str);
        TextView tv_position_str = findViewById(R.id.tv_position_str);
        // Colours only the "*" in each label red at size 12, marking name and position as
        // required. The submit check enforces only the name.
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, tv_name_str, "姓名 *", "*", Color.parseColor("#EE1111"), 12);
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, tv_position_str, "职务 *", "*", Color.parseColor("#EE1111"), 12);
        // With isTop set, this screen is a required step: the back control is hidden here, and
        // onKeyDown and onClick also refuse to leave until a submit succeeds.
        if (isTop) {
            back.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_tv)).setText("完善个人资料");
        } else {
            back.setVisibility(View.VISIBLE);
        }
        //姓名变化的监听事件
        name_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Mirrors each name edit into the card preview and re-evaluates its visibility. The
            // position watcher below does the same for the position text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextView) findViewById(R.id.card_name_tv)).setText(s.toString());
                handleCardUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //职务变化监听事件
        duties_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextView) findViewById(R.id.card_position_tv)).setText(s.toString());
                handleCardUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Set by getBundle from the launching intent, then read by intView, onKeyDown, onClick and the
     * submit callback.
     */
    private boolean isTop = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so with isTop set the only way off the screen is a
        // successful submit, which starts MainActivity and then finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode && isTop) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 事件监听
     */
    private void setListener() {
        // The sex row and the submit button are looked up here by id because no field keeps them.
        back.setOnClickListener(this);
        face.setOnClickListener(this);
        findViewById(R.id.sex_ll).setOnClickListener(this);
        new_iv_face_img.setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
        mIv_name_card.setOnClickListener(this);
    }

    //当初的数据
    private String firstName = "";
    /**
     * On submit these are compared with the current text. Sex is compared by its label ("男"/"女"),
     * not by its numeric code.
     */
    private String firstDuties = "";
    private String firstSex = "";
    private String firstEmail = "";

    @Override
    public void onClick(View v) {
        // Each branch hides the soft keyboard first so that a dialog, popup or new screen does not
        // open under it.
        int id = v.getId();
        if (id == R.id.ll_back) {// 返回
            hideSoftKeyboard();
            if (isTop) {
                ToastUtil.showToast(context, "请先完善个人资料");
            } else {
                finish();
            }
        } else if (id == R.id.ll_person_info) {//更改头像
            hideSoftKeyboard();
            selectPic(TYPE_HEAD_ICON);

        } else if (id == R.id.new_iv_face_img) {//查看大头像
            hideSoftKeyboard();
            // ImagePagerActivity takes an array of URLs, so the single avatar URL goes into a
            // one-element array. If no non-empty URL results, the tap falls back to changing the
            // avatar.
            String[] urlList = new String[1];
            Auser user = BaseApplication.getAuser();
            if (!"".equals(user.getBigPicUrl())) {
                urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl());
            } else {
                if (user.getBigPicUrl() != null && !user.getBigPicUrl().contains("http://")) {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl().replace("thumbnail", ""));
                } else {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl());
                }
            }
            if (urlList.length >= 0 && urlList[0] != null && !"".equals(urlList[0])) {
                // Opens the viewer at index 0 with the page indicator off, since there is only one
                // image.
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", 0);
                bundle.putBoolean("needIndicator", false);
                bundle.putStringArray("image_urls", urlList);
                IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
            } else {// 更改头像
                hideSoftKeyboard();
                selectPic(TYPE_HEAD_ICON);
            }
        } else if (id == R.id.sex_ll) {//性别选择
            hideSoftKeyboard();
            // The list opens with the current sexSwitch preselected. A choice only changes the
            // label and the index; the numeric code is worked out from the label when the user
            // submits.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String[] sex = {"女", "男"};
            builder.setSingleChoiceItems(sex, sexSwitch,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            sex_tv.setText(sex[which]);
                            sexSwitch = which;
                            dialog.dismiss();
                        }
                    });
            builder.show();
        } else if (id == R.id.commit_tv) {// 提交
            hideSoftKeyboard();
            // Read before the checks so that a missing provider entry can be reported instead of
            // sending an update without a code.
            final String idCode = getIdCode();
            // The unchanged check is skipped when isTop is set, so a first-time user can submit
            // the prefilled values as they are.
            if (!isTop && firstName.equals(name_tv.getText().toString())
                    && firstDuties.equals(duties_tv.getText().toString())
                    && firstSex.equals(sex_tv.getText().toString())
                    && firstEmail.equals(email_et.getText().toString())) {//没有修改
                ToastUtil.showToast(context, "您没有修改任何资料哟～");
            } else {
                // The empty check trims, but the length check below counts untrimmed characters:
                // 11 characters pass and 12 are rejected.
                if (TextUtils.isEmpty(name_tv.getText().toString().trim())) {
                    ToastUtil.showToast(context, "姓名不能为空哦~");
                    name_tv.requestFocus();
                } else if (name_tv.getText().toString().length() > 11) {
                    ToastUtil.showToast(context, "姓名过长,不能超过11位数");
                    name_tv.requestFocus();
                } else if (TextUtils.isEmpty(idCode)) {
                    ToastUtil.showToast(context, "获取数据失败，请重新登录之后再尝试此操作！");
                } else {
                    // Maps the label back to the server code, 1 for "男" and 0 for "女". The dialog
                    // offers only these two labels.
                    if ("男".equals(sex_tv.getText().toString())) {
                        sex = 1;
                    }
                    if ("女".equals(sex_tv.getText().toString())) {
                        sex = 0;
                    }
                    // Sends the field text as shown when the user tapped submit. Position and
                    // email go along even when the user has no company relationship to store them
                    // on locally.
                    GetUserInfosApi.updateUserInfos(context, idCode, name_tv.getText().toString(),
                            duties_tv.getText().toString(), sex, email_et.getText().toString(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    // A result of -1 leads to no toast or change. Any other code
                                    // goes on to parse the body into ApplyResponseBean.
                                    if (errorCode != -1) {
                                        try {
                                            ApplyResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                                    ApplyResponseBean.class);
                                            // A success flag alone shows the server's msg. The
                                            // cache is updated and the screen closed only when the
                                            // response also carries at least one item.
                                            if (responseBean != null && responseBean.isSuccess()) {
                                                ToastUtil.showToast(context,
                                                        response.getString("msg"));
                                                if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                                    // The cached user is updated in place from the field
                                                    // text, not from the returned item, so other screens
                                                    // that read BaseApplication see the new name and
                                                    // sex.
                                                    BaseApplication.getAuser().setName(name_tv.getText().toString());
                                                    BaseApplication.getAuser().setSex(sex);
                                                    // Position and email live on the first company
                                                    // relationship, when the user has one.
                                                    if (BaseApplication.getAuser().getRelationship4ComUsers() != null && BaseApplication.getAuser().getRelationship4ComUsers().size() > 0) {
                                                        BaseApplication.getAuser().getRelationship4ComUsers().get(0).setPosition(duties_tv.getText().toString());
                                                        BaseApplication.getAuser().getRelationship4ComUsers().get(0).setEmail(email_et.getText().toString());
                                                    }
                                                    // On the required first-run path, MainActivity is
                                                    // started before this screen finishes, because the
                                                    // back routes out were blocked.
                                                    if (isTop) {
                                                        IntentUtil.startActivity(context, MainActivity.class);
                                                    }
                                                    finish();
                                                }
                                            } else {
                                                ToastUtil.showToast(context, response.getString("msg"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            });
                }
            }
        } else if (id == R.id.iv_name_card) {
            hideSoftKeyboard();
            selectPic(TYPE_NAME_CARD);
        }
    }

    /**
     * A new popup is built on each selectPic call that has all permissions. headItemsOnClick
     * dismisses it before acting on the button.
     */
    PopupWindow menuWindow;

    /**
     * Checks storage write, storage read and camera in that order and requests only the first
     * missing permission. The grant listeners are empty, so after a grant the popup does not
     * appear until the user taps again.
     */
    private void selectPic(int type) {
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //若没有权限，申请权限
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    //权限已被授予时该方法被调用。
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    //权限被拒绝时该方法被调用。
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            if (!PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //若没有权限，申请权限
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        //权限已被授予时该方法被调用。
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        //权限被拒绝时该方法被调用。
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    //若没有权限，申请权限
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //权限已被授予时该方法被调用。
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            //权限被拒绝时该方法被调用。
                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    //更换头像或名片
                    PHOTO_TYPE_CODE = type;
                    // PHOTO_TYPE_CODE is set just before the popup opens, so the button handler
                    // knows whether this pick is for the avatar or the card.
                    menuWindow = new SelectPicPopupWindow(this, headItemsOnClick);
                    String[] urlList = new String[1];
                    Auser user = BaseApplication.getAuser();
                    // Without a first company relationship there is no name card yet, so the
                    // popup opens without "show big".
                    String frontPic = user.getRelationship4ComUsers() == null || user.getRelationship4ComUsers().isEmpty()
                            ? null : user.getRelationship4ComUsers().get(0).getFrontPic();
                    if (!TextUtils.isEmpty(frontPic)) {
                        urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
                    } else {
                        if (frontPic != null && !frontPic.contains("http://")) {
                            urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic.replace("thumbnail", ""));
                        } else {
                            urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
                        }
                    }
                    // Only a name-card popup can show the "show big" button, and only when a
                    // non-empty URL was built from the card's front picture. The avatar popup
                    // keeps its default buttons.
                    if (type == TYPE_NAME_CARD) {
                        if (urlList.length >= 0 && urlList[0] != null && !"".equals(urlList[0])) {// 已有名片时可查看大图
                            ((SelectPicPopupWindow) menuWindow).showView(R.id.btn_show_big);
                        }
                    }
                    // Anchored to the bottom centre of the root layout with no offset, so the
                    // popup slides over the lower part of the screen.
                    menuWindow.showAtLocation((View) findViewById(R.id.new_ll_view),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }
    }

    /**
     * 获取员工code
     */
    private String getIdCode() {
        // Starts as "" and keeps it when there is no provider entry or the read throws. Callers
        // test the result with TextUtils.isEmpty, which also covers a null idCode.
        String idCode = "";
        try {
            if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                idCode = BaseApplication.getAuser().getProviderList().get(0).getIdCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idCode;
    }

    /**
     * 相册、相机选择
     */
    private View.OnClickListener headItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed whichever button was pressed, and then the button id and the
            // stored picture target decide the action.
            menuWindow.dismiss();
            int id = v.getId();
            startSelectActivity(id, PHOTO_TYPE_CODE);
        }

    };

    /**
     * id is the popup button and type the picture target. The avatar uses the system camera or
     * gallery and then cropping, while a name card uses PersonCardCameraActivity or the gallery
     * and goes to upload without cropping.
     */
    private void startSelectActivity(int id, int type) {
        if (id == R.id.btn_take_photo_1) {
            // 激活相机
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (SDCardTools.hasSdcard()) {
                // Without an SD card no EXTRA_OUTPUT is set, and the CAMERA_REQUEST_CODE branch
                // then shows a no-card toast instead of cropping.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
            }
            if (type == TYPE_HEAD_ICON) {
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            } else if (type == TYPE_NAME_CARD) {
                // Name cards use their own camera screen, which is expected to return the saved
                // file in a "path" extra read by the NAME_CARD_CAMERA_REQUEST_CODE branch.
                IntentUtil.startActivityForResult(context, PersonCardCameraActivity.class, NAME_CARD_CAMERA_REQUEST_CODE);
            }
        } else if (id == R.id.btn_pick_photo_1) {
            Intent intentFromGallery = new Intent();
            // 设置文件类型
            intentFromGallery.setType("image/*");
            // GET_CONTENT returns a content URI, which onActivityResult turns into a file path
            // with ContentUriToFileUriUtil before cropping or upload.
            intentFromGallery.setAction("android.intent.action.GET_CONTENT");
            if (type == TYPE_HEAD_ICON) {
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
            } else if (type == TYPE_NAME_CARD) {
                startActivityForResult(intentFromGallery, NAME_CARD_IMAGE_REQUEST_CODE);
            }
        } else if (id == R.id.btn_show_big) {
            hideSoftKeyboard();
            String[] urlList = new String[1];
            Auser user = BaseApplication.getAuser();
            // Reads the first relationship directly. selectPic shows this button only in a
            // name-card popup.
            String frontPic = user.getRelationship4ComUsers().get(0).getFrontPic();
            if (!TextUtils.isEmpty(frontPic)) {
                urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
            } else {
                if (frontPic != null && !frontPic.contains("http://")) {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic.replace("thumbnail", ""));
                } else {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
                }
            }
            if (urlList.length >= 0 && urlList[0] != null && !"".equals(urlList[0])) {
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", 0);
                bundle.putBoolean("needIndicator", false);
                bundle.putStringArray("image_urls", urlList);
                IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);

            } else {
                ToastUtil.showToast(context, "无法查看该名片！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with RESULT_CANCELED are ignored, and super.onActivityResult is not called for
        // them either.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                //相册
                case IMAGE_REQUEST_CODE:
                    try {
                        Uri selectedImageUri = data.getData();
                        // A URI that cannot be resolved to a path gives null, and the flow ends
                        // with nothing changed.
                        String selectedImagePath = ContentUriToFileUriUtil.getPath(this, selectedImageUri);
                        if (selectedImagePath != null) {
                            startPhotoZoom(Uri.fromFile(new File(selectedImagePath)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //相机
                case CAMERA_REQUEST_CODE:
                    try {
                        // Reads back the file that the capture intent in startSelectActivity was
                        // told to write, then sends it to cropping.
                        if (SDCardTools.hasSdcard()) {
                            File tempFile = new File(
                                    Environment.getExternalStorageDirectory()
                                            + "/"
                                            + IMAGE_FILE_NAME);
                            startPhotoZoom(Uri.fromFile(tempFile));
                        } else {
                            Toast.makeText(this, "未找到存储卡，无法存储照片！",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // 裁剪返回
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        try {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                // With return-data true, the crop activity puts the cropped bitmap
                                // in the "data" extra. It is written to a PNG file because the
                                // uploader works from file paths.
                                Bitmap photo = extras.getParcelable("data");
                                String res_path = saveMyBitmap(photo).getPath();
                                getImageToView(res_path, TYPE_HEAD_ICON);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //选择名片
                case NAME_CARD_IMAGE_REQUEST_CODE:
                    try {
                        Uri selectedImageUri = data.getData();
                        String selectedImagePath = ContentUriToFileUriUtil.getPath(this, selectedImageUri);
                        if (!TextUtils.isEmpty(selectedImagePath)) {
                            ImageLoader.getInstance().loadImageSync(selectedImagePath);
                            getImageToView(selectedImagePath, TYPE_NAME_CARD);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //拍照名片
                case NAME_CARD_CAMERA_REQUEST_CODE:
                    // Unlike the other branches, this one requires RESULT_OK rather than any
                    // result that is not cancelled.
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("path")) {
                            String path = bundle.getString("path");
                            getImageToView(path, TYPE_NAME_CARD);
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks a crop activity for a square 1:1 crop scaled to 280×280 pixels, returned as a bitmap to
     * RESULT_REQUEST_CODE. If no activity handles the action, startActivityForResult throws
     * ActivityNotFoundException; the catch logs it and the avatar stays as it was.
     */
    public void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", 280);
            intent.putExtra("outputY", 280);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩并上传头像或名片
     */
    private void getImageToView(final String imgPath, final int type) {
        List<File> files = new ArrayList<>();
        if (!imgPath.contains("http://") && !imgPath.contains("https://")) {
            //压缩图片
            File f = PictureUtil.compressedImage(EditPersonMsgActivity.this, imgPath);
            Log.i("PictureUtil", "执行图片压缩");
            files.add(f);
        }
        // The message shown depends on the picture target. Touching outside does not close the
        // dialog, so it stays up until a callback dismisses it.
        dialog = new SweetAlertDialog(activity);
        if (type == TYPE_HEAD_ICON) {
            dialog.setMessage("正在更换用户头像，请稍候...");
        } else if (type == TYPE_NAME_CARD) {
            dialog.setMessage("正在上传名片，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(activity, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> path, int errcode) {
                // The upload counts as done only with errcode 200 and at least one result, and
                // only the first result is used.
                if (errcode == 200 && path != null && path.size() > 0) {
                    if (type == TYPE_HEAD_ICON) {
                        // Passes the thumbnail link as path and the full image link as bigpath.
                        // The server call in alterFace sends bigpath.
                        alterFace(path.get(0).getThumbnailLink(), path.get(0).getImgLink());
                    } else if (type == TYPE_NAME_CARD) {
                        alterNameCard(path.get(0).getImgLink());
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(activity, getString(R.string.oss_upload_fail));
                }
            }
        });
    }

    /**
     * Sends the new avatar link to the server under the user's idCode. When the response is a
     * success carrying an item, it shows the returned big picture and copies both returned URLs
     * into the cached user. Each branch ends by dismissing the shared dialog.
     */
    private void alterFace(final String path, final String bigpath) {
        String idCode = getIdCode();
        if (TextUtils.isEmpty(idCode)) {
            dialog.dismiss();
            ToastUtil.showToast(context, "获取数据失败，请重新登录之后再尝试此操作！");
        } else {
            GetUserInfosApi.updateUserInfosFace(context, idCode, bigpath, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    if (errorCode != -1) {
                        try {
                            ApplyResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                            if (responseBean != null && responseBean.isSuccess()) {
                                if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                    // The new URLs are taken from the server's copy of the user,
                                    // not from the uploaded link.
                                    Auser reBackAuser = responseBean.getResponse().getItem().get(0);
                                    imageLoader.displayImage(UrlUtil.getImageDisplayUrl(activity, reBackAuser.getBigPicUrl()),
                                            new_iv_face_img, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(activity, new_iv_face_img));
                                    Auser user = BaseApplication.getAuser();
                                    user.setPicUrl(reBackAuser.getPicUrl());
                                    user.setBigPicUrl(reBackAuser.getBigPicUrl());
                                    BaseApplication.setAuser(user);
                                    ToastUtil.showToast(activity, "更换头像成功");
                                } else {
                                    ToastUtil.showToast(activity, "更换头像失败");
                                }
                            } else {
                                ToastUtil.showToast(activity, "更换头像失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Saves the uploaded card link on the server, with "" as the second argument. On success it
     * shows the card, stores the link on the first relationship of the cached user and hides the
     * "no card" hint.
     */
    private void alterNameCard(final String frontPic) {
        GetUserInfosApi.uploadNameCard(context, frontPic, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                        if (responseBean.isSuccess()) {
                            // Storing the new front picture in the cache lets a later selectPic
                            // offer "show big" for this card.
                            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(activity, frontPic), mIv_name_card);
                            Auser user = BaseApplication.getAuser();
                            user.getRelationship4ComUsers().get(0).setFrontPic(frontPic);
                            BaseApplication.setAuser(user);
                            // Hides the hint through a fresh lookup. It is the same view that
                            // mTv_no_namecard holds.
                            findViewById(R.id.tv_no_namecard).setVisibility(View.GONE);
                            ToastUtil.showToast(context, "修改名片成功");
                        } else {
                            ToastUtil.showToast(activity, "更换名片失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                dialog.dismiss();
            }
        });
        dialog.dismiss();
    }

    /**
     * Writes the bitmap to the external storage root as a PNG named with the pattern
     * yyyyMMddhhmmssSSS. hh is the 12-hour field, so a morning and an evening time on the same day
     * give the same digits. The file is returned even if opening the stream failed.
     */
    public File saveMyBitmap(Bitmap bitName) {
        final String fileName = Environment.getExternalStorageDirectory() + "/"
                + new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault()).format(new Date()) + ".png";
        File f = new File(fileName);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 100 has no effect here.
        bitName.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {
        // 得到当前获取焦点的view
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Nothing is hidden when the window's soft input mode equals STATE_HIDDEN or no view
            // has focus. The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 2);
            }
        }
    }

    /**
     * Any view that uses this listener hides the "no name card" hint when it gains focus; losing
     * focus leaves the hint as it is.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mTv_no_namecard.setVisibility(View.GONE);
        }
    }
}
