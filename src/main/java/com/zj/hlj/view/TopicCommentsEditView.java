/*
 * Shows a full-screen dialog fragment for writing a topic comment, or a reply to one, with an
 * emoticon picker. onCreateView inflates the layout, and initView wires the send button, the
 * emoticon checkbox, the two-page emoticon pager and a touch listener that closes the dialog. On
 * send, an empty replayId leads to commentDynamic and any other value to replyTopic; both post
 * through CircleApi. On a successful response with at least one item, the first item goes to
 * ComCallBack.nTopicCallBack and the dialog closes. The Activity, ids and callback are held only
 * in fields set by the constructor.
 */
package com.zj.hlj.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.hx.chatuidemo.widget.PasteEditText;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicComentItemBean;
import com.zj.ydy.ui.topic.bean.TopicCommentBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TopicCommentsEditView extends DialogFragment implements View.OnClickListener, IApiCallBack {

    private View mRootView;
    public ViewPager vPager;

    private CheckBox emotionCb;
    private LinearLayout faceContainer;
    private List<String> resList;
    private InputMethodManager inputMethodManager;

    /**
     * The empty defaults let the TextUtils.isEmpty checks choose a new comment and skip the reply
     * hint.
     */
    private String dynamicId = "";
    private String id = "";
    private String replayId = "";
    private String replayName = "";
    private Activity mActivity;

    private PasteEditText mEditTextContent;

    private CirclePageIndicator pageIndicator;
    private ComCallBack mCallBack;

    @SuppressLint("ValidFragment")
    public TopicCommentsEditView(Activity activity, String dynamicId, String id, String replayId, String replayName, ComCallBack callBack) {
        this.mActivity = activity;
        this.dynamicId = dynamicId;
        this.id = id;
        this.replayId = replayId;
        this.replayName = replayName;
        this.mCallBack = callBack;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.cricle_comments_editview_layout, null);
        // A transparent window background means only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        initView();
        return mRootView;
    }

    private View topView;

    private void initView() {
        mRootView.findViewById(R.id.btn_send).setOnClickListener(this);

        topView = mRootView.findViewById(R.id.relativelayout);

        mEditTextContent = (PasteEditText) mRootView.findViewById(R.id.et_sendmessage);
        TextView sendTv = (TextView) mRootView.findViewById(R.id.btn_send);

        vPager = (ViewPager) mRootView.findViewById(R.id.vPager);
        emotionCb = (CheckBox) mRootView.findViewById(R.id.iv_emoticons_checked);
        faceContainer = (LinearLayout) mRootView.findViewById(R.id.ll_face_container);

        pageIndicator = (CirclePageIndicator) mRootView.findViewById(R.id.pageindicator);
        inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state instead of forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Runs after vPager and pageIndicator are found, because initEmotion binds both.
        initEmotion();
        if (!TextUtils.isEmpty(replayName)) {
            // For example, replayName "abc" gives the hint "回复 abc：".
            mEditTextContent.setHint(String.format("回复 %s：", replayName));
        }

        // A release below topView's top closes the dialog: with the top at 300 px, y=500 dismisses
        // and y=200 does not.
        mRootView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = topView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // This replaces the listener set on btn_send above, so the class's own empty onClick never
        // handles that button.
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trim applies only to this check: "   " is rejected, but " hi " is sent with
                // its spaces.
                if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                    ToastUtil.showToast(mActivity, "评论不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(replayId)) {
                    commentDynamic();
                } else {
                    replayComment();
                }

            }
        });

        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opening the panel hides the keyboard; unchecking only hides the panel and leaves
                // the keyboard closed.
                if (isChecked) {
                    faceContainer.setVisibility(View.VISIBLE);
                    hideKeyboard(mEditTextContent);
                } else {
                    faceContainer.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 初始化表情
     */
    private void initEmotion() {
        // 表情list
        resList = getExpressionRes(35);
        // 初始化表情viewpager
        List<View> views = new ArrayList<>();
        // The 35 names ee_1 to ee_35 split into 20 on page one and 15 on page two, and each page
        // gets a delete key added.
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);

        // 设置表情进度条
        ViewPager expressionViewpager = vPager;
        ExpressionPagerAdapter expressionViewpagerAdapter = new ExpressionPagerAdapter(views);
        expressionViewpager.setAdapter(expressionViewpagerAdapter);
        // The indicator is bound after the adapter is set, so it sees both pages.
        pageIndicator.setViewPager(expressionViewpager);

    }

    /**
     * 获取表情布局
     *
     * @param i
     * @return
     */
    private View getGridChildView(int i) {
        // An i other than 1 or 2 yields a page holding only the delete key.
        View view = View.inflate(mActivity, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        if (i == 1) {
            // subList(0, 20) needs at least 20 names in resList, which the count of 35 meets.
            List<String> list1 = resList.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(resList.subList(20, resList.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mActivity, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String filename = expressionAdapter.getItem(position);
                try {

                    // Clicks count only while the emoticon checkbox is checked.
                    if (emotionCb.isChecked()) {

                        if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            // append adds the emoticon at the end of the text, not at the cursor.
                            mEditTextContent.append(SmileUtils.getSmiledText(mActivity, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deletes back from the cursor. If the text before it is "ab[k]"
                                // and "[k]" is a SmileUtils key, range 2 to 5 goes; otherwise one
                                // character does.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                // With the cursor at position 0 there is nothing before it to
                                // delete.
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                    selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // A missing field or other failure is printed, and the click changes nothing.
                    e.printStackTrace();
                }

            }
        });
        return view;
    }

    /**
     * 得到表情的list
     *
     * @param getSum
     * @return
     */
    public List<String> getExpressionRes(int getSum) {
        // Builds the names ee_1 to ee_getSum; a getSum of 0 gives an empty list.
        List<String> resList = new ArrayList<>();
        String filename;
        for (int x = 1; x <= getSum; x++) {
            filename = "ee_" + x;
            resList.add(filename);
        }
        return resList;
    }

    /**
     * 评论
     */
    private void commentDynamic() {
        // The cancelable progress dialog opens and the keyboard hides before the request starts.
        DialogUtil.showProgressDialog(mActivity, "评论中...");
        DialogUtil.setPogressDialogCancelable();
        hideSoftKeyboard();


        CircleApi.topicCircleComments(mActivity, dynamicId, id, mEditTextContent.getText().toString(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 shows the fail_access toast; any other code parses the
                // response.
                if (errorCode != -1) {
                    try {
                        TopicCommentBean responseBean = FastJsonUtil.parseObject(response.toString(), TopicCommentBean.class);
                        // Success needs a non-null bean with isSuccess true and a non-empty item
                        // list, and only the first item is used.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            TopicComentItemBean com = responseBean.getResponse().getItem().get(0);
                            mCallBack.nTopicCallBack(com);
                            ToastUtil.showToast(mActivity, "评论成功！");
                            mEditTextContent.setText("");
                            dismiss();
                        } else {
                            ToastUtil.showToast(mActivity, "评论失败，请稍后重试！");
                        }
                    } catch (Exception e) {
                        // A parse error is only printed with no toast, but the progress dialog
                        // still closes below because that call sits outside the try.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.fail_access));
                }
                // Reached in every branch, so the progress dialog always closes.
                DialogUtil.closeProgressDialog();
            }
        });


    }

    /**
     * 回复
     */
    private void replayComment() {
        // Does the same preparation as commentDynamic, then calls replyTopic, which has no
        // progress handling of its own.
        DialogUtil.showProgressDialog(mActivity, "回复评论中...");
        DialogUtil.setPogressDialogCancelable();
        hideSoftKeyboard();

        replyTopic();
    }


    private void replyTopic() {

        // Unlike a new comment, this also sends replayId.
        CircleApi.topicCircleReplyComment(mActivity, replayId, dynamicId, id, mEditTextContent.getText().toString(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        TopicCommentBean responseBean = FastJsonUtil.parseObject(response.toString(), TopicCommentBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            TopicComentItemBean com = responseBean.getResponse().getItem().get(0);
                            // If "%2B" occurs anywhere in the text, the first three characters are
                            // dropped; for example, "%2Bok" becomes "ok".
                            if (com.getText().contains("%2B")) {
                                com.setText(com.getText().substring(3));
                            }
                            // Unlike commentDynamic, success here shows no toast.
                            mCallBack.nTopicCallBack(com);
                            mEditTextContent.setText("");
                            dismiss();
                        } else {
                            ToastUtil.showToast(mActivity, "回复评论失败，请稍后重试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.fail_access));
                }
                DialogUtil.closeProgressDialog();
            }
        });

    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Hides the keyboard only when the activity's softInputMode is not SOFT_INPUT_STATE_HIDDEN
        // and a view in the activity has focus.
        if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View v = mActivity.getCurrentFocus();
            // With no focused view there is no window token, so it returns early.
            if (v == null)
                return;
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Hides through the given view's own window token, and only while the input method is
        // active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Implemented but empty; each request passes its own anonymous IApiCallBack instead.
     */
    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

    }


    /**
     * Receives the first item of a successful comment or reply, just before the dialog closes.
     */
    public interface ComCallBack {
        void nTopicCallBack(TopicComentItemBean mComItemBean);
    }
}
