/*
 * Lets the user create a live broadcast: choose a cover by camera or gallery, crop it to a 20:12
 * frame, enter a title (optionally with topic titles appended), and set an end time with preset
 * buttons or a picker. On submit, commit checks that a cropped cover path and a title exist,
 * getImageToView compresses and uploads the cover, and the upload callback stores the returned
 * link in coverUrl and only then calls createLive. createLive sends the title, cover link and the
 * start and end times as millisecond strings. On success it opens the red-pack screen for the new
 * id and returns the created item with result -1. The progress dialog is shown before the upload
 * and dismissed by whichever callback ends the flow.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zj.hlj.popwindow.SelectPicPopupWindow;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ContentUriToFileUriUtil;
import com.zj.hlj.util.DatePickDialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.LiveTimePickDialogUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.SDCardTools;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.CreateNewsOrLiveRedPackActivity;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopResponseBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;
import com.zj.ydy.ui.topic.TopicSelectActivity;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.bean.TopicListBean;
import com.zj.ydy.ui.topic.http.TopicApi;
import com.zj.ydy.ui.topic.view.TopicEditText;
import com.zj.ydy.ui.topic.view.TopicFlowLayout;
import com.zj.ydy.ui.travel.photoPlayPackage.LiveTimeCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 创建直播
 */

public class CreateLiveActivity extends BaseActivity {
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.public_back_iv)
    ImageView mPublicBackIv;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.fl_cover)
    FrameLayout mFlCover;
    @BindView(R.id.et_title)
    TopicEditText mEtTitle;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.tv_time12)
    CheckedTextView mTvTime12;
    @BindView(R.id.tv_day1)
    CheckedTextView mTvDay1;
    @BindView(R.id.tv_day3)
    CheckedTextView mTvDay3;
    @BindView(R.id.tv_day5)
    CheckedTextView mTvDay5;
    @BindView(R.id.tv_day7)
    CheckedTextView mTvDay7;
    @BindView(R.id.tv_day9)
    CheckedTextView mTvDay9;
    @BindView(R.id.ll_time)
    LinearLayout mLlTime;
    @BindView(R.id.iv_now_live)
    ImageView mIvNowLive;
    @BindView(R.id.commit_tv)
    TextView mCommitTv;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.endTime_ll)
    LinearLayout endTime_ll;
    /**
     * Milliseconds in one day, 86,400,000. The int product fits in 31 bits, so it does not
     * overflow before widening, and multiples such as 9 * onDay are computed in long.
     */
    private long onDay = 24 * 60 * 60 * 1000;
    private DatePickDialogUtil mPickDialog;
    /**
     * Starts true and is flipped by the now-live icon click, which picks the icon drawn.
     */
    private boolean isNowLive = true;
    private SweetAlertDialog dialog;
    /**
     * Empty until a successful upload callback stores the first uploaded link; createLive reads it
     * afterwards.
     */
    private String coverUrl = "";
    private SelectPicPopupWindow menuWindow;
    /**
     * Set by startPhotoZoom before the crop activity starts and read back in the
     * RESULT_REQUEST_CODE branch, because the crop result carries no path of its own.
     */
    private Uri photoZoomUri;
    @BindView(R.id.rl_select_topic)
    RelativeLayout selectTopIc;
    /**
     * Request code for topic selection (102), distinct from the 0x100-0x103 image codes, so
     * onActivityResult can tell the results apart.
     */
    private final int TOPICTCODE = 102;

    @BindView(R.id.flowLayout)
    TopicFlowLayout flowLayout;

    /**
     * Holds the full topic list from requestTopicList and is sent to TopicSelectActivity as a
     * serializable extra.
     */
    private ArrayList<TopicItem> topicItems = new ArrayList<>();

    /**
     * 添加背景选择弹窗事件
     */
    private View.OnClickListener headItemsOnClick = new View.OnClickListener() {
        // Dismisses the popup before dispatching, so it closes for any button; selectCover ignores
        // ids other than the two photo buttons.
        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            selectCover(id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_live_activity);
        // Binding must come before initData, which reads the bound views. inputMethodManager is
        // also set here, before any click can call hideSoftKeyboard.
        ButterKnife.bind(this);
        changeStatusBarColor();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        requestTopicList();
    }

    /**
     * Formats the current time plus an offset in ms to minute precision. An offset of 0 gives the
     * current minute and 3 * onDay gives the same clock time three days later. The pattern must
     * match the one str2LongStr parses.
     */
    private String getTimeStr(long time) {
        String currentTime = DateFormat.format("yyyy-MM-dd HH:mm", Calendar.getInstance().getTimeInMillis() + time).toString();
        return currentTime;
    }

    /**
     * Sizes the cover frame to a 20:12 ratio of the screen width, the same ratio the crop uses.
     * For example, a width of 1080 gives 1080 * 12 / 20 = 648. It then sets the default times to
     * now and now plus three days, and styles the 3-day button as selected to match.
     */
    private void initData() {
        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = mFlCover.getLayoutParams();
        int newHeight = width * 12 / 20;
        params.height = newHeight;
        mFlCover.setLayoutParams(params);

        // The start text is fixed here when the screen opens and is not refreshed later, so a late
        // submit sends this earlier start.
        mTvStart.setText(getTimeStr(0));
        mTvEnd.setText(getTimeStr(3 * onDay));

        mTvDay3.setTextSize(16);
        mTvDay3.setTextColor(Color.parseColor("#60C48E"));
        mTvDay3.getPaint().setFakeBoldText(true);
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns; it fires on every change while the text is 30 characters or longer
                // and does not cut the text itself.
                if (s.length() >= 30)
                    ToastUtil.showToast(context, "最多可输入30字哦~");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Camera and gallery both finish in onActivityResult, which routes each image into the crop
     * step.
     */
    private void selectCover(int id) {
        //拍照
        if (id == R.id.btn_take_photo_1) {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (SDCardTools.hasSdcard()) {

                // The camera writes the full image to IMAGE_FILE_NAME in the external storage
                // root, and the CAMERA_REQUEST_CODE branch reads that same path.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
            }

            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        }
        //选择本地照片
        else if (id == R.id.btn_pick_photo_1) {
            Intent intentFromGallery = new Intent();
            intentFromGallery.setType("image/*"); // 设置文件类型
            // GET_CONTENT returns a content Uri, which onActivityResult turns into a file path
            // before cropping.
            intentFromGallery
                    .setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intentFromGallery,
                    IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Restores every child of mLlTime to the unselected style (13sp, grey, not bold) and then
     * highlights the given button. Every child must be a TextView, or the cast throws.
     */
    private void resetSelect(CheckedTextView view) {
        for (int i = 0; i < mLlTime.getChildCount(); i++) {
            TextView tv = (TextView) mLlTime.getChildAt(i);
            tv.setTextColor(Color.parseColor("#424242"));
            tv.setTextSize(13);
            tv.getPaint().setFakeBoldText(false);
        }

        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#60C48E"));
        view.getPaint().setFakeBoldText(true);
    }

    /**
     * Clears all preset highlights without selecting one. It is used after a custom end time is
     * picked, so no preset appears to match it.
     */
    private void resetSelect() {
        for (int i = 0; i < mLlTime.getChildCount(); i++) {
            TextView tv = (TextView) mLlTime.getChildAt(i);
            tv.setTextColor(Color.parseColor("#424242"));
            tv.setTextSize(13);
            tv.getPaint().setFakeBoldText(false);
        }
    }

    @OnClick({R.id.ll_back, R.id.fl_cover, R.id.iv_now_live, 2131756058, R.id.tv_time12, R.id.tv_day1, R.id.tv_day3,
            R.id.tv_day5, R.id.tv_day7, R.id.tv_day9, R.id.commit_tv, R.id.endTime_ll, R.id.rl_select_topic})
    public void onViewClicked(View view) {
        // Each preset button recomputes the end time from the current clock at click time, not
        // from the start text.
        switch (view.getId()) {
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.rl_select_topic:
                hideSoftKeyboard();
                Bundle bundle = new Bundle();
                // Passes the list currently held, which is empty if the topic request has not yet
                // succeeded.
                bundle.putSerializable("topicItems", topicItems);
                IntentUtil.startActivityForResult(context, TopicSelectActivity.class, TOPICTCODE, bundle);
                break;
            case R.id.fl_cover:
                hideSoftKeyboard();
                choiceCover();
                break;
            case R.id.iv_now_live:
                isNowLive = !isNowLive;
                if (isNowLive)
                    mIvNowLive.setImageResource(R.drawable.now_live_icon);
                else
                    mIvNowLive.setImageResource(R.drawable.no_now_live_icon);
                break;
            case R.id.endTime_ll:
                hideSoftKeyboard();
                //弹出日期选择对话框
                LiveTimePickDialogUtil pickDateTime = new LiveTimePickDialogUtil(context);
                // The picker is seeded with the current end text, and its callback writes timeStr
                // back whatever isSetting holds.
                pickDateTime.liveDateTimePicKDialog(mTvEnd.getText().toString(), new LiveTimeCallBack() {
                    @Override
                    public void onGetResult(Boolean isSetting, String timeStr) {
                        mTvEnd.setText(timeStr);
                        resetSelect();
                    }
                });
                break;
            case R.id.tv_time12:
                hideSoftKeyboard();
                resetSelect(mTvTime12);
                // Half a day is 43,200,000 ms, so the end time is 12 hours from now.
                mTvEnd.setText(getTimeStr(onDay / 2));
                break;
            case R.id.tv_day1:
                hideSoftKeyboard();
                resetSelect(mTvDay1);
                mTvEnd.setText(getTimeStr(onDay));
                break;
            case R.id.tv_day3:
                hideSoftKeyboard();
                resetSelect(mTvDay3);
                mTvEnd.setText(getTimeStr(3 * onDay));
                break;
            case R.id.tv_day5:
                hideSoftKeyboard();
                resetSelect(mTvDay5);
                mTvEnd.setText(getTimeStr(5 * onDay));
                break;
            case R.id.tv_day7:
                hideSoftKeyboard();
                resetSelect(mTvDay7);
                mTvEnd.setText(getTimeStr(7 * onDay));
                break;
            case R.id.tv_day9:
                hideSoftKeyboard();
                resetSelect(mTvDay9);
                mTvEnd.setText(getTimeStr(9 * onDay));
                break;
            case R.id.commit_tv:
                hideSoftKeyboard();
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Parses text in the getTimeStr pattern and returns epoch milliseconds as a decimal string.
     * Seconds are already dropped, so the value is a whole minute. If parsing fails it returns an
     * empty string, which is sent as is.
     */
    private String str2LongStr(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateStr);

            return date.getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Checks the cover before the title, so only the first missing field is reported. createLive
     * is reached only through the upload callback started by getImageToView, never directly.
     */
    private void commit() {
        if (TextUtils.isEmpty(mPath)) {
            ToastUtil.showToast(context, "直播封面不能为空哦~");
            return;
        }

        if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
            ToastUtil.showToast(context, "直播标题不能为空哦~");
            return;
        }

        getImageToView(mPath);
    }

    private void createLive() {
        // The first argument is sent as an empty string, and the start and end are sent as
        // millisecond strings from str2LongStr.
        LiveApi.createLive(context, "", mEtTitle.getText().toString(), coverUrl, str2LongStr(mTvStart.getText().toString()), str2LongStr(mTvEnd.getText().toString()), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The dialog is dismissed for every response, including errors, before the result
                // is inspected.
                if (dialog.isShowing())
                    dialog.dismiss();

                // An errorCode of -1 only dismisses the dialog and shows no message.
                if (errorCode != -1) {
                    try {
                        // The server message is shown before parsing. If "msg" is missing,
                        // getString throws and the catch below skips the navigation.
                        ToastUtil.showToast(context, response.getString("msg"));
                        LiveDetailTopResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), LiveDetailTopResponseBean.class);
                        // Only the first returned item is used, for both the red-pack id and the
                        // result extra.
                        if (null != responseBean && responseBean.isSuccess() && null != responseBean.getResponse().getItem() && responseBean.getResponse().getItem().size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", responseBean.getResponse().getItem().get(0).getId());
                            bundle.putString("redPackType", "live_red_pack");
                            IntentUtil.startActivity(context,CreateNewsOrLiveRedPackActivity.class, bundle);
                            Intent intent = new Intent();
                            intent.putExtra("bean", responseBean.getResponse().getItem().get(0));
                            // -1 is Activity.RESULT_OK, so the caller receives the created item in
                            // the "bean" extra.
                            setResult(-1, intent);

                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //活动话题列表
    private void requestTopicList() {
        // Runs once from onCreate. On success it replaces topicItems and adds the chips; otherwise
        // it shows a toast, except when errorCode is -1.
        TopicApi.getTopicList(this, "v2", 0, 20, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                try {
                    if (errorCode == -1) {
                        return;
                    }
                    TopicListBean topicListBean = FastJsonUtil
                            .parseObject(response.toString(), TopicListBean.class);

                    if (topicListBean != null && topicListBean.isSuccess()) {

                        // A success response with no body leaves both topicItems and the chips
                        // unchanged.
                        if (topicListBean.getResponse() == null) {
                            return;
                        }
                        topicItems.clear();
                        topicItems.addAll(topicListBean.getResponse().getItem());

                        addFlowLayout(topicListBean.getResponse().getItem());

                    } else {

                        // Falls back to the generic network string when the bean is null or has no
                        // message.
                        ToastUtil.showToast(context, topicListBean != null && !TextUtils.isEmpty(topicListBean.getMsg()) ? topicListBean.getMsg() : getString(R.string.network_fail));
                    }
                } catch (Exception e) {
                    // Any exception while parsing or adding chips shows the JSON error string
                    // instead.
                    ToastUtil.showToast(context, getString(R.string.json_data_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds at most five chips, for i = 0 to 4, so 20 topics give 5 chips and 3 topics give 3. It
     * adds views without clearing earlier ones. Tapping a chip appends its title to the end of the
     * title field.
     */
    private void addFlowLayout(List<TopicItem> topicItem) {
        for (int i = 0; i < topicItem.size() && i <= 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_label_item_topic, null, false);
            final TextView textView = view.findViewById(R.id.textView);
            textView.setText(topicItem.get(i).getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtTitle.append(textView.getText().toString());
                }
            });
            flowLayout.addView(view);
        }
    }

    private void selectTime(String str) {

        //弹出日期选择对话框
        DatePickDialogUtil datePickDialog = new DatePickDialogUtil(context);
        datePickDialog.liveDateTimePicKDialog(str, new LiveTimeCallBack() {
            @Override
            public void onGetResult(Boolean isSetting, String timeStr) {

            }
        });

    }

    //添加背景图片
    private void choiceCover() {
        // The popup is built once and reused. Permissions are checked one at a time in the order
        // write storage, read storage, camera. When one is missing, only that one is requested and
        // the popup is not shown, so the popup appears only on a tap made after all three are
        // held.
        if (null == menuWindow)
            menuWindow = new SelectPicPopupWindow(context, headItemsOnClick);
        if (!PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }

            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {

                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }

            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});

        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {

                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }

            }, new String[]{Manifest.permission.CAMERA});
        } else {
            menuWindow.showAtLocation(mRootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * Shared by the camera launch in selectCover and the CAMERA_REQUEST_CODE branch, which must
     * agree on this name.
     */
    private static final String IMAGE_FILE_NAME = "newsImage.jpg";
    /**
     * Request codes 256, 257 and 259, kept apart from TOPICTCODE (102) in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 0x100;
    private static final int IMAGE_REQUEST_CODE = 0x101;
    private static final int RESULT_REQUEST_CODE = 0x103;

    /**
     * 裁剪图片，并存储
     *
     * @param uri 裁剪图片的uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            // The crop output is written to a new file in the external storage root, leaving the
            // source image untouched, so photoZoomUri points at the cropped image.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // A 20:12 aspect matches the cover frame height set in initData, so the crop fills the
            // preview.
            intent.putExtra("aspectX", 20);
            intent.putExtra("aspectY", 12);
            // Asks for the result as a file at the output Uri rather than as a bitmap in the
            // returned intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // A timestamp down to milliseconds gives each crop its own file name in the external
            // storage root.
            File cropFile = new File(Environment.getExternalStorageDirectory(),
                    new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault())
                            .format(new Date()) + ".jpg");
            Uri outputUri = Uri.fromFile(cropFile);
            intent.putExtra("output", outputUri);
            photoZoomUri = outputUri;
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG to a timestamped file in the external storage root and returns that
     * File. For PNG the quality value of 100 has no effect, since PNG is lossless.
     */
    public File saveMyBitmap(Bitmap bitName) {
        String path = Environment.getExternalStorageDirectory()
                + "/"
                + new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault())
                .format(new Date()) + ".png";

        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    //选择图片结果
    private String mPath;

    private void getImageToView(String url) {
        List<File> files = new ArrayList<>();
        if (!url.contains("http://") && !url.contains("https://")) {
            File f = PictureUtil.compressedImage(context, url);
            files.add(f);

        }

        // The dialog is created once and reused, so repeated submits share one instance.
        if (null == dialog)
            dialog = new SweetAlertDialog(this);
        dialog.setMessage(getString(R.string.data_commit));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                // Success needs errcode 200 and at least one uploaded entry, and only the first
                // link is used. Any other result ends the flow here with a toast.
                if (errcode == 200 && null != ossFilePath && ossFilePath.size() > 0) {
                    coverUrl = ossFilePath.get(0).getImgLink();
                    createLive();
                } else {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Topic results are handled before the cancel check, so a topic is appended whenever data
        // carries one, whatever the result code.
        if (requestCode == TOPICTCODE && data != null) {
            TopicItem topicItem = (TopicItem) data.getSerializableExtra("topicItem");
            if (topicItem != null)
                mEtTitle.append(topicItem.getTitle());
        }

        // 0 is RESULT_CANCELED, so a cancelled camera, gallery or crop leaves mPath and the
        // preview unchanged.
        if (resultCode == 0) {
            return;
        }

        switch (requestCode) {
            case CAMERA_REQUEST_CODE:

                try {
                    // 判断存储卡是否可以用，可用进行存储
                    if (SDCardTools.hasSdcard()) {

                        // Reads the file the camera wrote through EXTRA_OUTPUT in selectCover and
                        // sends it to the crop step.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory()
                                        + "/" + IMAGE_FILE_NAME);

                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case IMAGE_REQUEST_CODE:
                try {
                    // Converts the gallery Uri to a file path. When no path can be resolved,
                    // nothing happens and the cover stays unchanged.
                    Uri uri2 = data.getData();
                    String path = ContentUriToFileUriUtil.getPath(this, uri2);
                    if (null != path)
                        startPhotoZoom(Uri.fromFile(new File(path)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_REQUEST_CODE:
                try {
                    if (photoZoomUri != null) {
                        // mPath holds the local path of the cropped cover. commit requires it to
                        // be set, also when the preview can't be shown.
                        mPath = photoZoomUri.getPath();
                        mIvCover.setImageURI(photoZoomUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Assigned in onCreate, and hideSoftKeyboard depends on that having happened.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Does nothing when the window's soft input mode is state-hidden or no view has focus, because
     * the focused view supplies the window token. HIDE_NOT_ALWAYS leaves a keyboard open if the
     * user opened it explicitly.
     */
    void hideSoftKeyboard() {
        if (this.getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
