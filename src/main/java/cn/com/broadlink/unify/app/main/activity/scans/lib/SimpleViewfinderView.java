package cn.com.broadlink.unify.app.main.activity.scans.lib;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.broadlink.unify.app.main.activity.scans.lib.barcodescanner.ViewfinderView;

/**
 * The overlay of the app's scan screens: the plain frame with its dark surround, drawn over the
 * camera view.
 */
public class SimpleViewfinderView extends ViewfinderView {

    public SimpleViewfinderView(Context context) {
        super(context);
    }

    public SimpleViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
