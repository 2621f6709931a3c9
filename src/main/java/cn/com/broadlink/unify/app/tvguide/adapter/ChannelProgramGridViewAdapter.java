/*
 * Shows one row per TV channel, each holding a horizontal list of that channel's programs for the
 * date in mLookDate. Every refresh goes through notifyDataSetChangedOverride, which rebinds the
 * rows and then reports the watched date through BLDataPickerProgram, first turning the year-less
 * "MM/dd" date into millis with lookYear. While binding, each row's program list is taken from
 * TvGuideProgramContainer, and the row view is registered with RowScrollHelper under its position.
 * Program clicks are passed on to an optional OnProgramClickListener.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.presenter.TvGuideProgramContainer;
import cn.com.broadlink.unify.app.tvguide.view.RowRecyclerView;
import cn.com.broadlink.unify.app.tvguide.view.RowScrollHelper;
import cn.com.broadlink.unify.app.tvguide.view.TVProgramTimeHelper;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerProgram;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

public class ChannelProgramGridViewAdapter extends BLBaseRecyclerAdapter<TVChannelInfo> {


    /**
     * Holds the displayed date as "MM/dd". It keys the program lookup in onBindViewHolder, and
     * notifyDataSetChanged(String) only replaces it with a non-null value.
     */
    public String mLookDate;

    public ChannelProgramGridViewAdapter(List<TVChannelInfo> mBeans) {
        super(mBeans, R.layout.item_program_list_view);
        // Keeps only month and day in "MM/dd" form; pickerData adds the year back before
        // turning it into millis.
        mLookDate = BLDateUtils.getStringByFormat(System.currentTimeMillis(), "MM/dd");
    }



    //==============================data picker START===============================================
    private void pickerData() {
        // The year is the one that puts the look date closest to today, so dates around new year
        // fall in the previous or next year. For example "MM/dd" becomes "yyyy/MM/dd".
        BLDataPickerProgram.watchProgramList(
                BLAccountCacheHelper.userInfo().getUserId()
                , BLDateUtils.dateToMillis("yyyy/MM/dd", lookYear(mLookDate) + "/" + mLookDate));
    }

    /**
     * Tries the previous, current and next year and keeps whichever puts month/day nearest to now.
     * For example, on Jan 2 the date "12/31" is about 2 days away in the previous year but about
     * 363 days away in the current one, so the previous year wins. Each candidate is cloned from
     * now, so it keeps the current time of day and only the date part differs. A value without a
     * '/' or with non-numeric parts throws here.
     */
    private static int lookYear(String lookDate) {
        Calendar now = Calendar.getInstance();
        String[] parts = lookDate.split("/");
        // Calendar months are zero-based, so "03" becomes 2.
        int month = Integer.parseInt(parts[0].trim()) - 1;
        int day = Integer.parseInt(parts[1].trim());
        int currentYear = now.get(Calendar.YEAR);
        int bestYear = currentYear;
        long bestDiff = Long.MAX_VALUE;
        for (int year = currentYear - 1; year <= currentYear + 1; year++) {
            Calendar candidate = (Calendar) now.clone();
            candidate.set(year, month, day);
            long diff = Math.abs(candidate.getTimeInMillis() - now.getTimeInMillis());
            // The strict comparison keeps the earlier year when two candidates are equally far
            // away.
            if (diff < bestDiff) {
                bestDiff = diff;
                bestYear = year;
            }
        }
        return bestYear;
    }

    public String getDate() {
        return mLookDate;
    }


    /**
     * A null argument keeps the current date but still refreshes and reports, so callers can use
     * it as a plain refresh.
     */
    public void notifyDataSetChanged(String mLookDate) {
        if (mLookDate != null) {
            this.mLookDate = mLookDate;
        }
        ChannelProgramGridViewAdapter.this.notifyDataSetChangedOverride();
    }

    /**
     * Each call reports through pickerData, including refreshes where the date did not change.
     */
    public void notifyDataSetChangedOverride() {
        notifyDataSetChanged();
        //data picker
        pickerData();
    }

    //==============================data picker END=================================================

    public interface OnProgramClickListener {

        void onClickProgram(TVChannelInfo channelInfo, TvProgramInfo programInfo);
    }

    public OnProgramClickListener mOnProgramClickListener;

    public void setOnProgramClickListener(OnProgramClickListener onProgramClickListener) {
        mOnProgramClickListener = onProgramClickListener;
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TVChannelInfo channelInfo = getItem(position);
        String customChannel = channelInfo.getCustomChannel();
        holder.setText(R.id.tv_item, TextUtils.isEmpty(customChannel) ? channelInfo.getChannel() : customChannel);

        // Looked up by the raw channel name rather than the custom display name, so renaming a
        // channel does not change which programs it shows.
        List<TvProgramInfo> mProgramList = TvGuideProgramContainer.getInstance().getProgramList(channelInfo.getChannel(), mLookDate);

        // Builds a new row adapter on every bind, so recycled row views never keep another
        // channel's programs.
        RowProgramAdapter rowProgramAdapter = new RowProgramAdapter(holder.itemView.getContext(), channelInfo, mProgramList);
        final RowRecyclerView mRowTvProgramList = holder.get(R.id.view_row_tv_program_list);
        mRowTvProgramList.setProgramList(mProgramList);
        mRowTvProgramList.setAdapter(rowProgramAdapter);
        mRowTvProgramList.setTimeLine(TVProgramTimeHelper.getInstance().getCurrentTimeLineDate());

        // Registers the row under its adapter position, so a later bind at the same position hands
        // RowScrollHelper the new view.
        RowScrollHelper.getInstance().addRowItemView(position, mRowTvProgramList);
        rowProgramAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int programPosition) {
                if (mOnProgramClickListener != null) {
                    TvProgramInfo program = rowProgramAdapter.getItem(programPosition);
                    // Clicks on programs with an empty name are dropped before they reach the
                    // listener.
                    if (TextUtils.isEmpty(program.getName())) {
                        return;
                    }
                    mOnProgramClickListener.onClickProgram(getItem(position), program);
                }
            }
        });

        try {
            // The icon address is URL-encoded and passed as a query parameter to the download
            // proxy path. If anything in this block throws, the default icon is set as the
            // background instead.
            String encode = URLEncoder.encode(channelInfo.getIcon(), "utf-8");
            BLImageLoader
                    .load(holder.itemView.getContext(), "/appfront/blappproxy/v1/download?url=" + encode)
                    .placeholder(R.mipmap.icon_programguides_default)
                    .error(R.mipmap.icon_programguides_default)
                    .into((ImageView) holder.get(R.id.iv_channel));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setBackgroundRes(R.id.iv_channel, R.mipmap.icon_programguides_default);
        }
    }
}
