/*
 * Describes a GET call to the merchant category path, supplying the method and URL path that
 * BaseNetRequest asks its subclasses for.
 */
package com.garrerix.main.merchant;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class MerchantCategoryRequest extends BaseNetRequest
{

    private static final String URL_PATH = "merchant/category";

    @Override
    public INetRequest.NetMethod getNetMethod()
    {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath()
    {
        return URL_PATH;
    }
}
