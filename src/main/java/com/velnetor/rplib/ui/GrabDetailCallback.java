/*
 * Handles the reply to a paged receive-history request for a ReceiveHistoryFragment, writing
 * straight into the fragment's views and fields. The first page fills the header summary and
 * records maxPage, and each page's rows are inserted ahead of one shared load-more footer in the
 * adapter's list. Success advances currentPage, so the next request asks for the following page.
 */
package com.velnetor.rplib.ui;

import com.velnetor.rplib.R;
import com.velnetor.rplib.bean.LoadMoreItem;
import com.velnetor.rplib.http.model.GrabDetailResponse;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;

import java.util.ArrayList;

class GrabDetailCallback extends OkHttpModelCallBack<GrabDetailResponse> {

    final ReceiveHistoryFragment fragment;

    GrabDetailCallback(ReceiveHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GrabDetailResponse response) {
        // Closed before any branch so the loading dialog goes away whatever the outcome, including
        // a null response.
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        if (response == null) {
            ToastUtil.showToast(fragment.fromActivity, fragment.getString(R.string.network_error));
        } else if (response.isSuccess()) {
            // 第一页，需要刷新数据
            if (fragment.currentPage == 1) {
                fragment.nicknameView.setText(response.nickName);
                fragment.receiveMoneyView.setText(StringUtil.formatMoney(response.receiveMoney));
                fragment.receiveCountView.setText(response.receiveCount + "");
                fragment.luckCountView.setText(response.receiceLuckCount + "");
                if (StringUtil.isNotEmpty(response.avatar)) {
                    ImageLoadUtil.getInstance().loadImage(fragment.avatarView, response.avatar);
                }
                fragment.maxPage = response.maxPage;
            }
            // Advances even when the page comes back empty, so a later request asks for the page
            // after it.
            fragment.currentPage++;

            if (response.receiveHistoryList != null && response.receiveHistoryList.size() > 0) {
                if (fragment.loadMoreItem == null) {
                    fragment.loadMoreItem = new LoadMoreItem();
                    // Set only when the footer is first created, from the first non-empty page: 10
                    // or more rows means more may follow, 9 or fewer means none. Later pages do
                    // not recompute it.
                    fragment.loadMoreItem.hasMore = response.receiveHistoryList.size() > 9 ? true : false;
                }

                if (fragment.dataList == null) {
                    fragment.dataList = new ArrayList<>();
                }

                // Keeps exactly one footer at the end of the list. With [a, b, footer], the insert
                // below goes at index 2, giving [a, b, new rows…, footer].
                if (!fragment.dataList.contains(fragment.loadMoreItem)) {
                    fragment.dataList.add(fragment.loadMoreItem);
                }

                // 新数据插入到加载更多项之前
                fragment.dataList.addAll(fragment.dataList.size() - 1, response.receiveHistoryList);
                fragment.adapter.notifyDataSetChanged();
            } else {
                // A null footer means no rows were ever shown, so there is nothing to mark as
                // finished.
                if (fragment.loadMoreItem != null) {
                    fragment.loadMoreItem.hasMore = false;
                    fragment.adapter.notifyDataSetChanged();
                }
            }


        } else {
            // The server's own message is shown when the call reached it but was rejected.
            ToastUtil.showToast(fragment.fromActivity, response.respmsg);
        }
    }

    @Override
    public void onFail(String error) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        // A transport failure shows the same network-error text as a null response.
        ToastUtil.showToast(fragment.fromActivity, fragment.getString(R.string.network_error));
    }
}
