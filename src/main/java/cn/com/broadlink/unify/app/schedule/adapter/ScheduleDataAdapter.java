/*
 * Backs a sectioned list that mixes day-title strings and ScheduleHistoryModel rows in one flat
 * list. The item type is decided by instanceof: model entries are rows, and every other entry is
 * treated as a title and cast to String. getView binds titles and rows through separate holder
 * classes, and getTopView builds a standalone title view for a given position. Tapping a row
 * reports it to the OnScheduleItemClickListener, routed by whether the model's data is an
 * IFTTTInfo.
 */
package cn.com.broadlink.unify.app.schedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.listview.SectionPinAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import androidx.core.content.ContextCompat;

import java.util.List;

public class ScheduleDataAdapter extends SectionPinAdapter {

    public static final int   TYPE_TITLE          = 0;
    public static final int   TYPE_ITEM           = 1;

    /**
     * Kept as passed. Entries that are not ScheduleHistoryModel must be Strings, because titles
     * are cast to String when they are bound.
     */
    public List<Object>                   dataList;
    public Context                        mContext;
    /**
     * May be null, in which case tapping a row does nothing.
     */
    public OnScheduleItemClickListener    mOnScheduleItemClickListener;

    public ScheduleDataAdapter(Context context, List<Object> dataList, OnScheduleItemClickListener onScheduleItemClickListener) {
        this.mContext = context;
        this.dataList = dataList;
        this.mOnScheduleItemClickListener = onScheduleItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Must match the two values getItemViewType returns, so that the list only hands back a
     * convertView of the same type and the tag cast to TitleViewHolder or ViewHolder holds.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ScheduleHistoryModel) {
            return TYPE_ITEM;
        }
        return TYPE_TITLE;
    }

    /**
     * Every title entry counts as a section, and model rows never do.
     */
    @Override
    public boolean isSection(int position) {
        return getItemViewType(position) == TYPE_TITLE;
    }

    /**
     * Inflates a new title view on every call rather than reusing one, gives it a white background
     * and a 4dp bottom margin under the date, and fills it with the title string at position.
     */
    @Override
    public View getTopView(int position) {
        View                    view            = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_history_data_day_title, null);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.page_bg_white));
        TextView                tvDate;
        tvDate = view.findViewById(R.id.tv_date);
        tvDate.setText((String) getItem(position));
        // The cast assumes that in this layout the date text sits directly inside a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvDate.getLayoutParams();
        lp.bottomMargin = BLConvertUtils.dip2px(mContext, 4);
        tvDate.setLayoutParams(lp);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == TYPE_TITLE) {
            View                    view;
            TitleViewHolder         titleViewHolder;
            if (convertView == null) {
                titleViewHolder = new TitleViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_history_data_day_title, null);
                titleViewHolder.tvDate = view.findViewById(R.id.tv_date);
                view.setTag(titleViewHolder);
            } else {
                view = convertView;
                titleViewHolder = (TitleViewHolder) view.getTag();
            }
            titleViewHolder.tvDate.setText((String) getItem(position));
            return view;
        } else if (getItemViewType(position) == TYPE_ITEM) {
            final ScheduleHistoryModel             scheduleHistoryModel = (ScheduleHistoryModel) getItem(position);
            View                    view;
            ViewHolder              viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_schedule_history_data, null);
                viewHolder.layoutItem = view.findViewById(R.id.layout_item);
                viewHolder.ivMark = view.findViewById(R.id.iv_mark);
                viewHolder.tvTitle = view.findViewById(R.id.tv_name);
                viewHolder.tvDes = view.findViewById(R.id.tv_action);
                viewHolder.tvTime1 = view.findViewById(R.id.tv_time_1);
                viewHolder.tvTime2 = view.findViewById(R.id.tv_time_2);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // IFTTT rules use the executed mark once executed and the IFTTT mark otherwise; every
            // other data type uses the device-history mark.
            if (scheduleHistoryModel.getData() instanceof IFTTTInfo) {
                viewHolder.ivMark.setBackgroundResource(scheduleHistoryModel.isExecuted() ? R.drawable.shape_schedule_executed_mark : R.drawable.shape_schedule_ifttt_mark);
            } else {
                viewHolder.ivMark.setBackgroundResource(R.drawable.shape_schedule_history_device_mark);
            }

            // Executed entries switch the title and both times to the disabled colour and hide the
            // description. The tvTime2 condition is negated with the branches swapped, so it
            // yields the same colours as the other two.
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(mContext, scheduleHistoryModel.isExecuted() ? R.color.text_disable : R.color.text_emphasis));
            viewHolder.tvTime1.setTextColor(ContextCompat.getColor(mContext, scheduleHistoryModel.isExecuted() ? R.color.text_disable : R.color.text_emphasis));
            viewHolder.tvTime2.setTextColor(ContextCompat.getColor(mContext, !scheduleHistoryModel.isExecuted() ? R.color.text_emphasis : R.color.text_disable));
            viewHolder.tvDes.setVisibility(scheduleHistoryModel.isExecuted() ? View.GONE : View.VISIBLE);
            viewHolder.tvTitle.setText(scheduleHistoryModel.getTitle());
            viewHolder.tvDes.setText(scheduleHistoryModel.getDes());
            viewHolder.tvTime1.setText(scheduleHistoryModel.getStartTime());
            viewHolder.tvTime2.setText(scheduleHistoryModel.getEndTime());
            // Hidden when the end time is null or "", leaving only the start time.
            viewHolder.tvTime2.setVisibility(TextUtils.isEmpty(scheduleHistoryModel.getEndTime()) ? View.GONE : View.VISIBLE);

            // Only the last row gets a 12dp bottom margin. Every other row is set back to 0, so a
            // recycled view that was once the last row does not keep the extra space.
            FrameLayout.LayoutParams           lp              = (FrameLayout.LayoutParams) viewHolder.layoutItem.getLayoutParams();
            lp.bottomMargin = BLConvertUtils.dip2px(mContext, position == getCount() - 1 ? 12 : 0);
            viewHolder.layoutItem.setLayoutParams(lp);
            // A new listener is set on every bind so that it captures this position's model and
            // not the one the recycled view showed before.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    if (mOnScheduleItemClickListener != null) {
                        if (scheduleHistoryModel.getData() instanceof IFTTTInfo) {
                            mOnScheduleItemClickListener.onIFTTTClick(scheduleHistoryModel);
                        } else {
                            mOnScheduleItemClickListener.onDeviceHistoryClick(scheduleHistoryModel);
                        }
                    }
                }
            });
            return view;
        }
        return convertView;
    }

    public class TitleViewHolder {

        public TextView                   tvDate;

        private TitleViewHolder() {}
    }

    public class ViewHolder {

        public TextView                 tvDes;
        public TextView                 tvTitle;
        public TextView                 tvTime1;
        public TextView                 tvTime2;
        public ImageView                ivMark;
        public ConstraintLayout         layoutItem;

        private ViewHolder() {}
    }
}
