/*
 * Binds each IR device record into a home-page list row, using one of two row styles. A
 * WiFi-protocol device shows a status line taken from the shared online-state helper, and its
 * control areas are made non-clickable. Any other device gets a switch or arrow control that
 * reports taps to the endpoint-status listener. After either branch, every row gets its icon
 * loaded, its name set in a typeface that depends on the manufacturer, and a fixed 82dp height,
 * with an extra 58dp bottom margin on the last row.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IRDeviceIconHelper;
import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class HomeIRDeviceListRcvAdapter extends BLBaseRecyclerAdapter<IRDeviceInfo> {

    /**
     * Status value passed to the control listener when the control area of a type-3 device is
     * tapped; taps on any other type pass null instead.
     */
    public final static int CONTROL_AC = -1;

    /**
     * Receives taps on a row's state-control area; while it is null, those taps do nothing.
     */
    public OnEndpointStatusControlListener mOnEndpointStatusControlListener;

    /**
     * True unless Build.MANUFACTURER equals one of the two names checked in the constructor;
     * decides whether device names are drawn bold or normal.
     */
    public boolean mBold;

    public interface OnEndpointStatusControlListener {

        /**
         * status is CONTROL_AC for type-3 devices and null for every other IR device.
         */
        void onControl(IRDeviceInfo data, Integer status);
    }

    public HomeIRDeviceListRcvAdapter(List<IRDeviceInfo> datas) {
        super(datas, R.layout.item_homepage_device_list);
        // Worked out once per adapter, so every row uses the same typeface choice.
        mBold = !"HUAWEI".equals(Build.MANUFACTURER) && !"OPPO".equals(Build.MANUFACTURER);
    }

    public void setOnEndpointStatusControlListener(OnEndpointStatusControlListener listener) {
        mOnEndpointStatusControlListener = listener;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // WiFi-protocol devices get their state from the online helper, keyed by device id; other
        // devices hide the status line and get the IR controls instead.
        if (getItem(position).isWiFiProtocolDevice()) {
            boolean disabled = false;
            Home3rdDeviceOnlineHelper.Status status = Home3rdDeviceOnlineHelper.getInstance().queryDeviceState(getItem(position).getId());
            holder.setVisible(R.id.tv_online_state, View.VISIBLE);
            TextView tvState = holder.get(R.id.tv_online_state);
            // NONE shows a searching message in the disabled color; only OFFLINE marks the row as
            // disabled for rokuDevice.
            if (status == Home3rdDeviceOnlineHelper.Status.NONE) {
                tvState.setTextColor(tvState.getContext()
                        .getResources()
                        .getColor(R.color.text_disable));
                tvState.setText(BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_searching));
            } else if (status == Home3rdDeviceOnlineHelper.Status.OFFLINE) {
                disabled = true;
                tvState.setText(BLMultiResourceFactory.text(R.string.common_main_offline));
                tvState.setTextColor(tvState.getContext()
                        .getResources()
                        .getColor(R.color.main_device_offline));
            } else {
                tvState.setTextColor(tvState.getContext()
                        .getResources()
                        .getColor(R.color.text_disable));
                String lanIp = getItem(position).getHost();
                if (!TextUtils.isEmpty(lanIp)) {
                    // The host may carry a port, so only the text before the first colon is shown;
                    // for example, a host "a:b" shows "a".
                    tvState.setText(lanIp.split(":")[0]);
                } else {
                    // Rows are recycled, so the text is cleared here rather than keeping a
                    // previous row's host.
                    tvState.setText("");
                }
            }
            rokuDevice(holder, disabled);
        } else {
            holder.setVisible(R.id.tv_online_state, View.GONE);
            irDevice(holder, position);
        }

        // The placeholder is shown while the icon chosen by the helper loads.
        BLImageLoader.load(holder.itemView.getContext(), IRDeviceIconHelper.showIcon(getItem(position)))
                .placeholder(R.mipmap.icon_homepage_equ)
                .into((ImageView) holder.get(R.id.iv_icon));

        holder.setText(R.id.tv_name, getItem(position).getName());
        TextView tvName = holder.get(R.id.tv_name);
        tvName.setTypeface(Typeface.defaultFromStyle(mBold ? Typeface.BOLD : Typeface.NORMAL));

        // Layout params are rebuilt on every bind, because a recycled view may still carry the
        // last row's bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BLConvertUtils.dip2px(holder.itemView.getContext(), 82f));
        // Only the last row gets the extra space; with 10 items, position 9 gets a 58dp bottom
        // margin and positions 0–8 get 0.
        if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0,
                    BLConvertUtils.dip2px(holder.itemView.getContext(), 58f));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the offline switch icon when disabled and an arrow otherwise. It also clears the click
     * listeners and clickability left by an earlier IR binding of this recycled view, so neither
     * area reacts to taps.
     */
    private void rokuDevice(final BLBaseViewHolder holder, boolean disabled) {
        ImageView ivIcon = holder.get(R.id.iv_state_icon);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(disabled ? R.mipmap.icon_home_list_switch_offline : R.mipmap.icon_equipment_arrowright_black);
        holder.get(R.id.ll_device_state).setOnClickListener(null);
        holder.get(R.id.ll_device_state).setClickable(false);
        holder.get(R.id.rl_device).setOnClickListener(null);
        holder.get(R.id.rl_device).setClickable(false);
    }

    /**
     * Type 3 shows an arrow and reports CONTROL_AC; every other type shows a switch and reports
     * null. The item is looked up by the holder's adapter position at tap time, not at bind time.
     */
    private void irDevice(final BLBaseViewHolder holder, final int position) {
        IRDeviceInfo data = getItem(position);
        FrameLayout flStateControl = holder.get(R.id.ll_device_state);
        ImageView imageView = holder.get(R.id.iv_state_icon);
        imageView.setVisibility(View.VISIBLE);
        if (data.getType() != 3) {
            imageView.setImageResource(R.mipmap.icon_home_list_switch);
            flStateControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEndpointStatusControlListener != null) {
                        mOnEndpointStatusControlListener.onControl(getItem(holder.getAdapterPosition()), null);
                    }
                }
            });
        } else {
            imageView.setImageResource(R.mipmap.icon_equipment_arrowright_black);
            flStateControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEndpointStatusControlListener != null) {
                        mOnEndpointStatusControlListener.onControl(getItem(holder.getAdapterPosition()),
                                CONTROL_AC);
                    }
                }
            });
        }

        // A row tap goes to the base adapter's mOnClickListener with the position captured when
        // this row was bound.
        holder.get(R.id.rl_device).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(position);
                }
            }
        });
    }
}
