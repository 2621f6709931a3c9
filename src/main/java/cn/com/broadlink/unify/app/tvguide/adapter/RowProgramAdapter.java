/*
 * Draws one channel's programs as a horizontal row of items. Each item's width is proportional to
 * its scaled duration, and each shows its start time and play length. Subscribed programs are
 * marked with an icon and a distinct background. The pixel width per minute comes from
 * TVProgramTimeHelper when the adapter is created, and the adapter's channel is used with each
 * program to check the subscription in TVProgramSubscriber.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.app.tvguide.view.TVProgramTimeHelper;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;

import java.util.List;

public class RowProgramAdapter extends BLBaseRecyclerAdapter<TvProgramInfo> {

    /**
     * Pixel width of one minute of airtime, read once in the constructor.
     */
    public float mMinuteWidth;

    public TVChannelInfo mTVChannelInfo;

    public RowProgramAdapter(Context context, TVChannelInfo tvChannelInfo, List<TvProgramInfo> beans) {
        super(beans, R.layout.item_row_program_info);
        mTVChannelInfo = tvChannelInfo;
        mMinuteWidth = TVProgramTimeHelper.getInstance().minuteWidth();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_program_name, getItem(position).getName());

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The (int) cast applies to mMinuteWidth before the multiplication. For example, 2.5 and a
        // 30-minute program give 2*30 = 60 pixels, not 75.
        int minute = getItem(position).showPlayScaleTime() / 60;
        layoutParams.width = (int) mMinuteWidth * minute;
        holder.itemView.setLayoutParams(layoutParams);

        // For a 20:00 start, a playTime of 5400 s gives 90 min and "20:00 · 1h30m", 3600 s gives
        // "20:00 · 1h", and 2700 s gives "20:00 · 45m".
        String name = BLDateUtils.getStringByFormat(getItem(position).getStart() * 1000L, "HH:mm");
        int allMinute = getItem(position).playTime() / 60;
        int hour   = allMinute / 60;
        int minutes   = allMinute % 60;
        if (hour == 0) {
            holder.setText(R.id.tv_play_time, name+" · " + minutes + "m");
        }else {
            if (minutes == 0) {
                holder.setText(R.id.tv_play_time, name+" · " + hour + "h");
            }else {
                holder.setText(R.id.tv_play_time, name+" · " + hour + "h" + minutes + "m");
            }
        }
        holder.setVisible(R.id.tv_play_time, !TextUtils.isEmpty(getItem(position).getName()));

        // Unnamed entries act as blank gaps, with no time label, no subscribe icon and a
        // transparent background (colour 0).
        if (!TextUtils.isEmpty(getItem(position).getName())) {
            // Returns the matching reservation rule, or null when the program is not subscribed.
            IFTTTInfo iftttInfo = TVProgramSubscriber.getInstance().isSubscribed(mTVChannelInfo, getItem(position));
            holder.setVisible(R.id.iv_subscribe, iftttInfo != null);
            if (iftttInfo != null) {
                holder.setBackgroundRes(R.id.layout_item, R.drawable.shape_program_subscribe);
            }else {
                holder.setBackgroundColor(R.id.layout_item, holder.itemView.getContext().getResources().getColor(R.color.common_white));
            }
        }else {
            holder.setVisible(R.id.iv_subscribe, false);
            holder.setBackgroundColor(R.id.layout_item, 0);
        }
    }
}
