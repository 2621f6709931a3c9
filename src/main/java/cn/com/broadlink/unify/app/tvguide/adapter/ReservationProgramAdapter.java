/*
 * Binds each scheduled program reservation (an IFTTT rule) to a swipeable row showing the channel
 * logo and title, the program name, the target device with its room, and the start time. Taps on a
 * row and presses on its cancel button go to the registered OnItemProgramClickListener. Edit mode
 * unlocks swiping and shows a delete icon, and tapping that icon opens the row. At most one row
 * stays revealed: onBindViewHolder and each row's RevealLayoutSwipeListener share mOpenPosition
 * and mLastSwipeRevealLayout, and notifyDataSetChangedDate resets both before a refresh.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.uiwidget.swipe.SwipeRevealLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.List;

public class ReservationProgramAdapter extends BLBaseRecyclerAdapter<IFTTTInfo> implements View.OnClickListener {

    /**
     * When false, every bound row is drag-locked, forced closed and has its delete icon hidden.
     */
    public boolean                mEdit;
    /**
     * Row layout that is currently revealed, or null; it is closed when another row opens.
     */
    public SwipeRevealLayout      mLastSwipeRevealLayout;
    /**
     * Adapter position of the last row that opened, or -1 for none; onClosed clears only
     * mLastSwipeRevealLayout and leaves this value as it is.
     */
    public int                    mOpenPosition = -1;
    public OnItemProgramClickListener  mOnItemProgramClickListener;

    public DBEndpointHelper mEndpointDBHelper;
    public BLRoomDataManager            mRoomManager;

    public ReservationProgramAdapter(List<IFTTTInfo> iftttList) {
        super(iftttList, R.layout.item_reservation_program);
        mEndpointDBHelper = new DBEndpointHelper(AppDBHelper.class);
        mRoomManager = new BLRoomDataManager();
    }

    /**
     * Returns the endpoint id of the first action, or null when there are no actions; the cast
     * assumes that action's data is device data.
     */
    private String executeDid(IFTTTInfo iftttInfo) {
        List<IFTActionData> actions = iftttInfo.getActions();
        if (actions != null && actions.size() > 0) {
            IFTActionDataDevice iftActionDataDevice = (IFTActionDataDevice) actions.get(0).dataInfo(IFTActionDataDevice.class);
            JSONObject extendJson = JSON.parseObject(iftActionDataDevice.getExtend());
            String did = iftActionDataDevice.getEndpointId();
            // For example, an extend of {"h5Extend":"{\"did\":\"A\"}"} makes the result "A"
            // instead of getEndpointId().
            if (extendJson != null) {
                String h5Extend = extendJson.getString("h5Extend");
                if (!TextUtils.isEmpty(h5Extend)) {
                    JSONObject h5ExtendJson = JSON.parseObject(h5Extend);
                    // The check is on the key only, so a "did" key with a null value replaces the
                    // id with null and the row then shows no device.
                    if (h5ExtendJson.containsKey("did")) {
                        did = h5ExtendJson.getString("did");
                    }
                }
            }
            return did;
        }
        return null;
    }

    /**
     * Closes any revealed row and clears the shared swipe state before the full refresh, so
     * rebinding does not reopen a stale position.
     */
    public void notifyDataSetChangedDate() {
        if (mLastSwipeRevealLayout != null) {
            mLastSwipeRevealLayout.close(true);
        }
        mLastSwipeRevealLayout = null;
        mOpenPosition = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the delete icon is handled here; the holder was stored as its tag during binding.
        switch (v.getId()) {
            case R.id.iv_delete:
                BLBaseViewHolder holder = (BLBaseViewHolder) v.getTag();
                SwipeRevealLayout reveal = (SwipeRevealLayout) holder.itemView;
                reveal.open(true);
                break;
            default:
                break;
        }
    }

    /**
     * Goes through notifyDataSetChangedDate so every row rebinds with the new drag lock and icon
     * visibility.
     */
    public void setEdit(boolean edit) {
        this.mEdit = edit;
        notifyDataSetChangedDate();
    }

    public void setOnItemProgramClickListener(OnItemProgramClickListener listener) {
        this.mOnItemProgramClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final IFTTTInfo iftttInfo        = mBeans.get(position);
        ImageView       iv_delete        = holder.get(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        iv_delete.setTag(holder);
        TextView        tv_delete        = holder.get(R.id.view_delete);
        tv_delete.setText(BLMultiResourceFactory.text(R.string.common_device_button_reserve_cancel));
        tv_delete.setOnClickListener(this);
        tv_delete.setTag(iftttInfo);
        ImageView       iv_channel_logo  = holder.get(R.id.iv_channel_logo);
        TextView        tv_channel_title = holder.get(R.id.tv_channel_title);
        TextView        tv_program_name  = holder.get(R.id.tv_program_name);
        TextView        tv_device_info   = holder.get(R.id.tv_device_info);
        TextView        tv_time_info     = holder.get(R.id.tv_time_info);
        SwipeRevealLayout  reveal            = (SwipeRevealLayout) holder.itemView;
        // Swiping is possible only in edit mode.
        reveal.setLockDrag(!mEdit);
        if (!mEdit) {
            reveal.close(true);
        } else if (mLastSwipeRevealLayout != null) {
            if (reveal.isOpened() && mOpenPosition != position) {
                reveal.close(true);
            } else if (reveal.isClosed() && mOpenPosition == position) {
                reveal.open(true);
                mLastSwipeRevealLayout = reveal;
            }
        }
        iv_delete.setVisibility(mEdit ? View.VISIBLE: View.GONE);
        // Channel and program objects are rebuilt from the rule's extended info so the listener
        // gets them together with the rule.
        IFTTTExtendInfo iftttExtendInfo = iftttInfo.extendInfo();
        final TVChannelInfo channelInfo = new TVChannelInfo();
        channelInfo.setChannel(iftttExtendInfo.getChannelName());
        channelInfo.setCustomChannel(iftttExtendInfo.getCustomChannelName());
        channelInfo.setIcon(iftttExtendInfo.getChannelIcon());
        channelInfo.setSerial(iftttExtendInfo.getChannelNum());

        final TvProgramInfo programInfo = new TvProgramInfo();
        programInfo.setEnd(iftttExtendInfo.getEnd());
        programInfo.setStart(iftttExtendInfo.getStart());
        programInfo.setName(iftttExtendInfo.getProgramName());

        String did = executeDid(iftttInfo);
        StringBuffer deviceInfo = new StringBuffer();
        final BLEndpointInfo endpointInfo;
        // Device text is the friendly name plus "(room)" when the room is found, for example
        // "TV(Bedroom)". It stays empty when there is no id or the endpoint is not in the
        // database.
        if (!TextUtils.isEmpty(did)) {
            endpointInfo = mEndpointDBHelper.endpointInfo(did);
            if (endpointInfo != null) {
                deviceInfo.append(endpointInfo.getFriendlyName());
                BLRoomInfo roomInfo = mRoomManager.roomInfo(endpointInfo.getRoomId());
                if (roomInfo != null) {
                    deviceInfo.append("(").append(roomInfo.getName()).append(")");
                }
            }
        } else {
            endpointInfo = null;
        }
        tv_device_info.setText(BLMultiResourceFactory.text(R.string.common_list_device,deviceInfo.toString()));
        // A custom channel name takes precedence over the standard one.
        String displayName = channelInfo.getCustomChannel();
        tv_channel_title.setText(TextUtils.isEmpty(displayName) ? channelInfo.getChannel() : displayName);
        tv_program_name.setText(programInfo.getName());

        // The start time is in seconds, so it is multiplied by 1000 for milliseconds and shown as
        // a default-style date followed by a short time in the default locale.
        DateFormat df = DateFormat.getDateInstance();
        DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
        tv_time_info.setText(BLMultiResourceFactory.text(R.string.common_list_time, df.format(programInfo.getStart() * 1000L) + " " + tf.format(programInfo.getStart() * 1000L)));

        // The icon URL is percent-encoded as UTF-8 and passed as the url query parameter of a
        // proxy download path. Any exception here, including a null icon, falls back to the
        // default image.
        try {
            String url = URLEncoder.encode(channelInfo.getIcon(), "utf-8");
            BLImageLoader.load(holder.itemView.getContext(), "/appfront/blappproxy/v1/download?url=" + url)
                    .placeholder(R.mipmap.icon_programguides_default).error(R.mipmap.icon_programguides_default).into(iv_channel_logo);
        } catch (Exception e) {
            e.printStackTrace();
            iv_channel_logo.setImageResource(R.mipmap.icon_programguides_default);
        }

        // The final locals are captured, so a click reports the objects of the latest bind of this
        // holder.
        holder.get(R.id.group_content).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mOnItemProgramClickListener != null) {
                    mOnItemProgramClickListener.onClick(iftttInfo, channelInfo, programInfo, endpointInfo);
                }
            }
        });
        // This is the same view as tv_delete, so this listener replaces the adapter one set above,
        // and cancel presses reach onDelete.
        holder.get(R.id.view_delete).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mOnItemProgramClickListener != null) {
                    mOnItemProgramClickListener.onDelete(iftttInfo, channelInfo, programInfo);
                }
            }
        });
        // A new listener is set on each bind so that it carries the row's current position.
        reveal.setSwipeListener(new RevealLayoutSwipeListener(position));
    }

    public interface OnItemProgramClickListener {
        void onClick(IFTTTInfo iftttInfo, TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo, BLEndpointInfo endpointInfo);
        void onDelete(IFTTTInfo iftttInfo, TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo);
    }

    /**
     * Keeps the single-open rule: opening a row closes the previously recorded one.
     */
    public class RevealLayoutSwipeListener implements SwipeRevealLayout.SwipeListener {

        public int position;
        public RevealLayoutSwipeListener(int position) {
            this.position = position;
        }

        @Override
        public void onClosed(SwipeRevealLayout view) {
            // The recorded row is cleared only when this listener's position is the remembered
            // open one.
            if (position == mOpenPosition) {
                mLastSwipeRevealLayout = null;
            }
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
            // The previous row is closed before the new one is recorded, so at most one row stays
            // open.
            if (mLastSwipeRevealLayout != null) {
                mLastSwipeRevealLayout.close(true);
            }
            mOpenPosition = position;
            mLastSwipeRevealLayout = view;
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {

        }
    }
}
