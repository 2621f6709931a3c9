/*
 * Lets the user pick a room for a device, either while adding a new device (add mode) or when
 * moving an existing endpoint (modify mode, chosen by the boolean "INTENT_VALUE" extra). initData
 * reads the intent and builds two lists: the family's existing rooms, and recommended room names
 * not yet used. initView merges them, with header rows, into one list shared with the inner
 * adapter. The next button then either forwards everything to the naming screen or asks the
 * presenter to change the endpoint's room. The presenter reports back through the
 * IChooseNameMvpView callbacks at the end of the file.
 */
package cn.com.broadlink.unify.app.product.view.activity;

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
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter route through which this screen can be opened by path. That is why initData also accepts
 * the device and product as JSON strings under the "device" and "product" extras.
 */
@Route(path = "/product/add")
public class FindDeviceChooseRoomActivity extends TitleActivity implements IChooseNameMvpView {

    /**
     * Request code for the custom-room screen; onActivityResult only reacts when the returned
     * request code equals this value and the result is RESULT_OK.
     */
    public static int REQUSET_CUSTOM = 1;

    @BLViewInject(id = R.id.room_listview)
    public ListView mRoomListview;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_device_discover_room_select_tips)
    public TextView  mTextTip;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_discover_name_device)
    public TextView mBtnNext;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_discover_room_select)
    public TextView mTextTitle;

    public String mCategoryId;

    public BLDNADevice mDevice;

    public RoomSelectAdapter mRoomSelectAdapter;

    /**
     * Rows the adapter displays, in order: an optional "my rooms" header, the existing rooms, a
     * "create new" header, then the recommended rooms. Header rows have a null room id, and both
     * the adapter and the click handlers rely on that.
     */
    public List<BLRoomInfo> mRoomList = new ArrayList<>();

    /**
     * The current family's rooms as returned by the room data manager, ordered by creation time;
     * onActivityResult puts newly created custom rooms at its front.
     */
    public List<BLRoomInfo> mMyRoomList = new ArrayList<>();

    /**
     * Recommended rooms the family does not have yet, each given the room id "0" so it is
     * selectable but distinguishable from real rooms.
     */
    public List<BLRoomInfo> mCreateRoomList = new ArrayList<>();

    public String[] mRecommendRoom;

    /**
     * True when an existing endpoint's room is being changed; it decides which intent extras are
     * read, the button text, and what the cancel/back actions do.
     */
    public boolean mIsModify;

    public BLEndpointInfo mEndpointInfo;

    public BLRoomDataManager mRoomDataManager;

    public BLEndpointDataManager mBLEndpointDataManager;

    public BLProductInfo                  mProductInfo;

    public FindDeviceChooseNamePresenter mFindDeviceChooseNamePresenter;

    public TextView          mTxtCustom;

    /**
     * Group items passed in add mode; when non-null the screen uses the group-creation title, tip,
     * button and leave-dialog texts.
     */
    public ArrayList<BLGroupItemInfo> mGroupItemInfos;

    /**
     * Family chosen earlier in the flow; when null the current family from BLFamilyCacheHelper is
     * used for the room list.
     */
    public BLFamilyInfo mChooseFamilyInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before attachView and initData because both use the presenter and data
        // manager fields, which this class never assigns itself. initData must precede initView,
        // which reads the lists it fills.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_device_choose_room);
        mFindDeviceChooseNamePresenter.attachView(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter no longer calls back into a destroyed activity.
        mFindDeviceChooseNamePresenter.detachView();
    }

    /**
     * Fills the mode fields from the intent, loads the family's rooms, and derives the recommended
     * rooms the family lacks. All of these are prepared before initView builds the displayed list.
     */
    private void initData() {
        // Localised recommended room names; the order here is the order they appear under the
        // "create new" header.
        mRecommendRoom = new String[]{BLMultiResourceFactory.text(R.string.common_rooms_name_living_room),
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
                BLMultiResourceFactory.text(R.string.common_rooms_name_office)};

        mChooseFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");

        // In modify mode "INTENT_DEVICE" carries a BLEndpointInfo. Otherwise it carries a
        // BLDNADevice, along with optional group items and a category id.
        mIsModify = getIntent().getBooleanExtra("INTENT_VALUE", false);
        if (mIsModify) {
            mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        } else {
            mDevice = getIntent().getParcelableExtra("INTENT_DEVICE");
            mGroupItemInfos = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
            mCategoryId = getIntent().getStringExtra("INTENT_CATEGORYID");
        }

        if (mChooseFamilyInfo != null) {
            mMyRoomList.addAll(mRoomDataManager.roomCacheListOrderByCreatTime(mChooseFamilyInfo.getFamilyId()));
        } else {
            mMyRoomList.addAll(mRoomDataManager.roomCacheListOrderByCreatTime(BLFamilyCacheHelper.curtFamilyID()));
        }

        // Fallback for callers that send the device as a JSON string. In modify mode mDevice is
        // never set above, so this runs then too whenever a "device" extra is present.
        if (null == mDevice) {
            String deviceStr = getIntent().getStringExtra("device");
            if (null != deviceStr) {
                mDevice = new Gson().fromJson(deviceStr, BLDNADevice.class);
            }
        }

        // Same fallback for the product, parsed with fastjson only when the string is non-empty.
        if (null == mProductInfo) {
            String productStr = getIntent().getStringExtra("product");
            if (!TextUtils.isEmpty(productStr)) {
                mProductInfo = JSON.parseObject(productStr, BLProductInfo.class);
            }
        }

        // A recommended name is hidden when any existing room has the same name ignoring case. For
        // example, an existing room "Kitchen" hides the recommended "kitchen", while an unmatched
        // "Garage" becomes a new entry with id "0".
        for (String name : mRecommendRoom) {
            boolean hide = false;
            for (BLRoomInfo roomInfo : mMyRoomList) {
                if (roomInfo.getName().toLowerCase().equals(name.toLowerCase())) {
                    hide = true;
                    break;
                }
            }
            if (!hide) {
                BLRoomInfo roomInfo = new BLRoomInfo();
                roomInfo.setRoomid("0");
                roomInfo.setName(name);
                mCreateRoomList.add(roomInfo);
            }
        }
    }

    /**
     * Builds the shared row list, installs the adapter, preselects the endpoint's current room in
     * modify mode, and sets the texts that depend on mode and grouping.
     */
    private void initView() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);
        // The footer holds the "add custom room" link. Passing false as the selectable flag keeps
        // the ListView from delivering item clicks for it, so the item click handler only sees
        // indexes inside mRoomList.
        View v = getLayoutInflater().inflate(R.layout.find_device_choose_room_foot, null);
        mTxtCustom = (TextView) v.findViewById(R.id.txt_custom);
        mTxtCustom.setText(BLMultiResourceFactory.text(R.string.common_device_discover_add_custom_room));
        mRoomListview.addFooterView(v, null, false);
        List<BLRoomInfo> roomInfos = new ArrayList<>();
        // The "my rooms" header is added only when the family already has rooms. onActivityResult
        // checks the same size to decide whether it must insert this header later.
        if (mMyRoomList.size() != 0) {
            BLRoomInfo commonRoom = new BLRoomInfo();
            commonRoom.setName(BLMultiResourceFactory.text(R.string.common_device_discover_my_rooms));
            roomInfos.add(commonRoom);
            roomInfos.addAll(mMyRoomList);
        }
        // The "create new" header is always present, even when every recommended name is already
        // used and mCreateRoomList is empty.
        BLRoomInfo newRoom = new BLRoomInfo();
        newRoom.setName(BLMultiResourceFactory.text(R.string.common_device_discover_room_create_new));
        roomInfos.add(newRoom);
        roomInfos.addAll(mCreateRoomList);
        mRoomList.clear();
        mRoomList.addAll(roomInfos);
        // The adapter keeps a reference to mRoomList itself, so later inserts and removals in
        // onActivityResult show up once notifyDataSetChanged runs.
        mRoomSelectAdapter = new RoomSelectAdapter(this, mRoomList);
        mRoomListview.setAdapter(mRoomSelectAdapter);
        if (mIsModify) {
            mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_general_button_save));
            // Only existing rooms are searched, matching on room id. If the endpoint's room is not
            // found, nothing is selected and the button is not enabled here.
            for (BLRoomInfo bloyaRoomInfo : mMyRoomList) {
                if (bloyaRoomInfo.getRoomid().equals(mEndpointInfo.getRoomId())) {
                    mRoomSelectAdapter.selectRoom(bloyaRoomInfo);
                    mBtnNext.setEnabled(true);
                    break;
                }
            }
        } else {
            mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_name_device));
            if (mGroupItemInfos != null){
                mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_main_group_next_name));
            }else{
                mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_name_device));
            }
        }

        // Parsed as group items present OR (an endpoint exists AND its type flag equals 2). Either
        // case switches the title and tip to the group wording.
        if (mGroupItemInfos != null || mEndpointInfo != null && mEndpointInfo.getDevicetypeFlag() == 2){
            mTextTitle.setText(BLMultiResourceFactory.text(R.string.common_main_group_creat_choose_room));
            mTextTip.setText(BLMultiResourceFactory.text(R.string.common_main_group_creat_choose_room_tip));
        }else{
            mTextTitle.setText(BLMultiResourceFactory.text(R.string.common_device_discover_room_select));
            mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_room_select_tips));
        }
    }

    /**
     * Wires the cancel/back controls, row selection, the custom-room link and the next/save
     * button.
     */
    private void setListener() {
        // In add mode the left title button asks before leaving the setup flow. In modify mode a
        // plain back arrow is shown instead.
        if (!mIsModify) {
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                    getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            showCancelDialog();
                        }
                    });
        } else {
            setBackBlackVisible();
        }

        mRoomListview.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                BLRoomInfo roomInfo = mRoomList.get(position);
                // Header rows have a null id and are ignored, so only real rooms (id from storage)
                // and recommended rooms (id "0") can become the selection.
                if (!TextUtils.isEmpty(roomInfo.getRoomid())) {
                    mRoomSelectAdapter.selectRoom(roomInfo);
                    mBtnNext.setTextColor(getResources().getColor(R.color.theme_normal));
                    mBtnNext.setEnabled(true);
                }
            }
        });

        mTxtCustom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FindDeviceChooseRoomActivity.this, AddCustomRoomActivity.class);
                // Without a chosen family no family id is sent, and the custom-room screen is left
                // to decide the family itself.
                if (mChooseFamilyInfo != null) {
                    intent.putExtra("INTENT_VALUE", mChooseFamilyInfo.getFamilyId());
                }
                startActivityForResult(intent, REQUSET_CUSTOM);
            }
        });

        // Acts on the adapter's current selection. A header can never be selected, so the empty-id
        // check mainly guards the case where no room was picked.
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLRoomInfo roomInfo = mRoomSelectAdapter.getSelectRoom();
                if (!TextUtils.isEmpty(roomInfo.getRoomid())) {
                    // Add mode forwards every collected value, including the chosen room (possibly
                    // a recommended one with id "0"), to the naming screen rather than saving
                    // anything here.
                    if (!mIsModify) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DEVICE", mDevice);
                        intent.putExtra("mProductInfo", mProductInfo);
                        intent.putExtra("INTENT_ROOM", roomInfo);
                        intent.putExtra("INTENT_FAMILY", mChooseFamilyInfo);
                        intent.putExtra("INTENT_CATEGORYID", mCategoryId);
                        intent.putParcelableArrayListExtra("INTENT_ARRAY", mGroupItemInfos);
                        intent.setClass(FindDeviceChooseRoomActivity.this, FindDeviceSetNameActivity.class);
                        startActivity(intent);
                    } else {
                        // Choosing the room the endpoint is already in just leaves without a
                        // request. Any other room goes to the presenter, which answers through
                        // endpointNameExist or modifyRoomResult.
                        if (mEndpointInfo.getRoomId().equals(roomInfo.getRoomid())) {
                            back();
                        } else {
                            mFindDeviceChooseNamePresenter.modifyRoom(mEndpointInfo, roomInfo.getRoomid(), roomInfo.getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Re-reading the endpoint by id means the save comparison and the intents built in the rename
     * dialogs use the stored data as it is after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsModify && mEndpointInfo != null) {
            // 查找最共新的群组信息
            mEndpointInfo = mBLEndpointDataManager.endpointInfo(mEndpointInfo.getEndpointId());
        }
    }

    /**
     * Handles a custom room created by AddCustomRoomActivity. The room is looked up by the
     * returned "INTENT_ID", put at the top of "my rooms", and selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_CUSTOM && resultCode == RESULT_OK) {
            String roomId = data.getStringExtra("INTENT_ID");
            BLRoomInfo roomInfo = mRoomDataManager.roomInfo(roomId);
            // When the family had no rooms, the list has no "my rooms" header yet, so one is
            // inserted at index 0. Either way index 1 is the first slot under that header.
            if (mMyRoomList.size() == 0) {
                BLRoomInfo commonRoom = new BLRoomInfo();
                commonRoom.setName(BLMultiResourceFactory.text(R.string.common_device_discover_my_rooms));
                mRoomList.add(0, commonRoom);
            }
            mRoomList.add(1, roomInfo);
            // keep the "my rooms" header from being added again
            mMyRoomList.add(0, roomInfo);

            // If the custom room's name matches a recommended one ignoring case, that suggestion
            // is dropped from both lists. The loop stops right after the removal, so the list is
            // not changed while still being iterated.
            for (BLRoomInfo item : mCreateRoomList) {
                if (roomInfo.getName().toLowerCase().equals(item.getName().toLowerCase())) {
                    mCreateRoomList.remove(item);
                    mRoomList.remove(item);
                    break;
                }
            }
            // selectRoom also calls notifyDataSetChanged, which is what makes the inserted and
            // removed rows above appear.
            mRoomSelectAdapter.selectRoom(roomInfo);
            mBtnNext.setEnabled(true);
            mRoomListview.smoothScrollToPosition(0);
        }
    }

    /**
     * The system back key behaves like the title controls: add mode confirms before leaving,
     * modify mode returns directly.
     */
    @Override
    public void onBackPressed() {
        if (!mIsModify) {
            showCancelDialog();
        } else {
            back();
        }
    }

    /**
     * Builds the leave-setup confirmation, using group wording when group items are present. Only
     * the confirm button does anything, sending the user to the home route; cancel just closes the
     * dialog.
     */
    private void showCancelDialog() {
        String messageStr = BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice);
        String leftBtnText = BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup);
        String rightBtnText = BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup);
        if (mGroupItemInfos != null){
            leftBtnText = BLMultiResourceFactory.text(R.string.common_main_group_leave_continue);
            rightBtnText = BLMultiResourceFactory.text(R.string.common_main_group_leave_cancel);
            messageStr = BLMultiResourceFactory.text(R.string.common_main_group_leave_confirm);
        }
        BLAlertDialog.Builder(this)
                .setMessage(messageStr)
                .setCacelButton(leftBtnText)
                .setConfimButton(rightBtnText, new BLAlertDialog.OnBLDialogBtnListener() {

                    @Override
                    public void onClick(Button button) {
                        toHomePageActivity();
                    }
                })
                .show();
    }

    private void toHomePageActivity() {
        ARouter.getInstance()
                .build("/common/home")
                .navigation();
    }

    /**
     * Renders mRoomList as header rows (null room id) and room rows, and marks the one selected
     * room with a check image.
     */
    public class RoomSelectAdapter extends BaseAdapter {

        public BLRoomInfo mSelectRoom;
        public Context     mContext;
        public List<BLRoomInfo> mRoomList;

        /**
         * Keeps the passed list by reference rather than copying it, which is how the activity's
         * later list changes reach the adapter.
         */
        public RoomSelectAdapter(Context context, List<BLRoomInfo> electricityInfoList) {
            this.mContext = context;
            mRoomList = electricityInfoList;
        }

        private BLRoomInfo getSelectRoom() {
            return mSelectRoom;
        }

        /**
         * Swaps in another list reference and redraws; after this the adapter would no longer
         * follow the activity's mRoomList.
         */
        private void refreshRoomList(List<BLRoomInfo> electricityInfoList) {
            this.mRoomList = electricityInfoList;
            notifyDataSetChanged();
        }

        /**
         * Holds a single selection; choosing another room replaces it and redraws so only one
         * check mark shows.
         */
        private void selectRoom(BLRoomInfo roomInfo) {
            mSelectRoom = roomInfo;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mRoomList.size();
        }

        @Override
        public BLRoomInfo getItem(int position) {
            return mRoomList.get(position);
        }

        /**
         * Row ids are just positions, so they change whenever rows are inserted above.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag. Because a recycled row may have been
         * styled as the other kind, every style and layout value is set again on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.find_device_choose_room_item, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.text_name);
                viewHolder.select = (ImageView) convertView.findViewById(R.id.select_view);
                viewHolder.itemView = (RelativeLayout) convertView.findViewById(R.id.item_view);
                viewHolder.viewDivide = convertView.findViewById(R.id.view_divide);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) viewHolder.itemView.getLayoutParams();
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) viewHolder.name.getLayoutParams();
            BLRoomInfo roomInfo = getItem(position);
            // Room rows get a fixed 45dp height, 16sp emphasised text and no margins. Header rows
            // wrap their content, use 14sp muted text on the page background, with 12dp top and
            // 8dp bottom margins.
            if (roomInfo.getRoomid() != null) {
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.common_white));
                viewHolder.name.setTextColor(getResources().getColor(R.color.text_emphasis));
                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mLayoutParams.height = BLConvertUtils.dip2px(FindDeviceChooseRoomActivity.this, 45);
                topParams.topMargin = BLConvertUtils.dip2px(FindDeviceChooseRoomActivity.this, 0);
                topParams.bottomMargin =BLConvertUtils.dip2px(FindDeviceChooseRoomActivity.this, 0);
            } else {
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.page_common_bg));
                viewHolder.name.setTextColor(getResources().getColor(R.color.text_disable));
                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                topParams.topMargin = BLConvertUtils.dip2px(FindDeviceChooseRoomActivity.this, 12);
                topParams.bottomMargin =BLConvertUtils.dip2px(FindDeviceChooseRoomActivity.this, 8);
            }
            viewHolder.name.setLayoutParams(topParams);
            viewHolder.itemView.setLayoutParams(mLayoutParams);
            // The divider is shown only under room rows, so headers render without one.
            viewHolder.viewDivide.setVisibility(getItem(position).getRoomid() == null ? View.GONE : View.VISIBLE);
            viewHolder.name.setText(getItem(position).getName());
            // Selection is matched through BLRoomInfo.equals against the stored selection, and the
            // check image is hidden on every other row.
            if (mSelectRoom != null && getItem(position).equals(mSelectRoom)) {
                viewHolder.select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.select.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        public class ViewHolder {
            public TextView  name;
            public ImageView select;
            public RelativeLayout itemView;
            public View viewDivide;

            private ViewHolder() {}
        }
    }

    /**
     * Supplies the "saving" progress dialog the MVP view contract asks for.
     */
    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    /**
     * Presenter callback when the name check finds a clash. A non-empty list names the clashing
     * groups, while null or empty falls back to the generic same-name dialog.
     */
    @Override
    public void endpointNameExist(List<BLDevGroupInfo> dupList) {
        if (dupList != null && !dupList.isEmpty()) {
            modifyDeviceApplianceAlert(dupList);
        } else {
            modifyDeviceNameAlert();
        }
    }

    /**
     * On a successful room change the screen closes and a MessageRoomListInfo event with a null
     * payload is posted on the default EventBus. A null or failed result leaves the screen open.
     */
    @Override
    public void modifyRoomResult(BaseResult result) {
        if (result != null && result.isSuccess()) {
            back();
            EventBus.getDefault().post(new MessageRoomListInfo(null));
        }
    }

    /**
     * 同じデバイス名が存在する場合のダイアログ
     */
    private void modifyDeviceApplianceAlert(final List<BLDevGroupInfo> dupList) {
        // Joins the clashing names with an ideographic comma and no separator after the last one;
        // for the names A, B, C the message ends with "A、B、C". Exactly one clash opens
        // DeviceGroupSetActivity for that group, and two or more open DeviceGroupListSetActivity
        // for the endpoint.
        StringBuffer dupEndpointName = new StringBuffer();
        for (int i = 0; i < dupList.size(); i++) {
            dupEndpointName.append(dupList.get(i).getName());
            if (i != dupList.size() - 1) {
                dupEndpointName.append("\u3001");
            }
        }
        BLAlertDialog.Builder(this)
                .setMessage(
                        BLMultiResourceFactory.text(R.string.common_device_property_devname_duplicate) + dupEndpointName
                                .toString())
                .setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_configure_button_change_name),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                if (dupList.size() == 1) {
                                    Intent intent = new Intent(FindDeviceChooseRoomActivity.this,
                                            DeviceGroupSetActivity.class);
                                    intent.putExtra("INTENT_APPLIANCE", dupList.get(0).getVDevice());
                                    intent.putExtra("group", (Parcelable) dupList.get(0));
                                    intent.putExtra("did", mEndpointInfo.getEndpointId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FindDeviceChooseRoomActivity.this,
                                            DeviceGroupListSetActivity.class);
                                    intent.putExtra("INTENT_DEVICE", mEndpointInfo);
                                    startActivity(intent);
                                }
                            }
                        })
                .show();
    }

    /**
     * リネームダイアログ
     */
    private void modifyDeviceNameAlert() {
        // Generic clash dialog. Its confirm button reopens the naming screen in modify mode (true
        // under "INTENT_VALUE") with the current endpoint.
        BLAlertDialog.Builder(FindDeviceChooseRoomActivity.this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_configure_button_change_name),
                        new BLAlertDialog.OnBLDialogBtnListener() {

                            @Override
                            public void onClick(Button button) {
                                Intent intent = new Intent(FindDeviceChooseRoomActivity.this, FindDeviceSetNameActivity.class);
                                intent.putExtra("INTENT_VALUE", true);
                                intent.putExtra("INTENT_DEVICE", mEndpointInfo);
                                startActivity(intent);
                            }
                        })
                .show();
    }
}
