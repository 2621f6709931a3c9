/*
 * Shows a full-screen overlay with a room list placed just below an anchor view, and reports the
 * lamp endpoints of the room the user picks. Calls must go create, add, show: create inflates the
 * overlay, add attaches it at match-parent size, and show positions and fills the list. A tap on
 * the overlay background removes it; picking a room removes it and then passes that room's lamps
 * to the listener.
 */
package cn.com.broadlink.unify.app.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.OneKeyControlRoomAdapter;
import cn.com.broadlink.unify.app.main.common.ConstantsMain;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneKeyControlFloatViewFactory {
    public ViewGroup contentView;

    public View                           floatControlView;
    public Context                        context;
    public OnOneKeyControlFloatViewListener mOnOneKeyControlFloatViewListener;

    public OneKeyControlFloatViewFactory create(Context context) {
        this.context = context;
        // Inflated without a parent; add supplies the layout params when it attaches the view.
        floatControlView = LayoutInflater.from(context).inflate(R.layout.one_key_control_float_layout, null);
        return this;
    }


    /**
     * With a null container, or before create, nothing is attached, but the container is still
     * kept for the later removals.
     */
    public OneKeyControlFloatViewFactory add(ViewGroup contentView) {
        this.contentView = contentView;
        if (this.contentView != null && floatControlView != null) {
            contentView.addView(floatControlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public OneKeyControlFloatViewFactory listener(OnOneKeyControlFloatViewListener listener) {
        this.mOnOneKeyControlFloatViewListener = listener;
        return this;
    }

    /**
     * create must have run first, because context and floatControlView are used without null
     * checks.
     */
    public OneKeyControlFloatViewFactory show(View anchor, List<BLRoomInfo> initData) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Screen coordinates become margins: an anchor at y=200 with height 48, where 8dp converts
        // to 24px, gives topMargin 272.
        layoutParams.topMargin = location[1] + anchor.getHeight() + BLConvertUtils.dip2px(context, 8);
        layoutParams.leftMargin = location[0];


        RecyclerView rvRoomControl = floatControlView.findViewById(R.id.rv_room_control);
        // These are RelativeLayout params, so the list's parent in the overlay layout must be a
        // RelativeLayout for the margins to apply.
        rvRoomControl.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvRoomControl.setLayoutManager(layoutManager);

        OneKeyControlRoomAdapter oneKeyControlRoomAdapter = new OneKeyControlRoomAdapter(context, initData);
        rvRoomControl.setAdapter(oneKeyControlRoomAdapter);

        // Any tap on the overlay that a room row does not consume closes it without calling the
        // listener.
        floatControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView != null) {
                    contentView.removeView(floatControlView);
                }
            }
        });
        oneKeyControlRoomAdapter.setOnItemClickListener(new OneKeyControlRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BLRoomInfo roomInfo) {
                if (contentView != null) {
                    contentView.removeView(floatControlView);
                }
                if (mOnOneKeyControlFloatViewListener != null) {
                    // The lamp list is computed at click time from the current family endpoint
                    // list, after the overlay is removed.
                    mOnOneKeyControlFloatViewListener.onControl(getLampEndpointInfosByRoomId(roomInfo.getRoomid()));
                }
            }
        });

        return this;
    }

    /**
     * Keeps endpoints whose product profile resolves to a category in ConstantsMain.LAMPSRVS, that
     * are in the room and whose devicetype flag is not 2. Endpoints with no profile are skipped,
     * and a null list gives an empty result.
     */
    private List<BLEndpointInfo> getLampEndpointInfosByRoomId(String roomId) {
        List<String> lampTagList = Arrays.asList(ConstantsMain.LAMPSRVS);
        List<BLEndpointInfo> endpointInfos = HomeFamilyDataModel.getInstance().getEndpointList();
        ArrayList<BLEndpointInfo> result = new ArrayList<>();
        if (endpointInfos != null) {
            for (BLEndpointInfo endpointInfo : endpointInfos) {
                BLProductProfileInfo productProductInfo = EndpointProfileTools.profileInfoByPid(endpointInfo.getProductId());
                if (productProductInfo != null) {
                    String devCategory = EndpointProfileTools.getDevCategory(productProductInfo.getSrvs());
                    if (!TextUtils.isEmpty(devCategory) && lampTagList.contains(devCategory) && isCurRoom(roomId, endpointInfo)) {
                        if (endpointInfo.getDevicetypeFlag() != 2) {
                            result.add(endpointInfo);
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean isCurRoom(String roomId, BLEndpointInfo endpointInfo) {
        // The "ID_ALL_DEVICE" id matches every endpoint; roomId must not be null, because equals
        // is called on it.
        if (roomId.equals("ID_ALL_DEVICE")) {
            return true;
        }
        return roomId.equals(endpointInfo.getRoomId());
    }


    public interface OnOneKeyControlFloatViewListener {
        void onControl(List<BLEndpointInfo> endpointInfos);
    }

}
