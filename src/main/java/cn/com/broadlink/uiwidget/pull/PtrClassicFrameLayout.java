/*
 * A pull layout whose header is the classic arrow-and-spinner header, made in the constructor and
 * reachable through getHeader for styling.
 */
package cn.com.broadlink.uiwidget.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link PtrFrameLayout} with the classic arrow and spinner header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final PtrClassicDefaultHeader mHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = new PtrClassicDefaultHeader(context);
        // Set in the constructor, before any child from a layout file is added.
        setHeaderView(mHeader);
    }

    public PtrClassicDefaultHeader getHeader() {
        return mHeader;
    }
}
