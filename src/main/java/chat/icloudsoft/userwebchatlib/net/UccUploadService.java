package chat.icloudsoft.userwebchatlib.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The upload endpoints of the chat server (answers are XML text with a &lt;url&gt;), shared by
 * {@link UploadUccHttpManager} and {@link FileUccHttpManager}.
 */
interface UccUploadService {
    /** images and voice: answers an absolute url */
    @Multipart
    @POST("upload")
    Call<String> upload(@Part MultipartBody.Part file);

    /** documents: answers a name under the download address */
    @Multipart
    @POST("uploadfile")
    Call<String> uploadFile(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    class Holder {
        private static final Map<String, UccUploadService> sServices = new HashMap<>();

        static synchronized UccUploadService get(String baseUrl) {
            UccUploadService s = sServices.get(baseUrl);
            if (s == null) {
                // answers on the main thread (Retrofit does so on Android only when it detects it)
                s = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(new StringConverterFactory())
                        .callbackExecutor(new Executor() {
                            @Override
                            public void execute(Runnable command) {
                                ThreadHelper.postUIThread(command);
                            }
                        })
                        .build().create(UccUploadService.class);
                sServices.put(baseUrl, s);
            }
            return s;
        }
    }

    /** Bodies as plain text. */
    class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) return null;
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
