/*
 * A bottom-sheet date picker built from three snapping RecyclerView wheels for year, month and
 * day. initView finds the wheels, gives them snap helpers, a shared view pool and adapters, then
 * wires the listeners. initData then picks a start date and scrolls each wheel so that date sits
 * where getSelectText reads. initData uses the wheels and mDayAdapter that initView sets, so it
 * must run after initView. When a wheel comes to rest, its reading goes into mCurrentYear,
 * mCurrentMonth or mCurrentDay, and a year or month change rebuilds the day list. Confirm
 * dismisses the sheet and hands the three values to OnSelectListener as one zero-padded date
 * string.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.adapter.EffectiveDayAdapter;
import cn.com.broadlink.unify.app.linkage.adapter.EffectiveMonthAdapter;
import cn.com.broadlink.unify.app.linkage.adapter.EffectiveYearAdapter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.recyclerview.widget.LinearSnapHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SelectEffectiveDateDialog extends BaseBottomSheetDialogFragment  {

    public   RecyclerView mRvYear;
    public   RecyclerView mRvMonth;
    public   RecyclerView mRvDay;
    /**
     * Argument key for the long timestamp that getInstance(long) stores; with no arguments at all,
     * initData uses the current date instead.
     */
    public static final String BUNDLE_KEY_DATE = "BUNDLE_KEY_DATE";
    /**
     * The selection as unpadded decimal strings (for example "7", not "07"), in the form used to
     * look items up in the adapter lists. Confirm parses all three with Integer.valueOf, so they
     * must stay numeric.
     */
    public String mCurrentYear;
    public String mCurrentMonth;
    public String mCurrentDay;
    public Button mBtnOk;
    public Button mBtnCancel;
    /**
     * Kept as a field because the day list depends on both year and month and is rebuilt through
     * changeDataSource when either changes.
     */
    public EffectiveDayAdapter mDayAdapter;
    public OnSelectListener    mSelectListener;
    /**
     * Main-looper handler that updateDay uses to delay re-reading the day wheel.
     */
    public Handler             mHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_select_effective_date;
    }

    /**
     * Sets no arguments, so getArguments() returns null and initData starts from the current date.
     */
    public static SelectEffectiveDateDialog getInstance() {
        return new SelectEffectiveDateDialog();
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.mSelectListener = listener;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        // Tapping outside the sheet still dismisses it without calling the listener.
        super.configDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    public static SelectEffectiveDateDialog getInstance(long timestamp) {
        SelectEffectiveDateDialog dialog = new SelectEffectiveDateDialog();
        Bundle                    arg    = new Bundle();
        arg.putLong(BUNDLE_KEY_DATE, timestamp);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void initData() {
        int currentYear;
        int currentMonth;
        int currentDay;
        Bundle arguments = getArguments();
        if(arguments != null) {
            long timestamp = arguments.getLong(BUNDLE_KEY_DATE);
            currentYear = BLDateUtils.getCurrentYear(timestamp);
            // The month is shifted up by one before use, so a value of 0 becomes the string "1".
            currentMonth = BLDateUtils.getCurrentMonth(timestamp) + 1;
            currentDay = BLDateUtils.getCurrentDay(timestamp);
        } else {
            currentYear = BLDateUtils.getCurrrentYear();
            currentMonth = BLDateUtils.getCurrrentMonth() + 1;
            currentDay = BLDateUtils.getCurrrentDay();
        }
        mCurrentYear = String.valueOf(currentYear);
        int yearIndex = EffectiveYearAdapter.sYearList.indexOf(mCurrentYear);
        // Scrolls to two rows before the match so that the match sits lower in the wheel, where
        // getSelectText reads. For example, index 5 scrolls to position 3.
        mRvYear.scrollToPosition(yearIndex - 2);

        mCurrentMonth = String.valueOf(currentMonth);
        int monthIndex = EffectiveMonthAdapter.sMonthList.indexOf(mCurrentMonth);
        mRvMonth.scrollToPosition(monthIndex - 2);

        mCurrentDay = String.valueOf(currentDay);
        // The day list is rebuilt for this year and month before the day index is looked up, so
        // the lookup runs against the list for the right month.
        mDayAdapter.changeDataSource(currentYear, currentMonth);
        int dayIndex = EffectiveDayAdapter.sDayList.indexOf(mCurrentDay);
        mRvDay.scrollToPosition(dayIndex - 2);
    }

    @Override
    public void initView(View view) {
        mRvYear = view.findViewById(R.id.rv_year);
        mRvMonth = view.findViewById(R.id.rv_month);
        mRvDay = view.findViewById(R.id.rv_day);


        // LinearSnapHelper makes each fling settle with one item aligned. The scroll listeners
        // read the wheels only once they are idle, after snapping.
        new LinearSnapHelper().attachToRecyclerView(mRvYear);
        new LinearSnapHelper().attachToRecyclerView(mRvMonth);
        new LinearSnapHelper().attachToRecyclerView(mRvDay);

        // One pool shared by all three wheels lets an item view recycled in one wheel be reused by
        // another.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        mRvYear.setRecycledViewPool(pool);
        mRvMonth.setRecycledViewPool(pool);
        mRvDay.setRecycledViewPool(pool);

        mRvYear.setAdapter(new EffectiveYearAdapter());
        mRvMonth.setAdapter(new EffectiveMonthAdapter());
        mDayAdapter = new EffectiveDayAdapter();
        mRvDay.setAdapter(mDayAdapter);

        mBtnOk = view.findViewById(R.id.btn_ok);
        mBtnOk.setText(BLMultiResourceFactory.text(R.string.common_general_button_confirm));
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mBtnCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));

        // Runs last because the listeners refer to the wheels, mDayAdapter and both buttons set
        // above.
        addListener();
    }

    private void addListener() {
        mRvYear.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads only once scrolling is idle. An empty reading means no item was under the
                // read point and is ignored. A new year rebuilds the day list with the current
                // month, so moving from "2023" to "2024" with month "2" changes the number of days
                // offered, and updateDay then re-reads the day.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    String selectText = getSelectText(recyclerView);
                    if(!TextUtils.isEmpty(selectText)) {
                        if(!selectText.equals(mCurrentYear)) {
                            mCurrentYear = selectText;
                            mDayAdapter.changeDataSource(Integer.parseInt(mCurrentYear), Integer.parseInt(mCurrentMonth));
                            updateDay();
                        }
                    }
                    BLLogUtils.e("onScrolled", "year -> " + selectText + ", day-> " + mCurrentDay);
                }
            }
        });
        mRvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same as the year wheel, but it reacts to a month change, using the current year
                // to rebuild the day list.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    String selectText = getSelectText(recyclerView);
                    if(!TextUtils.isEmpty(selectText)) {
                        if(!selectText.equals(mCurrentMonth)) {
                            mCurrentMonth = selectText;
                            mDayAdapter.changeDataSource(Integer.parseInt(mCurrentYear), Integer.parseInt(mCurrentMonth));
                            updateDay();
                        }
                    }
                    BLLogUtils.e("onScrolled", "month -> " + selectText + ", day-> " + mCurrentDay);
                }
            }
        });
        mRvDay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The day wheel affects no other wheel, so it only stores a non-empty reading.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    String selectText = getSelectText(recyclerView);
                    if(!TextUtils.isEmpty(selectText)) {
                        mCurrentDay = selectText;
                    }
                    BLLogUtils.e("onScrolled", "day -> " + selectText);

                }
            }
        });

        mBtnOk.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void doOnClick(View v) {
                // Dismisses before notifying. The values are zero-padded, so year "2024", month
                // "3" and day "7" become "2024/03/07". A non-numeric field would make
                // Integer.valueOf throw.
                dismissAllowingStateLoss();
                if(mSelectListener != null) {
                    String date = String.format("%04d/%02d/%02d", Integer.valueOf(mCurrentYear), Integer.valueOf(mCurrentMonth), Integer.valueOf(mCurrentDay));
                    mSelectListener.onDateSelect(date);
                }
            }
        });

        mBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Closes without calling the listener. dismissAllowingStateLoss does not throw if
                // the host's state is already saved.
                dismissAllowingStateLoss();
            }
        });
    }

    private void updateDay() {
        // The read is posted 33 ms later on the main looper, after the year or month handler that
        // rebuilt the day list has returned. If no item is found, the previous mCurrentDay is
        // kept.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mRvDay != null) {
                    String selectText = getSelectText(mRvDay);
                    if(!TextUtils.isEmpty(selectText)) {
                        mCurrentDay = selectText;
                    }
                }
            }
        }, 33);
    }

    // Text of the item lying on the picker's selection line
    private String getSelectText(RecyclerView recyclerView) {
        // Reads 18 dp above the vertical centre at x = 0. For a height of 600 px at density 3,
        // that is 300 − 54 = 246 px. With no child at that point it returns "". A child that is
        // found is cast to TextView, so each item's root view must be one.
        int centerHeight = recyclerView.getHeight() >> 1;
        View view = recyclerView.findChildViewUnder(0, centerHeight - BLConvertUtils.dip2px(BLAppUtils.getApp(), 18f));
        if(view != null) {
            return ((TextView)view).getText().toString();
        }
        return "";
    }

    /**
     * Called after the sheet is dismissed, with the zero-padded year/month/day string built on
     * confirm.
     */
    public interface OnSelectListener{
        void onDateSelect(String date);
    }
}
