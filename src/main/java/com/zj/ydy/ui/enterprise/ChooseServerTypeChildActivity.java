/*
 * Lets the user pick second-level service types under one first-level type, with at most five
 * picks counted together with those made before this page opened. getBundle reads the parent bean
 * and the earlier picks from the launching intent and indexes the grandchildren through
 * handleList. initView then binds the tree to a vertical list and the picks to a horizontal strip.
 * The public add and remove keep count, hasSelectList and the "remaining" label in step. close
 * returns the parent bean with its updated children, plus the picks wrapped in a one-element list,
 * as RESULT_OK.
 */
package com.zj.ydy.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.view.HorizontalListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.adapter.HasChooseTypeAdapter;
import com.zj.ydy.ui.enterprise.adapter.ServerTypeSecondLevelAdapter;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 父主体二级类型选择页面
 */
public class ChooseServerTypeChildActivity extends BaseActivity {
    private HasChooseTypeAdapter hAdapter;
    private ServerTypeSecondLevelAdapter sAdapter;
    /**
     * Matches hasSelectList.size() as long as every change goes through getBundle, add or remove;
     * the label shows 5 - count, so three picks show 2.
     */
    public int count = 0;
    /**
     * The parent's child list after handleList has indexed it; sAdapter holds this same list
     * object, so changes to the beans appear after notifyDataSetChanged.
     */
    private List<HttpServerTypeBean> children = new ArrayList<>();
    //已经被选择过的二级主体list
    public List<HttpServerTypeBean> hasSelectList = new ArrayList<>();
    /**
     * Stays an empty bean when the intent has no "itemBean" extra, and close still sends it back.
     */
    private HttpServerTypeBean itemBean = new HttpServerTypeBean();//父主体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_server_type_child_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        initListener();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("itemBean")) {
                itemBean = (HttpServerTypeBean) bundle.getSerializable("itemBean");
                children.clear();
                children.addAll(handleList(itemBean.getChildren()));
            }
            if (bundle.containsKey("hasSelectList")) {
                // The picks arrive as a one-element list whose only element is the real list;
                // get(0) unwraps it, matching the shape built in close and by
                // EnterpriseMsgFragment.
                ArrayList hSelectList = bundle.getParcelableArrayList("hasSelectList");
                List<HttpServerTypeBean> list = new ArrayList<>();
                list.addAll((List<HttpServerTypeBean>) hSelectList.get(0));
                hasSelectList.addAll(list);
                // Counts every earlier pick, including those under other first-level types, so the
                // five-item budget is shared across types.
                count = hasSelectList.size();
            }
        }
    }

    /**
     * For child i and grandchild j, sets parentIndex=i and thisIndex=j on the grandchild, e.g. the
     * third grandchild of the second child gets 1 and 2, and passes on the child's first-level
     * index as firstParent. Changes the passed beans in place, and a child with null children
     * throws.
     */
    private List<HttpServerTypeBean> handleList(List<HttpServerTypeBean> childList) {
        for (int i = 0; i < childList.size(); i++) {
            for (int j = 0; j < childList.get(i).getChildren().size(); j++) {
                childList.get(i).getChildren().get(j).setFirstParent(childList.get(i).getFirstParent());
                childList.get(i).getChildren().get(j).setParentIndex(i);
                childList.get(i).getChildren().get(j).setThisIndex(j);
            }
        }
        return childList;
    }

    private void initView() {
        ListView listView = findViewById(R.id.listView);
        // Both adapters wrap the field lists directly rather than copies, which is why add and
        // remove only need to notify them.
        sAdapter = new ServerTypeSecondLevelAdapter(context, children);
        listView.setAdapter(sAdapter);
        hAdapter = new HasChooseTypeAdapter(context, hasSelectList);
        HorizontalListView hListView = findViewById(R.id.hListView);
        hListView.setAdapter(hAdapter);
        TextView count_tv = findViewById(R.id.count_tv);
        // For example, with two earlier picks count is 2 and the label reads "还可以选择3项".
        count_tv.setText(String.format("还可以选择%s项", String.valueOf(5 - count)));
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //完成
        findViewById(R.id.reback_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    //添加选项
    public void add(HttpServerTypeBean bean) {
        count += 1;
        // remove() later takes the same bean out through List.remove, which matches with equals.
        hasSelectList.add(bean);
        hAdapter.notifyDataSetChanged();
        TextView count_tv = findViewById(R.id.count_tv);
        count_tv.setText(String.format("还可以选择%s项", String.valueOf(5 - count)));
    }

    //移除选项
    public void remove(HttpServerTypeBean bean) {
        // The label below is computed from count, so it must be updated before the text is set.
        count -= 1;
        hasSelectList.remove(bean);
        hAdapter.notifyDataSetChanged();
        TextView count_tv = findViewById(R.id.count_tv);
        count_tv.setText(String.format("还可以选择%s项", String.valueOf(5 - count)));
        // Clears the selected flag on the bean in children by its stored indices; this depends on
        // handleList having run on the same list layout. A pick made under another first-level
        // type is not in this tree.
        if (children.size() > 0 && bean.getFirstParent() == children.get(0).getFirstParent()) {
            children.get(bean.getParentIndex()).getChildren().get(bean.getThisIndex()).setIsSelect(0);
        }
        // The selected flag may have changed in children, so the tree list is refreshed even when
        // no bean in it matched.
        sAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the page without a result. Repeats and other keys
        // return false, so the default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return false;
    }

    private void close() {
        // The children now carry the isSelect flags changed on this page, so the caller gets the
        // updated tree back.
        itemBean.setChildren(children);
        ArrayList<HttpServerTypeBean> dList = new ArrayList<>();
        dList.addAll(hasSelectList);
        // Wrapped again in a one-element list so the caller can unwrap it with get(0), the same
        // way getBundle does.
        List<ArrayList<HttpServerTypeBean>> wList = new ArrayList<>();
        wList.add(dList);
        Intent intent = new Intent();
        intent.putExtra("itemBean", itemBean);
        // The cast works because wList is an ArrayList, which is Serializable, so the whole nested
        // list is serialized into the extra.
        intent.putExtra("hasSelectList", (Serializable) wList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
