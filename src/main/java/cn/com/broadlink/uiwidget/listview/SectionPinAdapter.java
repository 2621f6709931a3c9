package cn.com.broadlink.uiwidget.listview;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter of a {@link SectionPinListView}: rows for which {@link #isSection(int)} is true are
 * section titles, and the title of the section at the top is pinned as {@link #getTopView(int)}.
 */
public abstract class SectionPinAdapter extends BaseAdapter {

    /** Whether the row is a section title. */
    public abstract boolean isSection(int position);

    /** The view pinned at the top for the section title at this position. */
    public abstract View getTopView(int position);
}
