/*
 * Lets the user write a short report description and hands the trimmed text back to the caller as
 * an activity result. onCreate fills the editor from the "description" extra, a watcher keeps a
 * remaining-characters counter up to date, and onClick either closes with no result or checks the
 * text and returns it under "result".
 */
package com.zj.hlj.ui.hlj.chat.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

public class ReportDescriptionActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private EditText description;
    private Button back;
    private TextView save;
    private TextView limitTextView;
    /**
     * Length limit shared by the counter and the confirm check.
     */
    private int MAX_COUNT = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_description);
        changeStatusBarColor();
        this.mContext = this;
        initView();
        // getExtras() must be non-null here, so this screen has to be started with an extras
        // bundle.
        String descriptionContent = getIntent().getExtras().getString("description");
        // If the extra equals the placeholder string resource, the field starts empty instead of
        // holding that label as editable text.
        if (getString(R.string.report_description_content).equals(descriptionContent)){
            descriptionContent = "";
        }
        description.setText(descriptionContent);
    }

    private void initView() {
        description = (EditText) findViewById(R.id.et_description);
        back = (Button) findViewById(R.id.report_description_sure);
        save = (TextView) findViewById(R.id.confirm_tv);
        limitTextView = (TextView) findViewById(R.id.tv_text_limit);
        description.addTextChangedListener(new SimpleTextWatcher());
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    public class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows MAX_COUNT minus the untrimmed length, so 12 typed characters show 38.
            limitTextView.setText("" + (MAX_COUNT - s.length()));
        }
    }

    @Override
    public void onClick(View v) {
        // This button and the ll_back area both finish without calling setResult, so the caller
        // gets no result data.
        if (v.getId() == R.id.report_description_sure) {
            finish();
        }
        else if (v.getId() == R.id.ll_back){
            finish();
        }
        else if (v.getId() == R.id.confirm_tv){
            // Accepts only trimmed lengths from 1 to 49. A 50-character entry fails because 50 >
            // 50 is false, and whitespace-only text trims to 0.
            if(description.getText().toString().trim().length() > 0 && MAX_COUNT > description.getText().toString().trim().length()){
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", description.getText().toString().trim());
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }else{
                ToastUtil.showToast(mContext, "请输入0~" + MAX_COUNT + "的文字");
            }
        }
    }
}
