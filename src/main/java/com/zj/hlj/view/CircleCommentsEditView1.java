/*
 * Bottom dialog for writing a comment on a circle post or a reply to an existing comment. The
 * constructor receives the activity, post id, optional reply target and a ComCallBack, and
 * onCreateView wires up the text box, send button, emoji toggle and two pages of emoji. Sending
 * posts through CircleApi behind a progress dialog. On success, the parsed comment goes to the
 * callback, the box is cleared and the dialog closes; otherwise a toast shows the server or
 * network error.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.hx.chatuidemo.widget.PasteEditText;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 朋友圈评论/回复输入框（底部弹出），发送成功后把新评论交给回调
 */
@SuppressLint("ValidFragment")
public class CircleCommentsEditView1 extends DialogFragment {

    private View mRootView;
    private CheckBox emotionCb;
    private LinearLayout faceContainer;
    private PasteEditText mEditTextContent;
    private Activity mActivity;
    private String dynamicId = "";
    /**
     * A null or empty replayId makes sendComment post a top-level comment on the post instead of a
     * reply.
     */
    private String replayId = "";
    /**
     * A null or empty replayName keeps the layout's default hint.
     */
    private String replayName = "";
    private ComCallBack mCallBack;

    @SuppressLint("ValidFragment")
    public CircleCommentsEditView1(Activity activity, String dynamicId, String replayId, String replayName, ComCallBack callBack) {
        this.mActivity = activity;
        this.dynamicId = dynamicId;
        this.replayId = replayId;
        this.replayName = replayName;
        this.mCallBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-window light theme without an action bar. Together with the transparent window
        // background set in onCreateView, no default dialog frame is drawn.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.cricle_comments_editview_layout, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
        return mRootView;
    }

    private void initView() {
        final View topView = mRootView.findViewById(R.id.relativelayout);
        mEditTextContent = (PasteEditText) mRootView.findViewById(R.id.et_sendmessage);
        emotionCb = (CheckBox) mRootView.findViewById(R.id.iv_emoticons_checked);
        faceContainer = (LinearLayout) mRootView.findViewById(R.id.ll_face_container);
        initEmotion();
        if (!TextUtils.isEmpty(replayName)) {
            // For example, replayName "A" gives the hint "回复 A：".
            mEditTextContent.setHint(String.format("回复 %s：", replayName));
        }
        // 点输入区以外的地方关闭
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any release above the top edge of R.id.relativelayout closes the dialog.
                // Returning true consumes touches on the root, so they do not reach views behind
                // it.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < topView.getTop()) {
                    dismiss();
                }
                return true;
            }
        });
        mRootView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                    ToastUtil.showToast(mActivity, "评论不能为空！");
                    return;
                }
                sendComment();
            }
        });
        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opening the emoji panel hides the soft keyboard so the two do not overlap.
                // Unchecking only hides the panel and does not reopen the keyboard.
                faceContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * 表情两页：ee_1~ee_20、ee_21~ee_35，每页末尾是删除键
     */
    private void initEmotion() {
        // Ranges 1 to 20 and 21 to 35 give 21 and 16 cells per page, each including the delete
        // key.
        List<View> views = new ArrayList<>();
        views.add(getGridChildView(1, 20));
        views.add(getGridChildView(21, 35));
        ViewPager vPager = (ViewPager) mRootView.findViewById(R.id.vPager);
        // The indicator draws one dot per adapter page, so the pager has its adapter before the
        // indicator is attached below.
        vPager.setAdapter(new ExpressionPagerAdapter(views));
        ((CirclePageIndicator) mRootView.findViewById(R.id.pageindicator)).setViewPager(vPager);
    }

    private View getGridChildView(int from, int to) {
        View view = View.inflate(mActivity, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        for (int x = from; x <= to; x++) {
            // These names are used twice: by ExpressionAdapter for the cell image, and as field
            // names looked up on SmileUtils when tapped.
            list.add("ee_" + x);
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mActivity, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (!"delete_expression".equals(filename)) {
                        // SmileUtils 的同名静态字段是表情的文字代码
                        String code = (String) SmileUtils.class.getField(filename).get(null);
                        // The emoji is appended at the end of the text, not at the cursor.
                        mEditTextContent.append(SmileUtils.getSmiledText(mActivity, code));
                    } else {
                        // The delete key acts as a backspace at the cursor. If the text before the
                        // cursor is "ok[x]" with the cursor at 5 and "[x]" is a known code,
                        // positions 2 to 5 are removed; otherwise only one character is.
                        int selectionStart = mEditTextContent.getSelectionStart();
                        // With the cursor at 0, there is nothing to delete.
                        if (selectionStart > 0) {
                            String tempStr = mEditTextContent.getText().toString().substring(0, selectionStart);
                            int i = tempStr.lastIndexOf("[");
                            // substring(i) runs up to the cursor, so a "[" followed by plain text
                            // is not a known code and only one character goes.
                            if (i != -1 && SmileUtils.containsKey(tempStr.substring(i))) {
                                mEditTextContent.getEditableText().delete(i, selectionStart);
                            } else {
                                mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * replayId 为空时评论动态，否则回复该条评论
     */
    private void sendComment() {
        // One callback serves both the comment and the reply request, and each branch below opens
        // its own progress dialog before the call.
        IApiCallBack callBack = new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An error code of -1 shows the generic access-failure string.
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            // The new comment is parsed from the "response" field. If parsing
                            // gives null, the box is still cleared and the dialog still closes;
                            // only the callback is skipped.
                            NeighborCircleCom com = FastJsonUtil.parseObject(response.optString("response"), NeighborCircleCom.class);
                            if (com != null) {
                                mCallBack.nComCallBack(com);
                            }
                            mEditTextContent.setText("");
                            dismiss();
                        } else {
                            ToastUtil.showToast(mActivity, response.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.fail_access));
                }
                // This runs after the try/catch, so the progress dialog closes on every path,
                // including exceptions.
                DialogUtil.closeProgressDialog();
            }
        };
        String text = mEditTextContent.getText().toString();
        // An empty replayId sends a comment via CircleComments. Otherwise CircleReplyComment is
        // called with the reply target and the post id.
        if (TextUtils.isEmpty(replayId)) {
            DialogUtil.showProgressDialog(mActivity, "评论中...");
            CircleApi.CircleComments(mActivity, dynamicId, text, callBack);
        } else {
            DialogUtil.showProgressDialog(mActivity, "回复评论中...");
            CircleApi.CircleReplyComment(mActivity, replayId, dynamicId, text, callBack);
        }
    }

    /**
     * 把发送成功的评论交给调用方显示，不用重新加载
     */
    public interface ComCallBack {
        /**
         * Called only when the response code is "00" and the comment parses, before the dialog is
         * dismissed.
         */
        void nComCallBack(NeighborCircleCom com);
    }
}
