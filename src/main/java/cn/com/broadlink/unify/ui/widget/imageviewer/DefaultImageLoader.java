package cn.com.broadlink.unify.ui.widget.imageviewer;

import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;

import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.SimplePhoto;

/**
 * Loads the picture viewer's pictures with Glide from their url or local path.
 */
public class DefaultImageLoader implements ImageLoader {

    @Override
    public void load(ImageView view, Photo data) {
        if (data instanceof SimplePhoto) {
            BLImageLoader.load(view.getContext(), ((SimplePhoto) data).url()).into(view);
        }
    }
}
