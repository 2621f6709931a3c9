/*
 * Lists backup entries in a RecyclerView, one row per UserBrandInfo, showing its module name, a
 * family/brand/model line and its share time. The share time is reparsed, shifted from a fixed
 * UTC+8 reading to the device's current offset, and placed into a localized template. Row clicks
 * pass the position to an optional listener, which must be set before rows are bound to reach
 * them.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BackupListAdapter extends RecyclerView.Adapter<BackupListAdapter.MyHolder> {

     public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Read by position on every bind. The adapter keeps the caller's reference, so changes to the
     * list show only after the caller notifies the adapter.
     */
    public List<UserBrandInfoResult.UserBrandInfo> mList;

    public OnClickListener mClickListener;

    public BackupListAdapter(List<UserBrandInfoResult.UserBrandInfo> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getModuleName());

        // The three parts are joined with single spaces; a null part shows as the text "null"
        // through string concatenation.
        String model = mList.get(position).getFamilyName() + " " +mList.get(position).getBrand() + " " + mList.get(position).getModel();
        holder.tvModel.setText(model);

        // 8 is the source offset in hours. The same pattern is used to parse and to print, so the
        // shown text keeps the input's shape.
        String value = getTimeByTimeZone(mList.get(position).getSharetime(), 8, "yyyy-MM-dd HH:mm:ss");
        holder.tvTime.setText(BLMultiResourceFactory.text(R.string.common_ir_backup_data,value));

        // Rows bound while no listener is set get no click handler.
        if(mClickListener != null){
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mClickListener.onClick(position);
                }
            });
        }
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_list, parent, false);

        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvModel;
        public TextView tvTime;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvModel = itemView.findViewById(R.id.tv_model);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    // 转换时区
    private String getTimeByTimeZone(String time, int timeZone, String format) {

        // Device offset in minutes, daylight saving included.
        int currentTimeZoneInt = getCurrentTimeZoneInt();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d;
        try {
            d = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // The shift is device minutes minus source minutes. On a +5:30 device it is 330 - 8*60
            // = -150, so 12:00:00 shows as 09:30:00; on a UTC+8 device the shift is 0.
            calendar.add(Calendar.MINUTE, currentTimeZoneInt - timeZone * 60);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the original string is shown unchanged.
            return time;
        }
    }

    /**
     * 当前时区 整数
     * Offset: 28800000，换算分钟：28800000 / 60000 = 480, 东八区（含夏令时）
     */

    private int getCurrentTimeZoneInt() {
        // Offset in minutes including daylight saving, so a +5:30 offset (19800000 ms) gives 330.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000);
    }
}
