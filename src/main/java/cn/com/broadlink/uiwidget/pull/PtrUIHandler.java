package cn.com.broadlink.uiwidget.pull;

/**
 * Told by a {@link PtrFrameLayout} how the pull goes, so a header can draw it.
 */
public interface PtrUIHandler {

    /** Back at rest, nothing pulled. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh is running. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh has ended; the header is going back. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The pulled distance changed; past {@code releaseOffset} letting go starts a refresh.
     */
    void onUIPositionChange(PtrFrameLayout frame, int offset, int releaseOffset);
}
