/*
 * Runs the three attachment actions of the panel's first page: a gallery pick through
 * ACTION_GET_CONTENT, a camera shot written into a cache file, and the file picker activity. The
 * gallery and camera results come back in onActivityResult, which hands a File to the matching
 * listener set by the host. A picked picture is first copied into the cache, because content
 * addresses have no path. The photo file's path is kept in the saved state, so a photo taken while
 * the fragment was recreated still reaches its listener.
 */
package chat.icloudsoft.userwebchatlib.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.file.activity.FileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * First page of the attachment panel: pick a picture, take a photo, or pick a file (FileActivity,
 * whose choice comes back to the chat screen as a broadcast).
 */
public class AttachmentOneFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the gallery result from the camera result;
     * they must stay different.
     */
    public static final int REQUEST_PICK_PICTURE = 101;
    public static final int REQUEST_TAKE_PICTURE = 102;

    private ChoosePictureListener mChoosePictureListener;
    private TakePictureListener mTakePictureListener;
    /**
     * Chosen before the camera starts and read back when its result arrives, which is why it is
     * saved and restored under "photo_file".
     */
    private File mPhotoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path written by onSaveInstanceState; without it a recreated fragment would
        // find mPhotoFile null and drop the photo.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) outState.putString("photo_file", mPhotoFile.getAbsolutePath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_fragment_attachment_one, container, false);
        root.findViewById(R.id.chat_attachment_picture_ll).setOnClickListener(this);
        root.findViewById(R.id.chat_attachment_camera_ll).setOnClickListener(this);
        root.findViewById(R.id.chat_attachment_file_ll).setOnClickListener(this);
        return root;
    }

    /**
     * Both listeners are optional; when one is missing, the matching result is silently dropped.
     */
    public void setOnChoosePictureListener(ChoosePictureListener listener) {
        mChoosePictureListener = listener;
    }

    public void setOnTakePictureListener(TakePictureListener listener) {
        mTakePictureListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_attachment_picture_ll) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } else if (id == R.id.chat_attachment_camera_ll) {
            // getExternalCacheDir can return null when shared storage is unavailable, so the
            // internal cache is used instead; photos go into its "photo" folder.
            File dir = new File(getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir()
                    : getActivity().getCacheDir(), "photo");
            dir.mkdirs();
            // A random name gives every shot a new file, so an earlier photo is never overwritten.
            mPhotoFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            // Without a camera app to take the intent, startActivityForResult throws; the user
            // gets a toast instead of a crash.
            try {
                startActivityForResult(intent, REQUEST_TAKE_PICTURE);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.chat_attachment_file_ll) {
            // Started without a request code, so no result comes back here.
            startActivity(new Intent(getActivity(), FileActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or shot delivers nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_PICK_PICTURE && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null && mChoosePictureListener != null) mChoosePictureListener.PicSuccess(file);
        } else if (requestCode == REQUEST_TAKE_PICTURE && mPhotoFile != null && mPhotoFile.exists()) {
            if (mTakePictureListener != null) mTakePictureListener.PicSuccess(mPhotoFile);
        }
    }

    /** The picked picture as a file of its own (content: addresses have no path). */
    private File copyToCache(Uri uri) {
        // A file: address already names a file, so it is used as it is, without a copy.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) return new File(uri.getPath());
        File dir = new File(getActivity().getCacheDir(), "picture");
        dir.mkdirs();
        String type = getActivity().getContentResolver().getType(uri);
        // Takes the extension from the MIME subtype after the six characters "image/", e.g.
        // "image/png" gives ".png"; a missing or non-image type gives ".jpg".
        String ext = type != null && type.startsWith("image/") ? "." + type.substring(6) : ".jpg";
        File out = new File(dir, UUID.randomUUID().toString() + ext);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
            return null;
        } finally {
            // Both streams are closed on every path; an error while closing is ignored.
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Two interfaces with the same method, so the gallery and the camera results can go to
     * different handlers.
     */
    public interface ChoosePictureListener {
        void PicSuccess(File file);
    }

    public interface TakePictureListener {
        void PicSuccess(File file);
    }
}
