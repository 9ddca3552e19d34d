/*
 * Describes a GET to the donation-rank endpoint. It sends the type string along with limit and
 * offset for paging, all three taken from the constructor.
 */
package com.garrerix.main.main;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 捐赠排行
 */
public class DonationHonorRankRequest extends BaseNetRequest {
	private static final String URL_PATH = "main/donateRank";

	// 参数
	private static final String KEY_DATA_TYPE = "dataType";

	private int limit;
	private int offset;
	private String dataType;

	public DonationHonorRankRequest(String type, int limit, int offset) {
		this.dataType = type;
		this.limit = limit;
		this.offset = offset;
	}

	@Override
	public String getUrlPath() {
		return URL_PATH;
	}

	@Override
	public INetRequest.NetMethod getNetMethod() {
		return INetRequest.NetMethod.GET;
	}

	@Override
	public Map getParams() {
		Map<String, Object> params = new HashMap<>();
		params.put(KEY_DATA_TYPE, dataType);
		// "limit" and "offset" are written as literal keys, unlike dataType, which uses a
		// constant; both values pass through unchecked.
		params.put("limit", limit);
		params.put("offset", offset);
		return params;
	}

}
