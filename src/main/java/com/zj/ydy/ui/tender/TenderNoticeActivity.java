/*
 * Shows the tender notices that TenderNoticeDBHelper returns in a list scrolled to the last entry;
 * the back view closes the screen. Loading happens once in onCreate, with no network call.
 */
package com.zj.ydy.ui.tender;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zj.hlj.bean.tender.TenderNoticeBean;
import com.zj.hlj.db.tender.TenderNoticeDBHelper;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.adapter.TenderNoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TenderNoticeActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private LinearLayout back;
    private ListView listView;
    private List<TenderNoticeBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tender_notice_list_layout);
        changeStatusBarColor();
        context = this;
        initView();
        initListener();
        initData();
    }

    private void initView(){
        back = findViewById(R.id.ll_back);
        listView = findViewById(R.id.wallet_notice_listview);
    }

    private void initListener(){
        back.setOnClickListener(this);
    }

    private void initData(){
        try {
            // If the helper throws, list keeps its initial empty ArrayList; if it returns an empty
            // list, the get(0) log throws and the catch only logs, leaving list as returned.
            list = TenderNoticeDBHelper.getInstance(context).getListByWkId();
            Log.i("list",list.get(0).toString()+" ");
        }catch (Exception e){
            Log.i("list","异常");
        }
        // With no rows the adapter is never set, so the list view stays blank.
        if(list != null && list.size()>0){
            TenderNoticeListAdapter adapter = new TenderNoticeListAdapter(context,list);
            listView.setAdapter(adapter);
            // Jumps to the newest row at the end, for example index 4 when there are five notices.
            listView.setSelection(list.size()-1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
