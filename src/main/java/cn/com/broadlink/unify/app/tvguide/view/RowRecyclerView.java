/*
 * A horizontal list of one channel's programs that slows horizontal flings and can jump to the
 * program on air at a given time-line minute. setProgramList must be given the row's programs
 * before setTimeLine. setTimeLine measures minutes from the first program's start and converts
 * them to pixels with TVProgramTimeHelper.
 */
package cn.com.broadlink.unify.app.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class RowRecyclerView extends RecyclerView {

    /**
     * Starts empty, so setTimeLine does nothing until a list is set. setProgramList stores the
     * given reference.
     */
    public List<TvProgramInfo>  mProgramInfoList = new ArrayList<>();

    public RowRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        setItemViewCacheSize(0);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Horizontal fling velocity is cut to 80%.
        return super.fling((int)(velocityX * 0.8F), velocityY);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    public void setProgramList(List<TvProgramInfo> mProgramInfoList) {
        this.mProgramInfoList = mProgramInfoList;
    }

    /**
     * Finds the first program whose minute range contains timeLineMin, with both ends inclusive,
     * so on a shared boundary the earlier program wins. Example: programs at 0–30 and 30–90
     * minutes, timeLineMin 45 and 10 px per minute give pos 1 and offset -150, so minute 45 lands
     * at the left edge. With no match, the list goes to position 0 with offset 0.
     */
    public void setTimeLine(int timeLineMin) {
        if (mProgramInfoList.isEmpty()) {
            return;
        }
        int pos = 0;
        int offset = 0;
        int itemWidth = TVProgramTimeHelper.getInstance().minuteWidth();
        long zeroTime = mProgramInfoList.get(0).getStart();
        for (int i = 0; i < mProgramInfoList.size(); i++) {
            TvProgramInfo tvProgramInfo = mProgramInfoList.get(i);
            // Start and end are in seconds, and dividing by 60 truncates them to whole minutes.
            int start = (int) ((tvProgramInfo.getStart() - zeroTime) / 60);
            int end = (int) ((tvProgramInfo.getEnd() - zeroTime) / 60);
            if (timeLineMin >= start && timeLineMin <= end) {
                pos = i;
                offset = (start - timeLineMin) * itemWidth;
                break;
            }
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(pos, offset);
        }
    }
}
