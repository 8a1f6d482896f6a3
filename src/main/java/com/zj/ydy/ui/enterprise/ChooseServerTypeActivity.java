/*
 * Lets the user pick up to five service types from a tree, showing first-level types here and
 * choosing deeper levels in ChooseServerTypeChildActivity. The tree and current picks come from
 * intent extras or, for the tree, a server request whose progress is shown through a loading
 * layout. Tapping a first-level row sends the current picks and that row's bean to the child
 * screen, whose result replaces hasSelectList and that row in list. remove clears a pick and its
 * flag through stored indices, and ok returns both lists, each wrapped as the only element of an
 * outer list.
 */
package com.zj.ydy.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.HorizontalListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.adapter.HasChooseTypeAdapter;
import com.zj.ydy.ui.enterprise.adapter.ServerTypeFirstLevelAdapter;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerTypeResponseBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseServerTypeActivity extends BaseActivity implements View.OnClickListener {
    private LoadingLayout loading_layout;
    private ListView listView;
    private ServerTypeFirstLevelAdapter sAdapter;
    /**
     * Request code that onActivityResult checks to recognise the child screen's result.
     */
    private final int GOTO_CHILD_LIST = 100;
    /**
     * Number of picks; the label shows 5 minus this value.
     */
    public int count = 0;
    /**
     * Row last tapped, so the child screen's result can be written back to the same row; -1 before
     * any tap.
     */
    private int position = -1;
    private List<HttpServerTypeBean> list = new ArrayList<>();
    public List<HttpServerTypeBean> hasSelectList = new ArrayList<>();
    private HasChooseTypeAdapter hAdapter;
    private HorizontalListView hListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_server_type_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        initListener();

    }

    private void getBundle() {
        // Each list extra is an ArrayList whose only element is the real list, matching how ok and
        // the row tap pack their lists.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("hasSelectList")) {
                ArrayList lists = bundle.getParcelableArrayList("hasSelectList");
                hasSelectList.clear();
                hasSelectList.addAll((List) lists.get(0));
            }
            if (bundle.containsKey("typeList")) {
                ArrayList lists = bundle.getParcelableArrayList("typeList");
                list.clear();
                list.addAll((List) lists.get(0));
            }
        }
    }

    private void initView() {
        loading_layout = (LoadingLayout) findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(R.id.listView);
        sAdapter = new ServerTypeFirstLevelAdapter(context, list);
        listView.setAdapter(sAdapter);
        hAdapter = new HasChooseTypeAdapter(context, hasSelectList);
        hListView = (HorizontalListView) findViewById(R.id.hListView);
        hListView.setAdapter(hAdapter);
        // Counter starts from the restored picks; two picks show 3 remaining.
        count = hasSelectList.size();
        ((TextView) findViewById(R.id.count_tv)).setText(String.format("还可以选择%s项", String.valueOf(5 - count)));
        initHttpData();
    }

    private void initHttpData() {
        // A tree supplied through the extras is shown as is, with no request.
        if (list.size() > 0) {
            loading_layout.setStatus(LoadingLayout.Success);
            sAdapter.notifyDataSetChanged();
        } else {
            loading_layout.setStatus(LoadingLayout.Loading);
            EnterpriseApi.serverType(context, -1, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        // An errorCode of -1 is shown as the no-network state with a fixed
                        // message.
                        if (errorCode != -1) {
                            ServerTypeResponseBean resquseBean = FastJsonUtil.parseObject(response.toString(), ServerTypeResponseBean.class);
                            if (resquseBean != null && resquseBean.isSuccess()) {
                                list.clear();
                                list.addAll(handleList(resquseBean.getResponse().getItem()));
                                sAdapter.notifyDataSetChanged();
                                loading_layout.setStatus(LoadingLayout.Success);

                            } else {
                                // A response that fails to parse or reports failure shows its msg
                                // field as the error text.
                                loading_layout.setErrorText(response.getString("msg"));
                                loading_layout.setStatus(LoadingLayout.Error);
                            }
                        } else {
                            loading_layout.setNoNetworkText("获取分类数据失败，请检查网络!");
                            loading_layout.setStatus(LoadingLayout.No_Network);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Records only the first-level index on each second-level child; the child screen passes it on
     * to the leaves and sets the deeper indices used in remove().
     */
    private List<HttpServerTypeBean> handleList(List<HttpServerTypeBean> items) {
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.get(i).getChildren().size(); j++) {
                items.get(i).getChildren().get(j).setFirstParent(i);
            }
        }
        return items;
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.textView9).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved so onActivityResult knows which row to replace.
                ChooseServerTypeActivity.this.position = position;
                ArrayList<HttpServerTypeBean> selectLists = new ArrayList<>();
                // Copied into a fresh ArrayList and wrapped, following the same extra layout that
                // getBundle reads.
                selectLists.addAll(hasSelectList);
                ArrayList<List<HttpServerTypeBean>> arrayLists = new ArrayList<>();
                arrayLists.add(selectLists);
                Intent intent = new Intent(context, ChooseServerTypeChildActivity.class);
                intent.putExtra("hasSelectList", arrayLists);
                intent.putExtra("itemBean", (Serializable) list.get(position));
                startActivityForResult(intent, GOTO_CHILD_LIST);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.textView9:
                ok();
                break;
        }
    }

    // 移除已选项目
    public void remove(HttpServerTypeBean itemBean) {
        count--;
        // Removes by object equality, unlike the index path used below to clear the flag.
        hasSelectList.remove(itemBean);
        hAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.count_tv)).setText(String.format("还可以选择%s项", String.valueOf(5 - count)));
        // Walks three levels through the stored indices: firstParent picks the first-level row,
        // parentIndex its child, thisIndex the leaf; indices (1, 0, 3) clear
        // list[1].children[0].children[3].
        list.get(itemBean.getFirstParent()).getChildren().get(itemBean.getParentIndex()).getChildren().get(itemBean.getThisIndex()).setIsSelect(0);
        // Only first-level rows are in this adapter, so the cleared flag shows once the row's
        // children are redrawn.
        sAdapter.notifyDataSetChanged();

    }

    public void ok() {
        // With no picks nothing is returned, and a prompt asks the user to choose a type first.
        if (hasSelectList.size() > 0) {
            ArrayList<HttpServerTypeBean> selectLists = new ArrayList<>();
            selectLists.addAll(hasSelectList);
            ArrayList<List<HttpServerTypeBean>> arrayLists = new ArrayList<>();
            arrayLists.add(selectLists);

            ArrayList<HttpServerTypeBean> typeLists = new ArrayList<>();
            typeLists.addAll(list);
            ArrayList<List<HttpServerTypeBean>> arrayTypeLists = new ArrayList<>();
            arrayTypeLists.add(typeLists);

            Intent intent = new Intent();
            intent.putExtra("hasSelectList", arrayLists);
            intent.putExtra("arrayTypeList", arrayTypeLists);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showToast(context, "请先选择类型");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the child screen is handled; other results leave picks and rows
        // unchanged.
        if (requestCode == GOTO_CHILD_LIST && resultCode == RESULT_OK) {
            if (data.getExtras().containsKey("hasSelectList")) {
                ArrayList lists = data.getExtras().getParcelableArrayList("hasSelectList");
                // This local list shadows the field; the child's picks replace hasSelectList
                // entirely rather than being merged.
                List<HttpServerTypeBean> list = new ArrayList<>();
                list.addAll((List) lists.get(0));
                hasSelectList.clear();
                hasSelectList.addAll(list);
                hAdapter.notifyDataSetChanged();
                // Recomputed from the new picks so the label matches what the child screen
                // returned.
                count = hasSelectList.size();
                ((TextView) findViewById(R.id.count_tv)).setText(String.format("还可以选择%s项", String.valueOf(5 - count)));
            }
            if (data.getExtras().containsKey("itemBean")) {
                HttpServerTypeBean selectItem = (HttpServerTypeBean) data.getExtras().getSerializable("itemBean");
                // Puts the child screen's version of the tapped row back at its position so its
                // nested select flags show here.
                list.set(position, selectItem);
                sAdapter.notifyDataSetChanged();
            }
        }
    }
}
