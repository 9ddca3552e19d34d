/*
 * RxJava observer that streams a downloaded response body into the file named at construction. It
 * reports through an INetDataListener: success with a new Business object, a write-file error, or
 * the net error, then completion. setOnResultListener must be called before subscribing, because
 * each callback uses the listener without a null check.
 */
package com.meldavel.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class DownloadSubscriber implements Observer<ResponseBody> {
    private static final String TAG = DownloadSubscriber.class.getSimpleName();

    /**
     * Stays null until a non-null listener is set.
     */
    private INetDataListener mListener = null;
    private String filePath;

    public DownloadSubscriber(String filePath){
        this.filePath = filePath;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, e.toString());
        // Every stream error, whatever its type, is reported with the generic net code and
        // message.
        mListener.onError(INetData.ERROR_CODE_NET, INetData.ERROR_MSG_NET);
    }

    @Override
    public void onComplete() {
        mListener.onCompleted();
    }

    @Override
    public void onNext(ResponseBody value) {
        // The file is written on whichever thread delivers onNext, so the caller's scheduler
        // decides whether disk I/O leaves the main thread.
        boolean writeFile = writeResponseBodyToDisk(value);
        if(writeFile){
            // Success carries no file data; the file itself is at filePath.
            mListener.onSuccess(new Business());
        } else {
            mListener.onError(INetData.ERROR_CODE_WRITE_FILE, INetData.ERROR_MSG_WRITE_FILE);
        }
    }

    /**
     * A null argument is ignored and the previous listener is kept.
     */
    public void setOnResultListener(INetDataListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Inspects only the listener class's first generic interface, or its generic superclass when
     * it implements none, and returns that type's first argument; a class implementing Foo<User>
     * gives User, and a raw type gives null.
     */
    private Type getBusinessParameterizedType(INetDataListener listener) {
        if (listener != null) {
            Class clazz = listener.getClass();
            Type[] typeList = clazz.getGenericInterfaces();
            Type type;
            if (typeList.length > 0) {
                type = typeList[0];
            } else {
                type = clazz.getGenericSuperclass();
            }
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Type[] tps = pt.getActualTypeArguments();
                return tps[0];
            }
        }
        return null;

    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // FileOutputStream truncates any existing file at this path.
            File futureStudioIconFile =  new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4 KB chunks so the body is never held in memory at once.
                byte[] fileReader = new byte[4096];

                // Used only for the progress log; OkHttp returns -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    // With full reads, a 10,000-byte file logs 4096, 8192, then 10000 of 10000.
                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A mid-stream failure returns false and leaves the partial file on disk.
                return false;
            } finally {
                // Closing runs whether copying succeeded or not; an IOException from close reaches
                // the outer catch and turns even a completed copy into false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

}
