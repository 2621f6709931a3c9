/*
 * Feeds a list view from a list held by reference. getCount and getItem read the list live, so
 * changes to it show on the next redraw. getView reuses a recycled row when one is given, or else
 * inflates item_notification_list, then fills the content and time text views.
 */
package cn.com.broadlink.unify.app.push.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.push.model.NotificationListItem;

import java.util.List;

/**
 * Rows of one device's message history: the message and its time.
 */
public class NotificationListAdapter extends BaseAdapter {

    public List<NotificationListItem> mItems;

    public Context mContext;

    public NotificationListAdapter(List<NotificationListItem> items, Context context) {
        mItems = items;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public NotificationListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row whose record id is missing reports id 0.
        return getItem(position).getRecordId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself; the parent is
            // passed only so the row gets its layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notification_list, parent, false);
        }
        NotificationListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getNotificationContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTime());
        return convertView;
    }
}
