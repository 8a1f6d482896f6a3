/*
 * Shows a paged trade history and loads the next page when the user scrolls to the end. Each
 * request goes through HttpManager.requestTradeHistory with the stored user id, token, index, page
 * number and account type, and is answered by a TradeListCallback bound to this fragment. The
 * package-private fields are shared with listeners in this package: ListHeightListener writes
 * listHeight and TradeItemClickListener reads items. refresh resets paging when the account type
 * changes or nothing has been loaded yet.
 */
package com.velnetor.ewalletlib.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.LoadMoreItem;
import com.velnetor.ewalletlib.http.model.TradeItemDetail;
import com.velnetor.tools.adapter.ViewHolder;
import com.velnetor.tools.fragment.BaseFragment;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.utils.StringUtil;

import java.util.ArrayList;

public class TradeHistoryFragment extends BaseFragment implements AbsListView.OnScrollListener {

    ListView listView;
    /**
     * 列表数据
     */
    ArrayList<Object> items;

    TradeListAdapter adapter;

    ViewAnimator viewAnimator;

    /**
     * 列表底部的加载更多项
     */
    LoadMoreItem loadMoreItem;
    /**
     * 当前列表索引
     */
    private int index = 0;
    /**
     * 要加载的页码
     */
    int pageIndex = 1;
    /**
     * 总共页码数
     */
    int totalPages;

    private String userId;

    private String thirdToken;

    private int accountType;

    /**
     * True during touch scrolling or a fling. onScroll starts loading only in this state, so
     * reaching the end through data changes alone loads nothing.
     */
    private boolean scrolling = false;

    /**
     * Set true by loadDataByIndex. While it stays true, onScroll starts no further request.
     */
    boolean loading = false;

    /**
     * Written once by ListHeightListener after the first layout.
     */
    int listHeight;

    /**
     * 加载数据
     */
    private synchronized void loadDataByIndex() {
        // The flag is raised before the request goes out, so a scroll event arriving meanwhile
        // cannot start a second request for the same page.
        loading = true;
        HttpManager.requestTradeHistory(fromActivity, userId, thirdToken, index, pageIndex, accountType, new TradeListCallback(this));
    }

    /**
     * Packs the four values under "index", "userId", "thirdToken" and "accountType", the same keys
     * initData reads back.
     */
    public static TradeHistoryFragment newInstance(String userId, String thirdToken, int index, int accountType) {
        TradeHistoryFragment fragment = new TradeHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("userId", userId);
        args.putString("thirdToken", thirdToken);
        args.putInt("accountType", accountType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_fragment_trade_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With a null bundle, this method attaches no adapter and makes no request.
        if (savedInstanceState != null) {
            // 获取索引
            index = savedInstanceState.getInt("index");
            thirdToken = savedInstanceState.getString("thirdToken");
            userId = savedInstanceState.getString("userId");
            accountType = savedInstanceState.getInt("accountType");

            adapter = new TradeListAdapter();
            listView.setAdapter(adapter);
            // Only index 0 loads at once; other indices load only through refresh.
            if (index == 0) {
                loadDataByIndex();
            }
        }
    }

    @Override
    public void initListener() {
        // Registered before the first layout so the height is captured as soon as the list is
        // measured.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightListener(this));

        listView.setOnItemClickListener(new TradeItemClickListener(this));

        listView.setOnScrollListener(this);
    }

    @Override
    public void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        viewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnim);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Continues only when the last adapter item is on screen. First 10 with 8 visible and
        // total 18 continues; total 20 returns.
        if (firstVisibleItem + visibleItemCount != totalItemCount) {
            return;
        }
        if (scrolling) {
            // Last child among the currently visible rows; its bottom is compared with the list
            // height to confirm the end is fully shown.
            View lastItem = listView.getChildAt(listView.getChildCount() - 1);
            // 判断list是否到了最底部
            if (lastItem != null && lastItem.getBottom() <= listView.getHeight()) {
                if (loading) {
                    // 正在进行自动加载中，暂不做处理
                    return;
                }
                // Loads while pageIndex has not passed totalPages. With totalPages 3, pageIndex 3
                // still loads and pageIndex 4 does not.
                if (pageIndex <= totalPages) {
                    // 根据页码自动加载后续数据
                    loadDataByIndex();
                } else {
                    // 没有更多的数据了
                    if (null != loadMoreItem && loadMoreItem.hasMore) {
                        // The footer is switched to its no-more state once. The hasMore check
                        // keeps later scrolls from redrawing it again.
                        loadMoreItem.hasMore = false;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every non-idle state, touch scroll or fling, counts as scrolling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrolling = false;
        } else {
            scrolling = true;
        }
    }

    /**
     * 重新加载账户流水
     */
    public void refresh(FragmentActivity fromActivity, int index, int accountType) {
        // Runs only when the account type changed or nothing is loaded yet. Calling it again with
        // the same type while items exists does nothing.
        if (this.accountType != accountType || items == null) {
            this.index = index;
            this.fromActivity = fromActivity;
            pageIndex = 1;
            this.accountType = accountType;
            if (items != null) {
                items.clear();
                // onRefresh also drops the loadMoreItem reference, so onScroll's no-more branch
                // finds null afterwards.
                adapter.onRefresh();
            }
            if (StringUtil.isNotEmpty(thirdToken)) {
                // The loading dialog casts this.fromActivity to LoadingDialogListener, so the
                // activity passed in must implement it. Without a token, no dialog is shown and no
                // request is made.
                DialogDisplay.getInstance().dialogLoading(this.fromActivity, fromActivity.getString(R.string.jrmf_e_loading), (LoadingDialogFragment.LoadingDialogListener) this.fromActivity);
                loadDataByIndex();
            }
        }
    }

    /**
     * Two view types, chosen only by position: 0 for trade rows and 1 for the last element, the
     * load-more footer.
     */
    class TradeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads items.size() without a null check. getCount returns 0 for null, so no
            // positions exist to query then.
            if (position == items.size() - 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            if (getItemViewType(position) == 0) {
                TradeItemDetail tradeItemDetail = (TradeItemDetail) items.get(position);
                ViewHolder holder = ViewHolder.get(getActivity(),
                        convertView, parent,
                        R.layout.jrmf_e_item_trade_history,
                        position);
                TextView tv_month = (TextView) holder
                        .getView(R.id.tv_month);
                TextView tv_tradeType = (TextView) holder.getView(R.id.tv_tradeType);
                TextView tv_tradeTime = (TextView) holder.getView(R.id.tv_tradeTime);
                TextView tv_tradeMoney = (TextView) holder.getView(R.id.tv_tradeMoney);
                TextView tv_tradeState = (TextView) holder.getView(R.id.tv_tradeState);
                // A month header appears at position 0 and wherever dateMonth differs from the
                // previous row. Months A, A, B show headers on rows 0 and 2.
                if (position == 0) {
                    tv_month.setVisibility(View.VISIBLE);
                    tv_month.setText(tradeItemDetail.dateMonth);
                } else {
                    // 前一条记录
                    TradeItemDetail prevModel = (TradeItemDetail) items.get(position - 1);
                    if (!tradeItemDetail.dateMonth.equals(prevModel.dateMonth)) {
                        tv_month.setVisibility(View.VISIBLE);
                        tv_month.setText(tradeItemDetail.dateMonth);
                    } else {
                        tv_month.setVisibility(View.GONE);
                    }
                }
                tv_tradeState.setText(tradeItemDetail.tradeName);
                tv_tradeType.setText(tradeItemDetail.name);
                tv_tradeTime.setText(tradeItemDetail.opTime);
                // Only opType "in" gets a plus sign and the red color. Any other value, null
                // included, shows a minus sign and the other color.
                if ("in".equals(tradeItemDetail.opType)) {
                    tv_tradeMoney.setText("+" + StringUtil.formatMoney(tradeItemDetail.moneyYuan));
                    tv_tradeMoney.setTextColor(getResources().getColor(R.color.jrmf_e_red_dark));
                } else {
                    tv_tradeMoney.setText("-" + StringUtil.formatMoney(tradeItemDetail.moneyYuan));
                    tv_tradeMoney.setTextColor(getResources().getColor(R.color.color_1bfd00));
                }
                itemView = holder.getConvertView();
            } else {
                ViewHolder holder = ViewHolder.get(getActivity(),
                        convertView, parent,
                        R.layout.jrmf_e_item_list_buttom,
                        position);
                // This local shadows the fragment's loadMoreItem field.
                LoadMoreItem loadMoreItem = (LoadMoreItem) items
                        .get(position);

                ImageView imageView = (ImageView) holder
                        .getView(R.id.imageview_progress_spinner);

                TextView tv = (TextView) holder
                        .getView(R.id.tv_title);

                // The spinner drawable is cast to AnimationDrawable, so the footer layout's image
                // must be one.
                if (loadMoreItem.hasMore) {
                    // 需要加载更多时
                    imageView.setVisibility(View.VISIBLE);
                    tv.setText(getString(R.string.jrmf_e_loading));
                    ((AnimationDrawable) imageView.getDrawable()).start();
                } else {
                    imageView.setVisibility(View.GONE);
                    // The to-bottom text appears only when items holds more than 9 entries, footer
                    // included. Nine or fewer leave the footer text empty.
                    if (items != null && items.size() > 9) {
                        tv.setText(getString(R.string.to_buttom));
                    } else {
                        tv.setText("");
                    }
                }
                itemView = holder.getConvertView();

            }
            return itemView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Clearing the field makes onScroll's no-more branch skip until a new footer is assigned.
         */
        public void onRefresh() {
            loadMoreItem = null;
            notifyDataSetChanged();
        }
    }
}
