/*
 * Backs a list view of the commands in a scene being edited. Each row shows room and device name,
 * the command name and an optional delay label, with delete, delay and detail buttons that report
 * the row position to the matching listener. The Activity and both data managers are held through
 * weak references: the Activity supplies the layout inflater, and the managers resolve the
 * endpoint and its room. Rows are recycled through a ViewHolder stored as the view tag.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public class SceneCmdItemAdapter extends BaseAdapter {

    public List<SceneDevItemInfo> beans;

    /**
     * Weak references keep the adapter from holding the Activity or managers alive by itself;
     * get() returns null once they are collected.
     */
    public final WeakReference<Activity>      mReference;
    public       WeakReference<BLEndpointDataManager> mEndpointDataManager;
    public WeakReference<BLRoomDataManager> mRoomDataManager;

    public OnDelClickListener    mOnDelClickListener;
    public OnDelayClickListener  mOnDealyClickListener;
    public OnDetailClickListener mOnDetalClickListener;

    /**
     * The list is stored as passed, so later changes to it show on the next refresh; the Activity
     * must still be alive when rows are first inflated.
     */
    public SceneCmdItemAdapter(Activity mContext, List<SceneDevItemInfo> beans, BLEndpointDataManager endpointDataManager , BLRoomDataManager roomDataManager) {
        this.beans = beans;
        this.mReference = new WeakReference<>(mContext);
        mEndpointDataManager = new WeakReference<BLEndpointDataManager>(endpointDataManager);
        mRoomDataManager = new WeakReference<BLRoomDataManager>(roomDataManager);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public SceneDevItemInfo getItem(final int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they change when rows are reordered or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = mReference.get().getLayoutInflater().inflate(R.layout.item_scene_dev_list, parent, false);
            holder = new ViewHolder();
            holder.mIVDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.mTVName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTVState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.mIVDrag = (ImageView) convertView.findViewById(R.id.iv_drag);
            holder.mTVDelay = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mLine =  convertView.findViewById(R.id.v_line);
            holder.mRlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            holder.mIvDelay = (ImageView) convertView.findViewById(R.id.iv_delay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row but the last shows its divider; INVISIBLE hides the last one while keeping its
        // space.
        if(position != getCount() - 1){
            holder.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mLine.setVisibility(View.INVISIBLE);
        }


        SceneDevItemInfo info = getItem(position);
        // When the endpoint manager has been collected, the whole content and click binding below
        // is skipped for this row.
        if (mEndpointDataManager.get() != null) {
            String did = info.executeDid();
            BLEndpointInfo hostEpInfo = mEndpointDataManager.get().endpointInfo(did);
            if(hostEpInfo != null){
                // The room is looked up through the second weak reference, keyed by the endpoint's
                // room id.
                BLRoomInfo roomInfo = mRoomDataManager.get().roomInfo(hostEpInfo.getRoomId());
                String roomName = "";
                if(roomInfo != null){
                    roomName = roomInfo.getName() + " ";
                }

                // Shown as "room name" plus a space, then the device name, or just the device name
                // when the room is unknown. With no endpoint found, the name text is cleared.
                holder.mTVName.setText(roomName + hostEpInfo.getFriendlyName());
            } else {
                holder.mTVName.setText("");
            }

            BLSceneContentInfo contentInfo = info.getContentInfo();
            // A missing content info clears the command name and hides the delay label.
            if(contentInfo != null){
                holder.mTVState.setText(contentInfo.getName());
                if(contentInfo.getDelay() > 0){
                    holder.mTVDelay.setVisibility(View.VISIBLE);
                    // The delay label text comes from getDelayStr; a delay of 0 or less hides the
                    // label.
                    holder.mTVDelay.setText(getDelayStr(contentInfo.getDelay()));
                } else {
                    holder.mTVDelay.setVisibility(View.GONE);
                }
            } else {
                holder.mTVState.setText("");
                holder.mTVDelay.setVisibility(View.GONE);
            }


            // Listeners are set again on each call because a recycled row must report its new
            // position; a click does nothing while the matching listener is unset.
            holder.mIVDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    if (mOnDelClickListener != null) {
                        mOnDelClickListener.onClick(position);
                    }
                }
            });

            holder.mRlDetail.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    if (mOnDetalClickListener != null) {
                        mOnDetalClickListener.onClick(position);
                    }
                }
            });

            holder.mIvDelay.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    if (mOnDealyClickListener != null) {
                        mOnDealyClickListener.onClick(position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Listeners may be set at any time, since each click reads the field at that moment.
     */
    public void setOnDelClickListener(final OnDelClickListener onDelClickListener) {
        mOnDelClickListener = onDelClickListener;
    }

    public void setOnDelayClickListener(final OnDelayClickListener onDelayClickListener) {
        mOnDealyClickListener = onDelayClickListener;
    }

    public void setOnDetailClickListener(final OnDetailClickListener mOnDetalClickListener) {
        this.mOnDetalClickListener = mOnDetalClickListener;
    }

    /**
     * Three separate one-method callbacks, each given the tapped row's position as passed to
     * getView.
     */
    public interface OnDelClickListener {
        void onClick(int position);
    }
    public interface OnDelayClickListener {
        void onClick(int position);
    }
    public interface OnDetailClickListener {
        void onClick(int position);
    }

    /**
     * Holds the child views found once per inflated row, so getView can rebind without repeated
     * lookups.
     */
    public class ViewHolder {

        public ImageView       mIVDelete;
        public TextView        mTVName;
        public TextView        mTVState;
        public ImageView       mIVDrag;
        public TextView        mTVDelay;
        public View            mLine;
        public ImageView       mIvDelay;
        public RelativeLayout  mRlDetail;
    }

    /**
     * Converts a millisecond delay into whole minutes plus a remainder in seconds. Example: 150000
     * gives 2 minutes and "30.0"; 60000 gives 1 with the minutes-only text; 800 gives "0.8" with
     * the seconds-only text.
     */
    private String getDelayStr(int delay){
        int min = delay / 60 / 1000;
        float sec = delay - min * 60 * 1000;
        if(min > 0){
            if(sec > 0){
                return BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after, min , String.valueOf(sec / 1000f));
            } else {
                return BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after_m , min);
            }
        } else {
            return BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after_s, String.valueOf(sec / 1000f));
        }
    }
}
