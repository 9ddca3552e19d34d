/*
 * Describes a single request: its HTTP method, a URL path and a parameter map, plus shared
 * parameter key names.
 */
package com.meldavel.net;

import java.util.Map;

public interface INetRequest {
    /**
     * Each constant carries its HTTP verb as a string, returned by getCode.
     */
    public enum NetMethod {
        GET("GET"),
        POST("POST");

        private String code;

        NetMethod(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Field names for upload parts, e.g. an avatar is sent under "avatar".
     */
    public static final String KEY_UPLOAD_AVATA = "avatar";
    public static final String KEY_UPLOAD_FILE = "file";
    public static final String KEY_UPLOAD_FILE_LIST = "fileList";
    public static final String KEY_UPLOAD_CONSUMPTION_CERTIFICATES = "consumptionCertificates";
    /**
     * Parameter names for paging, date queries and location coordinates.
     */
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_QUERY_DATE = "queryDate";
    public static final String KEY_LOC_LAT = "latitude";
    public static final String KEY_LOC_LONG = "longitude";

    public NetMethod getNetMethod();

    public String getUrlPath();

    /**
     * Raw Map, so key and value types go unchecked, while IRetrofitService's query and form maps
     * take String keys with Object values.
     */
    public Map getParams();
}
