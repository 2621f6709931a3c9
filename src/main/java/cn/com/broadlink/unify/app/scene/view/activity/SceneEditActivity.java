/*
 * Lets the user create a new scene or edit an existing one: its name, its icon and an ordered list
 * of device commands. The commands appear in a drag-sortable list with a header row (icon, name,
 * execution way) and a footer row (add device, NFC, delete). The injected presenters load and save
 * the data, and they hand results back through the view callbacks refreshSceneData,
 * saveSceneSuccess, saveSceneFail and onDeleteSuccess. Edits come back through onActivityResult
 * (name, category, command list) or are passed to the presenter from onNewIntent. Leaving the
 * screen compares an MD5 of the scene JSON against a baseline to decide whether to ask about
 * saving.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.nfc.activity.NfcExecuteActivity;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.presenter.SceneDeletePresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneEditPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneDeleteMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneEditMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneCmdItemAdapter;
import cn.com.broadlink.unify.app.scene.view.widget.BLSceneDelayWheelViewAlert;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.mobeta.android.dslv.DragSortListView;

import dagger.android.AndroidInjection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * UI<br> 场景编辑界面
 */
public class SceneEditActivity extends TitleActivity implements ISceneEditMvpView, ISceneDeleteMvpView {

    /**
     * 总共界面来源
     */
    public enum FROM_WHERE {
        /*
         * 编辑
         */
        EDIT,
        /*
         * 新增
         */
        NEW
    }

    /**
     * 请求码
     */
    public static final class RequestCode {

        /**
         * 编辑名称
         */
        public static final int EDIT_NAME = 1000;

        /**
         * 编辑执行时间
         */
        public static final int EDIT_TIME = 1001;

        /**
         * 编辑命令
         */
        public static final int EDIT_CMD  = 1002;

        /**
         * 分类选择
         */
        public static final int EDIT_CAT  = 1003;
    }

    /**
     * The header and footer views below are found by hand in initHeadViewView and initFooterView
     * after inflating. mRvContent is never assigned in this class, yet it must be non-null by the
     * time initView runs.
     */
    public BLSingleItemView         mBtnDelete;
    public ImageView                mIvIcon;
    public BLSingleItemView         mSvExecuteType;
    public TextView                 mTvSceneIcon;
    public RelativeLayout           mLlSceneIcon;
    public BLSingleItemView         mSvName;
    @BLViewInject(id = R.id.rv_content)
    public DragSortListView         mRvContent;
    public Button                   mBtAddDev;
    public BLSingleItemView         mBtnNFC;
    /**
     * Neither the presenters nor the data managers are constructed here; the injection in onCreate
     * must fill them before attachView and initView use them.
     */
    public SceneEditPresenter       mSceneEditPresenter;
    public SceneDeletePresenter     mSceneDeletePresenter;

    /**
     * For a new scene this is null until refreshSceneData supplies one, and refreshView, save and
     * syncNfcTagStatus dereference it without a check.
     */
    public BLSceneInfo              mSceneInfo;
    public SceneCmdItemAdapter      mCmdItemAdapter;
    /**
     * The default is overwritten in initView, depending on whether a scene came in the intent.
     */
    public FROM_WHERE               mFromWhere         = FROM_WHERE.EDIT;
    /**
     * This one list instance is shared with the adapter, and it is always cleared and refilled in
     * place so the adapter keeps seeing the same object.
     */
    public ArrayList<SceneDevItemInfo> mSceneItemList     = new ArrayList<>();
    public BLEndpointDataManager    mEndpointDataManager;
    public BLRoomDataManager mBLRoomDataManager;

    /**
     * 传给H5编辑的场景命令数据
     */
    public String                   mSceneInfoToH5;
    /**
     * Set when a device is added; refreshView jumps to the last row while it is true, and onResume
     * smooth-scrolls once and clears it.
     */
    public boolean                  mIsNeedScrollTo;

    /**
     * 本地场景信息的MD5
     */
    public String                   mSceneInfoMD5;

    /**
     * 根据按键处理的场景
     */
    public SceneDescriptionInfo     mDescripttionInfo;

    /**
     * 是否编辑过命令列表
     */
    public boolean mCmdEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        // Injection must come before attachView, because the presenters are only filled by it.
        AndroidInjection.inject(this);

        mSceneEditPresenter.attachView(this);
        mSceneDeletePresenter.attachView(this);
        // initView must run before initData, which passes the mSceneInfo that initView sets.
        // setListener comes last because it needs the header and footer views that initView
        // creates.
        initView();
        initData();
        setListener();
    }

    /**
     * 返回到场景列表
     *
     * @param sceneInfo 场景信息
     */
    private void editSceneBack(BLSceneInfo sceneInfo) {
        Intent intent = new Intent();
        // onDeleteSuccess calls this with null, so after a delete the caller receives RESULT_OK
        // with a null scene extra.
        intent.putExtra("INTENT_SCENE", sceneInfo);
        setResult(Activity.RESULT_OK, intent);
        this.back();
    }

    /**
     * 跳去编辑名称界面
     */
    private void gotoEditNamePage() {
        Intent intent = new Intent(this, SceneEditNameActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        intent.putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName());
        // The reply is handled by the EDIT_NAME branch of onActivityResult, which reads
        // INTENT_NAME.
        startActivityForResult(intent, RequestCode.EDIT_NAME);
    }

    /**
     * 跳转NFC添加页面
     */
    private void gotoNFCPage() {
        Intent intent = new Intent(this, NfcExecuteActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        // Started without a result; the tag status is refreshed instead by syncNfcTagStatus in
        // onResume.
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // selectDev and onActivityResult use the same list key.
        ArrayList<SceneDevItemInfo> list = this.getIntent().getParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST");
        if (list != null) {
            mSceneItemList.addAll(list);
        }

        // When this is present, selectDev opens the one-key device picker and refuses to edit
        // single commands, and save serializes it into the extend info.
        mDescripttionInfo = this.getIntent().getParcelableExtra("INTENT_DATA");
        // refreshSceneData is the view callback that later replaces mSceneInfo and the item list.
        mSceneEditPresenter.initSceneData(mSceneInfo, mSceneItemList, mDescripttionInfo, true);
    }

    private void initFooterView() {
        View footerView = this.getLayoutInflater().inflate(R.layout.view_scene_cmd_footer, null);
        mRvContent.addFooterView(footerView);
        mBtAddDev = footerView.findViewById(R.id.bt_add_device);
        mBtAddDev.setText(
                BLMultiResourceFactory.text(R.string.common_scene_button_add_device));

        mBtnNFC = footerView.findViewById(R.id.siv_nfc_tag);
        mBtnNFC.setText(
                BLMultiResourceFactory.text(R.string.common_execute_by_nfc_title));

        mBtnDelete = footerView.findViewById(R.id.siv_device_delete_device);
        mBtnDelete.setText(
                BLMultiResourceFactory.text(R.string.common_scene_property_delete_scene));
        // mFromWhere is already set by initView at this point, so the delete row is hidden only
        // for new scenes.
        mBtnDelete.setVisibility(mFromWhere == FROM_WHERE.NEW ? View.GONE : View.VISIBLE);
        // Must run after mBtnNFC is found just above.
        this.isSupportNFC();
    }

    private void initHeadViewView() {
        View headView = this.getLayoutInflater().inflate(R.layout.view_scene_cmd_head, null);
        mLlSceneIcon = headView.findViewById(R.id.rl_scene_icon);
        mTvSceneIcon = headView.findViewById(R.id.tv_scene_icon);
        mTvSceneIcon.setText(
                BLMultiResourceFactory.text(R.string.common_scene_icon));
        mIvIcon = headView.findViewById(R.id.iv_icon);
        mSvName = headView.findViewById(R.id.sv_name);
        mSvExecuteType = headView.findViewById(R.id.sv_execute_type);
        // Headers and footers are added before setAdapter in initView, because older Android
        // ListView versions reject addHeaderView once an adapter is set.
        mRvContent.addHeaderView(headView);

        mSvName.setText(
                BLMultiResourceFactory.text(R.string.common_scene_property_name));
        mSvExecuteType.setText(
                BLMultiResourceFactory.text(R.string.common_scene_property_execution_way_title));
        mSvExecuteType.setValue(
                BLMultiResourceFactory.text(R.string.common_scene_property_execution_way_content));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        BLSceneInfo sceneInfo = this.getIntent().getParcelableExtra("INTENT_SCENE");
        mSceneInfo = sceneInfo;
        if (sceneInfo == null) {
            mFromWhere = FROM_WHERE.NEW;
        } else {
            // The baseline hash of the incoming scene's JSON; showSaveAlert hashes mSceneInfo
            // again and treats any difference as an unsaved change.
            mSceneInfoMD5 = BLEncryptUtils.md5HexStr(JSON.toJSONString(sceneInfo));
            mFromWhere = FROM_WHERE.EDIT;
        }

        // The adapter holds mSceneItemList itself, so every in-place change to that list shows
        // after notifyDataSetChanged.
        mCmdItemAdapter = new SceneCmdItemAdapter(this,
                mSceneItemList, mEndpointDataManager, mBLRoomDataManager);
        initHeadViewView();
        initFooterView();
        mRvContent.setAdapter(mCmdItemAdapter);
        setTitle(mFromWhere == FROM_WHERE.NEW ?
                BLMultiResourceFactory.text(R.string.common_main_sence_button_add_sence) :
                BLMultiResourceFactory.text(R.string.common_scene_edit_title));
    }

    /**
     * 是否是射频遥控器设备
     *
     * @param deviceId 设备ID
     *
     * @return 是和否
     */
    private boolean isRMDevice(String deviceId) {
        // Resolves the profile from the device id first, then checks that profile.
        return EndpointProfileTools.isRMDevice(EndpointProfileTools.profileInfoByDid(deviceId));
    }

    private void isSupportNFC() {
        // The NFC row is shown only when all three hold: the scene already exists, the app config
        // enables scene NFC, and the phone has an NFC adapter.
        if(mFromWhere == FROM_WHERE.NEW) {
            mBtnNFC.setVisibility(View.GONE);
        } else {
            if (AppFunctionConfigs.scene.isNfc()) {
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
                if (nfcAdapter != null) {
                    mBtnNFC.setVisibility(View.VISIBLE);
                } else {
                    mBtnNFC.setVisibility(View.GONE);
                }
            } else {
                mBtnNFC.setVisibility(View.GONE);
            }
        }
    }

    private void refreshView() {
        // Empty names and icons are skipped, so the row keeps whatever it showed before.
        if (!TextUtils.isEmpty(mSceneInfo.getFriendlyName())) {
            mSvName.setValue(mSceneInfo.getFriendlyName());
        }

        if (!TextUtils.isEmpty(mSceneInfo.getIcon())) {
            BLImageLoader.load(this , mSceneInfo.getIcon()).placeholder(R.mipmap.icon_scence_default).into(mIvIcon);
        }

        mCmdItemAdapter.notifyDataSetChanged();
        if (mIsNeedScrollTo) {
            // List positions count the header views, so the last command row is header count plus
            // item count minus one. With one header and three items that is position 3.
            mRvContent.setSelection(mRvContent.getHeaderViewsCount() + mCmdItemAdapter.getCount() - 1);
        }
    }

    /**
     * 保存
     */
    private void save() {
        // The checks run in this order (commands, icon, name); the first one that fails shows its
        // toast and stops the save.
        if (mSceneItemList != null && mSceneItemList.isEmpty()) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_no_device_added));
            return;
        }
        if (TextUtils.isEmpty(mSceneInfo.getIcon())) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_main_sence_button_add_sence_icon));
            return;
        }
        if (TextUtils.isEmpty(mSceneInfo.getFriendlyName())) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_device_enter_scene_name));
            return;
        }

        if (mDescripttionInfo != null) {
            BLSceneExtendInfo extendInfo = mSceneInfo.getExtendInfo();
            // The default name and icon ids are cleared before the descriptor is serialized into
            // the extend content. The extend JSON string is then rebuilt from extendInfo, which
            // must not be null.
            mDescripttionInfo.setDefaultNameId(null);
            mDescripttionInfo.setDefaultIconId(null);
            extendInfo.setContent(JSON.toJSONString(mDescripttionInfo));
            mSceneInfo.setExtend(JSON.toJSONString(extendInfo));
        }

        // The outcome comes back through saveSceneSuccess or saveSceneFail.
        mSceneEditPresenter.saveScene(mSceneInfo, mSceneItemList, mFromWhere);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        this.addLeftBtn(R.string.common_general_button_cancel
                , getResources().getColor(R.color.text_primary), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        // Cancel goes through the same unsaved-change check as the hardware back
                        // button.
                        showSaveAlert();
                    }
                });

        this.addRightBtn(R.string.common_general_button_save
                , getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        save();
                    }
                });
        mBtAddDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Marks that the list should scroll to the new last row once the add flow returns;
                // -1 tells the presenter and selectDev that this is the add case.
                mIsNeedScrollTo = true;
                mSceneEditPresenter.selectDeviceCmd(-1);
                selectDev(-1);
            }
        });

        mSvName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoEditNamePage();
            }
        });
        mLlSceneIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoSceneCatListPage();
            }
        });

        mCmdItemAdapter.setOnDelClickListener(new SceneCmdItemAdapter.OnDelClickListener() {
            @Override
            public void onClick(int position) {
                // The list change is left to the presenter; nothing here edits mSceneItemList
                // directly.
                mSceneEditPresenter.deleteDeviceCmd(position);
            }
        });

        mCmdItemAdapter.setOnDetailClickListener(new SceneCmdItemAdapter.OnDetailClickListener() {
            @Override
            public void onClick(int position) {
                mSceneEditPresenter.selectDeviceCmd(position);
                selectDev(position);
            }
        });

        mCmdItemAdapter.setOnDelayClickListener(new SceneCmdItemAdapter.OnDelayClickListener() {
            @Override
            public void onClick(int position) {
                SceneDevItemInfo sceneDevItemInfo = mSceneItemList.get(position);
                final BLSceneContentInfo contentInfo = sceneDevItemInfo.getContentInfo();
                // Items without content info open the picker at 0, and any choice for them is then
                // ignored in onSelect.
                int delay = 0;
                if (contentInfo != null) {
                    delay = contentInfo.getDelay();
                }
                BLSceneDelayWheelViewAlert.showAlert(SceneEditActivity.this, delay,
                        new BLSceneDelayWheelViewAlert.OnValueSelectListener() {

                    @Override
                    public void onSelect(int time) {
                        if (contentInfo != null) {
                            // The delay is written into the parsed content and the item's content
                            // string is re-serialized, since the string is what the item carries.
                            contentInfo.setDelay(time);
                            sceneDevItemInfo.setContent(JSON.toJSONString(contentInfo));
                            mCmdItemAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        mRvContent.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping a row back on its own place changes nothing.
                if (from != to) {
                    SceneDevItemInfo item = mSceneItemList.get(from);
                    mSceneItemList.remove(item);
                    // The move is a remove followed by an insert. For [A,B,C] with from 0 and to
                    // 2: removing A gives [B,C], and inserting at 2 gives [B,C,A].
                    mSceneItemList.add(to, item);
                    // The presenter is re-initialized with the new order.
                    mSceneEditPresenter.initSceneData(mSceneInfo, mSceneItemList, null);
                    mCmdItemAdapter.notifyDataSetChanged();
                    // moveCheckState keeps the list's checked states in line with the moved row.
                    mRvContent.moveCheckState(from, to);
                }
            }
        });

        mBtnDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // On success the presenter calls onDeleteSuccess; deleteProgressDialog supplies
                // its progress dialog.
                mSceneDeletePresenter.deleteScene(SceneEditActivity.this, mSceneInfo);
            }
        });

        mBtnNFC.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoNFCPage();
            }
        });
    }

    /**
     * 显示保存提示框
     */
    private void showSaveAlert() {
        // The prompt appears if any of these holds: the scene JSON hash differs from the baseline;
        // a new scene already has commands; the last H5 round reported a command edit; or the
        // presenter reports a list change. Otherwise the screen closes silently.
        if ((mSceneInfoMD5 != null && !mSceneInfoMD5.equals(BLEncryptUtils.md5HexStr(JSON.toJSONString(mSceneInfo)))) || (mFromWhere == FROM_WHERE.NEW && !mSceneItemList.isEmpty()) || mCmdEdit || mSceneEditPresenter.isListDataChange()) {
            BLAlertDialog.Builder(this)
                    .setMessage(BLMultiResourceFactory.text(R.string.common_scene_whether_save_change))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_save),
                            v -> save())
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_scene_not_save),
                            v -> back())
                    .show();
        } else {
            this.back();
        }
    }

    /**
     * 设置NFC tag配置状态
     */
    private void syncNfcTagStatus() {
        // The status is keyed by the current family id, the scene id and the "nfc-scene" tag type.
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        String sceneId = mSceneInfo.getSceneId();
        boolean hasNfcTag = NfcPrivateDataManager.getInstance().hasNfcTag(familyId, sceneId, "nfc-scene");

        // Runs on every onResume, so returning from the NFC page updates the row value.
        mBtnNFC.setValue(hasNfcTag ? BLMultiResourceFactory.text(R.string.common_execute_by_nfc_status_done) : BLMultiResourceFactory.text(R.string.common_execute_by_nfc_status_none));
    }

    @Override
    public BLProgressDialog deleteProgressDialog() {
        // Factory used by the delete presenter to show progress.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_deleting));
    }

    /**
     * 跳转到编辑分类界面
     */
    public void gotoSceneCatListPage() {
        Intent intent = new Intent(this, SceneSelectCatActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        intent.putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName());
        // The EDIT_CAT branch of onActivityResult copies the type id, name and icon back from the
        // returned scene.
        startActivityForResult(intent, RequestCode.EDIT_CAT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs RESULT_OK, but refreshView below runs for every request and result,
        // including a cancel.
        if (requestCode == RequestCode.EDIT_NAME && resultCode == Activity.RESULT_OK) {
            //名字修改成功
            mSceneInfo.setFriendlyName(data.getStringExtra("INTENT_NAME"));
        } else if (requestCode == RequestCode.EDIT_TIME && resultCode == Activity.RESULT_OK) {
            //延时修改成功
            BLSceneInfo sceneInfo = data.getParcelableExtra("INTENT_SCENE");
            // A time edit replaces the whole extend info, whereas a category edit copies only the
            // type id, name and icon.
            mSceneInfo.setExtendInfo(sceneInfo.getExtendInfo());
        } else if (requestCode == RequestCode.EDIT_CAT && resultCode == Activity.RESULT_OK) {
            //标签选择修改成功
            BLSceneInfo sceneInfo = data.getParcelableExtra("INTENT_SCENE");
            mSceneInfo.getExtendInfo().setTypeId(sceneInfo.getExtendInfo().getTypeId());
            mSceneInfo.setFriendlyName(sceneInfo.getFriendlyName());
            mSceneInfo.setIcon(sceneInfo.getIcon());
        } else if (requestCode == RequestCode.EDIT_CMD && resultCode == Activity.RESULT_OK) {
            //执行命令编辑后
            ArrayList<SceneDevItemInfo> list = data.getParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST");
            // The returned list replaces the contents in place, so the adapter's reference stays
            // valid; the presenter is then re-initialized with it.
            mSceneItemList.clear();
            mSceneItemList.addAll(list);
            mSceneEditPresenter.initSceneData(mSceneInfo, mSceneItemList, null);
        }

        refreshView();
    }

    @Override
    public void onBackPressed() {
        // The hardware back button gets the same save prompt as the cancel button.
        showSaveAlert();
    }

    @Override
    public void onDeleteSuccess(BLSceneInfo sceneInfo) {
        // Null is passed on purpose so the caller sees a RESULT_OK with no scene after a delete.
        editSceneBack(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached so they no longer point to this destroyed activity.
        mSceneDeletePresenter.detachView();
        mSceneEditPresenter.detachView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is plain assignment, not a running OR: each new intent recomputes whether the H5
        // result differs from the mSceneInfoToH5 sent last, so a later intent can set it back to
        // false.
        mCmdEdit = mSceneEditPresenter.isCmdEditFromH5(intent, mSceneInfoToH5);
        // Passes the intent to the presenter, which reads any device command data from it.
        mSceneEditPresenter.intentDeviceCmdData(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsNeedScrollTo) {
            mIsNeedScrollTo = false;
            // Item count used as a list position lands on the last command row when there is one
            // header. With three items, position 3 is the third command.
            mRvContent.smoothScrollToPosition(mCmdItemAdapter.getCount());
        }
        syncNfcTagStatus();
    }

    @Override
    public void refreshSceneData(BLSceneInfo sceneInfo, List<SceneDevItemInfo> list) {
        // Commands whose executing device id no longer resolves in the endpoint manager are
        // removed from the presenter's list before display.
        if (list != null && list.size() > 0) {
            Iterator<SceneDevItemInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                SceneDevItemInfo nextInfo = iterator.next();
                String did = nextInfo.executeDid();
                BLEndpointInfo endDeviceInfo = mEndpointDataManager.endpointInfo(did);
                if (endDeviceInfo == null) {
                    iterator.remove();
                }
            }
        }

        mSceneInfo = sceneInfo;
        // The baseline hash is taken only once. For a new scene, the first scene the presenter
        // delivers becomes the reference for showSaveAlert.
        if(TextUtils.isEmpty(mSceneInfoMD5)){
            mSceneInfoMD5 = BLEncryptUtils.md5HexStr(JSON.toJSONString(mSceneInfo));
        }
        // The contents are swapped in place rather than the field being replaced, so the adapter
        // keeps its list.
        mSceneItemList.clear();
        mSceneItemList.addAll(list);
        refreshView();
    }

    @Override
    public void saveSceneFail() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_save_failure));
    }

    @Override
    public BLProgressDialog saveSceneProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void saveSceneSuccess() {
        // After a save, stores true under the current user's id followed by "no_scene_tip_show".
        BLPreferencesUtils.putBoolean(this, BLAccountCacheHelper.userInfo().getUserId() + "no_scene_tip_show", true);

        // A new scene opens its info page with the saved scene and then closes this screen; an
        // edited scene returns to the caller through editSceneBack.
        if (mFromWhere == FROM_WHERE.NEW) {
            Intent intent = new Intent(this, SceneInfoActivity.class);
            intent.putExtra("INTENT_SCENE", mSceneInfo);
            startActivity(intent);
            back();
        } else {
            editSceneBack(mSceneInfo);
        }
    }

    @Override
    public void selectDev(int position) {
        // Negative positions mean adding a device; zero or more means editing that command.
        if (position < 0) {
            //添加设备
            if (mDescripttionInfo != null) {
                //按键处理
                Intent intent = new Intent(this, SceneOneKeySelectDevActivity.class);
                // The one-key picker gets the current commands, the descriptor and the scene, and
                // its reply comes back to onActivityResult as EDIT_CMD.
                intent.putParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST", mSceneItemList);
                intent.putExtra("INTENT_DATA", mDescripttionInfo);
                intent.putExtra("INTENT_SCENE", mSceneInfo);
                startActivityForResult(intent, RequestCode.EDIT_CMD);
            } else {
                //默认场景选择设备列表
                Intent intent = new Intent(this, SceneDevListActivity.class);
                // The ordinary device list is started without a result and is given this class
                // name as its callback target.
                intent.putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName());
                startActivity(intent);
            }
        } else {
            //编辑设备
            if (mDescripttionInfo != null) {
                // Commands in a one-key scene cannot be edited one by one; only a toast is shown.
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_selection_of_one_button_dont_change_action));
            } else {
                String deviceId = mSceneItemList.get(position).executeDid();
                BLEndpointInfo device = mEndpointDataManager.endpointInfo(deviceId);
                if (device != null) {
                    // For remote-controller devices, tapping a command does nothing.
                    if (isRMDevice(device.getEndpointId())) {
                        return;
                    }

                    // The serialized command is kept so that onNewIntent can compare the H5 reply
                    // against it and set mCmdEdit.
                    mSceneInfoToH5 = mSceneEditPresenter.parseSceneInfoToH5(mSceneItemList.get(position));
                    String sceneField = "";
                    try {
                        // URL-encoding lets the JSON travel inside the query string; if encoding
                        // throws, the data parameter stays empty.
                        sceneField = URLEncoder.encode(mSceneInfoToH5, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The H5 device page is opened through ARouter in select-parameter mode, with
                    // the device id and this class name as the callback.
                    ARouter.getInstance().build("/device/h5")
                            .withString("urlParams", String.format("?type=scene&data=%s", sceneField))
                            .withInt("action", DeviceH5Presenter.ACTION_SELECT_PARAMS)
                            .withString("callBackUrl", SceneEditActivity.class.getName())
                            .withString("did", deviceId)
                            .navigation();
                } else {
                    // The command's device is no longer known, so a generic error toast is shown
                    // instead.
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_7));
                }
            }
        }
    }
}
