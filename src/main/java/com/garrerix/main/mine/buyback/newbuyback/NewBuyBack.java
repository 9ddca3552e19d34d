/*
 * Opens the form fragment, passing it the type number of the role held by the signed-in customer
 * account.
 */
package com.garrerix.main.mine.buyback.newbuyback;

import android.support.v4.app.Fragment;

import com.meldavel.account.IRole;
import com.garrerix.base.tybase.BaseTyActivity;
import com.garrerix.user.YdCustomerAccount;

public class NewBuyBack extends BaseTyActivity {


    @Override
    protected Fragment initFragment() {
        // Assumes the account singleton returns a non-null role; getType is called on it directly.
        IRole role = YdCustomerAccount.getInstance().getRole();
        return NewBayBackFrag.newInstance(role.getType());
    }
}
