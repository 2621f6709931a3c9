/*
 * Shows one row per group defined in a product profile and pairs each group with the virtual
 * device currently assigned to it. notifyDataSetChanged(BLEndpointInfo) rebuilds the assignment
 * list from an endpoint's group data, and groupAppliance looks each row up in it by the group's
 * params. A row shows the assigned device's name and icon, or an "unselected" text. Admins see
 * edit icons, and outside shared mode the name and picture areas report taps to the registered
 * listener with a type code.
 */
package cn.com.broadlink.unify.app.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class DeviceGroupListAdapter extends BLBaseRecyclerAdapter<BLProductProfileInfo.GroupInfo> {

    /**
     * Type codes passed to OnViewClickListener.onClick, telling a tap on the name area apart from
     * a tap on the picture area.
     */
    public final static int    VIEW_CLICK_TYPE_NAME = 1;
    public final static int    VIEW_CLICK_TYPE_PIC  = 2;

    /**
     * Stays null until notifyDataSetChanged(BLEndpointInfo) runs, and queryGroupInfo receives
     * whatever is held here.
     */
    public               List<BLDevGroupInfo>  mSetGroupList  = null;
    public               OnViewClickListener mClickListener = null;

    public DeviceGroupListAdapter(List<BLProductProfileInfo.GroupInfo> list) {
        super(list);
    }

    @Override
    public int layoutId(int position) {
        return R.layout.item_device_multi_name;
    }

    /**
     * Returns null when queryGroupInfo finds no group for this row's params. Otherwise it returns
     * that group's virtual device.
     */
    public BLDevApplianceInfo groupAppliance(int index) {
        List<String> params = getItem(index).getParams();

        BLDevGroupInfo devGroupInfo = EndpointGroupTools.queryGroupInfo(mSetGroupList, params);

        return null != devGroupInfo ? devGroupInfo.getVDevice() : null;
    }

    /**
     * The assignment list is replaced before the refresh so that every rebound row looks up
     * against the new group data.
     */
    public void notifyDataSetChanged(BLEndpointInfo dev) {
        mSetGroupList = EndpointGroupTools.parseGroupInfoList(dev.getVGroup());
        notifyDataSetChanged();
    }

    public void setViewClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onClick(int index, int type);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        TextView  tvTitle      = (TextView) holder.get(R.id.tv_title_multi);
        TextView  tvNameDesc   = (TextView) holder.get(R.id.tv_device_name_desc);
        TextView  tvName       = (TextView) holder.get(R.id.tv_device_name);
        TextView  tvPicDesc    = (TextView) holder.get(R.id.tv_device_pic_desc);
        ImageView ivNameIcon   = (ImageView) holder.get(R.id.iv_name_edit);
        ImageView ivPic        = (ImageView) holder.get(R.id.iv_device_pic);
        ImageView ivPicIcon    = (ImageView) holder.get(R.id.iv_pic_edit);

        tvTitle.setText(getItem(position).getName());

        // A null result drives both the "unselected" name text and the skipped icon load below.
        BLDevApplianceInfo childDev = groupAppliance(position);
        tvName.setText(null == childDev ? BLMultiResourceFactory.text(R.string.common_device_configure_unselected) : childDev.getName());

        if (null != childDev) {
            BLImageLoader.load(ivPic.getContext(), childDev.getShowIcon()).into(ivPic);
        }

        boolean showIcon = BLUserPermissions.isAdmin();

        ivNameIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        ivPicIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // Admins see the edit icons in every mode. The tap areas get listeners only when the
        // device mode is not SHARED.
        if (showIcon && DeviceModeConfig.type != DeviceModeConfig.DeviceType.SHARED) {

            // The lambda captures position at bind time, so it reports the index the row had when
            // it was last bound.
            holder.get(R.id.v_name_rect).setOnClickListener(v -> {
                if (null != mClickListener) {
                    mClickListener.onClick(position, VIEW_CLICK_TYPE_NAME);
                }
            });

            holder.get(R.id.v_pic_rect).setOnClickListener(v -> {
                if (null != mClickListener) {
                    mClickListener.onClick(position, VIEW_CLICK_TYPE_PIC);
                }
            });
        }

        tvNameDesc.setText(BLMultiResourceFactory.text(R.string.common_general_each_switch_rename_name));
        tvPicDesc.setText(BLMultiResourceFactory.text(R.string.common_general_each_switch_rename_pic));
    }
}
