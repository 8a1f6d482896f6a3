/*
 * Lists the red packets a user received, one page at a time. newInstance stores the user id in the
 * arguments; initData reads it back and requests the current page through
 * HttpManager.receiveHistory, handing this fragment to GrabDetailCallback for the reply. The
 * adapter draws dataList, which mixes ReceiveRpItemModel rows with one LoadMoreItem marker.
 * Tapping that marker requests another page only while hasMore is true and currentPage has not
 * passed maxPage. The paging fields are package-private so code in the same package can update
 * them.
 */
package com.velnetor.rplib.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetor.rplib.R;
import com.velnetor.rplib.bean.LoadMoreItem;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.ReceiveRpItemModel;
import com.velnetor.tools.fragment.BaseFragment;
import com.velnetor.tools.fragment.DialogDisplay;

import java.util.List;

/**
 * 收到的红包：头部是汇总，列表每页 10 条，最后一项点击加载下一页
 */
public class ReceiveHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    TextView nicknameView;
    TextView receiveMoneyView;
    TextView receiveCountView;
    TextView luckCountView;
    ImageView avatarView;
    View contentView;
    int contentHeight;

    /**
     * The page number that loadPage sends; it starts at 1, the first page.
     */
    int currentPage = 1;
    /**
     * While this stays 0, currentPage 1 fails currentPage <= maxPage, so tapping load-more does
     * nothing.
     */
    int maxPage;
    LoadMoreItem loadMoreItem;
    /**
     * Null until it is filled; getCount treats null as empty, so the list can be attached before
     * any data arrives.
     */
    List<Object> dataList;
    BaseAdapter adapter;
    private ListView listView;
    private String userId;

    public static ReceiveHistoryFragment newInstance(String userId) {
        ReceiveHistoryFragment fragment = new ReceiveHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_rp_fragment_receive_history;
    }

    @Override
    public void initView() {
        // contentView is the root view, which initListener observes for layout passes.
        contentView = rootView;
        nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
        receiveMoneyView = (TextView) rootView.findViewById(R.id.tv_receive_money);
        receiveCountView = (TextView) rootView.findViewById(R.id.tv_receive_count);
        luckCountView = (TextView) rootView.findViewById(R.id.tv_luck_count);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        listView = (ListView) rootView.findViewById(R.id.lv_history);
        adapter = new HistoryAdapter();
        // The adapter is attached with no data, so it shows 0 rows until dataList is set.
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments returns non-null only when the fragment was created through newInstance.
        userId = getArguments().getString("userId");
        loadPage();
    }

    private void loadPage() {
        // A loading dialog opens before each request, and nothing in this class closes it.
        DialogDisplay.getInstance().dialogLoading(fromActivity, getString(R.string.jrmf_rp_loading));
        HttpManager.receiveHistory(fromActivity, userId, currentPage, new GrabDetailCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is an identity check, so only the marker object itself counts. Example: with
        // maxPage 3, currentPage 3 still loads, but currentPage 4 does not.
        if (dataList.get(position) == loadMoreItem && loadMoreItem.hasMore && currentPage <= maxPage) {
            loadPage();
        }
    }

    class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is already a TextView; otherwise it inflates the
            // single-TextView layout.
            TextView textView = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) View.inflate(fromActivity, R.layout.jrmf_b_textview, null);
            Object item = dataList.get(position);
            // Any entry that is not a record is treated as the marker, and the marker's hasMore
            // chooses between the "load more" and "no more" labels.
            if (item instanceof ReceiveRpItemModel) {
                ReceiveRpItemModel record = (ReceiveRpItemModel) item;
                textView.setText(record.sendName + "  ¥" + record.moneyYuan + "  " + record.receiveTime);
            } else {
                textView.setText(loadMoreItem.hasMore ? getString(R.string.jrmf_rp_load_more) : getString(R.string.jrmf_rp_no_more));
            }
            return textView;
        }
    }
}
