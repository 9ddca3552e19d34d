package com.garrerix.myfunc.donationprofit;

import com.garrerix.main.profit.ProfitRequest;

/**
 * GET to merchant/profit/donation: one page of the merchant's donation-profit records, with the
 * same parameters as ProfitRequest (userId, limit and offset).
 */
public class DonationProfitRequest extends ProfitRequest {

    private static final String URL_PATH = "merchant/profit/donation";

    public DonationProfitRequest(long userId, int limit, int offset) {
        super(userId, limit, offset);
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
