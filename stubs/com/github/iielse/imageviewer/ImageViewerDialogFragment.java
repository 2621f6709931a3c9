/* Stand-in for com.github.iielse:imageviewer (not served by the registry): the full-screen picture viewer. */
package com.github.iielse.imageviewer;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one picture at a time on black; a tap shows the next picture and closes the viewer after
 * the last one.
 */
public class ImageViewerDialogFragment extends DialogFragment {

    /** True while a viewer is open, so that a second one is not stacked on it. */
    static boolean sShowing;

    private final ImageLoader mLoader;
    private final List<Photo> mPhotos;
    private int mPosition;

    public ImageViewerDialogFragment() {
        this(null, new ArrayList<Photo>(), 0);
    }

    ImageViewerDialogFragment(ImageLoader loader, List<Photo> photos, long initKey) {
        mLoader = loader;
        mPhotos = photos == null ? new ArrayList<Photo>() : photos;
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).id() == initKey) {
                mPosition = i;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCurrent(imageView);
        imageView.setOnClickListener(v -> {
            if (mPosition + 1 < mPhotos.size()) {
                mPosition++;
                showCurrent(imageView);
            } else {
                dismissAllowingStateLoss();
            }
        });
        return imageView;
    }

    private Photo currentPhoto() {
        return mPosition < mPhotos.size() ? mPhotos.get(mPosition) : null;
    }

    private void showCurrent(ImageView imageView) {
        Photo photo = currentPhoto();
        if (photo != null && mLoader != null) {
            mLoader.load(imageView, photo);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        sShowing = false;
    }
}
