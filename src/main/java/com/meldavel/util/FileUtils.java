package com.meldavel.util;

import android.webkit.MimeTypeMap;

/**
 * File helpers of the network layer.
 */
public class FileUtils {

    /**
     * MIME type from the file's extension, or null when it has none or it is unknown.
     */
    public static String getMimetype(String absolutePath) {
        if (absolutePath == null) {
            return null;
        }
        int dot = absolutePath.lastIndexOf('.');
        if (dot < 0 || dot < absolutePath.lastIndexOf('/')) {
            return null;
        }
        String extension = absolutePath.substring(dot + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
