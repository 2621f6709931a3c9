/* Stand-in for com.github.iielse:imageviewer (not served by the registry): draws a picture into the viewer. */
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

/** Draws one picture into the viewer's image view. */
public interface ImageLoader {

    void load(ImageView view, Photo data);
}
