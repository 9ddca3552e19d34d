/*
 * Retrofit endpoint declarations in which every call takes its URL at call time through @Url. All
 * except the province list return an RxJava Observable of the raw response body, which
 * ResultSubscriber parses or DownloadSubscriber writes to disk. The province list instead returns
 * a Call whose converter builds the typed list.
 */
package com.meldavel.net;

import com.garrerix.common.model.Province;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IRetrofitService {
    @GET
    Observable<ResponseBody> getRemoteData(@Url String url);

    /**
     * Map entries become URL query parameters.
     */
    @GET
    Observable<ResponseBody> getRemoteData(@Url String url, @QueryMap Map<String, Object> map);


    @POST
    Observable<ResponseBody> postRemoteData(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postRemoteData(@Url String url, @FieldMap Map<String, Object> map);


    /**
     * Three upload forms: a prebuilt named part, a raw body sent as the part "file", or a whole
     * caller-built MultipartBody.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFileWithRequestBody(@Url String url, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFileWithRequestBody(@Url String url, @PartMap Map<String, RequestBody> map, @Part("file") RequestBody file);

    @POST
    Observable<ResponseBody> uploadFileWithRequestBody(@Url String url, @Body MultipartBody multipartBody);

    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);

    /**
     * Needs a registered converter that can build List<Province> from the response.
     */
    @GET
    Call<List<Province>> getProvinceList(@Url String fileUrl);
}
