package cn.com.broadlink.uiwidget.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list of groups. Subclasses give the groups and their items; the flat rows of the
 * list (a title row, then the group's rows, for each group) are worked out here. A row is
 * addressed by (group, child), child -1 being the group's title row.
 */
public abstract class GroupedListAdapter extends BaseAdapter {

    protected static final int TYPE_TITLE = 0;
    protected static final int TYPE_ITEM  = 1;

    /** Number of items in the group. */
    public abstract int getCount(int groupPosition);

    public abstract int getGroupCount();

    public abstract String getGroupTitle(int groupPosition);

    public abstract Object getItem(int groupPosition, int childPosition);

    public abstract View getTitleView(int groupPosition, View convertView, ViewGroup parent);

    /** View of a row below the group's title. */
    protected abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    /** Rows of the group below its title: one per item unless a subclass shows them otherwise. */
    protected int getRowCount(int groupPosition) {
        return getCount(groupPosition);
    }

    /** View type of the rows below the group's title. */
    protected int getChildViewType(int groupPosition) {
        return TYPE_ITEM;
    }

    /** Flat row of (group, child), child -1 being the title row; -1 when there is no such row. */
    public int getFlatPosition(int group, int child) {
        if (group < 0 || group >= getGroupCount() || child < -1 || child >= getRowCount(group)) {
            return -1;
        }
        int flat = 0;
        for (int g = 0; g < group; g++) {
            flat += 1 + getRowCount(g);
        }
        return flat + 1 + child;
    }

    /** {group, child} of a flat row (child -1 for a title row), or null past the end. */
    public int[] getGroupAndChild(int flatPosition) {
        int start = 0;
        int groups = getGroupCount();
        for (int g = 0; flatPosition >= 0 && g < groups; g++) {
            int size = 1 + getRowCount(g);
            if (flatPosition < start + size) {
                return new int[]{g, flatPosition - start - 1};
            }
            start += size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            count += 1 + getRowCount(g);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] groupChild = getGroupAndChild(position);
        if (groupChild == null) {
            return null;
        }
        return groupChild[1] < 0 ? getGroupTitle(groupChild[0]) : getItem(groupChild[0], groupChild[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int[] groupChild = getGroupAndChild(position);
        return groupChild == null || groupChild[1] < 0 ? TYPE_TITLE : getChildViewType(groupChild[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] groupChild = getGroupAndChild(position);
        if (groupChild[1] < 0) {
            return getTitleView(groupChild[0], convertView, parent);
        }
        return getChildView(groupChild[0], groupChild[1], convertView, parent);
    }
}
