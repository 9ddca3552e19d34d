package chat.icloudsoft.userwebchatlib.net;

import chat.icloudsoft.userwebchatlib.utils.Constant;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Uploads a document to the chat server; the answer's &lt;url&gt; is its name under
 * Constant.DownloadFileUrl (an empty answer: the file was empty).
 */
public class FileUccHttpManager {
    public static Call<String> UploadFile(File file, String type) {
        RequestBody body = RequestBody.create(MediaType.parse(type), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        RequestBody typePart = RequestBody.create(MediaType.parse("text/plain"), type);
        return UccUploadService.Holder.get(Constant.UploadUrl).uploadFile(part, typePart);
    }
}
