/*
 * Drives a group-setup screen with a header showing the product's icon and instructions, one row
 * per profile group with the device assigned to it, and a bottom Save button. Adapter positions
 * map to groups with an offset of one, since the header takes position 0 and the button takes the
 * last. notifyDataSetChanged(String) parses assignments from a group string into mSetGroupList.
 * The Save button is enabled only when every group has a named device. Taps on any row go to
 * onItemClickListener with the adapter position, and Save taps go to onBtnNextClickListener.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class FindDeviceSetGroupAdapter extends RecyclerView.Adapter<FindDeviceSetGroupAdapter.ViewHolder> {
    public static int ITEM_TYPE = 1002;
    public static int BOTTOM_TYPE = 1003;
    public static int HEAD_TYPE = 1001;

    public List<BLProductProfileInfo.GroupInfo> mDefaultGroupInfos;
    public BLProductInfo mProductInfo;
    public List<BLDevGroupInfo> mSetGroupList = null;
    public FindDeviceSetGroupAdapter.OnItemClickListener mOnItemClickListener;

    public FindDeviceSetGroupAdapter(List<BLProductProfileInfo.GroupInfo> allGroupInfo, BLProductInfo productInfo, List<BLDevGroupInfo> setGroupList) {
        mDefaultGroupInfos  = allGroupInfo;
        mProductInfo        = productInfo;
        mSetGroupList       = setGroupList;
    }

    @Override
    public int getItemCount() {
        // Two rows beyond the groups, for the header and the Save button; for example, 3 groups
        // give 5 rows, with the header at 0, groups at 1 to 3 and the button at 4.
        return mDefaultGroupInfos.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        } else if (position == getItemCount() - 1) {
            return BOTTOM_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    /**
     * Takes a group index into mDefaultGroupInfos, not an adapter position, so callers subtract
     * the header row first. Returns null when no parsed assignment matches the group's params.
     */
    public BLDevApplianceInfo groupAppliance(int position) {
        BLDevGroupInfo blDevGroupInfo = EndpointGroupTools.queryGroupInfo(mSetGroupList, mDefaultGroupInfos.get(position).getParams());

        BLDevApplianceInfo param = null;
        if (blDevGroupInfo != null) {
            param = blDevGroupInfo.getVDevice();
        }

        return param;
    }

    /**
     * True only if every group has an assigned device with a non-empty name, and stops at the
     * first gap; with no groups the loop never runs and the result is true.
     */
    private boolean isAllGroupSet() {

        boolean flag = true;

        for (int i = 0; i < mDefaultGroupInfos.size(); i++) {
            BLDevApplianceInfo param = groupAppliance(i);
            if (param == null || TextUtils.isEmpty(param.getName())) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * Replaces the parsed assignments and rebinds all rows, which also re-evaluates whether Save
     * is enabled.
     */
    public void notifyDataSetChanged(String vGroup) {
        mSetGroupList = EndpointGroupTools.parseGroupInfoList(vGroup);
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(FindDeviceSetGroupAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(FindDeviceSetGroupAdapter.ViewHolder holder, final int position) {

        if (getItemViewType(position) == HEAD_TYPE) {
            holder.mSetGroupTitle.setText(BLMultiResourceFactory.text(R.string.common_add_device_group_rename_title));
            holder.mSetGroupDesc.setText(BLMultiResourceFactory.text(R.string.common_add_device_group_rename_content));
            BLImageLoader.load(holder.mInfoImgView.getContext(), mProductInfo.getShortcuticon()).into(holder.mInfoImgView);
        } else if (getItemViewType(position) == ITEM_TYPE) {

            // Removes the header offset; for example, adapter position 1 shows group 0.
            int groupPosition = position - 1;
            holder.mTvGrounDesc.setText(mDefaultGroupInfos.get(groupPosition).getName());
            BLDevApplianceInfo blDevApplianceInfo = groupAppliance(groupPosition);
            // Unassigned groups show a localized placeholder instead of a device name.
            holder.mTvGroupName.setText(blDevApplianceInfo == null ? BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_city_select_empty) : blDevApplianceInfo.getName());

        } else {
            holder.mBtnSave.setText(BLMultiResourceFactory.text(R.string.common_general_button_save));
            // Recomputed on every bind of the bottom row, so the button follows the latest
            // assignments after notifyDataSetChanged(String).
            holder.mBtnSave.setEnabled(isAllGroupSet());

            holder.mBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onBtnNextClickListener();
                    }
                }
            });
        }

        // Set on every row type, so the header and Save rows also report a tap. The position
        // passed is the adapter position, which includes the header offset.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public FindDeviceSetGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == HEAD_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_group_head_layout, parent, false);
        } else if (viewType == BOTTOM_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_group_bottom_layout, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_group_layout, parent, false);
        }
        return new FindDeviceSetGroupAdapter.ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);

        void onBtnNextClickListener();
    }

    /**
     * One holder class serves all three layouts. Each lookup that finds no view in the inflated
     * layout leaves its field null, so only the fields for the row's own type are usable.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mSetGroupTitle;
        public TextView mSetGroupDesc;
        public ImageView mInfoImgView;
        public TextView mTvGrounDesc;
        public TextView mTvGroupName;
        public Button mBtnSave;

        public ViewHolder(View view) {
            super(view);
            mSetGroupTitle  = (TextView) view.findViewById(R.id.tv_device_set_group_title);
            mSetGroupDesc   = (TextView) view.findViewById(R.id.tv_device_set_group_desc);
            mInfoImgView    = (ImageView) view.findViewById(R.id.info_img);
            mTvGrounDesc    = (TextView) view.findViewById(R.id.tv_group_desc);
            mTvGroupName    = (TextView) view.findViewById(R.id.tv_group_name);
            mBtnSave        = (Button) view.findViewById(R.id.btn_save);
        }
    }
}
