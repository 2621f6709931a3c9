/*
 * Shows one family member's name, avatar and role, and lets the user remove that member or make
 * them administrator, each after a confirmation dialog. The family and the member's UserInfo
 * arrive as intent extras from the member list screen. The injected presenter carries out both
 * actions and reports success through the view callbacks. After a removal the screen returns
 * RESULT_OK to its caller with an id. After a transfer it opens the homepage and finishes every
 * other open activity.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyMemberSetPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyMemberSetMvpView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public class FamilyMemberSetActivity extends TitleActivity implements IFamilyMemberSetMvpView {

    @BLViewInject(id = R.id.iv_user_icon)
    public ImageView                   mIvUserIcon;

    @BLViewInject(id = R.id.tv_user_name)
    public TextView                    mTvUserName;

    @BLViewInject(id = R.id.tv_user_type)
    public TextView                    mTvUserType;

    @BLViewInject(id = R.id.ll_admin_set)
    public LinearLayout                mLlAdminSet;

    @BLViewInject(id = R.id.tv_permission_illustrate, textKey = R.string.common_homeset_permission_description)
    public TextView                    mTvPermissionIllustrate;

    @BLViewInject(id = R.id.tv_permission_illustrate_content)
    public TextView                    mTvPermissionIllustrateContent;

    @BLViewInject(id = R.id.btn_set_admin, textKey = R.string.common_homeset_transfer_administrator)
    public Button                      mBtnSetAdmin;

    @BLViewInject(id = R.id.btn_delete, textKey = R.string.common_homeset_remove)
    public Button                      mBtnDelete;

    @Inject
    public FamilyMemberSetPresenter    mFamilyMemberSetPresenter;
    /**
     * Parcelable user info received under the key "INTENT_ID", the same key the member list screen
     * uses when it opens this one.
     */
    public BLGetUserInfoResult.UserInfo mUserInfo;
    public BLFamilyInfo                mFamilyInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_family_member_set);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_member_managment));
        setBackBlackVisible();
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mUserInfo = getIntent().getParcelableExtra("INTENT_ID");
        setListener();
        initView();
        mFamilyMemberSetPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyMemberSetPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onMemberDeleteSuccess(final String familyId) {
        // The id is returned under "INTENT_ID"; the member list screen compares it with each
        // member's user id and removes the first one that matches.
        final Intent intent = new Intent();
        intent.putExtra("INTENT_ID", familyId);
        setResult(Activity.RESULT_OK, intent);
        back();
    }

    @Override
    public void onAdminTransferSuccess() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_homeset_transfer_administrator_success));
        final Intent intent = new Intent();
        // The family id goes to HomepageActivity under "INTENT_ID".
        intent.putExtra("INTENT_ID", mFamilyInfo.getFamilyId());
        intent.setClass(this, HomepageActivity.class);
        startActivity(intent);
        // Runs after startActivity, so the homepage is already on its way while this screen and
        // every other non-homepage activity are closed.
        finishActivity();
    }

    private void setListener() {
        mBtnSetAdmin.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View view) {
                adminTransferAlertHint();
            }
        });

        mBtnDelete.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View view) {
                deleteMemberAlertHint();
            }
        });
    }

    private void initView() {
        mTvUserName.setText(mUserInfo.getNickname());
        BLImageLoader.loadBitmap(this, mUserInfo.getIcon())
                .placeholder(getResources().getDrawable(R.mipmap.icon_head_default))
                .into(new CircularBitmapImageViewTarget(this, mIvUserIcon));
        // The shown user counts as admin when their user id equals the family's master. Example:
        // if the master is "u1" and the shown user is "u1", the admin text, theme colour and crown
        // are used and the transfer/remove section is hidden. For any other user id, the member
        // text, grey colour and no icon are used and the section is shown.
        final boolean isAdmin = mUserInfo.getUserid().equals(mFamilyInfo.getMaster());

        mTvPermissionIllustrateContent.setText(BLMultiResourceFactory.text(isAdmin ? R.string.common_homeset_permission_description_text_all
                : R.string.common_homeset_permission_description_text_only));
        mTvUserType.setText(BLMultiResourceFactory.text(isAdmin ? R.string.common_homeset_administrator : R.string.common_homeset_member));
        mTvUserType.setTextColor(getResources().getColor(isAdmin ? R.color.theme_normal : R.color.text_disable));
        // A resource id of 0 puts no drawable on that side.
        mTvUserType.setCompoundDrawablesWithIntrinsicBounds(isAdmin ? R.mipmap.icon_manager_crown : 0, 0, 0, 0);
        mLlAdminSet.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
    }

    private void deleteMemberAlertHint() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_homeset_sure_to_remove_this_member))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_homeset_remove), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        // The presenter performs the removal; on success it calls
                        // onMemberDeleteSuccess.
                        mFamilyMemberSetPresenter.deleteMember(mFamilyInfo.getFamilyId(), mUserInfo.getUserid());
                    }
                }).show();
    }

    private void adminTransferAlertHint() {
        BLAlertDialog.Builder(this)
                .setMessage(
                        BLMultiResourceFactory.text(R.string.common_homeset_confirm_admin_transfer, mUserInfo.getNickname()))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        // On success the presenter calls onAdminTransferSuccess.
                        mFamilyMemberSetPresenter.adminTransfer(mFamilyInfo.getFamilyId(), mUserInfo.getUserid());
                    }
                }).show();
    }

    /**
     * Goes through the list of activities from BLAppUtils and finishes each one that is not a
     * HomepageActivity, this one included.
     */
    public void finishActivity() {
        final List<Activity> activities = BLAppUtils.getActivityList();
        for (final Activity activity : activities) {
            if (!(activity instanceof HomepageActivity)) {
                activity.finish();
            }

        }
    }
}
