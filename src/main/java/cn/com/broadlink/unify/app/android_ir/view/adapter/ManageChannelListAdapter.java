/*
 * Shows a list of IR channels, each with an icon, a name and a serial number, and switches between
 * two modes. In browse mode a tap reports the row position to mClickListener. In edit mode a tap
 * adds the channel to mSelectList or removes it. setEdit flips the mode and empties the selection,
 * so selectAll, unselectAll and tap toggling only take effect after edit mode is on, and the
 * caller reads the result through getSelectChannelInfo. Every selection change redraws the whole
 * list and then calls mSelectListener, if one is set.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ManageChannelListAdapter extends RecyclerView.Adapter<ManageChannelListAdapter.MyHolder> {

    /**
     * Holds the channels chosen in edit mode; membership is tested with contains and remove, so
     * IRChannelInfo equality decides whether a channel counts as selected, and every setEdit call
     * empties it.
     */
    public List<IRChannelInfo> mSelectList = new ArrayList<>();

    /**
     * Backing data held by reference, so the caller's list and this adapter share the same items
     * and count.
     */
    public  List<IRChannelInfo> mList;
    public boolean mInEdit = false;


    public ManageChannelListAdapter(List<IRChannelInfo> list) {
        this.mList = list;
    }

    public OnItemSelectListener mSelectListener;
    public OnClickListener mClickListener;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_channel_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        IRChannelInfo item = mList.get(position);
        // The default channel icon shows while the image loads and stays there if loading fails.
        BLImageLoader.load(holder.mIVIcon.getContext(), item.getIconPath()).placeholder(R.mipmap.icon_channel_default).error(R.mipmap.icon_channel_default).into(holder.mIVIcon);
        holder.mTVName.setText(item.getName());
        holder.mTVSerialnum.setText(item.getSerialnum());
        // In edit mode the check box replaces the arrow, and its checked state is set only here,
        // from membership in mSelectList, so a redraw is what brings the boxes in step with the
        // selection.
        if (mInEdit) {
            holder.mCB.setVisibility(View.VISIBLE);
            holder.mIVArrow.setVisibility(View.GONE);
            if (mSelectList.contains(mList.get(position))) {
                holder.mCB.setChecked(true);
            } else {
                holder.mCB.setChecked(false);
            }
        } else {
            holder.mCB.setVisibility(View.GONE);
            holder.mIVArrow.setVisibility(View.VISIBLE);
        }

        // The position is read from the holder at tap time rather than taken from the bound
        // position, so it points at the row's current place in mList.
        holder.mItemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mInEdit) {
                    if (mSelectList.contains(mList.get(holder.getAdapterPosition()))) {
                        mSelectList.remove(mList.get(holder.getAdapterPosition()));
                    } else {
                        mSelectList.add(mList.get(holder.getAdapterPosition()));
                    }
                    // Redraws all rows so the tapped row's check box shows the new state before
                    // the listener is told.
                    notifyDataSetChanged();
                    if (mSelectListener != null) {
                        mSelectListener.onSelectChange();
                    }
                } else {
                    if (mClickListener != null) {
                        mClickListener.onClick(holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the selection list itself, so later taps, selectAll, unselectAll or setEdit change
     * what the caller holds.
     */
    public List<IRChannelInfo> getSelectChannelInfo() {
        return mSelectList;
    }

    /**
     * Acts only in edit mode and replaces the selection with every channel in mList; clearing
     * first avoids duplicates, so 4 channels with 2 already chosen still give a selection of 4.
     */
    public void selectAll() {
        if (mInEdit) {
            mSelectList.clear();
            mSelectList.addAll(mList);
            notifyDataSetChanged();
            if (mSelectListener != null) {
                mSelectListener.onSelectChange();
            }
        }
    }

    /**
     * Clears the selection whichever way the mode goes, so re-entering edit mode starts with
     * nothing checked; unlike the other selection changes it does not call mSelectListener.
     */
    public void setEdit(boolean isEdit) {
        mSelectList.clear();
        mInEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * Acts only in edit mode, then empties the selection, redraws and notifies in the same way
     * selectAll does.
     */
    public void unselectAll() {
        if (mInEdit) {
            mSelectList.clear();
            notifyDataSetChanged();
            if (mSelectListener != null) {
                mSelectListener.onSelectChange();
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding only fills them in.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public CheckBox  mCB;
        public ImageView mIVIcon;
        public TextView  mTVName;
        public TextView  mTVSerialnum;
        public ImageView mIVArrow;
        public RelativeLayout mItemLayout;

        public MyHolder(View itemView) {
            super(itemView);
            mCB = (CheckBox) itemView.findViewById(R.id.cb);
            mIVIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTVName = (TextView) itemView.findViewById(R.id.tv_name);
            mTVSerialnum = (TextView) itemView.findViewById(R.id.tv_serialnum);
            mIVArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Receives the adapter position of a row tapped outside edit mode.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Called with no arguments after each selection change; the host reads getSelectChannelInfo to
     * get the new state.
     */
    public interface OnItemSelectListener {
        void onSelectChange();
    }
}
