/*
 * A shared holder for the current time-line position in minutes that converts minutes to pixels,
 * with 90 minutes spanning the screen width minus 60dp.
 */
package cn.com.broadlink.unify.app.tvguide.view;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;

public class TVProgramTimeHelper {

    public static final int PADDING_LEFT_PROGRAM = 66;
    public int mCurrentTimeLineDate;

    public static volatile TVProgramTimeHelper mInstance;

    public static TVProgramTimeHelper getInstance() {
        if (mInstance == null) {
            synchronized (TVProgramTimeHelper.class) {
                if (mInstance == null) {
                    mInstance = new TVProgramTimeHelper();
                }
            }
        }
        return mInstance;
    }

    public static int programListMaxWidth() {
        int dip2px = BLConvertUtils.dip2px(BLAppUtils.getApp(), 60.0F);
        return BLSettings.P_WIDTH - dip2px;
    }

    public int getCurrentTimeLineDate() {
        return mCurrentTimeLineDate;
    }

    public int minuteWidth() {
        // Integer division drops the remainder. For example, 1080 px minus 60dp (180 px at density
        // 3) is 900, giving 10 px per minute.
        return programListMaxWidth() / 90;
    }

    public int timeLineScrollX() {
        int itemWidth = minuteWidth();
        // Pixel scroll position of the time line. For example, minute 45 at 10 px per minute is
        // 450.
        return getCurrentTimeLineDate() * itemWidth;
    }

    /**
     * This value is what setTimeLine receives for every row in scrollToCurrentTimePosition.
     */
    public void setCurrentTimeLineMin(int currentTimeLineDate) {
        mCurrentTimeLineDate = currentTimeLineDate;
    }
}
