package chat.icloudsoft.userwebchatlib.utils;

import android.webkit.MimeTypeMap;

import chat.icloudsoft.userwebchatlib.bean.FileBean;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the chat module.
 */
public class FileUtils {

    /** The MIME type of a file from its extension (application/octet-stream when unknown). */
    public static String getExtensionType(File file) {
        String ext = getExtension(file.getName());
        String type = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "application/octet-stream" : type;
    }

    /** Lower-case extension without the dot, "" when there is none. */
    public static String getExtension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Walks dir (not hidden folders, at most depth levels down) and sorts its files into
     * installation packages, documents and the rest.
     */
    public static void scanFiles(File dir, int depth, List<FileBean> apk, List<FileBean> doc, List<FileBean> other) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                if (depth > 0) scanFiles(f, depth - 1, apk, doc, other);
                continue;
            }
            FileBean bean = new FileBean();
            bean.path = f.getPath();
            bean.name = f.getName();
            bean.size = f.length();
            bean.lastModified = f.lastModified();
            String ext = getExtension(f.getName());
            if ("apk".equals(ext)) apk.add(bean);
            else if (isDocument(ext)) doc.add(bean);
            else other.add(bean);
        }
    }

    private static boolean isDocument(String ext) {
        switch (ext) {
            case "txt": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx":
            case "pdf": case "wps": case "rtf": case "csv":
                return true;
            default:
                return false;
        }
    }

    /** A size for people: 12 B, 3.4 KB, 5.6 MB. */
    public static String formatSize(long size) {
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format(Locale.ROOT, "%.1f KB", size / 1024f);
        return String.format(Locale.ROOT, "%.1f MB", size / 1024f / 1024f);
    }
}
