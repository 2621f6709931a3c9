/*
 * Shows a bottom-anchored dialog that lists today and the following six days so the user can pick
 * one. showAlert builds the dialog, wires Cancel, and calls findInitView to fill the seven rows.
 * findInitView labels each row's date by stepping a single calendar one day at a time, and hides
 * rows 2–7 unless their "MM/dd" text appears in the given list. A tap on a row goes to onClick,
 * which rebuilds that day's "MM/dd" from the row view's tag and passes it, with the row's weekday
 * label, to the stored listener before dismissing.
 */
package cn.com.broadlink.unify.app.tvguide.alert;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class AlertTvGuideWeekSelect {

    /**
     * Set by each showAlert call, so Cancel and the row clicks dismiss whichever dialog was shown
     * last.
     */
    public Dialog mDialog;

    /**
     * Stored by showAlert and read by onClick. When it is null, a row tap neither reports a day
     * nor closes the dialog.
     */
    public OnWeekSelectedListener mOnWeekSelectedListener;

    /**
     * daySessionTabList must be non-null, because contains is called on it for rows 2–7. It holds
     * "MM/dd" strings for the days that can be chosen. The dialog is already showing when it is
     * returned.
     */
    public Dialog showAlert(Context context, List<String> daySessionTabList, final OnWeekSelectedListener onWeekSelectedListener) {

        mOnWeekSelectedListener = onWeekSelectedListener;

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.listDialogItemTextColor, typedValue, true);
        mDialog = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_tv_guide_week_select, null);
        // A minimum width larger than any screen makes the layout ask for all the width the dialog
        // window allows.
        layout.setMinimumWidth(10000);

        TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener((v) -> mDialog.dismiss());

        findInitView(daySessionTabList, layout);

        // Pins the window to the bottom edge with no horizontal shift, so it opens as a sheet
        // under the content.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;

        // Pushes the edited attributes to the window before the content is set and the dialog is
        // shown.
        mDialog.onWindowAttributesChanged(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(layout);
        mDialog.show();

        return mDialog;
    }

    /**
     * Fills the seven rows, which are always shown in this order: today, tomorrow, then the next
     * five days. Each row gets a date line, a day label and a click handler.
     */
    private void findInitView(List<String> daySessionTabList, View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_week_select_title);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);

        final TextView tvWeek1 = (TextView) rootView.findViewById(R.id.tv_week_1);
        final TextView tvDate1 = (TextView) rootView.findViewById(R.id.tv_date_1);

        final TextView tvWeek2 = (TextView) rootView.findViewById(R.id.tv_week_2);
        final TextView tvDate2 = (TextView) rootView.findViewById(R.id.tv_date_2);

        final TextView tvWeek3 = (TextView) rootView.findViewById(R.id.tv_week_3);
        final TextView tvDate3 = (TextView) rootView.findViewById(R.id.tv_date_3);

        final TextView tvWeek4 = (TextView) rootView.findViewById(R.id.tv_week_4);
        final TextView tvDate4 = (TextView) rootView.findViewById(R.id.tv_date_4);

        final TextView tvWeek5 = (TextView) rootView.findViewById(R.id.tv_week_5);
        final TextView tvDate5 = (TextView) rootView.findViewById(R.id.tv_date_5);

        final TextView tvWeek6 = (TextView) rootView.findViewById(R.id.tv_week_6);
        final TextView tvDate6 = (TextView) rootView.findViewById(R.id.tv_date_6);

        final TextView tvWeek7 = (TextView) rootView.findViewById(R.id.tv_week_7);
        final TextView tvDate7 = (TextView) rootView.findViewById(R.id.tv_date_7);

        // Each handler passes its own row's visible label. The day itself comes from the row
        // view's tag in onClick, so each layout_item_N needs a numeric tag that matches its offset
        // from today.
        rootView.findViewById(R.id.layout_item_1).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek1.getText().toString());
            }
        });
        rootView.findViewById(R.id.layout_item_2).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek2.getText().toString());
            }
        });
        rootView.findViewById(R.id.layout_item_3).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek3.getText().toString());
            }
        });
        rootView.findViewById(R.id.layout_item_4).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek4.getText().toString());
            }
        });
        rootView.findViewById(R.id.layout_item_5).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek5.getText().toString());
            }
        });
        rootView.findViewById(R.id.layout_item_6).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek6.getText().toString());
            }
        });
        rootView.findViewById(R.id.layout_item_7).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertTvGuideWeekSelect.this.onClick(v, tvWeek7.getText().toString());
            }
        });

        tvTitle.setText(BLMultiResourceFactory.text(R.string.program_week_select_alert_title));
        tvCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));

        // Uses the default style and locale, so the date lines follow the device's own date
        // format.
        DateFormat dateFormat = DateFormat.getDateInstance();

        // One calendar, moved forward a day for each following item
        Calendar calendar = Calendar.getInstance();
        // Row 1 is today. It gets no visibility check, so it keeps whatever visibility the layout
        // gives it.
        tvDate1.setText(dateFormat.format(calendar.getTimeInMillis()));

        // Calendar.add rolls over months and years, so the last day of a month is followed by the
        // 1st of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // The row stays visible only if the list holds exactly the same "MM/dd" text for this
        // date. A differently padded or formatted entry hides the row.
        rootView.findViewById(R.id.layout_item_2).setVisibility(daySessionTabList.contains(BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd")) ? View.VISIBLE : View.GONE);
        tvDate2.setText(dateFormat.format(calendar.getTimeInMillis()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        rootView.findViewById(R.id.layout_item_3).setVisibility(daySessionTabList.contains(BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd")) ? View.VISIBLE : View.GONE);
        tvDate3.setText(dateFormat.format(calendar.getTimeInMillis()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);

        rootView.findViewById(R.id.layout_item_4).setVisibility(daySessionTabList.contains(BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd")) ? View.VISIBLE : View.GONE);
        tvDate4.setText(dateFormat.format(calendar.getTimeInMillis()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        rootView.findViewById(R.id.layout_item_5).setVisibility(daySessionTabList.contains(BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd")) ? View.VISIBLE : View.GONE);
        tvDate5.setText(dateFormat.format(calendar.getTimeInMillis()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        rootView.findViewById(R.id.layout_item_6).setVisibility(daySessionTabList.contains(BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd")) ? View.VISIBLE : View.GONE);
        tvDate6.setText(dateFormat.format(calendar.getTimeInMillis()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        rootView.findViewById(R.id.layout_item_7).setVisibility(daySessionTabList.contains(BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd")) ? View.VISIBLE : View.GONE);
        tvDate7.setText(dateFormat.format(calendar.getTimeInMillis()));

        // The first two rows use the words Today and Tomorrow instead of weekday names.
        tvWeek1.setText(BLMultiResourceFactory.text(R.string.common_device_notification_center_today));
        tvWeek2.setText(BLMultiResourceFactory.text(R.string.common_date_tomorrow));

        // strWeek starts at Sunday, so getWeek is expected to return 0 for Sunday through 6 for
        // Saturday. Rows 3–7 use currentWeek plus 2 to 6, wrapped by one subtraction of 7. With
        // currentWeek 5, Friday: row 3 gets 7−7=0, Sunday, and row 7 gets 11−7=4, Thursday.
        int currentWeek = BLDateUtils.getWeek();
        String[] strWeek = {
                BLMultiResourceFactory.text(R.string.common_device_notification_center_sun),
                BLMultiResourceFactory.text(R.string.common_device_notification_center_mon),
                BLMultiResourceFactory.text(R.string.common_device_notification_center_tue),
                BLMultiResourceFactory.text(R.string.common_device_notification_center_wed),
                BLMultiResourceFactory.text(R.string.common_device_notification_center_thu),
                BLMultiResourceFactory.text(R.string.common_device_notification_center_fri),
                BLMultiResourceFactory.text(R.string.common_device_notification_center_sat)
        };

        int week1 = currentWeek + 2;
        // One subtraction is enough, because the largest sum is 6+6=12, which is still below 14.
        if (week1 >= 7) {
            week1 = week1 - 7;
        }
        tvWeek3.setText(strWeek[week1]);

        int week2 = currentWeek + 3;
        if (week2 >= 7) {
            week2 = week2 - 7;
        }
        tvWeek4.setText(strWeek[week2]);

        int week3 = currentWeek + 4;
        if (week3 >= 7) {
            week3 = week3 - 7;
        }
        tvWeek5.setText(strWeek[week3]);

        int week4 = currentWeek + 5;
        if (week4 >= 7) {
            week4 = week4 - 7;
        }
        tvWeek6.setText(strWeek[week4]);

        int week5 = currentWeek + 6;
        if (week5 >= 7) {
            week5 = week5 - 7;
        }
        tvWeek7.setText(strWeek[week5]);
    }

    /**
     * The week argument is the row's displayed label, so it can be Today or Tomorrow rather than a
     * weekday name.
     */
    private void onClick(View v, String week) {
        if (mOnWeekSelectedListener != null) {
            // The item's tag holds its day offset from today
            int disPlayDate = Integer.parseInt(String.valueOf(v.getTag()));
            Calendar calendar = Calendar.getInstance();
            // The date is recomputed from the current time at click, not taken from the calendar
            // used for the labels. A tag of 2 gives the day after tomorrow, formatted as "MM/dd".
            calendar.add(Calendar.DAY_OF_MONTH, disPlayDate);
            String day = BLDateUtils.getStringByFormat(calendar.getTimeInMillis(), "MM/dd");
            // The dialog closes only after the listener has been called.
            mOnWeekSelectedListener.onSelect(day, week);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * day is "MM/dd" text; week is the label shown on the chosen row.
     */
    public interface OnWeekSelectedListener {
        void onSelect(String day, String week);
    }
}
