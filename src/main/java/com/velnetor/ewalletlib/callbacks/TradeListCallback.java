/*
 * Handles one page of transaction history by changing the TradeHistoryFragment's fields directly.
 * Both outcomes clear its loading flag and close the loading dialog. A successful page is added to
 * items ahead of a new load-more footer, and then the adapter is told to redraw.
 */
package com.velnetor.ewalletlib.callbacks;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.model.LoadMoreItem;
import com.velnetor.ewalletlib.http.model.TradeDetailListModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Appends one page of transactions ahead of the load-more footer, or shows the empty view when the
 * first page has none.
 */
class TradeListCallback extends OkHttpModelCallBack<TradeDetailListModel> {
    final TradeHistoryFragment fragment;

    TradeListCallback(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(String error) {
        fragment.loading = false;
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        // A failed request leaves the list state as it was; only a toast appears.
        ToastUtil.showToast(fragment.fromActivity, fragment.fromActivity.getString(R.string.net_error_l));
    }

    @Override
    public void onSuccess(TradeDetailListModel model) {
        fragment.loading = false;
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        if (model == null) {
            ToastUtil.showToast(fragment.fromActivity, fragment.fromActivity.getString(R.string.net_error_l));
        } else if (model.isSuccess()) {
            if (fragment.items == null) {
                fragment.items = new ArrayList<Object>();
            }
            // 去掉底部的加载更多项，新数据加在它前面
            if (fragment.loadMoreItem != null) {
                // The old footer comes out first so new rows go above it and the list holds only
                // one footer.
                fragment.items.remove(fragment.loadMoreItem);
            }
            if (model.details != null) {
                fragment.items.addAll(model.details);
            }
            fragment.totalPages = model.pageCount;
            // The page index moves on after every successful reply, even one with no details.
            fragment.pageIndex++;
            // items holds all pages loaded so far, so it is empty only when nothing has come back
            // yet; child 1 is then shown.
            if (fragment.items.isEmpty()) {
                fragment.viewAnimator.setDisplayedChild(1);
            } else {
                fragment.loadMoreItem = new LoadMoreItem();
                // Example: pageCount 3 and pageIndex 1 before the first load give pageIndex 2 and
                // hasMore true; after the third page, pageIndex is 4 and hasMore is false.
                fragment.loadMoreItem.hasMore = fragment.pageIndex <= fragment.totalPages;
                fragment.items.add(fragment.loadMoreItem);
                fragment.viewAnimator.setDisplayedChild(0);
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            // A reply marked unsuccessful shows the server's respmsg and leaves the list
            // unchanged.
            ToastUtil.showToast(fragment.fromActivity, model.respmsg);
        }
    }
}
