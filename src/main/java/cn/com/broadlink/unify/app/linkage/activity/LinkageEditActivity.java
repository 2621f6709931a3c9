/*
 * Screen for creating or editing one automation rule (an IFTTTInfo). A rule has trigger events,
 * extra conditions and actions, plus a name, background, category and enable switch. initData
 * takes the rule from the intent or builds an empty one, then stores an MD5 of its JSON. initView
 * calls the init* builders, each of which rebuilds its container from the rule's lists and wires
 * delete and edit clicks on every row. Add and edit clicks set mModifyType and mModifyPosition and
 * start a picker; onNewIntent reads the picked item and replaces or appends it in the matching
 * list before rebuilding that section, while name, background and category return through
 * onActivityResult. Save and delete go through LinkageEditPresenter, whose success callbacks close
 * the screen.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLArrayUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.tools.CornerTransform;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageEditPresenter;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.app.linkage.view.ILinkageEditMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataScene;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionsInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventWeather;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTNoticationActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import dagger.android.AndroidInjection;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ILinkageEditMvpView so the attached presenter can report save and delete results and
 * borrow this screen's progress dialog and context.
 */
public class LinkageEditActivity extends TitleActivity implements ILinkageEditMvpView {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: background picker,
     * name editor, and the name step that runs before the first save of an unnamed rule.
     */
    public static final int    REQUEST_BACKGROUND  = 1011;
    public static final int    REQUEST_EDIT_NAME   = 1012;
    public static final int    REQUEST_SAVE_DATA   = 1013;
    @BLViewInject(id = R.id.ll_event_container)
    public LinearLayout     mLLEventContainer;
    @BLViewInject(id = R.id.iv_event_add)
    public ImageView        mIVEventAdd;
    @BLViewInject(id = R.id.rl_event_empty)
    public RelativeLayout   mRLEventEmpty;
    @BLViewInject(id = R.id.tv_event_empty, textKey = R.string.common_automation_edit_trigger_empty_content)
    public TextView         mTVEventEmpty;
    @BLViewInject(id = R.id.tv_event, textKey = R.string.common_automation_edit_trigger_headline)
    public TextView         mTVEvent;
    @BLViewInject(id = R.id.tv_action_empty, textKey = R.string.common_automation_edit_action_empty_content)
    public TextView         mTVActionEmpty;
    @BLViewInject(id = R.id.iv_action_add)
    public ImageView        mIVActionAdd;
    @BLViewInject(id = R.id.ll_action_container)
    public LinearLayout     mLLActionContainer;
    @BLViewInject(id = R.id.rl_action_empty)
    public RelativeLayout   mRLActionEmpty;
    @BLViewInject(id = R.id.tv_action, textKey = R.string.common_automation_edit_action_headline)
    public TextView         mTVAction;
    @BLViewInject(id = R.id.tv_condition, textKey = R.string.common_automation_edit_trigger_both_headline)
    public TextView         mTVCondition;
    @BLViewInject(id = R.id.tv_condition_empty, textKey = R.string.common_automation_edit_trigger_both_empty_content)
    public TextView         mTVConditionEmpty;
    @BLViewInject(id = R.id.iv_condition_add)
    public ImageView        mIVConditionAdd;
    @BLViewInject(id = R.id.ll_condition_container)
    public LinearLayout     mLLConditionContainer;
    @BLViewInject(id = R.id.rl_condition_empty)
    public RelativeLayout   mRLConditionEmpty;
    @BLViewInject(id = R.id.cb_notify)
    public CheckBox         mCBNotify;
    @BLViewInject(id = R.id.tv_notify, textKey = R.string.common_automation_edit_notification_switch)
    public TextView         mTVNotify;
    @BLViewInject(id = R.id.rl_bg)
    public RelativeLayout   mRLBackground;
    @BLViewInject(id = R.id.tv_name)
    public TextView         mTVName;
    @BLViewInject(id = R.id.ll_edit_name)
    public LinearLayout     mGroupName;
    @BLViewInject(id = R.id.iv_bg)
    public ImageView        mIVBackground;
    @BLViewInject(id = R.id.tv_delete, textKey = R.string.common_automation_edit_delete)
    public TextView         mTVDelete;
    @BLViewInject(id = R.id.iv_change_bg)
    public ImageView        mIVChangeBackground;
    @BLViewInject(id = R.id.siv_category, textKey = R.string.auto_edit_group_choose)
    public BLSingleItemView mSivCategory;
    @BLViewInject(id = R.id.siv_enable, textKey = R.string.plan_column_linkage_switch_open)
    public BLSingleItemView mSivEnable;
    @BLViewInject(id = R.id.layout_condition)
    public RelativeLayout   mLayoutCondition;
    /**
     * One inflated row per rendered item, rebuilt by the init* methods; the save button checks the
     * event and action lists for emptiness, so an item that was skipped while rendering does not
     * count.
     */
    public List<View> mEventViewList     = new ArrayList<>();
    public List<View> mActionViewList    = new ArrayList<>();
    public List<View> mConditionViewList = new ArrayList<>();
    /**
     * True only when a rule arrived in the intent; it controls whether the delete entry is shown
     * and which plan-column title is used.
     */
    public boolean    isModify;
    /**
     * Index of the item being edited in the list chosen by mModifyType, or -1 when a new item is
     * being added; onNewIntent replaces when the index is in bounds and appends otherwise.
     */
    public int        mModifyPosition    = -1;
    /**
     * Set just before a picker screen is started and read in onNewIntent to choose whether the
     * returned item goes to events, actions or conditions; null until the first add or edit click,
     * in which case onNewIntent changes nothing.
     */
    public ConstantsLinkage.Type mModifyType;
    public IFTTTInfo mIFTTTInfo;
    /**
     * MD5 of the rule's JSON taken in initData; showCancelDialog compares it with a fresh hash to
     * detect edits.
     */
    public String             mIFtttMD5;
    /**
     * Summary of the first rendered action, rebuilt by initAction and used with mEventContent as
     * the suggested name for an unnamed rule.
     */
    public String             mActionContent;
    public String             mEventContent;
    public LinkageEditPresenter mPresenter;
    /**
     * Source tag from the intent, copied onto the rule when not empty and forwarded to the event
     * and condition pickers.
     */
    public String                     mSource;
    public BLProgressDialog           mProgressDialog;
    public BLEndpointDataManager      mEndpointDataManager;
    public BLRoomDataManager          mRoomDataManager;
    public BLSceneDataManager         mSceneDataManager;
    public Button                     mBtnSave;
    public Button                     mBtnCancel;

    /**
     * Rebuilds the action section from mIFTTTInfo.getActions(). Each action gets a row from
     * item_linkage_action whose look and click target depend on its type: devControl opens the
     * device H5 page, sceneControl opens scene selection, and notify opens the notification
     * editor. Rows whose device or scene is not found locally are skipped, but their data stays in
     * the rule.
     */
    private void initAction() {

        // Both values are cleared first because this method runs again after every delete and
        // every edit, and mActionContent must again reflect the first action that is rendered.
        mActionViewList.clear();
        mActionContent = null;
        List<IFTActionData> actionDataList = mIFTTTInfo.getActions();

        if (actionDataList != null) {
            // The list fetched above is reused in the click handlers through
            // actionDataList.indexOf, so positions refer to this same list object.
            for (IFTActionData actionData : mIFTTTInfo.getActions()) {

                View  itemView     = getLayoutInflater().inflate(R.layout.item_linkage_action, mLLEventContainer, false);
                ImageView deleteView   = (ImageView) itemView.findViewById(R.id.iv_delete);
                ImageView iconView     = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView  nameView     = (TextView) itemView.findViewById(R.id.tv_name);
                TextView  desc1View    = (TextView) itemView.findViewById(R.id.tv_desc1);
                TextView  desc2View    = (TextView) itemView.findViewById(R.id.tv_desc2);
                ImageView editView     = (ImageView) itemView.findViewById(R.id.iv_edit);

                // Action rows use only the name and first description line.
                desc2View.setVisibility(View.GONE);
                deleteView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        // Removes the action from the rule itself and rebuilds the section; the
                        // list is read again through getActions, so the rule's current list is
                        // changed.
                        mIFTTTInfo.getActions().remove(actionData);
                        initAction();
                    }
                });

                // An action whose type is none of the three handled below still gets a row, with
                // only the delete button wired and empty texts.
                if (actionData.getType().equals("devControl")) {
                    final IFTActionDataDevice action = (IFTActionDataDevice) actionData.dataInfo(IFTActionDataDevice.class);
                    JSONObject extendObj = JSON.parseObject(action.getExtend());
                    // The action's own endpoint id is the default; the h5Extend JSON inside extend
                    // can replace it with its "did" value, and that endpoint is what the row shows
                    // and what the H5 page opens with.
                    String    endpointId = action.getEndpointId();

                    // The H5 extend data may point the action at another endpoint
                    if (extendObj != null) {
                        String h5Extend = extendObj.getString("h5Extend");
                        if (!TextUtils.isEmpty(h5Extend)) {
                            // h5Extend is a JSON string nested inside the extend JSON, so it is
                            // parsed a second time; a parse result without a "did" key leaves the
                            // endpoint id unchanged.
                            JSONObject h5ExtendObj = JSON.parseObject(h5Extend);
                            if (h5ExtendObj.containsKey("did")) {
                                endpointId = h5ExtendObj.getString("did");
                            }
                        }
                    }
                    final BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(endpointId);
                    // An endpoint missing from the local cache skips the row entirely, so it is
                    // neither shown nor counted in mActionViewList.
                    if (endpointInfo == null) {
                        continue;
                    }
                    BLRoomInfo roomInfo = mRoomDataManager.roomInfo(endpointInfo.getRoomId());

                    BLImageLoader.load(this, endpointInfo.getIcon()).into(iconView);

                    // The room name is prefixed when the endpoint's room is known, e.g. room
                    // "Bedroom" and device "Lamp" give "Bedroom Lamp"; otherwise only the device
                    // name is shown.
                    String name = roomInfo != null ? roomInfo.getName() + " " + endpointInfo.getFriendlyName() : endpointInfo.getFriendlyName();

                    nameView.setText(name);

                    if (extendObj != null) {
                        // The extend JSON's "name" field becomes the description; with no extend
                        // JSON the line stays blank, and the summary built below then ends with a
                        // space.
                        desc1View.setText(extendObj.getString("name"));
                    }

                    itemView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            mModifyType = ConstantsLinkage.Type.ACTION;
                            // indexOf returns the first action equal to this one, so the edited
                            // position depends on the data class's equals.
                            mModifyPosition = actionDataList.indexOf(actionData);

                            Intent intent = new Intent(LinkageEditActivity.this, LinkageDeviceH5Activity.class);

                            // If the presenter cannot convert the action or returns null, data
                            // stays empty and the page opens with only "?type=scene". Otherwise
                            // the JSON is URL-encoded as UTF-8 and appended as a query parameter,
                            // e.g. {"a":1} becomes &data=%7B%22a%22%3A1%7D.
                            String data = "";
                            try {
                                String jsonData = mPresenter.parseActionInfoToH5(actionData.getData());
                                if (jsonData != null) {
                                    data = "&data=" + URLEncoder.encode(jsonData, "UTF-8");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            intent.putExtra("urlParams", "?type=scene" + data);
                            // The target device is the resolved endpoint, which may be the
                            // h5Extend did rather than the action's own endpoint id.
                            intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_PARAMS);
                            intent.putExtra("did", endpointInfo.getEndpointId());
                            // mModifyType is ACTION here, so the result is routed to the action
                            // branch of onNewIntent.
                            intent.putExtra("INTENT_TYPE", mModifyType);
                            startActivity(intent);
                        }
                    });

                    // Only the first rendered action sets the summary, as the room and device
                    // name, a space, then the description text.
                    if (mActionContent == null) {
                        mActionContent = new StringBuilder().append(name).append(" ").append(desc1View.getText()).toString();
                    }
                } else if (actionData.getType().equals("sceneControl")) {
                    final IFTActionDataScene action    = (IFTActionDataScene) actionData.dataInfo(IFTActionDataScene.class);
                    // Scene actions are shown only if the scene id is still in the local scene
                    // cache; a missing scene skips the row just like a missing endpoint.
                    final BLSceneInfo        sceneInfo = mSceneDataManager.sceneInfo(action.getSceneId());

                    if (sceneInfo == null) {
                        continue;
                    }

                    // The default scene icon is shown while loading and when the icon cannot be
                    // loaded.
                    BLImageLoader.load(this, sceneInfo.getIcon()).placeholder(R.mipmap.icon_scence_default).into(iconView);

                    desc1View.setText(sceneInfo.getFriendlyName());

                    // For scenes the title is the fixed "select scene" text and the scene's own
                    // name goes in the description.
                    nameView.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_action_select_scene_title));

                    itemView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            mModifyType = ConstantsLinkage.Type.ACTION;
                            mModifyPosition = actionDataList.indexOf(actionData);

                            Intent intent = new Intent(LinkageEditActivity.this, LinkageSelectSceneActivity.class);
                            // The scene picker gets the current scene id, so it can show what is
                            // selected now.
                            intent.putExtra("INTENT_ID", action.getSceneId());
                            startActivity(intent);
                        }
                    });

                    if (mActionContent == null) {
                        // For a scene action the suggested-name part is the scene's friendly name.
                        mActionContent = sceneInfo.getFriendlyName();
                    }
                } else if (actionData.getType().equals("notify")) {
                    // Notification actions need no cache lookup, so they always produce a row even
                    // if the parsed data is null.
                    IFTNoticationActionData action = (IFTNoticationActionData) actionData.dataInfo(IFTNoticationActionData.class);

                    iconView.setImageResource(R.mipmap.icon_connect_remind_iphone);

                    nameView.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_action_select_notification_title));

                    // With no parsed notification data the description stays empty but the row is
                    // still shown and clickable.
                    if (action != null) {
                        desc1View.setText(action.content());
                    }

                    itemView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            mModifyType = ConstantsLinkage.Type.ACTION;
                            mModifyPosition = actionDataList.indexOf(actionData);

                            Intent intent = new Intent(LinkageEditActivity.this, LinkageNotificationEditActivity.class);
                            // The editor receives the whole action object, not the parsed
                            // notification data.
                            intent.putExtra("INTENT_ACTION", actionData);
                            startActivity(intent);
                        }
                    });

                    if (mActionContent == null) {
                        // A notification action contributes only the generic notification title to
                        // the suggested name.
                        mActionContent = BLMultiResourceFactory.text(R.string.common_automation_edit_action_select_notification_title);
                    }
                }

                // Rows reach the view list only after every check, so skipped actions leave no gap
                // in the container.
                mActionViewList.add(itemView);
            }

        }

        // The container is cleared and refilled on every call, so no stale rows from an earlier
        // build remain.
        mLLActionContainer.removeAllViews();
        for (View v : mActionViewList) {
            mLLActionContainer.addView(v);
        }

        // The flag is true when at least one row exists; then the empty placeholder is hidden and
        // the list is shown, and with no rows the placeholder, which also opens the action picker,
        // is shown instead.
        boolean isEmpty = !mActionViewList.isEmpty();
        mRLActionEmpty.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mLLActionContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Sizes the header image from the width and loads either the rule's chosen background or the
     * bundled default picture.
     */
    private void initBackground() {
        ViewGroup.LayoutParams params = mRLBackground.getLayoutParams();

        // The width is BLSettings.P_WIDTH minus 32 dp converted to pixels, and the height is that
        // width times 0.4431487, truncated; e.g. a P_WIDTH of 1080 with 32 dp as 96 px gives 984
        // by 436.
        int width = BLSettings.P_WIDTH - BLConvertUtils.dip2px(this, 32);
        params.width = width;
        params.height = (int) (width * 0.4431487f);

        mRLBackground.setLayoutParams(params);

        // Only the top corners are rounded
        CornerTransform transform = new CornerTransform(BLConvertUtils.dip2px(this, 8));
        // The four flags are passed in order, and only the first two are true.
        transform.setRounded(true, true, false, false);

        // A background URL stored in the rule's extend info wins; with no extend info or an empty
        // URL the packaged linkage_pic_3 image is used, with the same crop and corners.
        if (mIFTTTInfo.extendInfo() != null && !TextUtils.isEmpty(mIFTTTInfo.extendInfo().getBackground())) {
            BLImageLoader.load(this, mIFTTTInfo.extendInfo().getBackground()).transform(new CenterCrop(), transform).into(mIVBackground);
        } else {
            GlideApp.with(this).load(R.mipmap.linkage_pic_3).transform(new CenterCrop(), transform).into(mIVBackground);
        }
    }

    /**
     * Shows the selected category's name, or the "choose" hint when there is no rule, no extend
     * info, or no cached category for the stored id.
     */
    private void initCategory() {
        String text = BLMultiResourceFactory.text(R.string.auto_edit_group_choose_tip);

        if (mIFTTTInfo != null && mIFTTTInfo.extendInfo() != null) {
            String                   categoryId = mIFTTTInfo.extendInfo().getCategoryId();
            BLLinkageCategoryCache   cache      = BLLinkageCategoryCache.getInstance();
            // The lookup uses only the in-memory category cache, so a category that is not cached
            // yet shows the hint even if the rule has an id.
            IFTCategory              info       = cache.getCategory(categoryId);

            if (info != null) {
                text = info.getName();
            }
        }

        mSivCategory.setValue(text);
    }

    /**
     * Rebuilds the condition section from the rule's characteristic data. Time-period conditions
     * (datetime) come first, joined by the "or" connector. Device and weather property conditions
     * (propertyList) follow, joined by the "and" connector. The first row shows a divider instead
     * of a connector, and the last row of the section is made 94 dp tall.
     */
    private void initCondition() {

        mConditionViewList.clear();

        IFTCharacteristicInfo characteristicData = mIFTTTInfo.characteristicData();

        if (characteristicData != null) {
            // getConditionsinfo is dereferenced without a check, so characteristic data that
            // exists must also carry a conditions object.
            ArrayList<IFTConditionTimeInfo> timeInfoList = characteristicData.getConditionsinfo().getDatetime();
            List<BaseEvent>            eventInfoList = characteristicData.getConditionsinfo().propertyList();

            if (timeInfoList != null) {
                for (final IFTConditionTimeInfo conditionTimeInfo : timeInfoList) {

                    View  itemView     = getLayoutInflater().inflate(R.layout.item_linkage_action, mLLEventContainer, false);
                    ImageView deleteView   = (ImageView) itemView.findViewById(R.id.iv_delete);
                    ImageView iconView     = (ImageView) itemView.findViewById(R.id.iv_icon);
                    TextView  nameView     = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView  desc1View    = (TextView) itemView.findViewById(R.id.tv_desc1);
                    TextView  desc2View    = (TextView) itemView.findViewById(R.id.tv_desc2);
                    ImageView editView     = (ImageView) itemView.findViewById(R.id.iv_edit);
                    LinearLayout llConnect = (LinearLayout) itemView.findViewById(R.id.ll_connect);
                    TextView     tvConnect = (TextView) itemView.findViewById(R.id.tv_connect);
                    View         divider   = itemView.findViewById(R.id.v_divider);

                    // Position decides the connector: index 0 shows the divider; the last time row
                    // gets the taller layout only when no property rows follow; all other rows
                    // show "or".
                    if (timeInfoList.indexOf(conditionTimeInfo) == 0) {
                        llConnect.setVisibility(View.GONE);
                        divider.setVisibility(View.VISIBLE);
                    } else if (timeInfoList.indexOf(conditionTimeInfo) == timeInfoList.size() - 1 && (eventInfoList == null || eventInfoList.size() == 0)) {
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        params.height = BLConvertUtils.dip2px(this, 94);
                        itemView.setLayoutParams(params);
                        llConnect.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        tvConnect.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_or));
                    } else {
                        llConnect.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        tvConnect.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_or));
                    }

                    // Deleting writes the shortened list back into the conditions object and the
                    // rule before rebuilding, so the edit is held in mIFTTTInfo.
                    deleteView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            timeInfoList.remove(conditionTimeInfo);
                            characteristicData.getConditionsinfo().setDatetime(timeInfoList);
                            mIFTTTInfo.setCharacteristicData(characteristicData);
                            initCondition();
                        }
                    });


                    iconView.setImageResource(R.mipmap.icon_connect_time);

                    String week = conditionTimeInfo.getWeekdays();
                    // Only the first valid period is shown, so each time condition must carry at
                    // least one period.
                    String time = conditionTimeInfo.getValidperiod().get(0);

                    String weekDesc = LinkageTimeUnit.weeksString(week, " ", false);

                    // When the data manager has a DST-adjusted form of the period string, that
                    // form is displayed instead of the stored one.
                    if (BLLinkageDataManger.getInstance().getDSTTime(time) != null) {
                        time = BLLinkageDataManger.getInstance().getDSTTime(time);
                    }

                    String timeDesc;
                    // The exact string "00:00:00-24:00:00" is shown as the all-day text instead of
                    // a range.
                    if (time.equals("00:00:00-24:00:00")) {
                        timeDesc = BLMultiResourceFactory.text(R.string.common_automation_trigger_both_select_time_effective_allday);
                    } else {
                        // The period is split at "-" into start and end, each turned into numbers
                        // whose first two entries are hour and minute.
                        String[] times = time.split("-");
                        int[] start = LinkageTimeUnit.timeSpilt(times[0]);
                        int[] end = LinkageTimeUnit.timeSpilt(times[1]);
                        // A start later than the end means the period runs into the next day
                        if (start[0] * 60 + start[1] > end[0] * 60 + end[1]) {
                            // E.g. "22:00:00-06:00:00" gives start 1320 and end 360 minutes; 1320
                            // > 360, so the text becomes "22:00-(" plus the cross-day text plus
                            // ")06:00". Equal start and end take the plain branch.
                            timeDesc = String.format("%02d:%02d", start[0], start[1]) + "-("
                                    + BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_both_select_time_cross_day)
                                    + ")" + String.format("%02d:%02d", end[0], end[1]);
                        } else {
                            timeDesc = String.format("%02d:%02d", start[0], start[1]) + "-"
                                    + String.format("%02d:%02d", end[0], end[1]);
                        }
                    }

                    desc1View.setText(timeDesc);
                    desc2View.setText(weekDesc);

                    // A pair of valid times switches the row to a date-range layout: the weekdays
                    // move into a smaller grey title, the period stays on the first line, and the
                    // date range takes the second line.
                    List<Long> validtime = conditionTimeInfo.getValidtime();

                    if (validtime != null && validtime.size() == 2) {

                        Long   timeStart      = validtime.get(0);
                        Long   timeEnd        = validtime.get(1);
                        // The stored values are multiplied by 1000 before formatting, so they are
                        // handled as seconds, and both ends are formatted as yyyy/MM/dd and joined
                        // by "-".
                        String timeStartYMD   = BLDateUtils.getStringByFormat(timeStart * 1000, "yyyy/MM/dd");
                        String timeEndYMD     = BLDateUtils.getStringByFormat(timeEnd * 1000, "yyyy/MM/dd");
                        String timeRangeDesc  = timeStartYMD.concat("-").concat(timeEndYMD);

                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        nameView.setTextColor(getResources().getColor(R.color.text_disable));

                        nameView.setText(weekDesc);
                        desc1View.setText(timeDesc);
                        desc2View.setText(timeRangeDesc);
                    } else {
                        // Without a date range the row uses the generic time-condition title with
                        // the period and weekdays below it.
                        nameView.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_both_select_time_title));
                        desc1View.setText(timeDesc);
                        desc2View.setText(weekDesc);
                    }

                    // The editor receives the existing time condition, and mModifyPosition records
                    // its index in the datetime list so onNewIntent replaces it in place.
                    itemView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            mModifyType = ConstantsLinkage.Type.CONDITION;
                            mModifyPosition = timeInfoList.indexOf(conditionTimeInfo);

                            Intent intent = new Intent(LinkageEditActivity.this, LinkageConditionTimePeriodSetActivity.class);
                            intent.putExtra("INTENT_CONDITION", conditionTimeInfo);
                            startActivity(intent);
                        }
                    });

                    mConditionViewList.add(itemView);
                }
            }

            // Property conditions are rendered after the time rows, so they appear below them in
            // the container.
            if (eventInfoList != null) {
                for (final BaseEvent eventInfo : eventInfoList) {

                    View  itemView     = getLayoutInflater().inflate(R.layout.item_linkage_action, mLLEventContainer, false);
                    ImageView deleteView   = (ImageView) itemView.findViewById(R.id.iv_delete);
                    LinearLayout dataView     = (LinearLayout) itemView.findViewById(R.id.ll_data);
                    TextView  tvDeleteHint = (TextView) itemView.findViewById(R.id.tv_delete_hint);
                    ImageView iconView     = (ImageView) itemView.findViewById(R.id.iv_icon);
                    TextView  nameView     = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView  desc1View    = (TextView) itemView.findViewById(R.id.tv_desc1);
                    TextView  desc2View    = (TextView) itemView.findViewById(R.id.tv_desc2);
                    ImageView editView     = (ImageView) itemView.findViewById(R.id.iv_edit);
                    LinearLayout llConnect = (LinearLayout) itemView.findViewById(R.id.ll_connect);
                    TextView     tvConnect = (TextView) itemView.findViewById(R.id.tv_connect);
                    View         divider   = itemView.findViewById(R.id.v_divider);

                    // A property row shows the divider only when it is first overall, i.e. first
                    // in its list with no time rows above it; every other row gets the "and"
                    // connector.
                    if (eventInfoList.indexOf(eventInfo) == 0 && (timeInfoList == null || timeInfoList.size() == 0)) {
                        llConnect.setVisibility(View.GONE);
                        divider.setVisibility(View.VISIBLE);
                    } else if (eventInfoList.indexOf(eventInfo) == eventInfoList.size() - 1) {
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        params.height = BLConvertUtils.dip2px(this, 94);
                        itemView.setLayoutParams(params);
                        llConnect.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        tvConnect.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_and));
                    } else {
                        llConnect.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        tvConnect.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_and));
                    }

                    // Same write-back as the time branch, but into the property list, then the
                    // whole section is rebuilt.
                    deleteView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            eventInfoList.remove(eventInfo);
                            characteristicData.getConditionsinfo().setPropertyList(eventInfoList);
                            mIFTTTInfo.setCharacteristicData(characteristicData);
                            initCondition();
                        }
                    });

                    // Type 0 rows are device conditions, type 2 rows are weather conditions; any
                    // other type keeps the inflated row with empty texts and only the delete
                    // button wired.
                    if (eventInfo.getType() == 0) {
                        final IFTEventDeviceInfo deviceInfo = (IFTEventDeviceInfo) eventInfo;

                        BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(deviceInfo.getIdev_did());

                        // If the device is not in the cache, the data area is hidden and only the
                        // deleted hint remains; the row is still added and can be deleted, but no
                        // edit click is set.
                        if (endpointInfo == null) {
                            dataView.setVisibility(View.GONE);
                            tvDeleteHint.setVisibility(View.VISIBLE);
                            tvDeleteHint.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_device_deleted));
                        } else {
                            BLRoomInfo     roomInfo     = mRoomDataManager.roomInfo(endpointInfo.getRoomId());
                            BLImageLoader.load(this, endpointInfo.getIcon()).into(iconView);

                            String deviceName = roomInfo != null ? roomInfo.getName() + " " + endpointInfo.getFriendlyName() : endpointInfo.getFriendlyName();

                            nameView.setText(deviceName);

                            // The text is the property name, an optional trend word for trend
                            // types 0 to 3, then the reference value name; other trend values add
                            // no word.
                            String optionDesc = deviceInfo.getIkey_name() + " ";
                            switch (deviceInfo.getTrend_type()) {
                                case 0:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise)).append(" ").toString();
                                    break;
                                case 1:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop)).append(" ").toString();
                                    break;
                                case 2:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above)).append(" ").toString();
                                    break;
                                case 3:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)).append(" ").toString();
                                    break;
                                default:
                                    break;
                            }
                            String status = new StringBuilder().append(optionDesc).append(deviceInfo.getRef_value_name()).toString();

                            // A keep time of zero or less shows only the everyday text.
                            String keeptime = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
                            if (deviceInfo.getKeeptime() > 0) {
                                keeptime = BLMultiResourceFactory.text(R.string.common_automation_action_duration_title) + " ";
                                // The keep time is in milliseconds, e.g. 3725000 gives 3725 s:
                                // hour 1, minute (3725 - 3600) / 60 = 2, second 3725 % 60 = 5.
                                // Zero parts are left out, so 3600000 shows only the hour part.
                                int time = deviceInfo.getKeeptime() / 1000;
                                int hour = time / 3600;
                                int minute = (time - hour * 60 * 60) / 60;
                                int second = time % 60;
                                if (hour > 0) {
                                    keeptime = new StringBuilder().append(keeptime).append(hour).append(BLMultiResourceFactory.text(R.string.common_time_customize_hour)).toString();
                                }
                                if (minute > 0) {
                                    keeptime = new StringBuilder().append(keeptime).append(minute).append(BLMultiResourceFactory.text(R.string.common_time_customize_minute)).toString();
                                }
                                if (second > 0) {
                                    keeptime = new StringBuilder().append(keeptime).append(second).append(BLMultiResourceFactory.text(R.string.common_time_customize_second)).toString();
                                }
                                // The everyday text and a space go in front of the duration text.
                                keeptime = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday)).append(" ").append(keeptime).toString();
                            }

                            desc1View.setText(status);
                            desc2View.setText(keeptime);

                            itemView.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    mModifyType = ConstantsLinkage.Type.CONDITION;
                                    mModifyPosition = eventInfoList.indexOf(eventInfo);

                                    Intent intent = new Intent(LinkageEditActivity.this, LinkageDeviceH5Activity.class);

                                    String data = "";
                                    try {
                                        // The whole condition object is serialized to JSON and
                                        // URL-encoded for the H5 page; if encoding fails, data
                                        // stays empty and the URL ends with "data=".
                                        data = URLEncoder.encode(JSON.toJSONString(deviceInfo), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // action=condition tells the page it is editing a condition;
                                    // the trigger branch in initEvent sends action=trigger
                                    // instead.
                                    intent.putExtra("urlParams", "?action=condition&data=" + data);
                                    intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_IFTTT);
                                    intent.putExtra("did", deviceInfo.getIdev_did());
                                    // The condition object also goes as an extra, in addition to
                                    // the URL data, with mModifyType CONDITION for the result
                                    // routing.
                                    intent.putExtra("INTENT_CONDITION", deviceInfo);
                                    intent.putExtra("INTENT_TYPE", mModifyType);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else if (eventInfo.getType() == 2) {

                        final IFTEventWeather weatherInfo = (IFTEventWeather) eventInfo;

                        // The icon first reflects whether a keep time is set; the weather key
                        // below can replace it with a status icon.
                        if (weatherInfo.getKeeptime() > 0) {
                            iconView.setImageResource(R.mipmap.icon_connect_sun_continued);
                        } else {
                            iconView.setImageResource(R.mipmap.icon_connect_sun);
                        }

                        nameView.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_weather_title));

                        String desc1 = "";
                        String desc2 = "";

                        if (weatherInfo.getIkey().equals("weather")) {
                            desc2 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);

                            desc1 = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_automation_trigger_both_select_weather_weather_explanation)).append(" ").toString();
                            // The reference value is truncated to an int and matched against fixed
                            // status codes; a code not listed leaves only the prefix text and
                            // keeps the icon chosen above.
                            int status = (int) weatherInfo.getRef_value();

                            if (status == 0) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_clear)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_sun);
                            } else if (status == 10) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_rain)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_rain);
                            } else if (status == 40) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_snow)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_snow);
                            } else if (status == 60) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_smoke)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_fog);
                            } else if (status == 120) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_squall)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_wind);
                            } else if (status == 80) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_dust)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_sand);
                            } else if (status == 30) {
                                desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_weather_partly_cloudy)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_cloudy);
                            }
                        } else if (weatherInfo.getIkey().equals("temp")) {
                            desc2 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
                            desc1 = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_temperature)).append(" ").toString();
                            // Only trend types 2 and 3 add a word here; the event section also
                            // handles 0 and 1.
                            switch (weatherInfo.getTrend_type()) {
                                case 2:
                                    desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above)).append(" ").toString();
                                    break;
                                case 3:
                                    desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)).append(" ").toString();
                                    break;
                                default:
                                    break;
                            }

                            if (APPUserSetting.info().tempUnitIsC()) {
                                // Celsius keeps one decimal, rounded half up; e.g. 25 gives "25.0"
                                // and 25.25 gives "25.3", followed by the unit text.
                                final float temp = new BigDecimal(String.valueOf(weatherInfo.getRef_value())).divide(new BigDecimal(1), 1, RoundingMode.HALF_UP).floatValue();
                                desc1 = new StringBuilder().append(desc1).append(temp).append(BLMultiResourceFactory.text(R.string.common_ac_temperature_unit)).toString();
                            } else {
                                // Fahrenheit is computed as value * 9 / 5 + 32 and rounded up;
                                // e.g. 25 gives 77.
                                int temp = (int) Math.ceil(weatherInfo.getRef_value() * 9 / 5 + 32);
                                desc1 = new StringBuilder().append(desc1).append(temp).append(BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f)).toString();
                            }
                        } else if (weatherInfo.getIkey().equals("humidity")) {
                            desc2 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
                            desc1 = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_humidity)).append(" ").toString();
                            switch (weatherInfo.getTrend_type()) {
                                case 2:
                                    desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above)).append(" ").toString();
                                    break;
                                case 3:
                                    desc1 = new StringBuilder().append(desc1).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)).append(" ").toString();
                                    break;
                                default:
                                    break;
                            }
                            // Humidity is truncated to an int before "%" is added, so 55.9 shows
                            // as "55%".
                            desc1 = new StringBuilder().append(desc1).append((int) weatherInfo.getRef_value()).append("%").toString();
                        }

                        // The duration is appended to the second line after a space. Unlike the
                        // device rows, the duration title here has no trailing space before the
                        // first number.
                        if (weatherInfo.getKeeptime() > 0) {
                            String keeptime = BLMultiResourceFactory.text(R.string.common_automation_action_duration_title);
                            int time = weatherInfo.getKeeptime() / 1000;
                            int hour = time / 3600;
                            int minute = (time - hour * 60 * 60) / 60;
                            int second = time % 60;
                            if (hour > 0) {
                                keeptime = new StringBuilder().append(keeptime).append(hour).append(BLMultiResourceFactory.text(R.string.common_time_customize_hour)).toString();
                            }
                            if (minute > 0) {
                                keeptime = new StringBuilder().append(keeptime).append(minute).append(BLMultiResourceFactory.text(R.string.common_time_customize_minute)).toString();
                            }
                            if (second > 0) {
                                keeptime = new StringBuilder().append(keeptime).append(second).append(BLMultiResourceFactory.text(R.string.common_time_customize_second)).toString();
                            }
                            desc2 = new StringBuilder().append(desc2).append(" ").append(keeptime).toString();
                        }

                        desc1View.setText(desc1);
                        desc2View.setText(desc2);

                        itemView.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void doOnClick(View v) {
                                mModifyType = ConstantsLinkage.Type.CONDITION;
                                mModifyPosition = eventInfoList.indexOf(eventInfo);

                                Intent intent = new Intent();
                                // The editor screen is chosen by ikey; a key that matches none of
                                // the four leaves the intent without a target class.
                                if (weatherInfo.getIkey().equals("sunstate")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageEventSunriseSunsetSetActivity.class);
                                } else if (weatherInfo.getIkey().equals("weather")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageWeatherWeatherSetActivity.class);
                                } else if (weatherInfo.getIkey().equals("temp")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageWeatherTempSetActivity.class);
                                } else if (weatherInfo.getIkey().equals("humidity")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageWeatherHumiditySetActivity.class);
                                }
                                intent.putExtra("INTENT_CONDITION", weatherInfo);
                                startActivity(intent);
                            }
                        });
                    }

                    // Rows are added even when the device was deleted, so such conditions stay
                    // visible and removable.
                    mConditionViewList.add(itemView);
                }
            }
        }

        // Time rows were added first and property rows second, and the container keeps that order.
        mLLConditionContainer.removeAllViews();
        for (View v : mConditionViewList) {
            mLLConditionContainer.addView(v);
        }

        // The flag is true when any condition row exists, and it switches between the list and the
        // clickable empty placeholder.
        boolean empty = !mConditionViewList.isEmpty();
        mRLConditionEmpty.setVisibility(empty ? View.GONE : View.VISIBLE);
        mLLConditionContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the rule to edit, or builds a new one, before any view is filled; setListener and
     * initView both read the fields set here.
     */
    private void initData() {

        mSource = getIntent().getStringExtra("INTENT_SOURCE");
        // The rule arrives as a Parcelable; a missing extra means a new rule is being created.
        mIFTTTInfo = getIntent().getParcelableExtra("INTENT_DATA");

        if (mIFTTTInfo == null) {
            // A new rule gets characteristic data holding an empty conditions object, so the
            // condition builders can read it, and the current family id.
            mIFTTTInfo = new IFTTTInfo();

            IFTCharacteristicInfo characteristicData = new IFTCharacteristicInfo();
            characteristicData.setConditionsinfo(new IFTConditionsInfo());
            mIFTTTInfo.setCharacteristicData(characteristicData);

            mIFTTTInfo.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
        } else {
            // Only a rule passed in counts as a modification; this shows the delete entry and
            // picks the edit title.
            isModify = true;
        }

        // The intent's source overrides the rule's own source when present; the hash below is
        // taken after this, so the override alone does not count as an unsaved change.
        if (!TextUtils.isEmpty(mSource)) {
            mIFTTTInfo.setSource(mSource);
        }

        // Snapshot of the initial rule, compared on leave to detect unsaved changes
        mIFtttMD5 = BLEncryptUtils.md5HexStr(JSON.toJSONString(mIFTTTInfo));

        // When country area data finishes loading, the event and condition sections are rebuilt
        // again; the isFinishing check keeps a late callback from touching a closing screen.
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {

            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo) {
                if (!isFinishing()) {
                    initEvent();
                    initCondition();
                }
            }
        });
    }

    /**
     * Rebuilds the trigger section from characteristicData.eventList(). Timer events (type 1) show
     * as a cycle or a daily time, weather events (type 2) as sunrise/sunset, weather, temperature
     * or humidity, and device events (type 0) as a device property trigger. All rows are joined by
     * the "or" connector. For plan-column rules it also decides whether the condition section may
     * stay.
     */
    private void initEvent() {
        mEventViewList.clear();
        mEventContent = null;

        IFTCharacteristicInfo characteristicData = mIFTTTInfo.characteristicData();

        // Set only when a cycle timer is found; it controls whether plan-column rules keep their
        // time conditions.
        boolean hasCondition = false;

        if (characteristicData != null) {
            List<BaseEvent> eventInfoList = characteristicData.eventList();

            if (eventInfoList != null) {
                for (final BaseEvent eventInfo : eventInfoList) {

                    View  itemView     = getLayoutInflater().inflate(R.layout.item_linkage_action, mLLEventContainer, false);
                    ImageView deleteView   = (ImageView) itemView.findViewById(R.id.iv_delete);
                    LinearLayout dataView     = (LinearLayout) itemView.findViewById(R.id.ll_data);
                    TextView  tvDeleteHint = (TextView) itemView.findViewById(R.id.tv_delete_hint);
                    ImageView iconView     = (ImageView) itemView.findViewById(R.id.iv_icon);
                    TextView  nameView     = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView  desc1View    = (TextView) itemView.findViewById(R.id.tv_desc1);
                    TextView  desc2View    = (TextView) itemView.findViewById(R.id.tv_desc2);
                    ImageView editView     = (ImageView) itemView.findViewById(R.id.iv_edit);
                    LinearLayout llConnect = (LinearLayout) itemView.findViewById(R.id.ll_connect);
                    TextView     tvConnect = (TextView) itemView.findViewById(R.id.tv_connect);
                    View         divider   = itemView.findViewById(R.id.v_divider);

                    // The first trigger shows a divider, the last one is made 94 dp tall, and
                    // every trigger after the first gets the "or" connector.
                    if (eventInfoList.indexOf(eventInfo) == 0) {
                        llConnect.setVisibility(View.GONE);
                        divider.setVisibility(View.VISIBLE);
                    } else if (eventInfoList.indexOf(eventInfo) == eventInfoList.size() - 1) {
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        params.height = BLConvertUtils.dip2px(this, 94);
                        itemView.setLayoutParams(params);
                        llConnect.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        tvConnect.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_or));
                    } else {
                        llConnect.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        tvConnect.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_or));
                    }

                    // The event list is edited in place and written back through setEventList,
                    // then the section is rebuilt; the condition section is not rebuilt here.
                    deleteView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            eventInfoList.remove(eventInfo);
                            characteristicData.setEventList(eventInfoList);

                            mIFTTTInfo.setCharacteristicData(characteristicData);

                            initEvent();
                        }
                    });

                    if (eventInfo.getType() == 1) {
                        final IFTEventTimer eventInfo_time = (IFTEventTimer) eventInfo;
                        IFTEventTimer.EventTimeSet             eventTimeSet  = eventInfo_time.eventTimeSet();
                        int                        timerType     = eventTimeSet.getTimer_set().getType();
                        IFTEventTimerDetail.TimeInfo detail        = eventTimeSet.getTimer_set().getTimer();

                        // Timer set type 4 is shown as a cycle; every other timer type is shown as
                        // a fixed time of day.
                        if (timerType == 4) {
                            iconView.setImageResource(R.mipmap.icon_connect_cycle);
                            nameView.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_cycle_event));
                            // The cycle's mininterval divided by 60 with integer division is shown
                            // before the frequency text, e.g. 600 shows "10" and 90 shows "1".
                            desc1View.setText(String.valueOf(detail.getMininterval() / 60).concat(BLMultiResourceFactory.text(R.string.cycle_event_frequency_time)));
                            itemView.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    mModifyType = ConstantsLinkage.Type.EVENT;
                                    mModifyPosition = eventInfoList.indexOf(eventInfo);

                                    Intent intent = new Intent(LinkageEditActivity.this, LinkageLoopEventActivity.class);
                                    intent.putExtra("INTENT_EVENT", eventInfo_time);
                                    startActivity(intent);
                                }
                            });
                            // Only this branch sets the flag, so only cycle timers allow
                            // conditions on plan-column rules.
                            hasCondition = true;
                        } else {
                            iconView.setImageResource(R.mipmap.icon_connect_time);
                            nameView.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_time_title));
                            String time = detail.getTime();
                            BLFamilyInfo info = BLFamilySwitchHelper.familyInfo();

                            // The DST form of the time is used only when the current family and
                            // its extend info exist and the data manager has a DST value for this
                            // time.
                            if (info != null && info.getExtendInfo() != null && BLLinkageDataManger.getInstance().getDSTTime(time) != null) {
                                time = BLLinkageDataManger.getInstance().getDSTTime(time);
                            }

                            // The first two parsed values are shown as a zero-padded hour and
                            // minute, e.g. 7 and 5 give "07:05".
                            int[] timeArr = LinkageTimeUnit.timeYTDHMSSpilt(time);
                            desc1View.setText(String.format("%02d", timeArr[0]).concat(":").concat(String.format("%02d", timeArr[1])));
                            itemView.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    mModifyType = ConstantsLinkage.Type.EVENT;
                                    mModifyPosition = eventInfoList.indexOf(eventInfo);

                                    Intent intent = new Intent(LinkageEditActivity.this, LinkageEventTimeSetActivity.class);
                                    intent.putExtra("INTENT_EVENT", eventInfo_time);
                                    startActivity(intent);
                                }
                            });
                        }
                        // Both timer kinds show their weekdays on the second line.
                        desc2View.setText(LinkageTimeUnit.weeksString(detail.getWeekdays(), " ", false));
                    } else if (eventInfo.getType() == 2) {
                        final IFTEventWeather weatherInfo = (IFTEventWeather) eventInfo;

                        // Sunrise/sunset uses the time icon and title; other weather keys use the
                        // continued-sun icon when a keep time is set and the plain sun icon
                        // otherwise.
                        if (weatherInfo.getIkey().equals("sunstate")) {
                            iconView.setImageResource(R.mipmap.icon_connect_time);
                        } else if (weatherInfo.getKeeptime() > 0) {
                            iconView.setImageResource(R.mipmap.icon_connect_sun_continued);
                        } else {
                            iconView.setImageResource(R.mipmap.icon_connect_sun);
                        }

                        nameView.setText(BLMultiResourceFactory.text(weatherInfo.getIkey().equals("sunstate") ? R.string.common_automation_edit_trigger_select_time_title : R.string.common_automation_edit_trigger_select_weather_title));

                        String desc1 = "";
                        String desc2 = "";

                        if (weatherInfo.getIkey().equals("sunstate")) {
                            desc1 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);

                            // Reference value 1 picks sunrise and 2 picks sunset; any other value
                            // leaves the main line empty.
                            if (weatherInfo.getRef_value() == 1) {
                                desc2 = BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunrise);
                            } else if (weatherInfo.getRef_value() == 2) {
                                desc2 = BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunset);
                            }
                        } else if (weatherInfo.getIkey().equals("weather")) {
                            desc1 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);

                            desc2 = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_select_weather_title)).append(" ").append(BLMultiResourceFactory.text(R.string.common_automation_edit_weather_change)).append(" ").toString();
                            // Same status code match as in initCondition, with the weather title
                            // and change text in front; an unknown code keeps only that prefix.
                            int status = (int) weatherInfo.getRef_value();

                            if (status == 0) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_clear)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_sun);
                            } else if (status == 10) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_rain)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_rain);
                            } else if (status == 40) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_snow)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_snow);
                            } else if (status == 60) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_smoke)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_fog);
                            } else if (status == 120) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_squall)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_wind);
                            } else if (status == 80) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger__weather_dust)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_sand);
                            } else if (status == 30) {
                                desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_weather_partly_cloudy)).toString();
                                iconView.setImageResource(R.mipmap.icon_connect_cloudy);
                            }
                        } else if (weatherInfo.getIkey().equals("temp")) {
                            desc1 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
                            desc2 = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_temperature)).append(" ").toString();
                            // Trigger temperatures accept all four trend words (0 to 3), while
                            // temperature conditions accept only 2 and 3.
                            switch (weatherInfo.getTrend_type()) {
                                case 0:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise)).append(" ").toString();
                                    break;
                                case 1:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop)).append(" ").toString();
                                    break;
                                case 2:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above)).append(" ").toString();
                                    break;
                                case 3:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)).append(" ").toString();
                                    break;
                                default:
                                    break;
                            }

                            if (APPUserSetting.info().tempUnitIsC()) {
                                // Same one-decimal Celsius and rounded-up Fahrenheit text as for
                                // conditions, e.g. 25 gives "25.0" or 77.
                                final float temp = new BigDecimal(String.valueOf(weatherInfo.getRef_value())).divide(new BigDecimal(1), 1, RoundingMode.HALF_UP).floatValue();
                                desc2 = new StringBuilder().append(desc2).append(temp).append(BLMultiResourceFactory.text(R.string.common_ac_temperature_unit)).toString();
                            } else {
                                int temp = (int) Math.ceil(weatherInfo.getRef_value() * 9 / 5 + 32);
                                desc2 = new StringBuilder().append(desc2).append(temp).append(BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f)).toString();
                            }
                        } else if (weatherInfo.getIkey().equals("humidity")) {
                            desc1 = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
                            desc2 = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_humidity)).append(" ").toString();
                            switch (weatherInfo.getTrend_type()) {
                                case 0:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise)).append(" ").toString();
                                    break;
                                case 1:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop)).append(" ").toString();
                                    break;
                                case 2:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above)).append(" ").toString();
                                    break;
                                case 3:
                                    desc2 = new StringBuilder().append(desc2).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)).append(" ").toString();
                                    break;
                                default:
                                    break;
                            }
                            // The humidity value is truncated to an int, e.g. 60.7 becomes "60%".
                            desc2 = new StringBuilder().append(desc2).append((int) weatherInfo.getRef_value()).append("%").toString();
                        }

                        // Same millisecond split as the other keep times; the result, after the
                        // duration title and a space, is appended to the repeat text after another
                        // space.
                        if (weatherInfo.getKeeptime() > 0) {
                            String keeptime = BLMultiResourceFactory.text(R.string.common_automation_action_duration_title) + " ";
                            int time = weatherInfo.getKeeptime() / 1000;
                            int hour = time / 3600;
                            int minute = (time - hour * 60 * 60) / 60;
                            int second = time % 60;
                            if (hour > 0) {
                                keeptime = new StringBuilder().append(keeptime).append(hour).append(BLMultiResourceFactory.text(R.string.common_time_customize_hour)).toString();
                            }
                            if (minute > 0) {
                                keeptime = new StringBuilder().append(keeptime).append(minute).append(BLMultiResourceFactory.text(R.string.common_time_customize_minute)).toString();
                            }
                            if (second > 0) {
                                keeptime = new StringBuilder().append(keeptime).append(second).append(BLMultiResourceFactory.text(R.string.common_time_customize_second)).toString();
                            }
                            desc1 = new StringBuilder().append(desc1).append(" ").append(keeptime).toString();
                        }

                        // desc1 holds the repeat text shown on the second line
                        desc1View.setText(desc2);
                        desc2View.setText(desc1);

                        itemView.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void doOnClick(View v) {
                                mModifyType = ConstantsLinkage.Type.EVENT;
                                // The index in eventList marks which trigger onNewIntent replaces.
                                mModifyPosition = eventInfoList.indexOf(eventInfo);

                                Intent intent = new Intent();
                                // ikey selects the editor; the weather event itself is passed as
                                // INTENT_EVENT.
                                if (weatherInfo.getIkey().equals("sunstate")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageEventSunriseSunsetSetActivity.class);
                                } else if (weatherInfo.getIkey().equals("weather")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageWeatherWeatherSetActivity.class);
                                } else if (weatherInfo.getIkey().equals("temp")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageWeatherTempSetActivity.class);
                                } else if (weatherInfo.getIkey().equals("humidity")) {
                                    intent.setClass(LinkageEditActivity.this, LinkageWeatherHumiditySetActivity.class);
                                }
                                intent.putExtra("INTENT_EVENT", weatherInfo);
                                startActivity(intent);
                            }
                        });
                    } else if (eventInfo.getType() == 0) {
                        final IFTEventDeviceInfo deviceInfo = (IFTEventDeviceInfo) eventInfo;

                        BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(deviceInfo.getIdev_did());

                        // A trigger whose device is gone shows only the deleted hint; without a
                        // click handler it can only be deleted.
                        if (endpointInfo == null) {
                            dataView.setVisibility(View.GONE);
                            tvDeleteHint.setVisibility(View.VISIBLE);
                            tvDeleteHint.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_device_deleted));
                        } else {
                            BLRoomInfo     roomInfo     = mRoomDataManager.roomInfo(endpointInfo.getRoomId());

                            BLImageLoader.load(this, endpointInfo.getIcon()).into(iconView);

                            String deviceName = roomInfo != null ? roomInfo.getName() + " " + endpointInfo.getFriendlyName() : endpointInfo.getFriendlyName();

                            nameView.setText(deviceName);

                            // Same text as device conditions: property name, optional trend word
                            // for types 0 to 3, then the reference value name.
                            String optionDesc = deviceInfo.getIkey_name() + " ";
                            switch (deviceInfo.getTrend_type()) {
                                case 0:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise)).append(" ").toString();
                                    break;
                                case 1:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop)).append(" ").toString();
                                    break;
                                case 2:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above)).append(" ").toString();
                                    break;
                                case 3:
                                    optionDesc = new StringBuilder().append(optionDesc).append(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)).append(" ").toString();
                                    break;
                                default:
                                    break;
                            }
                            String status = new StringBuilder().append(optionDesc).append(deviceInfo.getRef_value_name()).toString();

                            // With a positive keep time the text becomes the everyday text, a
                            // space, the duration title, then the non-zero hour, minute and second
                            // parts; e.g. 90000 ms gives the minute part 1 and second part 30.
                            String keeptime = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
                            if (deviceInfo.getKeeptime() > 0) {
                                keeptime = BLMultiResourceFactory.text(R.string.common_automation_action_duration_title);
                                int time = deviceInfo.getKeeptime() / 1000;
                                int hour = time / 3600;
                                int minute = (time - hour * 60 * 60) / 60;
                                int second = time % 60;
                                if (hour > 0) {
                                    keeptime = new StringBuilder().append(keeptime).append(hour).append(BLMultiResourceFactory.text(R.string.common_time_customize_hour)).toString();
                                }
                                if (minute > 0) {
                                    keeptime = new StringBuilder().append(keeptime).append(minute).append(BLMultiResourceFactory.text(R.string.common_time_customize_minute)).toString();
                                }
                                if (second > 0) {
                                    keeptime = new StringBuilder().append(keeptime).append(second).append(BLMultiResourceFactory.text(R.string.common_time_customize_second)).toString();
                                }
                                keeptime = new StringBuilder().append(BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday)).append(" ").append(keeptime).toString();
                            }

                            desc1View.setText(status);
                            desc2View.setText(keeptime);

                            itemView.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    mModifyType = ConstantsLinkage.Type.EVENT;
                                    mModifyPosition = eventInfoList.indexOf(eventInfo);

                                    Intent intent = new Intent(LinkageEditActivity.this, LinkageDeviceH5Activity.class);

                                    String data = "";
                                    try {
                                        data = URLEncoder.encode(JSON.toJSONString(deviceInfo), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // action=trigger plus the URL-encoded JSON of the event; the
                                    // event and mModifyType EVENT are also passed as extras for
                                    // routing the result.
                                    intent.putExtra("urlParams", "?action=trigger&data=" + data);
                                    intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_IFTTT);
                                    intent.putExtra("did", deviceInfo.getIdev_did());
                                    intent.putExtra("INTENT_EVENT", deviceInfo);
                                    intent.putExtra("INTENT_TYPE", mModifyType);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    // Unlike actions, triggers are never skipped, so a deleted device still counts
                    // as an event when saving.
                    mEventViewList.add(itemView);

                    if (mEventContent == null) {
                        // The first trigger's second line, a space and its first line form the
                        // event half of the suggested name.
                        mEventContent = desc2View.getText() + " " + desc1View.getText();
                    }
                }
            }
        }

        mLLEventContainer.removeAllViews();
        for (View v : mEventViewList) {
            mLLEventContainer.addView(v);
        }

        // The flag is true when at least one trigger row exists; it switches between the trigger
        // list and the clickable empty placeholder.
        boolean empty = !mEventViewList.isEmpty();
        mRLEventEmpty.setVisibility(empty ? View.GONE : View.VISIBLE);
        mLLEventContainer.setVisibility(empty ? View.VISIBLE : View.GONE);

        // Plan column rules keep time conditions only together with a cycle event
        if (mIFTTTInfo.sourceIsPlanColumn()) {
            if (!hasCondition) {
                // Time conditions are dropped by replacing the whole conditions object, which also
                // drops any property conditions, and the section is rebuilt so the removal shows
                // at once.
                IFTCharacteristicInfo info = mIFTTTInfo.characteristicData();
                if (info != null && !info.getConditionsinfo().getDatetime().isEmpty()) {
                    info.setConditionsinfo(new IFTConditionsInfo());
                    mIFTTTInfo.setCharacteristicData(info);
                    initCondition();
                }
            }
            // For other sources this visibility is left untouched.
            mLayoutCondition.setVisibility(hasCondition ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the rule name, or a placeholder that depends on whether the rule comes from the plan
     * column.
     */
    private void initName() {

        String text = BLMultiResourceFactory.text(mIFTTTInfo.sourceIsPlanColumn() ? R.string.plan_column_input_name : R.string.common_automation_edit_name);

        mTVName.setText(!TextUtils.isEmpty(mIFTTTInfo.getRulename()) ? mIFTTTInfo.getRulename() : text);
    }

    /**
     * Applies the rule to every section; plan-column rules hide the category and the three add
     * buttons, show the enable switch and use plan-column texts.
     */
    private void initView() {
        mTVDelete.setVisibility(isModify ? View.VISIBLE : View.GONE);
        mSivCategory.setVisibility(mIFTTTInfo.sourceIsPlanColumn() ? View.GONE : View.VISIBLE);

        mProgressDialog = BLProgressDialog.createDialog(this);

        // Each init method rebuilds only its own section from mIFTTTInfo, so they can run in any
        // order here and be called again alone after an edit.
        initBackground();
        initName();
        initEvent();
        initAction();
        initCondition();
        initCategory();

        mIVEventAdd.setVisibility(mIFTTTInfo.sourceIsPlanColumn() ? View.GONE : View.VISIBLE);
        mIVActionAdd.setVisibility(mIFTTTInfo.sourceIsPlanColumn() ? View.GONE : View.VISIBLE);
        mIVConditionAdd.setVisibility(mIFTTTInfo.sourceIsPlanColumn() ? View.GONE : View.VISIBLE);

        mSivEnable.setVisibility(mIFTTTInfo.sourceIsPlanColumn() ? View.VISIBLE : View.GONE);

        if (mIFTTTInfo.sourceIsPlanColumn()) {
            // The enable switch is drawn only for plan-column rules, matching the visibility set
            // above.
            refreshEnableView();
            mTVDelete.setText(BLMultiResourceFactory.text(R.string.plan_column_del_button));
            setTitle(BLMultiResourceFactory.text(isModify ? R.string.plan_column_edit_title : R.string.plan_column_add_title));
        } else {
            setTitle(BLMultiResourceFactory.text(R.string.common_automation_edit_title));
        }
    }

    /**
     * An enable value of 1 shows the open switch; any other value shows the off switch.
     */
    private void refreshEnableView() {
        mSivEnable.setRightImg(mIFTTTInfo.getEnable() == 1 ? R.mipmap.btn_switch_open : R.mipmap.btn_switch_off);
    }

    /**
     * Wires the title bar buttons and every click target on the page; it must run after initData,
     * since the handlers read mIFTTTInfo.
     */
    private void setListener() {
        mBtnCancel = setBackVisible(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        mBtnCancel.setTextColor(getResources().getColor(R.color.text_disable));

        // The save button is kept in mBtnSave so the unsaved-changes dialog can trigger the same
        // checks with performClick.
        mBtnSave = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Saving needs at least one rendered trigger and one rendered action; triggers are
                // checked first, so with both missing only the trigger message appears.
                if (mEventViewList.isEmpty()) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_automation_edit_trigger_empty_content));
                } else if (mActionViewList.isEmpty()) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_automation_edit_action_empty_content));
                } else {
                    // An unnamed rule is named first, with a suggestion built from the first event and action
                    if (TextUtils.isEmpty(mIFTTTInfo.getRulename())) {
                        Intent intent = new Intent(LinkageEditActivity.this, LinkageNameEditActivity.class);
                        intent.putExtra("INTENT_DATA", mIFTTTInfo);
                        // The suggested name is the event summary, a space, then the action
                        // summary; a summary that was never set appears as "null".
                        intent.putExtra("INTENT_NAME", mEventContent + " " + mActionContent);
                        // The name screen also receives the rule; when it returns RESULT_OK,
                        // onActivityResult closes this screen.
                        startActivityForResult(intent, REQUEST_SAVE_DATA);
                    } else {
                        // A named rule is saved directly, and the presenter reports back through
                        // onSaveSuccess.
                        mPresenter.saveLinkage(mIFTTTInfo);
                    }
                }
            }
        });

        mBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        mGroupName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Only the current name goes to the editor; the new name comes back under
                // REQUEST_EDIT_NAME.
                Intent intent = new Intent(LinkageEditActivity.this, LinkageNameEditActivity.class);
                intent.putExtra("INTENT_NAME", mIFTTTInfo.getRulename());
                startActivityForResult(intent, REQUEST_EDIT_NAME);
            }
        });

        mIVBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The chosen URL returns under REQUEST_BACKGROUND and is stored in the rule's
                // extend info.
                Intent intent = new Intent(LinkageEditActivity.this, LinkageBackgroundSelectActivity.class);
                startActivityForResult(intent, REQUEST_BACKGROUND);
            }
        });

        mIVEventAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toSelectEventActivity();
            }
        });

        mRLEventEmpty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toSelectEventActivity();
            }
        });

        mIVActionAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // A new action is appended, so the position is reset to -1 before the picker
                // starts.
                mModifyType = ConstantsLinkage.Type.ACTION;
                mModifyPosition = -1;
                Intent intent = new Intent(LinkageEditActivity.this, LinkageActionSelectActivity.class);
                startActivity(intent);
            }
        });

        mRLActionEmpty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mModifyType = ConstantsLinkage.Type.ACTION;
                mModifyPosition = -1;
                Intent intent = new Intent(LinkageEditActivity.this, LinkageActionSelectActivity.class);
                startActivity(intent);
            }
        });

        mIVConditionAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                toSelectConditionActivity();
            }
        });

        mRLConditionEmpty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                toSelectConditionActivity();
            }
        });

        mCBNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        mSivCategory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent(LinkageEditActivity.this, LinkageCategorySelectActivity.class);
                // The current category id, or null when there is no extend info, tells the picker
                // what is selected now.
                intent.putExtra("INTENT_ID", mIFTTTInfo.extendInfo() != null ? mIFTTTInfo.extendInfo().getCategoryId() : null);
                // The category picker result comes back with this request code.
                startActivityForResult(intent, ConstantsLinkage.REQUEST_CODE_SET_CATEGORY);
            }
        });

        mTVDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Deleting is confirmed in a dialog first; the presenter then deletes the rule and
                // calls onDeleteSuccess.
                BLAlertDialog.Builder(LinkageEditActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_automation_edit_delete_pop_up_content))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_automation_edit_delete_pop_up_button_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                mPresenter.deleteLinkage(mIFTTTInfo);
                            }
                        })
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                        .show();
            }
        });

        // Let a long name take the remaining width of the row
        mTVName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The paint's size is set from the view, then the name's pixel width is measured
                // with it.
                TextPaint paint = mTVName.getPaint();
                paint.setTextSize(mTVName.getTextSize());
                int width = (int) paint.measureText(editable.toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTVName.getLayoutParams();
                // A name wider than BLSettings.P_WIDTH minus 64 dp gets weight 1 and so fills the
                // rest of the row; a shorter name gets weight 0 and keeps its own width.
                if (width > BLSettings.P_WIDTH - BLConvertUtils.dip2px(LinkageEditActivity.this, 64)) {
                    layoutParams.weight = 1;
                } else {
                    layoutParams.weight = 0;
                }
                mTVName.setLayoutParams(layoutParams);
            }
        });

        mSivEnable.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Switches between 1 and 0 in memory only, so the change is kept only if the rule
                // is saved.
                mIFTTTInfo.setEnable(mIFTTTInfo.getEnable() == 1 ? 0 : 1);
                refreshEnableView();
            }
        });
    }

    /**
     * Shown when a picked trigger matches an existing action or a picked action matches an
     * existing trigger; the new item is then discarded.
     */
    private void showActionTriggerRepeatedDialog() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_automation_edit_action_trigger_repeat_pop_up_content))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), null)
                .show();
    }

    /**
     * Leaves at once when the rule's JSON hash still matches the one stored in initData; otherwise
     * it asks whether to save or discard.
     */
    private void showCancelDialog() {
        // Any change to the serialized rule changes the hash, so adding then removing the same
        // item can still count as unchanged if the JSON ends up the same.
        if (mIFtttMD5.equalsIgnoreCase(BLEncryptUtils.md5HexStr(JSON.toJSONString(mIFTTTInfo)))) {
            back();
        } else {
            BLAlertDialog.Builder(this)
                    .setMessage(BLMultiResourceFactory.text(mIFTTTInfo.sourceIsPlanColumn() ? R.string.common_msg_save_change : R.string.common_automation_edit_pop_up_content))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_automation_edit_pop_up_button_save), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            // Choosing save runs the save button's own handler, so the same empty
                            // checks and naming step apply.
                            mBtnSave.performClick();
                        }
                    })
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_automation_edit_pop_up_button_not_save), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            back();
                        }
                    })
                    .show();
        }
    }

    /**
     * New conditions are appended; plan-column rules go straight to the time-period editor, while
     * other rules open the general condition picker with the rule's source.
     */
    private void toSelectConditionActivity() {
        mModifyType = ConstantsLinkage.Type.CONDITION;
        mModifyPosition = -1;

        Intent intent = new Intent();

        if (mIFTTTInfo.sourceIsPlanColumn()) {
            intent.setClass(LinkageEditActivity.this, LinkageConditionTimePeriodSetActivity.class);
            // The time-period editor gets "1234567" as the preset weekday string.
            intent.putExtra("INTENT_WEEKS", "1234567");
        } else {
            intent.setClass(LinkageEditActivity.this, LinkageConditionSelectActivity.class);
            intent.putExtra("INTENT_SOURCE", mIFTTTInfo.getSource());
        }

        startActivity(intent);
    }

    /**
     * Marks the next returned item as a new trigger and opens the trigger picker with the rule's
     * source.
     */
    private void toSelectEventActivity() {
        mModifyType = ConstantsLinkage.Type.EVENT;
        mModifyPosition = -1;

        Intent intent = new Intent(LinkageEditActivity.this, LinkageEventSelectActivity.class);
        intent.putExtra("INTENT_SOURCE", mIFTTTInfo.getSource());
        startActivity(intent);
    }

    /**
     * Handles the results that use startActivityForResult: category, background, name, and the
     * naming step before saving; results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == ConstantsLinkage.REQUEST_CODE_SET_CATEGORY) {
                // The returned category's id is written into the rule's extend info, then the
                // label is refreshed from the category cache.
                IFTCategory info = data.getParcelableExtra("INTENT_CATEGORY");

                IFTTTExtendInfo extendInfo = mIFTTTInfo.extendInfo();
                extendInfo.setCategoryId(info.getId());
                mIFTTTInfo.setExtendInfo(extendInfo);

                initCategory();
            } else if (requestCode == REQUEST_BACKGROUND) {
                String url = data.getStringExtra("INTENT_URL");

                IFTTTExtendInfo extendInfo = mIFTTTInfo.extendInfo();
                extendInfo.setBackground(url);
                mIFTTTInfo.setExtendInfo(extendInfo);

                initBackground();
            } else if (requestCode == REQUEST_EDIT_NAME) {
                String name = data.getStringExtra("INTENT_NAME");
                mIFTTTInfo.setRulename(name);
                initName();
            } else if (requestCode == REQUEST_SAVE_DATA) {
                back();
            }
        }
    }

    /**
     * The system back key shows the same unsaved-changes check as the cancel button.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Injection runs before attachView because the presenter is used right after it; initData must
     * fill mIFTTTInfo before setListener and initView read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);

        mPresenter.attachView(this);

        setContentView(R.layout.activity_linkage_edit);
        initData();
        setListener();
        initView();
    }

    /**
     * Called by the presenter after a delete succeeds; the screen closes.
     */
    @Override
    public void onDeleteSuccess() {
        back();
    }

    /**
     * The presenter is detached when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Picker screens return their choice here as a new intent. mModifyType picks the target list,
     * and mModifyPosition decides between replacing in bounds and appending at -1. For example,
     * position 1 in a list of three replaces the second item, and -1 adds a fourth.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mModifyType == ConstantsLinkage.Type.EVENT) {

            BaseEvent info = (BaseEvent) intent.getSerializableExtra("INTENT_EVENT");

            // A trigger that overlaps an existing action is rejected with a dialog, and nothing is
            // stored.
            if (mPresenter.actionContainsEvent(info, mIFTTTInfo.getActions())) {
                showActionTriggerRepeatedDialog();
                return;
            }

            IFTCharacteristicInfo data = mIFTTTInfo.characteristicData();
            // A rule without characteristic data gets a new one before the trigger is stored.
            if (data == null) {
                data = new IFTCharacteristicInfo();
                mIFTTTInfo.setCharacteristicData(data);
            }

            List<BaseEvent> list = data.eventList();
            if (BLArrayUtils.indexInBounds(mModifyPosition, list)) {
                list.set(mModifyPosition, info);
            } else {
                list.add(info);
            }

            data.setEventList(list);

            mIFTTTInfo.setCharacteristicData(data);
            initEvent();
        } else if (mModifyType == ConstantsLinkage.Type.ACTION) {
            // Action pickers return either a single action or a whole list; a list takes
            // precedence.
            ArrayList<IFTActionData> arrayList = intent.getParcelableArrayListExtra("INTENT_ACTION_ARRAY");
            IFTActionData info      = intent.getParcelableExtra("INTENT_ACTION");

            if (arrayList == null) {
                IFTCharacteristicInfo characteristicInfo = mIFTTTInfo.characteristicData();
                // The overlap check runs only for a single action and only when characteristic
                // data exists.
                if (characteristicInfo != null && mPresenter.eventContainsAction(info, characteristicInfo.eventList())) {
                    showActionTriggerRepeatedDialog();
                    return;
                }
                List<IFTActionData> list = mIFTTTInfo.getActions();
                if (BLArrayUtils.indexInBounds(mModifyPosition, list)) {
                    list.set(mModifyPosition, info);
                } else {
                    list.add(info);
                }

                mIFTTTInfo.setActions(list);
            } else {
                List<IFTActionData> list = mIFTTTInfo.getActions();
                // A returned list replaces the edited action with all its items at the same place,
                // e.g. [A,B,C] at position 1 with [X,Y] becomes [A,X,Y,C]; with -1 the items are
                // appended.
                if (BLArrayUtils.indexInBounds(mModifyPosition, list)) {
                    list.remove(mModifyPosition);
                    list.addAll(mModifyPosition, arrayList);
                } else {
                    list.addAll(arrayList);
                }

                mIFTTTInfo.setActions(list);
            }

            // Actions are rebuilt from the updated rule.
            initAction();
        } else if (mModifyType == ConstantsLinkage.Type.CONDITION) {

            // Time conditions arrive as Parcelable, other conditions as a serialized event
            Parcelable conditionExtra = intent.getParcelableExtra("INTENT_CONDITION");

            IFTCharacteristicInfo characteristicData = mIFTTTInfo.characteristicData();
            if (characteristicData == null) {
                characteristicData = new IFTCharacteristicInfo();
                mIFTTTInfo.setCharacteristicData(characteristicData);
            }

            // The conditions object is created when missing, so the datetime and property lists
            // below can be read from it.
            IFTConditionsInfo conditionsInfo = characteristicData.getConditionsinfo();
            if (conditionsInfo == null) {
                conditionsInfo = new IFTConditionsInfo();
                characteristicData.setConditionsinfo(conditionsInfo);
            }

            // A Parcelable time condition replaces or appends in datetime; a Parcelable of another
            // type matches neither branch, so nothing is added.
            if (conditionExtra instanceof IFTConditionTimeInfo) {
                IFTConditionTimeInfo conditionTimeInfo = (IFTConditionTimeInfo) conditionExtra;
                ArrayList<IFTConditionTimeInfo> list = conditionsInfo.getDatetime();

                if (BLArrayUtils.indexInBounds(mModifyPosition, list)) {
                    list.set(mModifyPosition, conditionTimeInfo);
                } else {
                    list.add(conditionTimeInfo);
                }
            }

            // Without a Parcelable the same key is read as a Serializable event and stored in the
            // property list at the edited or next position.
            if (conditionExtra == null) {
                BaseEvent eventInfo = (BaseEvent) intent.getSerializableExtra("INTENT_CONDITION");

                List<BaseEvent> list = conditionsInfo.propertyList();

                if (BLArrayUtils.indexInBounds(mModifyPosition, list)) {
                    list.set(mModifyPosition, eventInfo);
                } else {
                    list.add(eventInfo);
                }

                conditionsInfo.setPropertyList(list);
            }

            // The updated characteristic data is set on the rule again before the condition
            // section is rebuilt.
            mIFTTTInfo.setCharacteristicData(characteristicData);
            initCondition();
        }
    }

    /**
     * Called by the presenter after a save succeeds; the screen closes.
     */
    @Override
    public void onSaveSuccess() {
        back();
    }

    /**
     * Gives the presenter the dialog created in initView, so it is null before initView runs.
     */
    @Override
    public BLProgressDialog progressDialog() {
        return mProgressDialog;
    }

    /**
     * Gives the presenter this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
