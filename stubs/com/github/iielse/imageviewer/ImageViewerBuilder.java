/* Stand-in for com.github.iielse:imageviewer (not served by the registry): opens the picture viewer. */
package com.github.iielse.imageviewer;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Transformer;

/**
 * Opens the viewer over an activity on the picture with the given key. The transformer names the
 * thumbs the pictures open from; this viewer opens without an animation from them.
 */
public class ImageViewerBuilder {

    private final FragmentActivity mActivity;
    private final ImageLoader mLoader;
    private final DataProvider mProvider;
    private final Transformer mTransformer;
    private final long mInitKey;

    public ImageViewerBuilder(FragmentActivity activity, ImageLoader loader, DataProvider provider,
            Transformer transformer, long initKey) {
        mActivity = activity;
        mLoader = loader;
        mProvider = provider;
        mTransformer = transformer;
        mInitKey = initKey;
    }

    /**
     * Shows the viewer. Does nothing while another viewer is open or when the activity's
     * fragment state is already saved.
     */
    public void show() {
        if (ImageViewerDialogFragment.sShowing || mActivity == null) {
            return;
        }
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        ImageViewerDialogFragment dialog = new ImageViewerDialogFragment(mLoader, mProvider.loadInitial(), mInitKey);
        ImageViewerDialogFragment.sShowing = true;
        dialog.show(fragmentManager, ImageViewerDialogFragment.class.getSimpleName());
    }
}
