/*
 * Holds one picked file as its content address, MIME type and duration, and carries it between
 * activities as a Parcelable. The type answers whether the file is an image or a video, and the
 * address gives a path-like string.
 */
package cn.com.broadlink.libs.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A picked file: its content address, MIME type and, for a video or audio file, its length in ms. */
public class EssFile implements Parcelable {

    private final Uri mUri;
    private final String mMimeType;
    private final long mDuration;

    public EssFile(Uri uri, String mimeType, long duration) {
        mUri = uri;
        mMimeType = mimeType;
        mDuration = duration;
    }

    /**
     * Fields are read in the same order writeToParcel writes them (address, type, duration).
     * Changing one order without the other mixes up the values.
     */
    protected EssFile(Parcel in) {
        mUri = in.readParcelable(Uri.class.getClassLoader());
        mMimeType = in.readString();
        mDuration = in.readLong();
    }

    public Uri getUri() {
        return mUri;
    }

    /** The file's path for a file address, else the content address as text. */
    public String getAbsolutePath() {
        return "file".equals(mUri.getScheme()) ? mUri.getPath() : mUri.toString();
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean isImage() {
        // A null type counts as neither image nor video.
        return mMimeType != null && mMimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mMimeType != null && mMimeType.startsWith("video/");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUri, flags);
        dest.writeString(mMimeType);
        dest.writeLong(mDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild EssFile entries, for example from the result list's extras.
     */
    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
