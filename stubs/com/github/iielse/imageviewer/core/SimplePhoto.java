/* Stand-in for com.github.iielse:imageviewer (not served by the registry): a picture given by its address. */
package com.github.iielse.imageviewer.core;

/** A picture at a url or file path, with its key. */
public class SimplePhoto implements Photo {

    private final long mId;
    private final String mUrl;

    public SimplePhoto(long id, String url) {
        mId = id;
        mUrl = url;
    }

    @Override
    public long id() {
        return mId;
    }

    /** The url or local path the loader reads. */
    public String url() {
        return mUrl;
    }
}
