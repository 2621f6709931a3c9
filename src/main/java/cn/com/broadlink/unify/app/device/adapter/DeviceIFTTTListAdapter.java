/*
 * Lists notification automation rules in a RecyclerView with two modes, which
 * notifyDataSetChanged(boolean) switches between. In normal mode each row shows an on/off switch
 * image from the rule's enable flag. In edit mode the switch is hidden, a delete icon and an arrow
 * appear, and tapping the row reports its position. getDesc builds the row text from the first
 * event of the rule's trigger data, and callbacks reach the caller only through the three listener
 * interfaces set by the setters.
 */
package cn.com.broadlink.unify.app.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class DeviceIFTTTListAdapter extends RecyclerView.Adapter<DeviceIFTTTListAdapter.ViewHolder> {

    /**
     * Read directly by getItemCount and binding, so after changing the list the caller must call a
     * notify method.
     */
    public List<IFTTTInfo>                    mITTTInfo;
    /**
     * Defaults to false, so a new adapter starts in normal mode.
     */
    public boolean                            mIsEdit;
    public OnNotificationDelListener          mOnNotificationDelListener;
    public OnNotifiationSwitchListener        mOnNotificationSwitchListener;
    public OnNotificationItemClickListener    mOnNotificationItemClickListener;

    public DeviceIFTTTListAdapter(List<IFTTTInfo> IFTTTInfos) {
        mITTTInfo = IFTTTInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_notification_set, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int positon) {
        final IFTTTInfo iftttInfo = mITTTInfo.get(positon);
        String msg = BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notification_list_trigger, getDesc(iftttInfo));
        viewHolder.mTvName.setText(msg);
        viewHolder.mTvTip.setText(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notification_list_action));
        viewHolder.mImgDel.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        viewHolder.mImgSwitch.setVisibility(mIsEdit ? View.GONE : View.VISIBLE);
        // An enable value of exactly 1 shows the open switch, and any other value shows the off
        // switch.
        viewHolder.mImgSwitch.setImageResource(iftttInfo.getEnable() == 1 ?
                        R.mipmap.btn_switch_open : R.mipmap.btn_switch_off);
        viewHolder.mImgArrow.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        viewHolder.mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnNotificationDelListener != null) {
                    mOnNotificationDelListener.onNoticationDelListener(iftttInfo);
                }
            }
        });
        // Taps by non-admins do nothing. This listener is called without a null check, so it must
        // be set before an admin can tap a switch.
        viewHolder.mImgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BLUserPermissions.isAdmin()) {
                    return;
                }
                mOnNotificationSwitchListener.onNotifcationSwitchListener(iftttInfo);
            }
        });
        // Outside edit mode, tapping the row does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsEdit) {
                    if (mOnNotificationItemClickListener != null) {
                        mOnNotificationItemClickListener.onNotificationItemClickListener(positon);
                    }
                }
            }
        });
    }

    /**
     * Builds "name trend reference" from the first event only. That event must exist and be an
     * IFTEventDeviceInfo, or the get or the cast throws. Trend types 0 to 3 put rise, drop, above
     * or below text between the name and the reference, with spaces. For example, "Temp", type 2
     * and "30" give "Temp " + above text + " 30". Any other type joins the name and reference with
     * no space.
     */
    private String getDesc(IFTTTInfo info) {
        IFTEventDeviceInfo characteristicData = (IFTEventDeviceInfo) info.characteristicData().eventList().get(0);
        String name = characteristicData.getIkey_name();
        int itype = characteristicData.getTrend_type();
        String title = "";
        if (itype == 0) {
            name += " ";
            title = name + BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise) + " ";
        } else if (itype == 1) {
            name += " ";
            title = name + BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop) + " ";
        } else if (itype == 2) {
            name += " ";
            title = name + BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above) + " ";
        } else if (itype == 3) {
            name += " ";
            title = name + BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below) + " ";
        } else {
            title = name;
        }
        return title + characteristicData.getRef_value_name();
    }

    @Override
    public int getItemCount() {
        return mITTTInfo.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgDel;
        public TextView mTvName;
        public ImageView mImgSwitch;
        public ImageView mImgArrow;
        public TextView mTvTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgDel = (ImageView) itemView.findViewById(R.id.img_del);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mImgSwitch = (ImageView) itemView.findViewById(R.id.img_switch);
            mImgArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            mTvTip = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }

    /**
     * The mode is stored before the refresh so that every rebound row uses it.
     */
    public void notifyDataSetChanged(boolean isEdit) {
        mIsEdit = isEdit;
        super.notifyDataSetChanged();
    }

    public void setNotificationDelListener(OnNotificationDelListener onNotificationDelListener) {
        mOnNotificationDelListener = onNotificationDelListener;
    }

    public void setNotificationSwitchListener(OnNotifiationSwitchListener onNotificationSwitchListener) {
        mOnNotificationSwitchListener = onNotificationSwitchListener;
    }

    public void setNotificationItemClickListener(OnNotificationItemClickListener onNotificationItemClickListener) {
        mOnNotificationItemClickListener = onNotificationItemClickListener;
    }

    public interface OnNotificationDelListener {
        void onNoticationDelListener(IFTTTInfo iftttInfo);
    }

    public interface OnNotifiationSwitchListener {
        void onNotifcationSwitchListener(IFTTTInfo iftttInfo);
    }

    public interface OnNotificationItemClickListener {
        void onNotificationItemClickListener(int position);
    }
}
