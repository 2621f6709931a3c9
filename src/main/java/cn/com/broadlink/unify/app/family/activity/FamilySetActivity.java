/*
 * Shows one family's settings screen: its icon, name and location, the counts of rooms, devices,
 * scenes and members, the admin nickname, and a delete-or-exit action. The family arrives in the
 * INTENT_FAMILY extra. The injected presenters are attached in initData and detached in onDestroy.
 * The visible values are rebuilt in onResume from mFamilyInfo and the room, endpoint and scene
 * caches, so a replaced mFamilyInfo shows up on the next resume. Admin status decides which rows
 * are shown or clickable, and the presenters report back through the view-interface callbacks near
 * the end.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyAddressMatchPresenter;
import cn.com.broadlink.unify.app.family.presenter.FamilyMemberManagementPresenter;
import cn.com.broadlink.unify.app.family.presenter.FamilySetPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyMemberManagementMvpView;
import cn.com.broadlink.unify.app.family.view.IFamilySetMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.data.MessageFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements both view interfaces, so the set, address and member-management presenters can all
 * attach this one screen as their view.
 */
public class FamilySetActivity extends TitleActivity implements IFamilySetMvpView, IFamilyMemberManagementMvpView {

    /**
     * Request code shared by the name and address editors. On RESULT_OK, onActivityResult reloads
     * the family by id.
     */
    public static final int                     RQ_EDIT_INFO             = 300;
    /**
     * Request code for the member management screen. Its OK result must carry the updated member
     * list under INTENT_ARRAY.
     */
    public static final int                     RQ_REFRESH_MEMBER        = 301;

    @BLViewInject(id = R.id.iv_family_icon)
    public ImageView                            mIvFamilyIcon;
    @BLViewInject(id = R.id.tv_family_name)
    public TextView                             mTvFamilyName;

    @BLViewInject(id = R.id.siv_family_name, textKey = R.string.common_homeset_home_name)
    public BLSingleItemView                     mSivFamilyName;
    @BLViewInject(id = R.id.siv_family_position, textKey = R.string.common_homeset_home_location)
    public BLSingleItemView                     mSivFamilyPosition;

    @BLViewInject(id = R.id.tv_family_room, textKey = R.string.common_homeset_room)
    public TextView                             mTvFamilyRoom;
    @BLViewInject(id = R.id.tv_family_room_count)
    public TextView                             mTvFamilyRoomCount;
    @BLViewInject(id = R.id.tv_family_device, textKey = R.string.common_homeset_device)
    public TextView                             mTvFamilyDev;
    @BLViewInject(id = R.id.tv_family_device_count)
    public TextView                             mTvFamilyDeviceCount;
    @BLViewInject(id = R.id.tv_family_scene, textKey = R.string.common_homeset_scense)
    public TextView                             mTvFamilyScene;
    @BLViewInject(id = R.id.tv_family_scene_count)
    public TextView                             mTvFamilySceneCount;
    /**
     * The scene row and its divider are hidden together when the scene function is disabled.
     */
    @BLViewInject(id = R.id.ll_scene)
    public LinearLayout                         mLLScene;
    @BLViewInject(id = R.id.v_divider_scene)
    public View                                 mVDividerScene;
    @BLViewInject(id = R.id.tv_family_member, textKey = R.string.common_homeset_member)
    public TextView                             mTvFamilyMember;
    @BLViewInject(id = R.id.tv_family_member_count)
    public TextView                             mTvFamilyMemberCount;
    @BLViewInject(id = R.id.siv_room_manage, textKey = R.string.common_homeset_room_management)
    public BLSingleItemView                     mSivRoomManage;
    @BLViewInject(id = R.id.siv_number_manage, textKey = R.string.common_homeset_member_managment)
    public BLSingleItemView                     mSivNumberManage;
    /**
     * Only onGetUserInfoSuccess makes this row visible, and initData sends the user-info request
     * only for non-admins.
     */
    @BLViewInject(id = R.id.siv_admin, textKey = R.string.common_homeset_administrator)
    public BLSingleItemView                     mSivAdmin;
    @BLViewInject(id = R.id.siv_delete_family, textKey = R.string.common_homeset_delete_home)
    public BLSingleItemView                     mSivDeleteFamily;

    /**
     * Needs onActivityResult forwarded to it, which is why every activity result passes through it
     * first.
     */
    public PictureSelectHelper mPictureSelectHelper;

    /**
     * The family being edited. It is read from the intent, replaced after a successful edit, and
     * has its icon changed in place after an upload. Almost every method dereferences it without a
     * null check.
     */
    public BLFamilyInfo           mFamilyInfo;

    /**
     * This field and the five below are set by FamilySetActivity_MembersInjector during
     * AndroidInjection.inject, so they stay null until onCreate has made that call.
     */
    public BLRoomDataManager      mRoomDataManager;

    public BLEndpointDataManager  mEndpointDataManager;

    public BLSceneDataManager     mSceneDataManager;

    public FamilySetPresenter     mFamilySetPresenter;

    public FamilyAddressMatchPresenter mFamilyMatchPresenter;

    public FamilyMemberManagementPresenter mFamilyMemberManagementPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData and onResume, because both use the presenters and
        // data managers straight away.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_family_set);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_home_settings));
        setBackBlackVisible();
        // The caller must supply INTENT_FAMILY, since later steps call getFamilyId and getName on
        // this value without checking it.
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mPictureSelectHelper = new PictureSelectHelper(this);
        setListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyMatchPresenter.detachView();
        mFamilySetPresenter.detachView();
        mFamilyMemberManagementPresenter.detachView();
    }

    private void initData() {
        // All three presenters are attached before any request is sent, so each one has a view to
        // call back into.
        mFamilyMatchPresenter.attachView(this);
        mFamilyMemberManagementPresenter.attachView(this);
        mFamilySetPresenter.attachView(this);
        mFamilySetPresenter.initFamilyMemberList(mFamilyInfo);

        // Admins skip this request, and for them the admin row is never filled in here.
        if (!BLUserPermissions.isFamilyAdmin(mFamilyInfo)) {
            // get the Admin nickname
            mFamilyMemberManagementPresenter.loadUsersInfo(false, mFamilyInfo.getMaster(), null);
        }
    }

    /**
     * Runs on every onResume, so it must stay safe to repeat. It only sets text and visibility,
     * and it sends a new address query each time.
     */
    private void initView() {
        refreshIconView();
        mTvFamilyName.setText(mFamilyInfo.getName());
        mSivFamilyName.setValue(mFamilyInfo.getName());
        // Counts are the sizes of the cached lists for this family id, with no server call. For
        // example, three cached rooms show "3".
        mTvFamilyRoomCount.setText(String.valueOf(mRoomDataManager.roomCacheList(mFamilyInfo.getFamilyId()).size()));
        mTvFamilyDeviceCount.setText(String.valueOf(mEndpointDataManager.endpointCacheList(mFamilyInfo.getFamilyId()).size()));
        mTvFamilySceneCount.setText(String.valueOf(mSceneDataManager.sceneCacheList(mFamilyInfo.getFamilyId()).size()));

        // The location value is not set in this method; onCountryFindSuccess writes it.
        mFamilyMatchPresenter.queryFamilyAddress(mFamilyInfo);

        // Non-admins lose the room and member management rows and the edit arrows. Their clicks on
        // name, position and icon are also dropped by the admin checks in setListener.
        mSivRoomManage.setVisibility(BLUserPermissions.isFamilyAdmin(mFamilyInfo) ? View.VISIBLE : View.GONE);
        mSivNumberManage.setVisibility(BLUserPermissions.isFamilyAdmin(mFamilyInfo) ? View.VISIBLE : View.GONE);
        mSivFamilyName.setRightArrowVisibility(BLUserPermissions.isFamilyAdmin(mFamilyInfo));
        mSivFamilyPosition.setRightArrowVisibility(BLUserPermissions.isFamilyAdmin(mFamilyInfo));
        // The same row acts as "delete home" for admins and "exit family" for others.
        // deleteFamilyAlertHint uses the same test to pick its wording.
        mSivDeleteFamily.setText(BLMultiResourceFactory.text(BLUserPermissions.isFamilyAdmin(mFamilyInfo) ?
                R.string.common_homeset_delete_home : R.string.common_homeset_exit_family));
        // This only ever hides the rows. The scene count above is still computed and set even when
        // the row is hidden.
        if (!AppFunctionConfigs.scene.isEnable()) {
            mLLScene.setVisibility(View.GONE);
            mVDividerScene.setVisibility(View.GONE);
        }
        setTitleBackgroundColor(getResources().getColor(R.color.common_white));
    }

    private void refreshIconView() {

        // Loads the image keyed by family id and icon, shows the default family image while it
        // loads, and draws it into the header as a circle.
        BLImageLoader.loadBitmap(this, mFamilyInfo.getFamilyId(), mFamilyInfo.getIcon()).placeholder(getResources().getDrawable(R.mipmap.icon_family_default)).into(new CircularBitmapImageViewTarget(this, mIvFamilyIcon));
    }


    private void setListener() {

        // Tapping the icon does nothing for non-admins. Admins get the picture chooser.
        mIvFamilyIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (BLUserPermissions.isFamilyAdmin(mFamilyInfo)) {
                    selectFamilyIcon();
                }
            }
        });

        // Name and position both open an editor with the whole family parcel and RQ_EDIT_INFO, so
        // onActivityResult treats both edits the same way.
        mSivFamilyName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (BLUserPermissions.isFamilyAdmin(mFamilyInfo)) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FAMILY", mFamilyInfo);
                    intent.setClass(FamilySetActivity.this, FamilyNameModifyActivity.class);
                    startActivityForResult(intent, RQ_EDIT_INFO);
                }
            }
        });

        mSivFamilyPosition.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (BLUserPermissions.isFamilyAdmin(mFamilyInfo)) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FAMILY", mFamilyInfo);
                    intent.setClass(FamilySetActivity.this, FamilyAddressModifyActivity.class);
                    startActivityForResult(intent, RQ_EDIT_INFO);
                }
            }
        });

        // There is no admin check in this handler, because initView removes the row for
        // non-admins. Only the family id is passed on.
        mSivRoomManage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_ID", mFamilyInfo.getFamilyId());
                intent.setClass(FamilySetActivity.this, RoomManagementActivity.class);
                startActivity(intent);
            }
        });

        // Opening the member list goes through the presenter rather than a direct intent.
        mSivNumberManage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFamilySetPresenter.toFamilyMemberListActivity(mFamilyInfo);
            }
        });

        // This only asks for confirmation; the delete or exit happens after the dialog's confirm
        // button is pressed.
        mSivDeleteFamily.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                deleteFamilyAlertHint();
            }
        });
    }

    /**
     * 提示是否删除家庭
     */
    private void deleteFamilyAlertHint() {
        // The message and confirm label follow admin status, but confirming always calls
        // deleteFamily with the current family. Success arrives in onFamilyDeleteSuccess.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(BLUserPermissions.isFamilyAdmin(mFamilyInfo) ? R.string.common_homeset_sure_to_delete_home :  R.string.common_homeset_confirm_exit_family))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(BLUserPermissions.isFamilyAdmin(mFamilyInfo) ? R.string.common_homeset_delete_home :  R.string.common_homeset_exit_family), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        mFamilySetPresenter.deleteFamily(mFamilyInfo);
                    }

                }).show();
    }

    private void selectFamilyIcon() {
        // Once a picture is chosen, its file path goes to the presenter together with the family
        // id.
        mPictureSelectHelper.showSelectPictureAlert(new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(String filePath) {
                mFamilySetPresenter.setFamilyIcon(mFamilyInfo.getFamilyId(), filePath);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picture helper first, whatever its request code, so camera or
        // gallery results reach it.
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
        // The family is reloaded by id, and the screen is redrawn by the
        // onResume that follows onActivityResult.
        if (requestCode == RQ_EDIT_INFO && resultCode == RESULT_OK) {
            mFamilyInfo = mFamilySetPresenter.getFamily(mFamilyInfo.getFamilyId());
        }else if (requestCode == RQ_REFRESH_MEMBER && resultCode == RESULT_OK) {
            // data is read without a null check. The member screen must therefore return an Intent
            // containing INTENT_ARRAY whenever it sets RESULT_OK.
            ArrayList<DataFamilyMemberList.FamilyMember> members = data.getParcelableArrayListExtra("INTENT_ARRAY");
            mFamilySetPresenter.setFamilymember(members);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing here picks up edits made on child screens, including a family reloaded in
        // onActivityResult just before.
        initView();
    }

    @Override
    public void loginSessionInval() {
        // An invalid session sends the user to the login route and closes this screen so it is not
        // left underneath.
        ARouter.getInstance()
                .build("/account/login")
                .navigation();
        finish();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Gives presenters a progress dialog labelled "uploading" whenever they ask for one.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_uploading));
    }

    @Override
    public void onFamilyIconSuccess(String iconUrl) {
        // Updates the icon on the current family object and reloads the image at once, instead of
        // waiting for onResume.
        mFamilyInfo.setIcon(iconUrl);
        refreshIconView();
    }

    @Override
    public void onFamilyIconFail() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_upload_failed));
    }

    @Override
    public void onCountryFindSuccess(MatchCountryProvinceInfo matchCountryProvinceInfo) {
        // A null match leaves the current location value unchanged. Otherwise the text is the
        // country, then the province and city when present, separated by single spaces. For
        // example, country "A", no province and city "C" gives "A C".
        if (matchCountryProvinceInfo != null) {
            // The country part is read without a null check, so a match must always carry country
            // info.
            StringBuffer region = new StringBuffer(matchCountryProvinceInfo.getCountryInfo().getCountry());

            if (matchCountryProvinceInfo.getProvincesInfo() != null) {
                region.append(" ");
                region.append(matchCountryProvinceInfo.getProvincesInfo().getProvince());
            }

            if (matchCountryProvinceInfo.getCityInfo() != null) {
                region.append(" ");
                region.append(matchCountryProvinceInfo.getCityInfo().getCity());
            }
            mSivFamilyPosition.setValue(region.toString());
        }
    }

    @Override
    public void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo userInfo) {
        // A null user leaves the admin row in whatever state it already has.
        if (userInfo == null) {
            return;
        }

        mSivAdmin.setVisibility(View.VISIBLE);
        mSivAdmin.setValue(userInfo.getNickname());
    }

    /**
     * Left empty: this screen takes no action on loaded user maps.
     */
    @Override
    public void onLoadUserInfoSuccess(HashMap<String, BLGetUserInfoResult.UserInfo> userMap) {

    }

    /**
     * Left empty: the member count is updated in onFamilyMemberLoadSuccess instead.
     */
    @Override
    public void onLoadFamilyMemberComplete(ArrayList<DataFamilyMemberList.FamilyMember> members) {

    }

    @Override
    public void onFamilyMemberLoadSuccess(boolean isShowMember, ArrayList<DataFamilyMemberList.FamilyMember> members) {
        // The count is refreshed on every load. When isShowMember is true, the same list also
        // opens the member management screen, whose result comes back under RQ_REFRESH_MEMBER.
        mTvFamilyMemberCount.setText(String.valueOf(members.size()));
        if (isShowMember) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_FAMILY", mFamilyInfo);
            intent.putParcelableArrayListExtra("INTENT_ARRAY", members);
            intent.setClass(this, FamilyMemberManagementActivity.class);
            startActivityForResult(intent, RQ_REFRESH_MEMBER);
        }
    }

    @Override
    public void onFamilyDeleteSuccess() {
        // Posts an empty MessageFamilyInfo so EventBus subscribers can react to the removed
        // family, then leaves this screen.
        EventBus.getDefault().post(new MessageFamilyInfo());
        back();
    }
}
