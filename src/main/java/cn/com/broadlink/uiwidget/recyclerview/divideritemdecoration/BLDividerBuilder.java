package cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration;

/**
 * Builds the {@link Divider} of an item side by side: each call gives one side its line (whether it
 * is drawn, colour, width in dp, start and end padding in dp).
 */
public class BLDividerBuilder {

    private Divider.SideLine mRightSideLine;
    private Divider.SideLine mBottomSideLine;

    public BLDividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        mRightSideLine = new Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public BLDividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        mBottomSideLine = new Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Divider create() {
        return new Divider(null, null, mRightSideLine, mBottomSideLine);
    }
}
