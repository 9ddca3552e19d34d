/*
 * Presenter for the home screen. It fetches the statistics through the shared NetData instance and
 * passes the result to the view, or null on failure, then asks the view to refresh its header.
 * start() repeats the fetch only until one fetch has returned a non-null result. reflash() always
 * shows the progress overlay and fetches again.
 */
package com.garrerix.main.main;

import android.content.Context;

import com.meldavel.account.IRole;
import com.meldavel.net.INetData;
import com.meldavel.net.NetData;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;

public class Main implements IMain {
    private final IMainView mainView;
    private final Context context;
    private IRole role;
    /**
     * Cleared only by a non-null successful response, so an empty or failed load leaves start()
     * fetching again on its next call.
     */
    private boolean firstUse = true;

    public Main(Context context, IMainView mainView, IRole role) {
        this.context = context;
        this.mainView = mainView;
        this.role = role;
    }

    private void loadMainStatistics() {
        MainStatisticRequest mainStatisticRequest = new MainStatisticRequest();
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        netData.getRemoteData(mainStatisticRequest, new NetDataListener<MainStatistics>(context) {

            @Override
            public void onSuccess(MainStatistics response) {
                super.onSuccess(response);
                if (response == null) {
                    // The view gets null both here and on error, so show() must cope with a
                    // missing result.
                    mainView.show(null);
                } else {
                    mainView.show(response);
                    firstUse = false;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                mainView.show(null);
            }
        });
    }

    private void showHeader() {
        mainView.showHeader();
    }

    @Override
    public void changeRole(IRole role) {
        // The header is rebuilt from the account's current role by the view, not from this field.
        this.role = role;
        showHeader();
    }

    @Override
    public void reflash() {
        SVProgressHUD.show(context);
        loadMainStatistics();
        showHeader();
    }

    @Override
    public void start() {
        if (firstUse) {
            // Avoids stacking a second overlay when reflash() or an earlier start() already showed
            // one.
            if (!SVProgressHUD.isShowing(context)) {
                SVProgressHUD.show(context);
            }
            loadMainStatistics();
            showHeader();
        }
    }
}
