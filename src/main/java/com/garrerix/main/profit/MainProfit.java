/*
 * Loads the current account's profits a page at a time and pushes them to the view. Refresh and
 * load-more both go through loadProfit. It moves the shared offset before the request and moves it
 * back if the call fails, while one ProfitBo accumulates totals and rows across pages.
 */
package com.garrerix.main.profit;

import android.content.Context;

import com.meldavel.net.NetData;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.user.YdCustomerAccount;

public class MainProfit implements IMainProfit {
    private Context context;
    private IMainProfitView profitView;
    private ProfitBo profitBo;
    /**
     * Stays true until the first non-null response arrives, so start keeps retrying the initial
     * load until then and does nothing afterwards.
     */
    private boolean firstUse = true;
    private int limit = 10;
    private int offset = 0;

    public MainProfit(Context context, IMainProfitView view) {
        this.context = context;
        this.profitView = view;
        profitBo = new ProfitBo();
    }

    private void loadProfit(final boolean isAdd) {
        // Kept so that a failed refresh can restore the offset of the rows already shown.
        final int previousOffset = offset;
        if (isAdd) {
            offset += limit;
        } else {
            offset = 0;
        }
        ProfitRequest request = new ProfitRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId(), limit, offset);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<ProfitResponse>(context) {
            @Override
            public void onSuccess(ProfitResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    // A null response is rolled back the same way as an error; e.g. addMore from
                    // 10 moves the offset to 20, then it falls back to 10.
                    offset = isAdd ? Math.max(0, offset - limit) : previousOffset;
                    profitView.show(null, isAdd);
                    return;
                }

                // Totals are overwritten by each page. Rows are cleared first only on a refresh,
                // and then the page is appended.
                profitBo.setToProfit(response.getProfitTotal());
                profitBo.setProfited(response.getProfitedTotal());
                profitBo.setTotalCount(response.getTotalCount());

                if (!isAdd) {
                    profitBo.clearItem();
                }

                if (firstUse) {
                    firstUse = false;
                }

                profitBo.addGroupItemList(response.getList());

                profitView.show(profitBo, isAdd);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Undoes the advance so the next addMore requests the same page; a failed refresh
                // keeps the offset of the rows still shown.
                offset = isAdd ? Math.max(0, offset - limit) : previousOffset;
                profitView.show(null, isAdd);
            }
        });
    }

    @Override
    public void refreshList() {
        loadProfit(false);
    }

    @Override
    public void addMore() {
        loadProfit(true);
    }

    @Override
    public void start() {
        if (firstUse) {
            // The overlay is shown only if it is not already up.
            if (!SVProgressHUD.isShowing(context)) {
                SVProgressHUD.show(context);
            }
            loadProfit(false);
        }
    }
}
