/*
 * Builds one shared Retrofit instance over an OkHttpClient and turns an INetRequest into an Rx
 * call. The client's interceptors add a plain-text content type and the context's extra headers to
 * every request, then log the headers. getRemoteData sorts the request's parameter map into no
 * parameters, plain fields or a multipart form. It then picks the matching IRetrofitService method
 * by GET or POST and subscribes a ResultSubscriber that runs the call on the io scheduler and
 * receives results on the Android main thread. The request context is kept so reset can rebuild
 * the client and Retrofit later.
 */
package com.meldavel.net;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.meldavel.util.FileUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.common.model.Province;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class RetrofitHTTPHelper {

    private static final String TAG = RetrofitHTTPHelper.class.getSimpleName();

    /**
     * Written inside the synchronized block but read outside it; volatile makes the fully built
     * instance visible to other threads in the double-checked lookup of getInstance.
     */
    private static volatile RetrofitHTTPHelper mInstance;
    /* 请求报头中的内容类型 */
    private static final String MEDIATYPE_TEXT_PLAIN = "text/plain";
    /* request timeout*/
    private static final long DEFAULT_TIMEOUT = 3000;
    /**
     * Kept so reset can build a fresh Retrofit from the same context.
     */
    private INetRequestContext mRequestContext;
    private Retrofit mRetrofit;

    /**
     * Creates the instance on the first call only; the requestContext passed on later calls is
     * ignored, and reset also rebuilds from the first one.
     */
    public static RetrofitHTTPHelper getInstance(INetRequestContext requestContext) {
        if (mInstance == null) {
            synchronized (RetrofitHTTPHelper.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitHTTPHelper(requestContext);
                }
            }
        }
        return mInstance;
    }

    private RetrofitHTTPHelper(INetRequestContext requestContext) {
        mRequestContext = requestContext;
        mRetrofit = getNewRetrofit(requestContext);
    }

    private OkHttpClient getOkHttpClient(INetRequestContext requestContext) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

        //append headers
        final Map<String, String> header = requestContext.getAppendedHeaders();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                // addHeader appends rather than replaces, so a request that already carries a
                // Content-type or one of the appended names sends both values.
                builder.addHeader("Content-type", "text/plain;charset=UTF-8");

                for (Map.Entry<String, String> entry : header.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    builder.addHeader(key, value);
                }
                Request request = builder.build();
                return chain.proceed(request);
            }
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, "OkHttpMessage:" + message);
            }
        });
        // HEADERS logs request and response lines with their headers but no bodies; because it is
        // added after the header interceptor, it sees the headers added above.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        clientBuilder.addInterceptor(logging);

        return clientBuilder.build();
    }

    private Retrofit getNewRetrofit(INetRequestContext requestContext) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient(requestContext))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(requestContext.getBaseUrl())
                .build();
        return retrofit;
    }

    /**
     * Swaps in a new Retrofit, and with it a new OkHttpClient, built from the stored context;
     * later getRemoteData calls use it.
     */
    public void reset() {
        mRetrofit = getNewRetrofit(mRequestContext);
    }

    public void getRemoteData(INetRequest request, final INetDataListener listener) {
        // The service proxy is created from the current mRetrofit on every call, so a reset takes
        // effect on the next request.
        IRetrofitService retrofitService = mRetrofit.create(IRetrofitService.class);
        Observable<ResponseBody> reqObs = null;
        RequestParam param = new RequestParam();
        // Fills param with the type, the field map and, for forms, the multipart body.
        getRequestTypeAndParams(request.getParams(), param);
        RequestParamType requestParamType = param.getParamType();
        Map<String, Object> fieldMap = param.getFieldMap();
        MultipartBody requestBody = param.getBody();

        // Empty and Normal choose the service method by GET or POST; Form always goes through
        // uploadFileWithRequestBody whatever the NetMethod.
        switch (requestParamType) {
            case Empty:
                if (request.getNetMethod() == INetRequest.NetMethod.GET) {
                    reqObs = retrofitService.getRemoteData(request.getUrlPath());
                } else if (request.getNetMethod() == INetRequest.NetMethod.POST) {
                    reqObs = retrofitService.postRemoteData(request.getUrlPath());
                }
                break;

            case Normal:
                if (request.getNetMethod() == INetRequest.NetMethod.GET) {
                    reqObs = retrofitService.getRemoteData(request.getUrlPath(), fieldMap);
                } else if (request.getNetMethod() == INetRequest.NetMethod.POST) {
                    reqObs = retrofitService.postRemoteData(request.getUrlPath(), fieldMap);
                }
                break;

            case Form:
                reqObs = retrofitService.uploadFileWithRequestBody(request.getUrlPath(), requestBody);
                break;

            default:
                break;
        }

        ResultSubscriber subscriber = new ResultSubscriber();
        subscriber.setOnResultListener(listener);
        // Subscribing starts the HTTP call on an io thread, and the subscriber receives the result
        // or error on the main thread.
        reqObs.subscribeOn(Schedulers.io()) //请求运行在io线程
                .unsubscribeOn(Schedulers.io())        //取消也运行在io线程
                .observeOn(AndroidSchedulers.mainThread())    //请求结果运行在主线程
                .subscribe(subscriber);
    }

    /**
     * Fetches the province list with a plain Retrofit callback instead of Rx; both outcomes are
     * only logged under the tag test.
     */
    private void requestCityList(IRetrofitService retrofitService, String url) {
        Call<List<Province>> call = retrofitService.getProvinceList(url);
        call.enqueue(new Callback<List<Province>>() {
            @Override
            public void onResponse(Call<List<Province>> call, retrofit2.Response<List<Province>> response) {
                Log.d("test", "requestCityList onResponse");
            }

            @Override
            public void onFailure(Call<List<Province>> call, Throwable t) {
                Log.d("test", "requestCityList onFailure:" + t.toString());
            }
        });
    }

    /**
     * Null or empty maps yield Empty. If any of fileList, consumptionCertificates, file or avatar
     * is present, the type is Form and every entry becomes a multipart part; otherwise it is
     * Normal and every entry goes into the field map. Example: {name=a, avatar=/sdcard/p.png}
     * gives Form with a text part name=a and, if the file exists, a file part avatar named p.png.
     */
    private void getRequestTypeAndParams(Map<String, Object> requestParams, RequestParam param) {
        RequestParamType type = RequestParamType.Empty;
        if (requestParams == null) {
            param.setParamType(type);
            return;
        } else if (requestParams.size() <= 0) {
            param.setParamType(type);
            return;
        }

        Map<String, Object> fieldMap = param.getFieldMap();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The key alone decides the type here; if an empty list or missing files leave the body
        // with no parts, the request falls back to Empty below.
        if (requestParams.containsKey("fileList") || requestParams.containsKey("consumptionCertificates")
                || requestParams.containsKey("file") || requestParams.containsKey("avatar")) {
            type = RequestParamType.Form;
        } else {
            type = RequestParamType.Normal;
        }
        param.setParamType(type);

        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            Object fieldValue = value;
            // IBusiness and List values are sent as JSON text; the file-list branch below still
            // reads the raw list, not this JSON.
            if (value instanceof IBusiness || value instanceof List) {
                fieldValue = JsonUtils.toJson(value);
            }

            if ("fileList".equals(key) || "consumptionCertificates".equals(key)) {
                // Values under these keys must be a List of path strings, or this cast throws
                // ClassCastException. Parts are named key plus index, so [a.jpg, b.jpg] under
                // fileList become fileList0 and fileList1, and a missing file leaves a gap in the
                // numbering.
                List<String> fileNameList = (List<String>) value;
                String fileName;
                File file;
                String mediaType;
                int len = fileNameList.size();
                for (int i = 0; i < len; i++) {
                    fileName = fileNameList.get(i);
                    file = new File(fileName);
                    // Paths that do not exist are skipped without error.
                    if (file.exists()) {
                        mediaType = FileUtils.getMimetype(file.getAbsolutePath());
                        // Falls back to text/plain when FileUtils finds no MIME type for the path.
                        if (StringUtils.isEmpty(mediaType)) {
                            mediaType = MEDIATYPE_TEXT_PLAIN;
                        }
                        String fn = file.getName();
                        multipartBodyBuilder.addFormDataPart(key + i, fn,
                                RequestBody.create(MediaType.parse(mediaType), file));
                    }
                }
            } else if ("file".equals(key) || "avatar".equals(key)) {
                String fileName;
                File file;
                String mediaType;
                // The single path comes from toString of the value, so a String path is used as
                // is.
                fileName = fieldValue.toString();
                file = new File(fileName);
                if (file.exists()) {
                    mediaType = FileUtils.getMimetype(file.getAbsolutePath());
                    if (StringUtils.isEmpty(mediaType)) {
                        mediaType = MEDIATYPE_TEXT_PLAIN;
                    }
                    String fn = file.getName();
                    multipartBodyBuilder.addFormDataPart(key, fn,
                            RequestBody.create(MediaType.parse(mediaType), file));
                }
            } else {
                // Only keys other than the four file keys reach here; in Form mode they become
                // text parts via String.valueOf, so a null value is sent as the text null.
                if (type == RequestParamType.Normal) {
                    fieldMap.put(key, fieldValue);
                } else {
                    multipartBodyBuilder.addFormDataPart(key, String.valueOf(fieldValue));
                }
            }
        }

        if (type == RequestParamType.Form) {
            try {
                param.setBody(multipartBodyBuilder.build());
            } catch (IllegalStateException e) {
                // A multipart body needs at least one part.
                param.setParamType(RequestParamType.Empty);
            }
        }
    }

    enum RequestParamType {
        Empty, Normal, Form
    }

    /**
     * Output holder for getRequestTypeAndParams; fieldMap is created empty up front so it is never
     * null, while body is set only when a Form body builds.
     */
    private class RequestParam {
        private RequestParamType paramType;
        private Map<String, Object> fieldMap;

        private MultipartBody body;

        public RequestParam() {
            fieldMap = new HashMap<>();
        }

        public RequestParamType getParamType() {
            return paramType;
        }

        public void setParamType(RequestParamType paramType) {
            this.paramType = paramType;
        }

        public MultipartBody getBody() {
            return body;
        }

        public void setBody(MultipartBody body) {
            this.body = body;
        }

        public Map<String, Object> getFieldMap() {
            return fieldMap;
        }
    }
}
