package cn.com.broadlink.uiwidget.pull;

import android.view.View;

/**
 * Decides whether a pull may start a refresh and performs the refresh.
 */
public interface PtrHandler {

    /**
     * Asked when the user drags down; true lets the pull begin.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * Called once a refresh starts; the caller ends it with {@link PtrFrameLayout#refreshComplete()}.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
