/*
 * Shows the user's families with a selection mark, an admin-role label, an icon and a line summing
 * up rooms and devices. Room and device counts are cached per family id in two maps. A bind first
 * reads the maps, then the local room and endpoint caches, and only when both give nothing does it
 * ask the family data load helper to fetch that family's data. The helper's callback fills both
 * maps and updates the summary only if the same view still shows that family. Calling
 * notifyDataSetChangedO with a family id changes which row is marked and rebinds all rows.
 */
package cn.com.broadlink.unify.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.HashMap;
import java.util.List;

public class BWpFamilyListAdapter extends BLBaseRecyclerAdapter<BLFamilyInfo> {

    /**
     * Family id of the marked row; while it is null no row shows the mark, since equals with a
     * null argument returns false.
     */
    public String                   mSelectFamilyId;
    public Context                  mContext;
    public BLEndpointDataManager    mEndpointDataManager;
    public BLRoomDataManager        mRoomDataManager;
    public AFamilyDataLoadHelper    mAFamilyDataLoadHelper;
    /**
     * Maps family id to room count, filled from a non-empty local cache or from the download
     * callback. Only the callback stores a zero, so a family with no cached rooms is looked up
     * again on every bind until its download result arrives.
     */
    public HashMap<String, Integer> mRoomCountMap   = new HashMap<>();
    /**
     * Follows the same filling rule as the room map, for endpoint counts.
     */
    public HashMap<String, Integer> mDeviceCountMap = new HashMap<>();

    public BWpFamilyListAdapter(Context context, List<BLFamilyInfo> data, BLEndpointDataManager endpointDataManager,
                                    BLRoomDataManager roomDataManager, AFamilyDataLoadHelper aFamilyDataLoadHelper) {
        super(data);
        mContext = context;
        mEndpointDataManager = endpointDataManager;
        mRoomDataManager = roomDataManager;
        mAFamilyDataLoadHelper = aFamilyDataLoadHelper;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_bwp_family_list;
    }


    public void notifyDataSetChangedO(String selectFamilyId) {
        this.mSelectFamilyId = selectFamilyId;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.setVisible(R.id.iv_selected, getItem(position).getFamilyId()
                .equals(mSelectFamilyId));
        final ImageView icon = holder.get(R.id.iv_family_icon);
        final TextView familyName = holder.get(R.id.tv_family_name);
        final TextView familyRole = holder.get(R.id.tv_member);
        final TextView tvRoomDevice = holder.get(R.id.tv_room_device);
        // Tagging the summary view with this row's family id lets the download callback tell
        // whether the view has since been recycled for another family.
        tvRoomDevice.setTag(R.id.tv_room_device, getItem(position).getFamilyId());
        final View vBottom = holder.get(R.id.v_bottom);
        familyRole.setText(BLMultiResourceFactory.text(R.string.common_homeset_non_administrator));
        // The non-administrator label is hidden for families the user administers and shown for
        // all others.
        familyRole.setVisibility(BLUserPermissions.isFamilyAdmin(getItem(position)) ? View.GONE : View.VISIBLE);

        familyName.setText(getItem(position).getName());
        BLImageLoader.loadBitmap(mContext, getItem(position).getFamilyId(), getItem(position).getIcon())
                .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_family_default))
                .error(mContext.getResources().getDrawable(R.mipmap.icon_family_default))
                .into(new CircularBitmapImageViewTarget(mContext, icon));

        // Example: a family with 3 cached rooms and no cached endpoints gives roomCount 3 and
        // deviceCount null, so the summary shows 3 rooms and 0 devices and no download is started.
        Integer roomCount = mRoomCountMap.get(getItem(position).getFamilyId());
        if (roomCount == null) {
            int count = mRoomDataManager.roomCacheList(getItem(position).getFamilyId())
                    .size();
            if (count > 0) {
                roomCount = count;
                mRoomCountMap.put(getItem(position).getFamilyId(), roomCount);
            }
        }
        Integer deviceCount = mDeviceCountMap.get(getItem(position).getFamilyId());
        if (deviceCount == null) {
            int count = mEndpointDataManager.endpointCacheList(getItem(position).getFamilyId())
                    .size();
            if (count > 0) {
                deviceCount = count;
                mDeviceCountMap.put(getItem(position).getFamilyId(), deviceCount);
            }
        }

        tvRoomDevice.setText(BLMultiResourceFactory.text(R.string.common_homeset_room_and_device,
                roomCount == null
                        ? 0
                        : roomCount, deviceCount == null
                        ? 0
                        : deviceCount));
        // Only when both counts are unknown is the summary blanked and a download requested, and
        // every such bind requests again until the callback stores the counts.
        if (roomCount == null && deviceCount == null) {
            tvRoomDevice.setText(null);
            mAFamilyDataLoadHelper
                    .dowanLoadFamilyData(getItem(position), false,
                            new AFamilyDataLoadHelper.OnFamilyDataLoadListener(){
                                @Override
                                public void onResult(String familyId, BaseResult result) {
                                    // Sizes are read from the local caches when the callback runs,
                                    // whatever the result says, and stored even when zero so that
                                    // later binds of this family skip the download.
                                    int roomSize = mRoomDataManager.roomCacheList(familyId)
                                            .size();
                                    int endpointSize = mEndpointDataManager.endpointCacheList(familyId)
                                            .size();
                                    mRoomCountMap.put(familyId, roomSize);
                                    mDeviceCountMap.put(familyId, endpointSize);

                                    // The tag check stops a late result from overwriting a
                                    // recycled view that now shows another family; the maps are
                                    // updated either way.
                                    if (familyId != null && familyId.equals(tvRoomDevice.getTag(R.id.tv_room_device))) {
                                        tvRoomDevice.setText(BLMultiResourceFactory.text(
                                                R.string.common_homeset_room_and_device, roomSize, endpointSize));
                                    }
                                }
                            });
        }

        // The last row hides its bottom divider with INVISIBLE, which keeps its space in the
        // layout, while every other row shows it.
        if (position == (getItemCount() - 1)) {
            vBottom.setVisibility(View.INVISIBLE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
        }
    }
}
