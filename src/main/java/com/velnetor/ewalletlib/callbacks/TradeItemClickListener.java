/*
 * Opens TradeDetailActivity for a tapped trade row, passing each of the row's fields as a separate
 * argument.
 */
package com.velnetor.ewalletlib.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.velnetor.ewalletlib.http.model.TradeItemDetail;
import com.velnetor.ewalletlib.ui.TradeDetailActivity;

class TradeItemClickListener implements AdapterView.OnItemClickListener {
    final TradeHistoryFragment fragment;

    TradeItemClickListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Comparing with size - 1 excludes the last element, the load-more footer. With 11 items,
        // positions 0 to 9 open details and position 10 is ignored.
        if (position < fragment.items.size() - 1) {//避免点到加载更多
            TradeItemDetail item = (TradeItemDetail) fragment.items.get(position);
            TradeDetailActivity.start(fragment.fromActivity, item.opType, item.opTime, item.orderNo, item.moneyYuan
                    , item.transferType, item.charge, item.tradeName, item.payTypeDesc, item.bankName, item.bankCardNo, item.typeDesc);
        }
    }
}
