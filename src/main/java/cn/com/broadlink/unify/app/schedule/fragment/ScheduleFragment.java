/*
 * Hosts the schedule screen: a header with add, style toggle, month label and today button sits
 * above a container that shows either a calendar-style or a list-style child fragment. mSelectYear
 * and mSelectMonth hold the selected month. They are pushed to the shown child through
 * setYearMonth, or through switchDate for the today button. switchShowStyle creates each child
 * lazily and afterwards only hides or shows it, never replacing it. onViewCreated sets the date
 * and the listeners before its first switchShowStyle call, which creates the calendar child and
 * gives it the month.
 */
package cn.com.broadlink.unify.app.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLDateSelectAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 日程
 */
public class ScheduleFragment extends BaseFragment {

    /**
     * Style codes for switchShowStyle; any value other than STYLE_CALENDAR selects the list style.
     */
    public static final int STYLE_CALENDAR = 0;

    public static final int STYLE_LIST     = 1;

    @BLViewInject(id = R.id.iv_add)
    public        ImageView                     mIvAdd;
    @BLViewInject(id = R.id.iv_fold)
    public        ImageView                     mIvFold;
    @BLViewInject(id = R.id.tv_date)
    public        TextView                      mTvDate;
    @BLViewInject(id = R.id.tv_now, textKey = R.string.plan_column_now_title)
    public        TextView                      mTvToyDate;
    /**
     * Each child is kept after it is first created, so switching back reuses it with its state.
     * mCurtStyleFragment is the child currently shown and stays null until the first switch.
     */
    public        ScheduleStyleCalendarFragment mStyleCalendarFragment;
    public        ScheduleStyleListFragment     mStyleListFragment;
    public        BaseScheduleStyleFragment     mCurtStyleFragment;
    /**
     * The month is kept 1-based: initData adds one to the current month, and the label and the
     * picker receive it unchanged.
     */
    public int mSelectYear;
    public int mSelectMonth;

    private void initData() {
        mSelectYear = BLDateUtils.getCurrrentYear();
        mSelectMonth = BLDateUtils.getCurrrentMonth() + 1;
    }

    private void refreshDateView() {
        // Before the first switchShowStyle, mCurtStyleFragment is null, so only the label changes.
        // After that, the shown child is also moved to day 1 of the selected month.
        mTvDate.setText(BLMultiResourceFactory.text(R.string.date_format_year_month, mSelectYear, mSelectMonth));
        if (mCurtStyleFragment != null) {
            mCurtStyleFragment.setYearMonth(mSelectYear, mSelectMonth, 1);
        }
    }

    private void setListener() {
        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens LinkageEditActivity with an INTENT_SOURCE extra naming this column.
                Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
                intent.putExtra("INTENT_SOURCE", "PlanColumn");
                startActivity(intent);
            }
        });

        mIvFold.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles the style: from the list it goes to the calendar, and from the calendar,
                // or when nothing is shown yet, it goes to the list.
                if (mCurtStyleFragment != null && !(mCurtStyleFragment instanceof ScheduleStyleCalendarFragment)) {
                    switchShowStyle(STYLE_CALENDAR);
                } else {
                    switchShowStyle(STYLE_LIST);
                }
            }
        });

        mTvToyDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Resets the selection to the current month, then calls switchDate with today's
                // day instead of refreshDateView, which would select day 1.
                initData();
                mTvDate.setText(BLMultiResourceFactory.text(R.string.date_format_year_month, mSelectYear, mSelectMonth));
                if (mCurtStyleFragment != null) {
                    mCurtStyleFragment.switchDate(mSelectYear, mSelectMonth, BLDateUtils.getCurrrentDay());
                }
            }
        });

        mTvDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLDateSelectAlert.Builder builder = new BLDateSelectAlert.Builder();
                // The picker offers the five years from years() and starts at the current
                // selection. A confirmed choice updates both fields, then refreshes the label and
                // the shown child.
                builder.setYears(years())
                        .setOkText(BLMultiResourceFactory.text(R.string.common_general_button_confirm))
                        .setSelectDate(mSelectYear, mSelectMonth)
                        .setCancelText(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                        .setOnDateSelectListener(new BLDateSelectAlert.OnDateSelectListener() {
                            @Override
                            public void onSelected(int year, int month) {
                                mSelectYear = year;
                                mSelectMonth = month;
                                refreshDateView();
                            }
                        });
                BLDateSelectAlert dateSelectAlert =  builder.create();
                dateSelectAlert.showDialog(getChildFragmentManager());
            }
        });
    }

    private void setTopColor() {
        // The cast assumes the host is HomepageActivity, and any other host throws
        // ClassCastException. Colours are applied only while this fragment is the activity's
        // current page, so a hidden instance cannot repaint another page's bar.
        HomepageActivity activity = (HomepageActivity) getActivity();
        if (activity == null || !(activity.getCurrentFragment() instanceof ScheduleFragment)) {
            return;
        }
        activity.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
        activity.setPageDrawable(R.drawable.shape_pic_home_bg_device);
    }

    /**
     * Each style fragment is created once and then reused on later switches. mCurtStyleFragment
     * must still point at the outgoing fragment when it is passed to ft.hide, so it is reassigned
     * only after that call. The "today" button is shown only in calendar style.
     */
    private void switchShowStyle(int type) {
        FragmentManager m = getChildFragmentManager();
        FragmentTransaction ft = m.beginTransaction();
        int icon = 0;
        BaseScheduleStyleFragment switchFragment = null;

        if (type == STYLE_CALENDAR) {
            // The calendar style shows the fold icon and the list style shows the unfold icon.
            icon = R.mipmap.icon_nav_fold;
            if (mStyleCalendarFragment == null) {
                mStyleCalendarFragment = ScheduleStyleCalendarFragment.newInstance();
                ft.add(R.id.layout_data_list, mStyleCalendarFragment);
            }
            switchFragment = mStyleCalendarFragment;
        } else {
            icon = R.mipmap.icon_nav_unfold;
            if (mStyleListFragment == null) {
                mStyleListFragment = ScheduleStyleListFragment.newInstance();
                ft.add(R.id.layout_data_list, mStyleListFragment);
            }
            switchFragment = mStyleListFragment;
        }

        // On the first call there is no outgoing child to hide.
        if (mCurtStyleFragment != null) {
            ft.hide(mCurtStyleFragment);
        }
        mCurtStyleFragment = switchFragment;
        ft.show(switchFragment);
        ft.commitAllowingStateLoss();
        // After the commit, the newly shown child is moved to day 1 of the selected month, so both
        // styles start the month the same way.
        mCurtStyleFragment.setYearMonth(mSelectYear, mSelectMonth, 1);
        mIvFold.setImageResource(icon);
        mTvToyDate.setVisibility(type == STYLE_CALENDAR ? View.VISIBLE : View.GONE);
    }

    private String[] years() {
        // Index i holds the current year minus 2 plus i, so index 0 is two years back and index 4
        // is two years ahead. The current year is read again on every pass.
        String[] years = new String[5];
        for(int i = 0; i < 5; i++){
            years[i] = String.valueOf(BLDateUtils.getCurrrentYear() - 2 + i);
        }
        return years;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. mCurtStyleFragment is expected to be
        // non-null here, since onViewCreated sets it. The add button's visibility is recomputed
        // because admin rights are read again.
        if (!hidden) {
            setTopColor();
            mCurtStyleFragment.onHiddenChanged(false);
            mIvAdd.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopColor();
        initData();
        setListener();
        refreshDateView();
        switchShowStyle(STYLE_CALENDAR);
        // Only admins see the add button.
        mIvAdd.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_schedule;
    }

}
