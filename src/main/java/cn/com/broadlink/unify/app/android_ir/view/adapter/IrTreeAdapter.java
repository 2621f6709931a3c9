/*
 * Drives a step-by-step list for a guided IR flow: each row is a numbered step, and a 1-based step
 * counter marks the current one. Rows before the current step offer a retest action, the current
 * row is highlighted, and later rows look disabled. Callers move forward with nextStep and read
 * the current or previous item. A retest tap reports the tapped step's item to an optional
 * listener.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class IrTreeAdapter extends RecyclerView.Adapter<IrTreeAdapter.MyHolder> {

    public ReTestClickListener mListener;

    public interface ReTestClickListener {
        void onClick(IrTreeItem item);
    }

    /**
     * Plain holder for one step: index is the badge text and name is the step label.
     */
    public static class IrTreeItem {

        public String index;
        public String name;
        public String irId;

        public String pageTitle;

        public String getIndex() {
            return index;
        }

        public String getIrId() {
            return irId;
        }

        public String getName() {
            return name;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setIrId(String irId) {
            this.irId = irId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }
    }


    public List<IrTreeItem> mData;
    /**
     * 1-based, so step 1 is mData index 0. nextStep is the only method here that changes it, and
     * it never raises it past the list size.
     */
    public int mStepPosition = 1;


    public IrTreeAdapter(List<IrTreeItem> data) {
        mData = data;
    }


    public IrTreeItem getCurrentItem() {
        // Needs a non-empty list; on step 1 this reads index 0.
        return mData.get(mStepPosition - 1);
    }

    public int getCurrentStep() {
        return mStepPosition;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public void nextStep() {

        // Stops at the last step, so further calls change nothing and trigger no refresh.
        if (mStepPosition >= mData.size()) {
            return;
        }

        mStepPosition++;

        // The whole list is refreshed because one step changes the old and new current rows and
        // which rows offer retest.
        notifyDataSetChanged();

    }

    public IrTreeItem getPreviousItem() {

        // On step 3 this returns index 1, the step just finished; step 1 has no previous item.
        if (mStepPosition > 1) {
            return mData.get(mStepPosition - 2);
        }

        return null;

    }

    public void setReTestClickListener(ReTestClickListener listener) {
        mListener = listener;
    }


    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.tvIndex.setText(mData.get(position).getIndex());
        holder.tvName.setText(mData.get(position).getName());

        // Row positions are 0-based, so with mStepPosition 3, rows 0 and 1 show retest and row 2
        // does not.
        if (position + 1 < mStepPosition) {
            holder.tvReTest.setVisibility(View.VISIBLE);

        } else {
            holder.tvReTest.setVisibility(View.GONE);
        }

        // Only the row at index mStepPosition - 1 gets the selected badge and theme color;
        // finished and later rows alike use the unselected look.
        if (position + 1 != mStepPosition) {
            holder.tvIndex.setBackgroundResource(R.mipmap.android_ir_icon_plan_unselect);
            holder.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.text_disable));
        } else {

            holder.tvIndex.setBackgroundResource(R.mipmap.android_ir_icon_plan_select);
            holder.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.theme_normal));
        }

        // The last row hides its connector line because no step follows it.
        if (position == mData.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        holder.tvReTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_retest));
        holder.tvReTest.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, so the reported item matches the row even
                    // if it was bound earlier.
                    mListener.onClick(mData.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ir_tree_plan, parent, false);

        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public TextView tvName;
        public TextView tvReTest;
        public View vLine;

        public MyHolder(View itemView) {
            super(itemView);

            tvIndex = itemView.findViewById(R.id.tv_index);
            tvName = itemView.findViewById(R.id.tv_name);
            tvReTest = itemView.findViewById(R.id.tv_re_test);
            vLine = itemView.findViewById(R.id.v_line);

        }
    }

}
