/*
 * Lists IR code sets shared by users, showing the brand, the module name with the model, the
 * sharer's nickname and the share time. The share time is moved from the server's zone into the
 * device's zone before it is shown. onBindViewHolder fills each row from mList and calls
 * getTimeByTimeZone, which in turn uses getCurrentTimeZoneInt for the device offset. Taps go to
 * mClickListener, which has to be set before rows are bound, because the handler is attached only
 * when the listener is non-null.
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

public class MyBrandAdapter extends RecyclerView.Adapter<MyBrandAdapter.MyHolder> {
    public List<UserBrandInfoResult.UserBrandInfo> mList;
    public OnClickListener mClickListener;

    public MyBrandAdapter(List<UserBrandInfoResult.UserBrandInfo> list) {
        this.mList = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_brand, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getBrand());
        // The module name and the model are joined with one space, so "X" and "Y" give "X Y";
        // string concatenation turns a null part into the text "null".
        String model = mList.get(position).getModuleName() + " " + mList.get(position).getModel();
        holder.tvModel.setText(model);
        holder.tvShare.setText(BLMultiResourceFactory.text(R.string.common_ir_user_share, mList.get(position).getNickName()));
        // The share time is read as UTC+8 in whole hours and must match this pattern, which is
        // also used for the output.
        String time = getTimeByTimeZone(mList.get(position).getSharetime(), 8, "yyyy-MM-dd HH:mm:ss");
        holder.tvTime.setText(BLMultiResourceFactory.text(R.string.common_ir_backup_data, time));

        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    mClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Gives the device's current offset in minutes, daylight saving included, so UTC+5:30 gives
     * 330.
     */
    private int getCurrentTimeZoneInt() {
        TimeZone tz = TimeZone.getDefault();
        return  tz.getOffset(System.currentTimeMillis()) / 60000;
    }

    // Shifts a time given in the server's time zone (whole hours) to the device's time zone.
    private String getTimeByTimeZone(String content, int serverTimeZone, String pattern) {
        int timeZoneId = getCurrentTimeZoneInt();
        // One pattern both parses and formats, so the output keeps the input's layout; both steps
        // use the device's default zone, so the shift comes only from the minute arithmetic below.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date usedSdf = format.parse(content);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(usedSdf);
            // For example, a device at UTC+5:30 gives 330 - 8*60 = -150, so 12:00:00 becomes
            // 09:30:00; Calendar moves to the previous or next day when the shift crosses
            // midnight.
            calendar.add(Calendar.MINUTE, timeZoneId - serverTimeZone * 60);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, in which case the raw string is shown unchanged.
        return content;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvModel;
        public TextView tvTime;
        public TextView tvShare;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvModel = (TextView) itemView.findViewById(R.id.tv_model);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
