package cn.com.broadlink.libs.filepicker.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** MIME types of file extensions (lower case, without the dot). */
public final class MimeTypeConst {

    /**
     * Keys are lower-case extensions without the dot, filled once by the static block below.
     */
    public static final Map<String, String> mimeTypeMap = new HashMap<>();

    static {
        // Each row is {extension, MIME type}; a repeated extension would keep the later row's
        // type.
        String[][] types = {
                {"png", "image/png"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"}, {"avi", "video/x-msvideo"},
                {"mov", "video/quicktime"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"}, {"m4a", "audio/mp4"},
                {"ogg", "audio/ogg"}, {"flac", "audio/flac"},
                {"txt", "text/plain"}, {"html", "text/html"}, {"json", "application/json"}, {"pdf", "application/pdf"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"zip", "application/zip"}, {"apk", "application/vnd.android.package-archive"},
        };
        for (String[] type : types) {
            mimeTypeMap.put(type[0], type[1]);
        }
    }

    private MimeTypeConst() {
    }

    /** The MIME type of a file name's extension; "*&#47;*" when it is unknown. */
    public static String getMIMETypeByFileName(String fileName) {
        // A null name or a name without a dot has no extension and gets the wildcard.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        // Only the text after the last dot counts, lower-cased with a fixed locale so the result
        // does not depend on the device language: "clip.Final.MP4" gives "mp4", so "video/mp4".
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = mimeTypeMap.get(extension);
        if (type == null) {
            // Extensions missing from the table fall back to the platform's own mapping.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type != null ? type : "*/*";
    }
}
