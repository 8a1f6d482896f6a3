/*
 * Lets the user edit a topic's introduction, capped at 50 characters, and send it to the server.
 * The sign and current content come from the launching intent, and blank content falls back to a
 * default string. A watcher keeps the counter current and trims overflow. Save passes the sign and
 * text to TopicApi.updateContent; only a successful response returns the text under "intro" and
 * closes the screen.
 */
package com.zj.ydy.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.http.TopicApi;

import org.json.JSONObject;

public class EditTopicIntroActivity extends BaseActivity {

    @BindView(R.id.top_ll)
    RelativeLayout mTopLl;
    @BindView(R.id.et_intro)
    EditText mEtIntro;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.topic_title)
    TextView mTopicTitle;
    /**
     * Upper bound on the intro's length, checked by the watcher; the counter text hard-codes the
     * same 50 rather than reading this field.
     */
    private int num = 50;//限制50字
    /**
     * Read from the "sign" extra and passed unchanged to TopicApi.updateContent; stays null if the
     * extra is absent.
     */
    private String sign;
    /**
     * Starts as an empty string so initView can trim it when no "content" extra was sent.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_topic_intro);
        ButterKnife.bind(this);
        changeStatusBarColor();
        getBundle();
        initView();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("sign")) {
                sign = bundle.getString("sign");
            }
            if (bundle.containsKey("content")) {
                content = bundle.getString("content");
            }
        }
    }

    private void initView() {
        // Blank or whitespace-only content, such as "   ", is replaced by the default intro
        // string, which then counts toward the limit like typed text.
        if (TextUtils.isEmpty(content.trim())) {
            mEtIntro.setText(getString(R.string.topic_intro));
        } else {
            mEtIntro.setText(content);
        }
        mTvNum.setText(mEtIntro.getText().toString().length() + "/50");
        mEtIntro.addTextChangedListener(new TextWatcher() {

            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after) {
            }

            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {
                wordNum = s; // 实时记录字数
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is written before any trimming, so during an overflow it briefly
                // reads e.g. "53/50" until the re-run caused by setText writes "50/50".
                mTvNum.setText(s.length() + "/50");
                selectionStart = mEtIntro.getSelectionStart();
                selectionEnd = mEtIntro.getSelectionEnd();
                // When over the limit, the excess characters just before the cursor are removed
                // in one pass.
                if (wordNum.length() > num) { // 判断字符个数大于规定值
                    ToastUtil.showToast(
                            context,
                            "不得超过" + num + "字");
                    // The removed range never starts before 0, so a paste that overshoots by
                    // several characters loses all of the excess.
                    int excess = wordNum.length() - num;
                    // Example: with 53 characters and the cursor at 20, excess is 3, so characters
                    // 17 to 20 are removed, leaving 50 characters with the cursor at 17.
                    int deleteStart = Math.max(selectionEnd - excess, 0);
                    s.delete(
                            deleteStart,
                            deleteStart + excess); // 将光标的前一位数字删除
                    int tempSelection = deleteStart;
                    // Calling setText here runs this watcher again with the shortened text, which
                    // is then within num.
                    mEtIntro.setText(s);
                    // The cursor goes to where the removed range began, which lies within the
                    // shortened text.
                    mEtIntro.setSelection(tempSelection); // 设置光标回到之前的位置
                }
            }
        });
    }

    /**
     * Back finishes without calling setResult, so the caller gets no "intro" extra; save starts
     * the update request.
     */
    @OnClick({R.id.ll_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                saveIntro();
                break;
        }
    }

    /**
     * The text is read once for the request and again when the response succeeds, so the returned
     * "intro" is the box's content at that later moment.
     */
    private void saveIntro() {
        TopicApi.updateContent(
                context,
                sign,
                mEtIntro.getText().toString(),
                null,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(
                            String requestUrl,
                            JSONObject response,
                            int errorCode) {
                        if (errorCode != -1) {
                            try {
                                ResponseBean responseBean = FastJsonUtil.parseObject(
                                        response.toString(),
                                        ResponseBean.class);
                                // A null parse or a false success flag shows a generic failure
                                // toast and keeps the screen open for another try.
                                if (responseBean == null || !responseBean.isSuccess()) {
                                    ToastUtil.showToast(
                                            context,
                                            "获取数据失败");
                                } else {
                                    ToastUtil.showToast(
                                            context,
                                            responseBean.getMsg());
                                    // The caller receives RESULT_OK with the saved text under
                                    // "intro", after the server's message has been toasted.
                                    setResult(RESULT_OK, new Intent().putExtra(
                                            "intro",
                                            mEtIntro.getText().toString()));
                                    finish();
                                }
                            } catch (Exception e) {
                                // A parse exception is only logged: no toast appears and the
                                // screen stays open.
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(
                                    context,
                                    "网络异常，请检查您的网络！");
                        }
                    }
                });
    }
}
