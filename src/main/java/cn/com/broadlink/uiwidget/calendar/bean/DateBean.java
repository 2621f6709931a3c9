package cn.com.broadlink.uiwidget.calendar.bean;

/**
 * One day of the calendar: its solar date as {year, month (1-12), day}.
 */
public class DateBean {

    private final int[] mSolar;

    public DateBean(int year, int month, int day) {
        mSolar = new int[]{year, month, day};
    }

    /** {year, month (1-12), day of month}. */
    public int[] getSolar() {
        return mSolar;
    }
}
