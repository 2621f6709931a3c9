package cn.com.broadlink.unify.app.push.adapter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

/**
 * Rows of the notification centre: the device (or the automations), its newest message and time,
 * and the unread count when there is one.
 */
public class NotificationCenterListAdapter extends BLBaseRecyclerAdapter<NotificationCenterListItem> {

    public Context mContext;

    public NotificationCenterListAdapter(List<NotificationCenterListItem> beans, Context context) {
        super(beans, R.layout.item_notification_center);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NotificationCenterListItem item = getItem(position);
        if (item.getType() == NotificationCenterListItem.TYPE_UNION) {
            holder.setText(R.id.tv_name, BLMultiResourceFactory.text(R.string.common_automation_main_title));
        } else {
            holder.setText(R.id.tv_name, String.format("%s %s", item.getRoomName() == null ? "" : item.getRoomName(),
                    item.getDeviceName() == null ? "" : item.getDeviceName()).trim());
            BLImageLoader.load(mContext, item.getIcon()).into(holder.<android.widget.ImageView>get(R.id.iv_icon));
        }
        holder.setText(R.id.tv_content, item.getLastContent());
        holder.setText(R.id.tv_time, item.getLastTime());
        holder.setVisible(R.id.tv_unread, item.getUnreadCount() > 0);
        holder.setText(R.id.tv_unread, item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
    }
}
