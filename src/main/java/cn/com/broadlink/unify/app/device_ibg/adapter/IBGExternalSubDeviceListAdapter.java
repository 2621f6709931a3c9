/*
 * Renders IBGSubDeviceInfo rows by matching each sub-device's did against locally stored endpoints
 * and, through them, rooms. When a local endpoint is found, its friendly name, room and icon are
 * used; otherwise the sub-device's own name and a default icon are shown, with the location marked
 * unknown. Online state, did and extdid are always drawn from the sub-device itself, and taps hand
 * both the sub-device and the endpoint found (possibly null) to the listener.
 */
package cn.com.broadlink.unify.app.device_ibg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGSubDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class IBGExternalSubDeviceListAdapter extends BLBaseRecyclerAdapter<IBGSubDeviceInfo> {

    /**
     * Each adapter builds its own room manager and endpoint helper, queried once per bind with no
     * caching here.
     */
    public      BLRoomDataManager  mBLRoomDataManager = new BLRoomDataManager();
    public      DBEndpointHelper   dbEndpointHelper   = new DBEndpointHelper(AppDBHelper.class);
    public      OnItemClickListener mOnItemClickListener;

    public IBGExternalSubDeviceListAdapter(List<IBGSubDeviceInfo> data) {
        super(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int layoutId() {
        return R.layout.item_ibg_external_sub_device_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        IBGSubDeviceInfo item = getItem(position);
        // A null result means no local endpoint has this did, which selects the fallback branch
        // below.
        BLEndpointInfo endpointInfo = dbEndpointHelper.endpointInfo(item.getDid());
        if (endpointInfo != null) {

            // An endpoint can exist while its room id resolves to no room; that case gets the same
            // unknown-location styling as a missing endpoint.
            BLRoomInfo roomInfo = mBLRoomDataManager.roomInfo(endpointInfo.getRoomId());
            if (roomInfo != null) {
                // Shows the name with its room in parentheses, e.g. a friendly name followed by
                // the room name in brackets.
                viewHolder.setText(R.id.dev_name ,endpointInfo.getFriendlyName() + "(" + roomInfo.getName() + ")");
            } else {
                // Two spans give the name the emphasis color and the unknown-location suffix the
                // error color.
                BLSpanUtils spanUtils = new BLSpanUtils();
                spanUtils.append(endpointInfo.getFriendlyName())
                        .setForegroundColor(viewHolder.itemView.getResources().getColor(R.color.text_emphasis));
                spanUtils.append("("+BLMultiResourceFactory.text(R.string.common_general_device_location_unknow)+")")
                        .setForegroundColor(viewHolder.itemView.getResources().getColor(R.color.text_error));
                TextView devName = viewHolder.get(R.id.dev_name);
                devName.setText(spanUtils.create());
            }

            // The placeholder shows until the icon loads and also when it fails to load.
            BLImageLoader.loadBitmap(viewHolder.itemView.getContext(), endpointInfo.getIcon())
                    .placeholder(R.mipmap.icon_homepage_equ)
                    .into((ImageView) viewHolder.get(R.id.dev_icon));
        } else {
            // Without an endpoint the name comes from the sub-device data, and the icon is set to
            // the default directly so a recycled row does not keep a previous device's image.
            BLSpanUtils spanUtils = new BLSpanUtils();
            spanUtils.append(item.getName())
                    .setForegroundColor(viewHolder.itemView.getResources().getColor(R.color.text_emphasis));
            spanUtils.append("("+BLMultiResourceFactory.text(R.string.common_general_device_location_unknow)+")")
                    .setForegroundColor(viewHolder.itemView.getResources().getColor(R.color.text_error));
            TextView devName = viewHolder.get(R.id.dev_name);
            devName.setText(spanUtils.create());

            ((ImageView)viewHolder.get(R.id.dev_icon)).setImageResource(R.mipmap.icon_homepage_equ);
        }

        // Both branches set background, color and text, so a recycled row never keeps the other
        // state's styling.
        if (item.isOnlineState()) {
            viewHolder.setBackgroundRes(R.id.tv_online_state, R.drawable.shape_device_online_text_bg);
            viewHolder.setTextColor(R.id.tv_online_state,
                    ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.theme_normal));
            viewHolder.setText(R.id.tv_online_state, BLMultiResourceFactory.text(R.string.common_main_online));
        } else {
            viewHolder.setBackgroundRes(R.id.tv_online_state, R.drawable.shape_device_offline_text_bg);
            viewHolder.setTextColor(R.id.tv_online_state,
                    ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.main_device_offline));
            viewHolder.setText(R.id.tv_online_state, BLMultiResourceFactory.text(R.string.common_main_offline));
        }

        // Each label is a localized prefix joined directly to the raw did or extdid, with no
        // separator added.
        viewHolder.setText(R.id.tv_did, BLMultiResourceFactory.text(R.string.ibg_device_did) + item.getDid());
        viewHolder.setText(R.id.tv_vt_did, BLMultiResourceFactory.text(R.string.ibg_device_vt_did) + item.getExtdid());

        // The handler captures this bind's item and endpoint and checks the listener at click
        // time, so a listener set after binding still receives taps.
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {

                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClick(item, endpointInfo);
                }

            }
        });
    }

    public interface OnItemClickListener {
        /**
         * endpointInfo is null when the sub-device had no matching local endpoint at bind time.
         */
        void onClick(IBGSubDeviceInfo ibgSubDeviceInfo, BLEndpointInfo endpointInfo);
    }
}
