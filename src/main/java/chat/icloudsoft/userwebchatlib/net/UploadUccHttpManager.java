package chat.icloudsoft.userwebchatlib.net;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.FileUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Uploads a picture or a recording to the chat server; the answer's &lt;url&gt; is where it is served.
 */
public class UploadUccHttpManager {
    public static Call<String> UploadVideo(File file) {
        RequestBody body = RequestBody.create(MediaType.parse(FileUtils.getExtensionType(file)), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        return UccUploadService.Holder.get(Constant.UploadUrl).upload(part);
    }
}
