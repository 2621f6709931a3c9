/* Stand-in for com.github.iielse:imageviewer (not served by the registry): finds the thumb a picture opens from. */
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

/** Gives the image view on the calling screen that shows the picture with this key, or null. */
public interface Transformer {

    ImageView getView(long key);
}
