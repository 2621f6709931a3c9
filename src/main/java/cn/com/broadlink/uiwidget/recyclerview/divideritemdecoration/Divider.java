package cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration;

/**
 * The lines drawn around one item: one {@link SideLine} per side, null for no line.
 */
public class Divider {

    public SideLine leftSideLine;
    public SideLine topSideLine;
    public SideLine rightSideLine;
    public SideLine bottomSideLine;

    public Divider(SideLine leftSideLine, SideLine topSideLine, SideLine rightSideLine, SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.topSideLine = topSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }

    /**
     * One line along a side of an item: colour, width in dp, and the dp left free at its start and
     * at its end.
     */
    public static class SideLine {

        public final boolean isHave;
        public final int     color;
        public final float   widthDp;
        public final float   startPaddingDp;
        public final float   endPaddingDp;

        public SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
