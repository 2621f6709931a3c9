/*
 * Lets the user pick a room for a device, either to change the room of an existing endpoint or to
 * return a chosen room to the calling screen. initData loads the family's rooms and builds a list
 * of recommended room names the family lacks. initView merges both into one list with header rows
 * and shows it through RoomSelectAdapter. The save button either asks
 * FindDeviceChooseNamePresenter to move the endpoint or returns the room as an activity result.
 * The presenter reports back through the IChooseNameMvpView callbacks, which close the screen on
 * success or open a dialog when a name clash is reported.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupListSetActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity;
import cn.com.broadlink.unify.app.product.presenter.FindDeviceChooseNamePresenter;
import cn.com.broadlink.unify.app.product.view.IChooseNameMvpView;
import cn.com.broadlink.unify.app.product.view.activity.AddCustomRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.google.gson.Gson;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Header rows in mRoomList have a null room id, the family's rooms have their real ids, and
 * recommended rooms have the id "0".
 */
public class IBGDeviceRoomSetActivity extends TitleActivity implements IChooseNameMvpView {

    @BLViewInject(id = R.id.room_listview)
    public ListView mRoomListview;
    /**
     * Localized recommended room names, filled in initData and used only to build mCreateRoomList.
     */
    public String[] mRecommendRoom;
    /**
     * Flat list backing the adapter: an optional "my rooms" header, the family's rooms, a "create
     * new" header, then the recommended rooms.
     */
    public List<BLRoomInfo> mRoomList = new ArrayList<>();
    public RoomSelectAdapter mRoomSelectAdapter;
    /**
     * Endpoint whose room is being changed; when null the screen only returns the chosen room to
     * its caller.
     */
    public BLEndpointInfo mEndpointInfo;
    public BLDNADevice mDevice;
    /**
     * Request code for the custom room screen, matched in onActivityResult.
     */
    public static int REQUSET_CUSTOM = 1;
    /**
     * Rooms the family already has, ordered by creation time.
     */
    public List<BLRoomInfo> mMyRoomList = new ArrayList<>();
    /**
     * Recommended rooms not yet in the family, each with the placeholder id "0".
     */
    public List<BLRoomInfo> mCreateRoomList = new ArrayList<>();
    public TextView mTxtCustom;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_save)
    public TextView mBtnNext;
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_discover_room_select)
    public TextView mTextTitle;
    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_device_discover_room_select_tips)
    public TextView mTextTip;

    public BLRoomDataManager                   mRoomDataManager;
    public BLEndpointDataManager               mBLEndpointDataManager;
    public FindDeviceChooseNamePresenter       mFindDeviceChooseNamePresenter;

    /**
     * Must run before initView, which reads mMyRoomList and mCreateRoomList to build the visible
     * list.
     */
    private void initData() {
        mRecommendRoom = new String[] {
                BLMultiResourceFactory.text(R.string.common_rooms_name_living_room),
                BLMultiResourceFactory.text(R.string.common_rooms_name_bedroom),
                BLMultiResourceFactory.text(R.string.common_rooms_name_master_bedroom),
                BLMultiResourceFactory.text(R.string.common_rooms_name_family_room),
                BLMultiResourceFactory.text(R.string.common_rooms_name_bathroom),
                BLMultiResourceFactory.text(R.string.common_rooms_name_kitchen),
                BLMultiResourceFactory.text(R.string.common_rooms_name_dining_room),
                BLMultiResourceFactory.text(R.string.common_rooms_name_entryway),
                BLMultiResourceFactory.text(R.string.common_rooms_name_hall),
                BLMultiResourceFactory.text(R.string.common_rooms_name_loft),
                BLMultiResourceFactory.text(R.string.common_rooms_name_cellar),
                BLMultiResourceFactory.text(R.string.common_rooms_name_den),
                BLMultiResourceFactory.text(R.string.common_rooms_name_garage),
                BLMultiResourceFactory.text(R.string.common_rooms_name_front_garden),
                BLMultiResourceFactory.text(R.string.common_rooms_name_back_garden),
                BLMultiResourceFactory.text(R.string.common_rooms_name_shed),
                BLMultiResourceFactory.text(R.string.common_rooms_name_office) };
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mDevice = getIntent().getParcelableExtra("INTENT_DNADEVICE");

        // Reads the room cache of the current family only; rooms of other families are never
        // offered.
        mMyRoomList.addAll(mRoomDataManager.roomCacheListOrderByCreatTime(BLFamilyCacheHelper.curtFamilyID()));

        // Falls back to a Gson-serialized device in the "device" extra when no parcelable device
        // was passed.
        if (mDevice == null) {
            String intentDNA = getIntent().getStringExtra("device");
            if (intentDNA != null) {
                mDevice = new Gson().fromJson(intentDNA, BLDNADevice.class);
            }
        }

        // Offer each recommended room the family does not have yet (case-insensitive)
        for (int i = 0; i < mRecommendRoom.length; i++) {
            boolean hasRoom = false;
            for (BLRoomInfo room : mMyRoomList) {
                // Example: an existing room named "living room" suppresses a recommended "Living
                // Room", so that name is not offered again.
                if (room.getName().toLowerCase().equals(mRecommendRoom[i].toLowerCase())) {
                    hasRoom = true;
                    break;
                }
            }
            if (!hasRoom) {
                BLRoomInfo room = new BLRoomInfo();
                // A non-empty id keeps the row selectable, since the click handler ignores rows
                // with an empty id.
                room.setRoomid("0");
                room.setName(mRecommendRoom[i]);
                mCreateRoomList.add(room);
            }
        }

    }

    private void initView() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);
        // The footer holds the "add custom room" entry; it is added with isSelectable false, so
        // taps on it reach only mTxtCustom's own listener.
        final View view = getLayoutInflater().inflate(R.layout.find_device_choose_room_foot, null);
        mTxtCustom = (TextView) view.findViewById(R.id.txt_custom);
        mTxtCustom.setText(BLMultiResourceFactory.text(R.string.common_device_discover_add_custom_room));
        mRoomListview.addFooterView(view, null, false);
        List<BLRoomInfo> list = new ArrayList<>();
        // The "my rooms" header is skipped when the family has no rooms, so the list then starts
        // with the "create new" header.
        if (mMyRoomList.size() != 0) {
            BLRoomInfo BLRoomInfo = new BLRoomInfo();
            BLRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_device_discover_my_rooms));
            list.add(BLRoomInfo);
            list.addAll(mMyRoomList);
        }
        // This header has no room id, which makes the adapter style it as a section title and the
        // click handler ignore it.
        BLRoomInfo BLRoomInfo = new BLRoomInfo();
        BLRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_device_discover_room_create_new));
        list.add(BLRoomInfo);
        list.addAll(mCreateRoomList);
        mRoomList.clear();
        mRoomList.addAll(list);
        mRoomSelectAdapter = new RoomSelectAdapter(this, mRoomList);
        mRoomListview.setAdapter(mRoomSelectAdapter);
        // Preselects the endpoint's current room by matching ids, so saving without a change just
        // closes the screen.
        if (mEndpointInfo != null) {
            for (int i = 0; i < mMyRoomList.size(); i++) {
                BLRoomInfo roomCacheInfo = mMyRoomList.get(i);
                if (roomCacheInfo.getRoomid().equals(mEndpointInfo.getRoomId())) {
                    mRoomSelectAdapter.selectRoom(roomCacheInfo);
                    mBtnNext.setEnabled(true);
                    break;
                }
            }
        }
        mTextTitle.setText(BLMultiResourceFactory.text(R.string.common_device_discover_room_select));
        mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_room_select_tips));
    }

    private void setListener() {
        setBackBlackVisible();
        // Header rows have a null id, so TextUtils.isEmpty skips them and only real or recommended
        // rooms can be selected.
        mRoomListview.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                BLRoomInfo item = mRoomList.get(position);
                if (!TextUtils.isEmpty(item.getRoomid())) {
                    mRoomSelectAdapter.selectRoom(item);
                    mBtnNext.setTextColor(getResources().getColor(R.color.theme_normal));
                    mBtnNext.setEnabled(true);
                }
            }
        });
        // Opens the custom room screen; the new room comes back in onActivityResult under
        // REQUSET_CUSTOM.
        mTxtCustom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                Intent intent = new Intent();
                intent.setClass(IBGDeviceRoomSetActivity.this, AddCustomRoomActivity.class);
                startActivityForResult(intent, REQUSET_CUSTOM);
            }
        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                // For an endpoint, saving the room it already has closes the screen without a
                // request; a different room goes to the presenter, whose answer arrives in
                // modifyRoomResult or endpointNameExist.
                BLRoomInfo selectRoom = mRoomSelectAdapter.getSelectRoom();
                if (!TextUtils.isEmpty(selectRoom.getRoomid())) {
                    if (mEndpointInfo != null) {
                        if (mEndpointInfo.getRoomId().equals(selectRoom.getRoomid())) {
                            IBGDeviceRoomSetActivity.this.back();
                        } else {
                            mFindDeviceChooseNamePresenter.modifyRoom(mEndpointInfo, selectRoom.getRoomid(), selectRoom.getName());
                        }
                    } else {
                        // Without an endpoint, the selected room, which may be a recommended one
                        // with id "0", is returned to the caller under "INTENT_ROOM".
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_ROOM", selectRoom);
                        setResult(RESULT_OK, intent);
                        IBGDeviceRoomSetActivity.this.back();
                    }
                }
            }
        });

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, because the presenter field is only set by the
        // injector.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_device_choose_room);
        mFindDeviceChooseNamePresenter.attachView(this);
        // setListener comes last, since mTxtCustom only exists after initView inflates the footer.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter stops calling back into this destroyed activity.
        mFindDeviceChooseNamePresenter.detachView();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_CUSTOM && resultCode == RESULT_OK) {
            // Looks up the newly created room in the room cache by the id returned as "INTENT_ID".
            String roomId = data.getStringExtra("INTENT_ID");
            BLRoomInfo roomCacheInfo = mRoomDataManager.roomInfo(roomId);
            // With no rooms before, the "my rooms" header is added first at index 0, so the new
            // room lands at index 1, directly under that header.
            if (mMyRoomList.size() == 0) {
                BLRoomInfo BLRoomInfo = new BLRoomInfo();
                BLRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_device_discover_my_rooms));
                mRoomList.add(0, BLRoomInfo);
            }
            mMyRoomList.add(roomCacheInfo);
            mRoomList.add(1, roomCacheInfo);
            // A recommended entry whose name matches the new room, ignoring case, is dropped from
            // both lists; the break right after removal ends the loop before the modified list is
            // iterated again.
            for (BLRoomInfo info : mCreateRoomList) {
                if (roomCacheInfo.getName().toLowerCase().equals(info.getName().toLowerCase())) {
                    mCreateRoomList.remove(info);
                    mRoomList.remove(info);
                    break;
                }
            }
            // The new room is selected and the list scrolls to the top, where the room now
            // appears.
            mRoomSelectAdapter.selectRoom(roomCacheInfo);
            mBtnNext.setEnabled(true);
            mRoomListview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void endpointNameExist(final List<BLDevGroupInfo> dnaDevicesInGroup) {
        if (dnaDevicesInGroup == null || dnaDevicesInGroup.isEmpty()) {
            modifyDeviceNameAlert();
        } else {
            modifyDeviceApplianceAlert(dnaDevicesInGroup);
        }
    }

    @Override
    public void modifyRoomResult(final BaseResult result) {
        // On success the screen closes and a MessageRoomListInfo with null is posted on the
        // default EventBus for room list subscribers.
        if (result != null && result.isSuccess()) {
            IBGDeviceRoomSetActivity.this.back();
            EventBus.getDefault().post(new MessageRoomListInfo(null));
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    /**
     * Offers to rename the device; FindDeviceSetNameActivity gets the endpoint plus "INTENT_VALUE"
     * set to true.
     */
    private void modifyDeviceNameAlert() {
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_configure_button_change_name), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        Intent intent = new Intent(IBGDeviceRoomSetActivity.this, FindDeviceSetNameActivity.class);
                        intent.putExtra("INTENT_VALUE", true);
                        intent.putExtra("INTENT_DEVICE", mEndpointInfo);
                        startActivity(intent);
                    }
                }).show();

    }

    /**
     * Lists the clashing group names in the message and routes renaming to a single group's editor
     * or to the group list.
     */
    private void modifyDeviceApplianceAlert(final List<BLDevGroupInfo> dnaDevicesInGroup) {

        // Names are joined with "、" between them, so ["A", "B", "C"] becomes "A、B、C", with no
        // separator after the last name.
        StringBuffer deviceName = new StringBuffer();
        for (int i = 0; i < dnaDevicesInGroup.size(); i++) {
            deviceName.append(dnaDevicesInGroup.get(i).getName());
            if (i != dnaDevicesInGroup.size() - 1) {
                deviceName.append("、");
            }
        }

        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_property_devname_duplicate) + deviceName.toString()).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_configure_button_change_name), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        // A single group opens its own settings page with its device, the group
                        // itself and this endpoint's id; several groups open the group list for
                        // the endpoint.
                        if (dnaDevicesInGroup.size() == 1) {
                            Intent intent = new Intent(IBGDeviceRoomSetActivity.this, DeviceGroupSetActivity.class);
                            intent.putExtra("INTENT_APPLIANCE", dnaDevicesInGroup.get(0).getVDevice());
                            intent.putExtra("group", (Parcelable) dnaDevicesInGroup.get(0));
                            intent.putExtra("did", mEndpointInfo.getEndpointId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(IBGDeviceRoomSetActivity.this, DeviceGroupListSetActivity.class);
                            intent.putExtra("INTENT_DEVICE", mEndpointInfo);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * Renders the room list and tracks one selected room; the list reference is shared with the
     * activity's mRoomList, so changes there show after notifyDataSetChanged.
     */
    public class RoomSelectAdapter extends BaseAdapter {

        public Context          mContext;
        public List<BLRoomInfo> mRoomList;
        /**
         * The single selected room, matched to rows with equals; null until a row is chosen.
         */
        public BLRoomInfo       mSelectRoom;

        /**
         * Caches the row's views so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            public TextView       name;
            public ImageView      select;
            public RelativeLayout itemView;
            public View           viewDivide;

            private ViewHolder() {}
        }

        public RoomSelectAdapter(final Context context, final List<BLRoomInfo> roomList) {
            this.mContext = context;
            this.mRoomList = roomList;
        }

        @Override
        public int getCount() {
            return mRoomList.size();
        }

        @Override
        public BLRoomInfo getItem(final int position) {
            return mRoomList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Positions double as ids, since rooms carry no long id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.find_device_choose_room_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.text_name);
                holder.select = (ImageView) convertView.findViewById(R.id.select_view);
                holder.itemView = (RelativeLayout) convertView.findViewById(R.id.item_view);
                holder.viewDivide = convertView.findViewById(R.id.view_divide);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row's height, margins and colors are reset every call, because a recycled view
            // may previously have shown the other row type.
            LinearLayout.LayoutParams tView = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            RelativeLayout.LayoutParams tName = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
            // A non-null id marks a room row: white background, 16sp text and a fixed 45dp height;
            // null marks a header: page background, 14sp muted text, wrap-content height with 12dp
            // above and 8dp below.
            if (getItem(position).getRoomid() != null) {

                holder.itemView.setBackgroundColor(getResources().getColor(R.color.common_white));
                holder.name.setTextColor(getResources().getColor(R.color.text_emphasis));
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tView.height = BLConvertUtils.dip2px(IBGDeviceRoomSetActivity.this, 45);
                tName.topMargin = BLConvertUtils.dip2px(IBGDeviceRoomSetActivity.this, 0);
                tName.bottomMargin = BLConvertUtils.dip2px(IBGDeviceRoomSetActivity.this, 0);
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.page_common_bg));
                holder.name.setTextColor(getResources().getColor(R.color.text_disable));
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tName.topMargin = BLConvertUtils.dip2px(IBGDeviceRoomSetActivity.this, 12);
                tName.bottomMargin = BLConvertUtils.dip2px(IBGDeviceRoomSetActivity.this, 8);
            }
            holder.name.setLayoutParams(tName);
            holder.itemView.setLayoutParams(tView);
            // Headers hide the divider, so dividers only separate room rows.
            holder.viewDivide.setVisibility(getItem(position).getRoomid() == null ? View.GONE : View.VISIBLE);
            holder.name.setText(getItem(position).getName());
            // Only the row equal to the selected room shows the check mark; every other row hides
            // it, covering recycled views.
            if (mSelectRoom != null && getItem(position).equals(mSelectRoom)) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }
            return convertView;
        }

        private void refreshRoomList(final List<BLRoomInfo> roomList) {
            this.mRoomList = roomList;
            notifyDataSetChanged();
        }

        /**
         * Replaces the selection and redraws, so the previous row loses its mark; there is no
         * deselect.
         */
        private void selectRoom(final BLRoomInfo room) {
            this.mSelectRoom = room;
            notifyDataSetChanged();
        }

        private BLRoomInfo getSelectRoom() {
            return mSelectRoom;
        }
    }

}
