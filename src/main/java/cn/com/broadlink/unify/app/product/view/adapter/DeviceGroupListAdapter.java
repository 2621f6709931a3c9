/*
 * Lists a product's groups from its profile and shows, for each, the name of the device already
 * assigned to it on the current endpoint. The assignments come from the endpoint's group string.
 * notifyDataSetChanged(BLEndpointInfo) parses that string into mSetGroupList, and each bind then
 * searches the list by the group's params.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

/**
 * 设备分组
 */
public class DeviceGroupListAdapter extends BLBaseRecyclerAdapter<BLProductProfileInfo.GroupInfo> {

    /**
     * Null until notifyDataSetChanged(BLEndpointInfo) runs, and replaced rather than merged on
     * each call.
     */
    public List<BLDevGroupInfo> mSetGroupList = null;

    public DeviceGroupListAdapter(List<BLProductProfileInfo.GroupInfo> data) {
        super(data);
    }

    /**
     * Matches the group at this adapter position against the parsed assignments by its params and
     * returns that group's virtual device, or null when no assignment matches.
     */
    public BLDevApplianceInfo groupAppliance(int position) {
        BLDevGroupInfo blDevGroupInfo = EndpointGroupTools.queryGroupInfo(mSetGroupList, getItem(position).getParams());

        BLDevApplianceInfo param = null;
        if (blDevGroupInfo != null) {
            param = blDevGroupInfo.getVDevice();
        }

        return param;
    }

    public void notifyDataSetChanged(BLEndpointInfo mEndpointInfo) {

        mSetGroupList = EndpointGroupTools.parseGroupInfoList(mEndpointInfo.getVGroup());
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BLSingleItemView singleItemView = (BLSingleItemView) holder.get(R.id.siv_group);
        singleItemView.setText(getItem(position).getName());
        BLDevApplianceInfo blDevApplianceInfo = groupAppliance(position);
        // Falls back to the localized "unselected" text when groupAppliance finds nothing.
        singleItemView.setValue(blDevApplianceInfo == null ? BLMultiResourceFactory.text(R.string.common_device_configure_unselected) : blDevApplianceInfo.getName());

        // Only admins see the right arrow on each group row.
        singleItemView.setRightArrowVisibility(BLUserPermissions.isAdmin());
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_product_device_group_list_set;
    }
}
