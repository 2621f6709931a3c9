package cn.com.broadlink.unify.app.android_ir.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cn.com.broadlink.uiwidget.listview.GroupedListAdapter;
import cn.com.broadlink.uiwidget.listview.PinnedTitleListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The brand list: for each group a title row, then its brands one per row, except the popular
 * brands' group, which is one row (the adapter's hot view, a grid). The title of the group at the
 * top stays pinned while its rows scroll under it.
 */
public class DeviceBrandGroupListView extends PinnedTitleListView {

    private GroupAdapter mGroupAdapter;

    public DeviceBrandGroupListView(Context context) {
        this(context, null);
    }

    public DeviceBrandGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.listViewStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mGroupAdapter = adapter instanceof GroupAdapter ? (GroupAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * Jumps the list to the title row of the group.
     */
    @Override
    public void setSelection(int group) {
        int flat = mGroupAdapter == null ? group : mGroupAdapter.getFlatPosition(group, -1);
        if (flat >= 0) {
            super.setSelection(flat);
        }
    }

    /**
     * Taps on a brand row are reported with its group and its position in the group; taps on the
     * popular brands are reported by the adapter's hot view.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int flatPosition, long id) {
                int[] groupChild = mGroupAdapter == null ? null : mGroupAdapter.getGroupAndChild(flatPosition);
                if (groupChild != null && groupChild[1] >= 0 && !mGroupAdapter.isHotGroup(groupChild[0])) {
                    listener.onItemClick(view, groupChild[0], groupChild[1]);
                }
            }
        });
    }

    @Override
    protected int getPinnedKey(int firstVisibleItem) {
        int[] groupChild = mGroupAdapter == null ? null : mGroupAdapter.getGroupAndChild(firstVisibleItem);
        return groupChild == null ? -1 : groupChild[0];
    }

    @Override
    protected View getPinnedView(int group, View pinned) {
        if (pinned == null) {
            return mGroupAdapter.getTitleView(group, null, this);
        }
        mGroupAdapter.onGroupChange(pinned, mGroupAdapter.getGroupTitle(group), this);
        return pinned;
    }

    @Override
    protected int getNextTitlePosition(int group, int firstVisibleItem) {
        return mGroupAdapter.getFlatPosition(group + 1, -1);
    }

    /** Tap on a brand: its group and its position in the group. */
    public interface OnItemClickListener {
        void onItemClick(View view, int parentPosition, int childPosition);
    }

    /**
     * Adapter of the grouped brand list. The popular group is the first group when its title is
     * the "popular" text; it shows all its brands in one row.
     */
    public abstract static class GroupAdapter extends GroupedListAdapter {

        private static final int TYPE_HOT = 2;

        public final DeviceBrandGroupListView mListView;

        public GroupAdapter(DeviceBrandGroupListView listView) {
            mListView = listView;
        }

        /** The one row showing all brands of the popular group. */
        public abstract View getHotView(int groupPosition, View convertView, ViewGroup parent);

        public abstract View getView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

        /** The pinned title view now stands for the group with this title. */
        public abstract void onGroupChange(View header, String title, ViewGroup parent);

        public boolean isHotGroup(int groupPosition) {
            return groupPosition == 0 && getGroupCount() > 0
                    && BLMultiResourceFactory.text(R.string.common_ir_brand_popular).equals(getGroupTitle(0));
        }

        @Override
        protected int getRowCount(int groupPosition) {
            return isHotGroup(groupPosition) ? Math.min(1, getCount(groupPosition)) : getCount(groupPosition);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        protected int getChildViewType(int groupPosition) {
            return isHotGroup(groupPosition) ? TYPE_HOT : TYPE_ITEM;
        }

        @Override
        protected View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            if (isHotGroup(groupPosition)) {
                return getHotView(groupPosition, convertView, parent);
            }
            return getView(groupPosition, childPosition, convertView, parent);
        }
    }
}
