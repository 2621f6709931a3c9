/*
 * Renders one device's history entries as a timeline list in which entries are grouped under hour
 * headings. getView turns each entry's timestamp into milliseconds, writes an "HH:00" heading and
 * an "HH:mm" line with localized action text, then compares the entry's hour with its neighbours'
 * to decide which heading and connector lines to show. Entries of the same hour form one group
 * only when they sit next to each other in the list, because only adjacent positions are compared.
 */
package cn.com.broadlink.unify.app.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.schedule.data.DeviceHistoryHelper;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DeviceHistoryDetailInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class DeviceHistoryAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getItem; the constructor keeps the caller's list rather than a
     * copy.
     */
    public List<DeviceHistoryDetailInfo> mDataList;
    /**
     * Passed as the first argument of every row's localized action description.
     */
    public String                        mDeviceName;
    public Context                       mContext;

    public DeviceHistoryAdapter(Context context, String deviceName, List<DeviceHistoryDetailInfo> dataList) {
        this.mDeviceName = deviceName;
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public DeviceHistoryDetailInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View         view;
        ViewHolder   holder;
        // Inflates the row once and caches its views in a ViewHolder stored as the view's tag, so
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_device_history_info, null);
            holder.viewLineTop = view.findViewById(R.id.view_line_top);
            holder.viewLineBottom = view.findViewById(R.id.view_line_bottom);
            holder.tvHour = view.findViewById(R.id.tv_hour);
            holder.tvAction = view.findViewById(R.id.tv_action);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // getTimestamp is multiplied by 1000 to give the milliseconds that the date helpers take,
        // e.g. 1000 becomes 1000000.
        long   timestamp    = getItem(position).getTimestamp() * 1000L;
        int    hour         = BLDateUtils.getHourByMill(timestamp);
        String datetime     = BLDateUtils.getStringByFormat(timestamp, "HH:mm");
        // Combines the device name with the function and value text from DeviceHistoryHelper,
        // which is "N/A" for an unknown function.
        String action       = BLMultiResourceFactory.text(R.string.plan_column_device_func_value_desc, mDeviceName,
                                                          DeviceHistoryHelper.funValueString(
                                                                  getItem(position).getFunction(),
                                                                  getItem(position).getValue()));
        // Example: hour 8 gives "08:00".
        holder.tvHour.setText(String.format("%02d:00", hour));
        holder.tvAction.setText(datetime + " " + action);
        // The heading shows on the first entry and on each entry whose hour differs from the
        // previous one; otherwise it is hidden and the top line joins the row to the one above.
        // Example: entries at 08:10, 08:40 and 09:05 show headings on the first and third rows and
        // a top line only on the second.
        if (position == 0) {
            holder.tvHour.setVisibility(View.VISIBLE);
            holder.viewLineTop.setVisibility(View.GONE);
        } else {
            int lastHour = BLDateUtils.getHourByMill(getItem(position - 1).getTimestamp() * 1000L);
            if (lastHour == hour) {
                holder.tvHour.setVisibility(View.GONE);
                holder.viewLineTop.setVisibility(View.VISIBLE);
            } else {
                holder.tvHour.setVisibility(View.VISIBLE);
                holder.viewLineTop.setVisibility(View.GONE);
            }
        }

        // The bottom line shows only when the next entry has the same hour, so in the example
        // above only the first row gets one, and the last row never does.
        if (position == getCount() - 1) {
            holder.viewLineBottom.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        } else {
            int nextHour = BLDateUtils.getHourByMill(getItem(position + 1).getTimestamp() * 1000L);
            if (nextHour == hour) {
                holder.viewLineBottom.setVisibility(View.VISIBLE);
            } else {
                holder.viewLineBottom.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Holds the four views looked up at inflation so that rebinding a recycled row skips
     * findViewById.
     */
    public class ViewHolder {

        public View     viewLineTop;
        public View     viewLineBottom;
        public TextView tvHour;
        public TextView tvAction;

        private ViewHolder() {}
    }
}
