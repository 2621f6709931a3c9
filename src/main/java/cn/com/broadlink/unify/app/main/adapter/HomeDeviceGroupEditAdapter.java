/*
 * Fills an edit-mode list with one row per device group, read from a list the caller owns;
 * getCount and getItem read it live, so changes show once the adapter is notified. A row is
 * inflated once, with its device-only views and delete handle hidden and the drag handle shown.
 * Reused rows keep that setup and only get the group's name bound again.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Edit-mode rows of the device groups: the group's name and its drag handle. Groups are not
 * deleted here, so the delete handle and the device lines stay hidden.
 */
public class HomeDeviceGroupEditAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the activity alive.
     */
    public final WeakReference<Activity> mReference;

    public List<DeviceGroupInfo> mList;

    public HomeDeviceGroupEditAdapter(Activity activity, List<DeviceGroupInfo> list) {
        mReference = new WeakReference<Activity>(activity);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DeviceGroupInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when groups are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Visibility is set only when a row is inflated. Every row of this adapter hides the
            // same views, so recycled rows need no reset.
            convertView = mReference.get().getLayoutInflater().inflate(R.layout.item_home_devie_edit, parent, false);
            convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_room).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_online_state).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_device_status).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_drag).setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getName());
        return convertView;
    }
}
