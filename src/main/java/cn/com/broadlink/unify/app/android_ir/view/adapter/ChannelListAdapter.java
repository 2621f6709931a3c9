/*
 * Shows TV channels in a RecyclerView, each row with an icon, name, number and favorite toggle.
 * The icon loads asynchronously, with a default image shown while loading and on failure. The
 * toggle image follows the channel's collected flag. Row taps and toggle taps go to one optional
 * listener; the toggle passes the opposite of the current flag and leaves updating the list to the
 * listener.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.MyHolder> {

    /**
     * Both callbacks get the holder's adapter position as read at tap time.
     */
    public interface OnClickListener {

        /**
         * 收藏点击监听
         */
        void onCollectListener(int position, boolean isCollect);

        /**
         * 点击item
         */
        void onClick(int position);
    }

    public List<IRChannelInfo> mList;

    public OnClickListener mClickListener;

    public ChannelListAdapter(List<IRChannelInfo> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Final so the toggle handler can read this channel's flag when tapped.
        final IRChannelInfo channelInfo = mList.get(position);

        BLImageLoader.load(holder.mIVIcon.getContext(), channelInfo.getIconPath()).placeholder(R.mipmap.icon_channel_default).error(R.mipmap.icon_channel_default).into(holder.mIVIcon);
        holder.mTVName.setText(channelInfo.getName());
        holder.mTVSerialnum.setText(channelInfo.getSerialnum());

        holder.mImgCollect.setImageResource(channelInfo.isCollected() ? R.mipmap.android_ir_icon_channel_collected : R.mipmap.android_ir_icon_channel_uncollected);

        // Both handlers are attached only if a listener exists at bind time.
        if(mClickListener != null){
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The adapter position is read at tap time, so it stays right after items are
                    // inserted or removed. It can be RecyclerView.NO_POSITION while a layout is
                    // pending.
                    mClickListener.onClick(holder.getAdapterPosition());
                }
            });

            holder.mImgCollect.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Sends the requested new state: tapping a collected channel passes false.
                    mClickListener.onCollectListener(holder.getAdapterPosition(), !channelInfo.isCollected());
                }
            });
        }
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list, parent, false);

        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView mIVIcon;
        public TextView  mTVName;
        public TextView  mTVSerialnum;
        public ImageView mImgCollect;

        public MyHolder(View itemView) {
            super(itemView);
            mIVIcon = itemView.findViewById(R.id.iv_icon);
            mTVName = itemView.findViewById(R.id.tv_name);
            mTVSerialnum = itemView.findViewById(R.id.tv_serialnum);
            mImgCollect = itemView.findViewById(R.id.img_collect);
        }
    }
}
