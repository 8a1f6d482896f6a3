/*
 * Lets the user write a neighbor-circle post of text with emoticons and topic labels plus up to
 * nine pictures, then publishes it. Sending first stores a local record with send state 1, keyed
 * by a fresh UUID. It then compresses the chosen pictures, uploads them through OssUploader and
 * posts the returned links with CircleApi. On success the server's record replaces the local one
 * by sign and goes back to the caller as the activity result; on an upload or post failure the
 * local record is set to send state 2 and a broadcast reports it. The fields picList, power and
 * topicItems link the pickers, the send path and the result handlers.
 */
package com.zj.hlj.ui.circle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zj.hlj.adapter.circle.SendDymicImageAdapter;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCircleSendImage;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.CirclePageIndicator;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.TopicSelectActivity;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.bean.TopicListBean;
import com.zj.ydy.ui.topic.http.TopicApi;
import com.zj.ydy.ui.topic.view.TopicEditText;
import com.zj.ydy.ui.topic.view.TopicFlowLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDynamicActivity extends BaseActivity implements View.OnClickListener,
        View.OnLayoutChangeListener, TopicEditText
        .onTextChangedListener, View.OnTouchListener {
    /**
     * Request code for the picture picker; onActivityResult replaces picList with the picker's
     * list when it sees this code.
     */
    private static int REQUESTCODE = 101;
    /**
     * Request code for TopicSelectActivity; the chosen topic's title is appended to the text.
     */
    private static final int TOPICTCODE = 102;
    private NoScrollGridView imgGridVew;
    /**
     * Selected picture paths, shared by the grid adapter, the picker bundle and sendDynamic; it is
     * cleared and refilled in place, so the adapter keeps reading the same list.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private TextView maxlength_tv;
    //私密性
    private int power = 1;
    private SendDymicImageAdapter sendDymicImageAdapter;
    private TopicEditText mEditTextContent;
    private LinearLayout back;
    AlertDialog dialog;
    private TextView sendTv;
    //私密性选项 0私密 1可见 默认可见
    private CheckBox showCb;
    //表情选择
    private CheckBox emotionCb;

    private SweetAlertDialog mDialog;
    private LinearLayout resizeLayout;
    private int screenHeight = 0;
    /**
     * A bottom-edge shrink larger than this (a third of the screen height) is treated by
     * onLayoutChange as the keyboard opening.
     */
    private int keyHeight = 0;
    private TopicFlowLayout flowLayout;
    private LinearLayout mTopicLayout;
    /**
     * Topic list from the server, handed to TopicSelectActivity; it stays null until
     * requestTopicList succeeds.
     */
    private ArrayList<TopicItem> topicItems;
    /**
     * Topic from the "topic" extra; when non-empty, initView prefills the text with it and hides
     * the suggestion layout.
     */
    private String topic = "";//话题

    private ViewPager expressionViewpager;
    private CirclePageIndicator indicator;
    /**
     * Emoticon names ee_1 to ee_35, split across two grid pages by getGridChildView.
     */
    private List<String> reslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_create_dynamic_activity);
        changeStatusBarColor();
        // Order matters: getBundle must run before initView, which reads topic; init needs
        // imgGridVew found by initView; initEmotion fills reslist before getGridChildView reads
        // it.
        getBundle();
        initView();
        init();
        initEmotion();
        initOnItemClickListener();
        initOnClickListener();
        requestTopicList();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("topic")) {
            topic = bundle.getString("topic");
        }
    }

    private void initOnItemClickListener() {
        imgGridVew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the only cell or the last cell opens the picker, e.g. with five
                // cells only position 4 does; taps on other cells do nothing here.
                if (parent.getCount() == 1||position+1==parent.getCount()) {
                    // Nine matches the maxCount passed to the picker.
                    if (picList.size() >= 9) {
                        ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片！");
                    } else {
                        selectPic();
                    }
                }
            }
        });
    }

    private void selectPic() {
        // Write storage, read storage and camera are checked in that order, and each tap requests
        // only the first missing one without opening the picker, so the user taps again once it is
        // granted; the listeners do nothing.
        if (!PermissionsUtil.hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            },new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }else if(!PermissionsUtil.hasPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)){
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            },new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }else if(!PermissionsUtil.hasPermission(context,Manifest.permission.CAMERA)){
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            },new String[]{Manifest.permission.CAMERA});
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("maxCount", 9);
            // The current selection is passed in, and the picker's result replaces picList as a
            // whole.
            bundle.putStringArrayList("SelectedImages", picList);
            IntentUtil.startActivityForResult(this, SelectPicMainActivity.class, REQUESTCODE, bundle);
        }
    }


    private void init() {
        // The adapter holds picList itself, so calling notifyDataSetChanged after picList changes
        // is enough to refresh the grid.
        sendDymicImageAdapter = new SendDymicImageAdapter(this, picList);
        imgGridVew.setAdapter(sendDymicImageAdapter);
    }

    private void initOnClickListener() {
        back.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    private void initView() {
        mDialog = new SweetAlertDialog(context);
        maxlength_tv = (TextView) findViewById(R.id.maxlength_tv);
        imgGridVew = (NoScrollGridView) findViewById(R.id.image_gridview);
        mEditTextContent = (TopicEditText) findViewById(R.id.et_content);
        mEditTextContent.setOnTouchListener(this);
        mEditTextContent.requestFocus();
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the count against the limit, e.g. "120/300".
                maxlength_tv.setText(String.valueOf(mEditTextContent.getText().length() + "/" + 300));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns, on every change at or past 300 characters; nothing is cut.
                if (mEditTextContent.getText().length() >= 300) {
                    ToastUtil.showToast(context, "最多可输入300字哦!");
                }
            }
        });

        emotionCb = (CheckBox) findViewById(R.id.cb_emotion);
        back = (LinearLayout) findViewById(R.id.title_back);
        showCb = (CheckBox) findViewById(R.id.cb_show);
        sendTv = (TextView) findViewById(R.id.tv_send);

        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opening the emoticon panel closes the keyboard; onLayoutChange unchecks the box
                // when the keyboard opens again.
                if (isChecked){
                    findViewById(R.id.ll_face_container).setVisibility(View.VISIBLE);
                    KeyboardUtility.closeKeyboard(CreateDynamicActivity.this);
                }else {
                    findViewById(R.id.ll_face_container).setVisibility(View.GONE);
                }

            }
        });
        showCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means visible (1), unchecked means private (0), as the field comments
                // describe.
                if (isChecked) {
                    power = 1;
                } else {
                    power = 0;
                }
            }
        });
        // E.g. a 1920-pixel screen gives a keyHeight of 640.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;
        resizeLayout = (LinearLayout) findViewById(R.id.rl_total_view);
        resizeLayout.addOnLayoutChangeListener(this);
        // An incoming power of 1 unchecks the box and any other value, default 0, checks it; the
        // listener only changes power when the checked state actually changes, otherwise power
        // keeps its initial 1.
        if(getIntent().getIntExtra("power",0)==1){
            showCb.setChecked(false);
        }else {
            showCb.setChecked(true);
        }

        flowLayout = (TopicFlowLayout) findViewById(R.id.flowLayout);
        RelativeLayout mSelectTopic = (RelativeLayout) findViewById(R.id.rl_select_topic);
        mTopicLayout = (LinearLayout) findViewById(R.id.ll_topic_layout);

        mSelectTopic.setOnClickListener(this);
        // A passed-in topic becomes the starting text, is registered with setTopicTitle, puts the
        // caret at its end and hides the topic suggestions.
        if (!TextUtils.isEmpty(topic)){
            mEditTextContent.setText(topic);
            mEditTextContent.setTopicTitle(topic);
            mEditTextContent.setSelection(topic.length());
            mTopicLayout.setVisibility(View.GONE);
        }
    }


    /** 可滑动EditText相关内容 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text box can scroll, the parent is told not to intercept the drag, so it
        // scrolls the text; the hold is released on ACTION_UP. Returning false still lets the
        // EditText handle the touch.
        if (v.getId() == R.id.et_content && canVerticalScroll(mEditTextContent)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Compares the text layout height with the visible height inside the compound padding. For
     * content 800 px tall in a 500 px view the difference is 300, so any scrollY gives true; when
     * the content is shorter the difference is negative, and scrollY 0 gives false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的可视区域高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Callback from TopicEditText: the counter switches to the first color above 300 characters
     * and the second at or below, and shows the bare length.
     */
    @Override
    public void onTextChanged(CharSequence text) {
        if (text.length() > 300) {
            maxlength_tv.setTextColor(Color.parseColor("#DE3A3A"));
        } else {
            maxlength_tv.setTextColor(Color.parseColor("#757575"));
        }
        maxlength_tv.setText(String.valueOf(mEditTextContent.getText().length()));
    }

    /**
     * Builds 35 names: page 1 gets the first 20 and page 2 the other 15, each page followed by its
     * own delete key.
     */
    private void initEmotion() {
        // 显示所有表情
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        expressionViewpager = ((ViewPager) findViewById(R.id.vPager));
        indicator = (CirclePageIndicator) findViewById(R.id.pageindicator);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        indicator.setViewPager(expressionViewpager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves picList and the text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE) {
                // The picker returns the whole selection under "data".
                List<String> datas = data.getStringArrayListExtra("data");
                picList.clear();
                picList.addAll(datas);
                Log.w("heng", picList.toString());
                sendDymicImageAdapter.notifyDataSetChanged();
            } else if (requestCode == TOPICTCODE) {
                TopicItem topicItem = (TopicItem) data.getSerializableExtra("topicItem");
                // The title is appended at the end of the text, whatever the caret position.
                mEditTextContent.append(topicItem.getTitle());
            }

        }
    }


    private void requestTopicList() {
        // Asks TopicApi for topics with the arguments "v2", 0 and 20; the result fills topicItems
        // and the label row.
        TopicApi.getTopicList(this, "v2", 0, 20, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // An errorCode of -1 is dropped silently; a null response or a failed parse
                    // falls into the catch and shows the client error message.
                    if (errorCode != -1) {
                        TopicListBean topicListBean = FastJsonUtil.parseObject(response.toString(), TopicListBean.class);
                        if (topicListBean != null && topicListBean.isSuccess()) {
                            if (topicListBean.getResponse() != null) {
                                // Kept for TopicSelectActivity; if getItem returns a list that is
                                // not an ArrayList, the cast throws and the catch below shows the
                                // client error.
                                topicItems = (ArrayList<TopicItem>) topicListBean.getResponse().getItem();
                                addFlowLayout(topicListBean.getResponse().getItem());
                            }
                        } else {
                            ToastUtil.showToast(CreateDynamicActivity.this, topicListBean != null &&!TextUtils.isEmpty(topicListBean.getMsg())? topicListBean.getMsg() : getString(R.string.fail_access));

                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(CreateDynamicActivity.this, getString(R.string.client_abnormal));
                    e.printStackTrace();
                }
            }
        });
    }

    private void addFlowLayout(List<TopicItem> topicItem) {
        for (int i = 0; i < topicItem.size(); i++) {
            // At most five labels are shown (indexes 0 to 4).
            if (i > 4){
               break;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.layout_label_item_topic, null, false);
            final TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(topicItem.get(i).getTitle());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a label appends its text to the content.
                    mEditTextContent.append(textView.getText().toString());
                }
            });

            flowLayout.addView(view);
        }

    }


    private View getGridChildView(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (page == 1) {
            // Page 1 gets entries 0 to 19 (ee_1 to ee_20); page 2 gets 20 to 34 (ee_21 to ee_35).
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (page == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        // The delete key is added last, so it is the final cell of each page.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // 表情面板显示时，才可输入表情
                    if (emotionCb.isChecked()){
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(CreateDynamicActivity.this,
                                    (String) field.get(null)));
                        } else { // 删除文字或者表情

                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deletes back from the caret. For "hi[abc]" with the caret at 7,
                                // the last "[" before it is at 2; if SmileUtils knows "[abc]",
                                // characters 2 to 7 go, otherwise only the character before the
                                // caret.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }

                        }}

                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * 生成表情资源名列表（ee_1 到 ee_getSum）
     */
    public List<String> getExpressionRes(int getSum) {
        // A getSum below 20 would make page 1's subList(0, 20) throw; with 35 both pages are
        // filled.
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;

    }


    private void sendDynamic() {
        // Disabled to block a second send; each failure path and the post callback enable it
        // again.
        sendTv.setEnabled(false);
        // One UUID is used as the post id, as each picture's WId and as the sign, which later
        // matches the server copy to this local record.
        final String uuid = UUID.randomUUID().toString();
        List<NeighborCircleContent> neighborCircleContents = new ArrayList<>();

        List<File> files = new ArrayList<>();
        for (String picUrl : picList) {
            // Each picture is compressed, and the local record keeps the compressed file paths so
            // it can be shown before the upload finishes.
            File f = PictureUtil.compressedImage(this, picUrl);
            files.add(f);
            NeighborCircleContent pic = new NeighborCircleContent();
            pic.setId(UUID.randomUUID().toString());
            pic.setWId(uuid);
            pic.setPicUrl(f.getPath());
            neighborCircleContents.add(pic);
        }
        NeighborCircleBean neighborCircleBean = new NeighborCircleBean();
        neighborCircleBean.setId(uuid);
        neighborCircleBean.setContent(mEditTextContent.getText().toString());
        neighborCircleBean.setCreateTime(System.currentTimeMillis());
        neighborCircleBean.setWkId(BaseApplication.getAuser().getWkId());
        neighborCircleBean.setName(BaseApplication.getAuser().getName());
        neighborCircleBean.setPicurl(BaseApplication.getAuser().getPicUrl());
        neighborCircleBean.setSign(uuid);
        // Send state 1 marks the local record as pending; sendDymanicFail sets it to 2.
        neighborCircleBean.setSend(1);
        neighborCircleBean.setNeighborCircleContents(neighborCircleContents);
        neighborCircleBean.setPower(power);
        neighborCircleBean.setType(0);
        try {
            // A failed local insert is only logged; the upload still goes ahead.
            CircleDBHelper.getInstance(this).insertAuser(neighborCircleBean);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        mDialog.setMessage(getString(R.string.data_commit));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        /**Oss上传图片*/
        final int finalPower = power;
        // The text is read again here, and the upload callback passes it on to the post.
        OssFileUpload(finalPower, uuid, mEditTextContent.getText().toString(), files);
    }

    //ossUpload
    private void OssFileUpload(final int finalPower, final String uuid, final String topicContent, List<File> files) {
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(this, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                // Only errcode 200 continues to the post; each uploaded link becomes one image
                // entry with an empty thumbnail.
                if (errcode==200) {
                    List<NeighborCircleSendImage> list = new ArrayList<>();
                    for (int i = 0; i < ossFilePath.size(); i++) {
                        NeighborCircleSendImage imageBean = new NeighborCircleSendImage();
                        imageBean.setPicUrl(ossFilePath.get(i).getImgLink());
                        imageBean.setThumbnail("");
                        list.add(imageBean);
                    }
                    sendDynamic(finalPower, uuid, topicContent, list);
                }else {
                    sendTv.setEnabled(true);
                    // The progress dialog is dismissed after a 100 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                        }
                    }, 100);
                    sendDymanicFail(uuid, finalPower);
                    ToastUtil.showToast(CreateDynamicActivity.this, "发布失败,请稍后重试！");
                }
            }
        });
    }

    private void sendDynamic(final int power, final String uuid, String content, List<NeighborCircleSendImage> files) {
        // "0" and "" are passed to CircleApi as they are, along with the user's WkId, the power
        // and the uuid.
        CircleApi.sendDynamic(this, "0", "", power, uuid, BaseApplication.getAuser().getWkId(), content, files, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The dialog and the button are reset before the response is checked, so every
                // outcome leaves the screen usable.
                mDialog.dismiss();
                sendTv.setEnabled(true);
                if (errorCode != -1) {
                    try {
                        if (response != null) {
                            String code = response.getString("errorcode");
                            // An "errorcode" of "00" counts as success; the "response" object is
                            // then parsed as the published post.
                            if (code != null && code.equalsIgnoreCase("00")) {
                                NeighborCircleBean bean = FastJsonUtil.parseObject(response.getJSONObject("response").toString(), NeighborCircleBean.class);
                                if (bean != null) {
                                    try {
                                        bean.setType(0);
                                        // The pending local record is found by sign and deleted,
                                        // then the server copy is inserted with type 0.
                                        CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                                        CircleDBHelper.getInstance(context).insertAuser(bean);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    // The published bean goes back to the caller with RESULT_OK.
                                    Intent intent = new Intent();
                                    intent.putExtra("bean", bean);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    ToastUtil.showToast(CreateDynamicActivity.this, "发布成功！");
                                }
                            } else {
                                // On a server-reported failure its "msg" is shown and the local
                                // record is marked as failed.
                                sendTv.setEnabled(true);
                                ToastUtil.showToast(CreateDynamicActivity.this, response.getString("msg"));
                                sendDymanicFail(uuid, power);
                            }
                        }
                    } catch (JSONException e) {
                        // On a JSON error only the button is enabled again; the local record stays
                        // at send state 1 and no broadcast is sent.
                        e.printStackTrace();
                        sendTv.setEnabled(true);
                    }
                } else {
                    sendTv.setEnabled(true);
                    sendDymanicFail(uuid, power);
                    ToastUtil.showToast(CreateDynamicActivity.this, "发布失败,请稍后重试！");
                }
            }
        });
    }

    /**
     * Sets the local record's send state to 2 by uuid and broadcasts "updateCirlceSend" with the
     * sign, the state and the power; if the database update throws, the broadcast is skipped
     * because both steps share one try.
     */
    private void sendDymanicFail(String uuid, int power) {
        try {
            CircleDBHelper.getInstance(this).updateCirlceSend(2, uuid);
            Intent broadcastIntent = new Intent("com.zj.ydy.cmd.toast.broadcast");
            broadcastIntent.putExtra("action", "updateCirlceSend");
            broadcastIntent.putExtra("sign", uuid);
            broadcastIntent.putExtra("send", 2);
            broadcastIntent.putExtra("power", power);
            CreateDynamicActivity.this.sendBroadcast(broadcastIntent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            // Leaves at once only when the trimmed text is empty and no picture is chosen;
            // otherwise it asks first.
            if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim()) && picList.size() == 0) {
                finish();
            } else {
                exitWindow();
            }
        } else if (v.getId() == R.id.tv_send) {

            // A post needs pictures or non-blank text.
            if (picList.size() == 0 && StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入内容！");
            } else {
                sendDynamic();
            }
        } else if (v.getId() == R.id.rl_select_topic) {
            Bundle bundle = new Bundle();
            // topicItems may still be null if the topic request has not returned.
            bundle.putSerializable("topicItems", topicItems);
            IntentUtil.startActivityForResult(CreateDynamicActivity.this, TopicSelectActivity.class, TOPICTCODE, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean fl;
        // Back is always consumed (true), so the system never finishes the activity itself; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim()) && picList.size() == 0) {
                finish();
            } else {
                exitWindow();
            }
            fl = true;
        } else {
            fl = false;
        }
        return fl;

    }

    private void exitWindow() {
        // show() comes first because the custom layout is then set on the dialog's window and its
        // views are looked up there.
        dialog = new AlertDialog.Builder(CreateDynamicActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window.findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("确定退出编辑吗？");
        content.setTextSize(16);
        content.setTextColor(Color.parseColor("#363636"));
        submit.setText("确定");
        submit.setTextSize(15);
        cancle.setText("取消");
        cancle.setTextSize(15);
        cancle.setTextColor(Color.parseColor("#000000"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on the first layout, are skipped. E.g. with keyHeight 640, a bottom
        // dropping from 1800 to 1000 shrinks by 800, so it counts as the keyboard, and an open
        // emoticon panel is closed by unchecking its box.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//监听键盘弹起
            //当前表情选择处于显示状态
            if (findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE) {
                emotionCb.setChecked(false);
            }
        }

    }

    private File save(String mCurrentPhotoPath) {
        File smallFile = null;
        if (null != mCurrentPhotoPath) {
            File f = new File(mCurrentPhotoPath);
            smallFile = new File(PictureUtil.getAlbumDir(), "small_" + System.currentTimeMillis() + f.getName());

            PictureUtil.getSmallBitmap(mCurrentPhotoPath);
            try {
                new FileOutputStream(smallFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(this, "请先点击拍照按钮拍摄照片", Toast.LENGTH_SHORT).show();
        }

        return smallFile;
    }

}
