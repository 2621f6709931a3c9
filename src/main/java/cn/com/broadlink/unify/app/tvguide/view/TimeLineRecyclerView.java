/*
 * Horizontal hour ruler for the TV guide. It lists 49 half-hour labels from 00:00 to 24:00 and
 * sizes each cell from TVProgramTimeHelper's per-minute pixel width. It keeps the scrolled pixel
 * offset, and the minute that offset stands for, in step with that helper. Construction fills the
 * labels, attaches the adapter and scrolls so the current time sits near the middle of the screen.
 * Each later scroll adds its delta to mScrolledX, recomputes the minute and passes the offset to
 * the registered listener. The first and last cells are half a slot wide, so each middle label is
 * centred on its half-hour mark.
 */
package cn.com.broadlink.unify.app.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLineRecyclerView
        extends RowRecyclerView {

    /**
     * Minute of the day at the ruler's left reference point, derived from mScrolledX;
     * scrollToCurrentTimePosition also reuses it as a working value after publishing it.
     */
    public int          mMinute  = 0;
    /**
     * Running sum of horizontal scroll deltas in px, seeded by scrollToCurrentTimePosition rather
     * than read from the view, so it stays accurate only while every scroll passes through
     * onScrolled.
     */
    public int          mScrolledX;
    /**
     * Label list shared with the adapter, which reads from this same list.
     */
    public List<String> mTime    = new ArrayList<>();
    public OnScrollListener mOnScrollListener;

    public TimeLineRecyclerView(Context context) {
        super(context);
        initData(context);
    }

    public TimeLineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public TimeLineRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    private void initData(Context context) {
        // i runs from 0 to 48 inclusive, giving 49 labels; i=3 gives 01:30 and i=48 gives hour 24,
        // so the last label reads 24:00.
        for (int i = 0; i <= 48; i++) {
            int hour = i / 2;
            int minute = i % 2;
            mTime.add(String.format("%02d:%02d", hour, minute == 0 ? 0 : 30));
        }

        TimeLineAdapter adapter = new TimeLineAdapter(context, mTime);
        setAdapter(adapter);
        // Runs during construction; if no layout manager is attached yet, only the offset and the
        // helper's minute are set and the list itself does not move.
        scrollToCurrentTimePosition();
    }

    @Override
    public void onScrolled(int x, int y) {
        super.onScrolled(x, y);
        mScrolledX += x;
        // Integer division; for example, with 4 px per minute, a total of 250 px gives minute 62.
        mMinute = mScrolledX / (TVProgramTimeHelper.getInstance().minuteWidth());
        TVProgramTimeHelper.getInstance().setCurrentTimeLineMin(mMinute);

        if (null != mOnScrollListener) {
            // The listener receives the pixel offset, not the minute.
            mOnScrollListener.onOnScroll(mScrolledX);
        }
    }

    public void scrollToCurrentTimePosition() {
        // Scroll so that the current time ends up near the middle of the screen
        Calendar current = Calendar.getInstance();
        // A pixel distance (half the screen width less 66dp); cellMins turns it into minutes, so
        // the current time lands that far to the right of the left edge.
        int carryMinute = BLSettings.P_WIDTH / 2 - BLConvertUtils.dip2px(BLAppUtils.getApp(), 66);
        int cellMins = carryMinute / (TVProgramTimeHelper.getInstance().minuteWidth());
        // Clamped at 0, so early in the morning the ruler simply starts at 00:00.
        mMinute = Math.max(current.get(Calendar.HOUR_OF_DAY) * 60 + current.get(Calendar.MINUTE) - cellMins, 0);
        mScrolledX = TVProgramTimeHelper.getInstance().minuteWidth() * mMinute;
        TVProgramTimeHelper.getInstance().setCurrentTimeLineMin(mMinute);
        int position, rightOffset;
        // Item 0 covers minutes 0–15 after a 64dp margin, and item k≥1 starts at minute
        // 15+30(k−1); each branch picks an item and how many minutes after the left edge that item
        // should begin.
        if (mMinute <= 15) {
            position = 1;
            rightOffset = 15 - mMinute;
        } else if (mMinute >= 24 * 60 - 30) {
            position = 48;
            rightOffset = mMinute - 24 * 60 + 30;
        } else {
            // Example: with mMinute=100 this becomes 85, position=4 (which starts at minute 105)
            // and rightOffset=5, so item 4 is placed 5 minutes to the right of the margin and
            // minute 100 sits at the margin.
            mMinute = mMinute - 15;
            position = mMinute / 30 + 2;
            rightOffset = 30 - mMinute % 30;
        }
        int scrollX = TVProgramTimeHelper.getInstance().minuteWidth() * rightOffset;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (null != linearLayoutManager) {
            // The extra 64dp matches item 0's leading margin, so minute offsets are measured from
            // the same origin as the cells.
            linearLayoutManager.scrollToPositionWithOffset(position,
                    scrollX + BLConvertUtils.dip2px(getContext(), 64));
        }
    }

    public interface OnScrollListener {
        void onOnScroll(int mScrolledX);
    }

    public class TimeLineAdapter
            extends BLBaseRecyclerAdapter<String> {

        /**
         * Pixel width of one 30-minute slot.
         */
        public float mMinuteWidth;

        public TimeLineAdapter(Context context, List<String> list) {
            super(list, R.layout.item_tv_guide_time_line);
            mMinuteWidth = TVProgramTimeHelper.getInstance().minuteWidth() * 30;
        }

        @Override
        public void onBindViewHolder(BLBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            TextView tv_time = holder.get(R.id.tv_time);
            View timeScale = holder.get(R.id.view_time_scale);
            ConstraintLayout.LayoutParams timeParams = (ConstraintLayout.LayoutParams) tv_time.getLayoutParams();
            ConstraintLayout.LayoutParams timeScaleParams = (ConstraintLayout.LayoutParams) timeScale.getLayoutParams();
            RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            holder.setVisible(R.id.tv_time, true);

            // First cell: half a slot plus the 64dp margin, with label and tick pinned left at
            // that margin so 00:00 marks the start of the timeline.
            if (position == 0) {
                int leftMargin = BLConvertUtils.dip2px(holder.itemView.getContext(), 64);
                timeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                timeParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                timeParams.leftMargin = leftMargin;
                timeParams.rightMargin = 0;
                itemViewParams.width = (int) mMinuteWidth / 2 + leftMargin;
                timeScaleParams.leftMargin = leftMargin;
                timeScaleParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                timeScaleParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                holder.setVisible(R.id.view_time_scale, true);
            } else if (position == getItemCount() - 1) {
                timeParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                timeParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                timeParams.leftMargin = 0;
                timeParams.rightMargin = BLConvertUtils.dip2px(holder.itemView.getContext(), 2);
                itemViewParams.width = (int) mMinuteWidth / 2 + BLConvertUtils.dip2px(holder.itemView.getContext(), 2);
                holder.setVisible(R.id.view_time_scale, false);
                holder.setVisible(R.id.tv_time, false);
            } else {
                timeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                timeParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                timeParams.leftMargin = 0;
                timeParams.rightMargin = 0;
                timeScaleParams.leftMargin = 0;
                timeScaleParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                timeScaleParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                itemViewParams.width = (int) mMinuteWidth;
                holder.setVisible(R.id.view_time_scale, true);
            }

            // Each branch overwrites the constraints and margins that another branch changes,
            // because a recycled holder may arrive from a different position; the params are then
            // set back on the views.
            timeScale.setLayoutParams(timeScaleParams);
            tv_time.setLayoutParams(timeParams);
            holder.itemView.setLayoutParams(itemViewParams);

            holder.setText(R.id.tv_time, getItem(position));
        }
    }
}
