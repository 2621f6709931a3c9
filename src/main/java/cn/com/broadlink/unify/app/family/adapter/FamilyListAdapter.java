/*
 * Binds family rows with name, round icon, a non-admin mark and a room-and-device count line.
 * Counts are kept in two per-family maps filled by notifyFamilyData, by the room and endpoint data
 * managers' cache lists, or by a download through AFamilyDataLoadHelper when neither count is
 * known. The count view is tagged with its family id so an async result only writes text into a
 * view that still shows that family.
 */
package cn.com.broadlink.unify.app.family.adapter;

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

public class FamilyListAdapter extends BLBaseRecyclerAdapter<BLFamilyInfo> {

    public Context                    mContext;
    public BLEndpointDataManager      mEndpointDataManager;
    public BLRoomDataManager          mRoomDataManager;
    public AFamilyDataLoadHelper      mAFamilyDataLoadHelper;
    /**
     * Family id to room count; a missing or null entry means the count is not known yet.
     * mDeviceCountMap follows the same rule for devices.
     */
    public HashMap<String, Integer>   mRoomCountMap   = new HashMap<>();
    public HashMap<String, Integer>   mDeviceCountMap = new HashMap<>();

    public FamilyListAdapter(Context context, List<BLFamilyInfo> data,
            BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager,
            AFamilyDataLoadHelper familyDataLoadHelper) {
        super(data);
        this.mContext = context;
        this.mEndpointDataManager = endpointDataManager;
        this.mRoomDataManager = roomDataManager;
        this.mAFamilyDataLoadHelper = familyDataLoadHelper;
    }

    @Override
    public int layoutId(int i) {
        return R.layout.item_family_list;
    }

    /**
     * Only stores the counts; rows show them the next time they are bound. A null value counts as
     * unknown in onBindViewHolder.
     */
    public void notifyFamilyData(String familyId, Integer rooms, Integer devices) {
        mRoomCountMap.put(familyId, rooms);
        mDeviceCountMap.put(familyId, devices);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);

        ImageView ivFamilyIcon = (ImageView) holder.get(R.id.iv_family_icon);
        TextView tvFamilyName = (TextView) holder.get(R.id.tv_family_name);
        TextView tvMark = (TextView) holder.get(R.id.tv_member);
        TextView tvRoomAndDevice = (TextView) holder.get(R.id.tv_room_device);
        // The tag is set before any async work so the download callback can tell whether this
        // recycled view has since moved to another family.
        tvRoomAndDevice.setTag(R.id.tv_room_device, getItem(i).getFamilyId());
        View vBottom = holder.get(R.id.v_bottom);

        tvMark.setText(BLMultiResourceFactory.text(R.string.common_homeset_non_administrator));
        // The mark is visible only for families where the current user is not an admin.
        tvMark.setVisibility(BLUserPermissions.isFamilyAdmin(getItem(i)) ? View.GONE : View.VISIBLE);

        tvFamilyName.setText(getItem(i).getName());
        // The default family icon shows both while loading and when loading fails.
        BLImageLoader.loadBitmap(mContext, getItem(i).getFamilyId(), getItem(i).getIcon())
                .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_family_default))
                .error(mContext.getResources().getDrawable(R.mipmap.icon_family_default))
                .into(new CircularBitmapImageViewTarget(mContext, ivFamilyIcon));

        Integer rooms = mRoomCountMap.get(getItem(i).getFamilyId());
        // Falls back to the cached room list; only a non-zero count is stored, so a family with no
        // cached rooms is looked up again on its next bind.
        if (rooms == null) {
            int roomCount = mRoomDataManager.roomCacheList(getItem(i).getFamilyId()).size();
            if (roomCount > 0) {
                rooms = roomCount;
                mRoomCountMap.put(getItem(i).getFamilyId(), roomCount);
            }
        }
        Integer devices = mDeviceCountMap.get(getItem(i).getFamilyId());
        if (devices == null) {
            int deviceCount = mEndpointDataManager.endpointCacheList(getItem(i).getFamilyId()).size();
            if (deviceCount > 0) {
                devices = deviceCount;
                mDeviceCountMap.put(getItem(i).getFamilyId(), deviceCount);
            }
        }
        // An unknown count shows as 0 here; for example rooms 3 and devices null show 3 rooms and
        // 0 devices.
        tvRoomAndDevice.setText(BLMultiResourceFactory.text(R.string.common_homeset_room_and_device,
                rooms == null ? 0 : rooms, devices == null ? 0 : devices));

        // Only when both counts are unknown is the text cleared and a download started. The
        // callback stores both counts, zeros included, so later binds of that family skip the
        // download.
        if (rooms == null && devices == null) {
            tvRoomAndDevice.setText(null);
            mAFamilyDataLoadHelper.dowanLoadFamilyData(getItem(i), false, new AFamilyDataLoadHelper.OnFamilyDataLoadListener() {
                @Override
                public void onResult(String familyId, BaseResult result) {
                    // Counts are re-read from the caches after the download, whatever the result
                    // reports.
                    int roomCount = mRoomDataManager.roomCacheList(familyId).size();
                    int deviceCount = mEndpointDataManager.endpointCacheList(familyId).size();
                    mRoomCountMap.put(familyId, roomCount);
                    mDeviceCountMap.put(familyId, deviceCount);

                    // A recycled view now tagged with another family keeps its own text; the maps
                    // are still updated for later binds.
                    if (familyId != null && familyId.equals(tvRoomAndDevice.getTag(R.id.tv_room_device))) {
                        tvRoomAndDevice.setText(BLMultiResourceFactory.text(R.string.common_homeset_room_and_device, roomCount, deviceCount));
                    }
                }
            });
        }
        // Hides the bottom divider under the last row only.
        if (i == getItemCount() - 1) {
            vBottom.setVisibility(View.INVISIBLE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
        }
    }
}
