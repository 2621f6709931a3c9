/*
 * Lists IR devices in a switch-device dialog, showing each device's name and one of two icons, and
 * reports the tapped row's position to mOnItemClickListener. The click handler is attached on
 * every bind and checks for the listener only at tap time. Because of that, the listener can be
 * set before or after the rows appear.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.List;

public class SwitchDeviceDialogAdapter extends RecyclerView.Adapter<SwitchDeviceDialogAdapter.MyHolder> {

    public OnItemClickListener mOnItemClickListener;
    public List<IRDeviceInfo> mIrDeviceInfos;

    public SwitchDeviceDialogAdapter(List<IRDeviceInfo> irdevices) {
        // Kept by reference, so changes to the caller's list show after a notify call.
        this.mIrDeviceInfos = irdevices;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_device_dialog_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        IRDeviceInfo irDeviceInfo = mIrDeviceInfos.get(position);
        holder.deviceName.setText(irDeviceInfo.getName());
        // Type 2 gets icon_stb, and every other type value gets icon_switch_tv.
        holder.deviceIcon.setImageResource(irDeviceInfo.getType() == 2?R.mipmap.icon_stb:R.mipmap.icon_switch_tv);

        holder.itemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it matches the row's current place in
                    // mIrDeviceInfos.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIrDeviceInfos.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView deviceIcon;
        public TextView deviceName;
        public RelativeLayout itemLayout;

        public MyHolder(View itemView) {
            super(itemView);
            deviceIcon = (ImageView) itemView.findViewById(R.id.device_icon);
            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Receives the adapter position of the tapped device, which indexes mIrDeviceInfos.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
