/*
 * Shows the members of one family and lets the user refresh the list, open a member's settings, or
 * open the invite QR screen. The family and its starting member list arrive as intent extras. The
 * activity keeps one list object and hands it to the adapter, so the list is changed in place and
 * the adapter is then told to redraw. Clicks and pull-to-refresh go to the injected presenter,
 * which answers through the view callbacks below. The presenter is attached at the end of onCreate
 * and detached in onDestroy. Each successful refresh is stored as this screen's result under
 * "INTENT_ARRAY".
 */
package cn.com.broadlink.unify.app.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.adapter.FamilyMemberAdapter;
import cn.com.broadlink.unify.app.family.presenter.FamilyMemberManagementPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyMemberManagementMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class FamilyMemberManagementActivity extends TitleActivity implements IFamilyMemberManagementMvpView {

    /**
     * Request code for the member settings screen; onActivityResult acts only on results that
     * carry this code and RESULT_OK.
     */
    public static final int               RQ_MEMBER_SET                = 1000;

    @BLViewInject(id = R.id.ll_invite_member)
    public RelativeLayout                 mLLInviteMmber;

    @BLViewInject(id = R.id.tv_all_member, textKey = R.string.common_homeset_all_members)
    public TextView                       mTvAllMember;

    @BLViewInject(id = R.id.tv_invite_member, textKey = R.string.common_homeset_invite_members)
    public TextView                       mTvInviteMember;

    @BLViewInject(id = R.id.tv_invite_member_hint, textKey = R.string.common_homeset_invite_members_notice_text)
    public TextView                       mTvInviteMemberHint;

    @BLViewInject(id = R.id.rcw_member_list)
    public RecyclerView                   mRcwMemberList;

    @BLViewInject(id = R.id.pull_refresh_view)
    public PtrClassicRefreshLayout        mPtrClassicRefreshLayout;

    @Inject
    public FamilyMemberManagementPresenter mFamilyMemberManagementPresenter;
    public FamilyMemberAdapter            mFamilyMemberAdapter;
    /**
     * The adapter holds this same list object, so it must be changed with clear/addAll/remove and
     * never reassigned, or the adapter would keep showing the old list.
     */
    public ArrayList<DataFamilyMemberList.FamilyMember> mFamilymembers;
    public BLFamilyInfo                   mFamilyInfo;

    /**
     * Set by a click handler just before the presenter's getUserInfo call, and read later in
     * onGetUserInfoSuccess to choose which screen to open with the result.
     */
    public boolean                        mToQrCode                    = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_family_member_managent);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_member_managment));
        setBackBlackVisible();
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mFamilymembers = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        // initView must run before setListener, because setListener registers the item click
        // listener on the adapter that initView creates.
        initView();
        setListener();
        mFamilyMemberManagementPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyMemberManagementPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void loginSessionInval() {
        // Opens the login route through ARouter and closes this screen.
        ARouter.getInstance().build("/account/login").navigation();
        finish();
    }

    @Override
    public void onLoadUserInfoSuccess(HashMap<String, BLGetUserInfoResult.UserInfo> userInfoMap) {
        // Gives the user-info map fetched by the presenter to the adapter, which redraws its rows
        // with it.
        mFamilyMemberAdapter.notifyDataSetChanged(userInfoMap);
    }

    @Override
    public void onLoadFamilyMemberComplete(ArrayList<DataFamilyMemberList.FamilyMember> data) {
        // A null list leaves the current members unchanged; the refresh indicator is still stopped
        // below.
        if (data != null) {
            // Replacing the contents in place keeps the adapter's reference valid.
            mFamilymembers.clear();
            mFamilymembers.addAll(data);
            mFamilyMemberAdapter.notifyDataSetChanged();
            // The member list has changed, so user info is fetched again for the new entries.
            mFamilyMemberManagementPresenter.loadUsersInfo(data);
            final Intent intent = new Intent();
            intent.putParcelableArrayListExtra("INTENT_ARRAY", data);
            // Stored as the result, so the caller receives the refreshed list whenever this screen
            // closes.
            setResult(Activity.RESULT_OK, intent);
        }
        // Runs on both paths, so the pull-down header always stops spinning.
        mPtrClassicRefreshLayout.refreshComplete();
    }

    @Override
    public void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo data) {
        // A null lookup opens nothing.
        if (data == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("INTENT_FAMILY", mFamilyInfo);
        intent.putExtra("INTENT_ID", data);
        // The QR share screen is started without a result. The settings screen is started for a
        // result because it can report a removed member back here.
        if (mToQrCode) {
            intent.setClass(this, FamilyQrCodeShareActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, FamilyMemberSetActivity.class);
            startActivityForResult(intent, RQ_MEMBER_SET);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_MEMBER_SET && resultCode == Activity.RESULT_OK) {
            final String id = data.getStringExtra("INTENT_ID");
            if (!TextUtils.isEmpty(id)) {
                // The loop stops right after the remove call, because going on with the for-each
                // over the changed ArrayList would throw ConcurrentModificationException. Only the
                // first member with a matching id is removed.
                for (final DataFamilyMemberList.FamilyMember familyMember : mFamilymembers) {
                    if (familyMember.getUserid().equals(id)) {
                        mFamilymembers.remove(familyMember);
                        break;
                    }
                }
                // Redraws even when no member matched the id.
                mFamilyMemberAdapter.notifyDataSetChanged();
            }
        }

    }

    private void initView() {
        mRcwMemberList.setLayoutManager(new LinearLayoutManager(this));
        mFamilyMemberAdapter = new FamilyMemberAdapter(this, mFamilymembers);
        mRcwMemberList.setAdapter(mFamilyMemberAdapter);
        // User info for the starting list is requested as soon as the adapter is built.
        mFamilyMemberManagementPresenter.loadUsersInfo(mFamilymembers);
        mPtrClassicRefreshLayout
                .getHeader()
                .setStyle(R.mipmap.icon_refresh_dropdown, getResources().getColor(R.color.theme_normal),
                        getResources().getDrawable(R.drawable.animated_progress_style_blue));
    }

    private void setListener() {
        mLLInviteMmber.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View view) {
                mToQrCode = true;
                // Invite uses the user id at index 0 of the list for the lookup; mToQrCode is set
                // first so the result opens the QR share screen.
                mFamilyMemberManagementPresenter.getUserInfo(mFamilymembers.get(0).getUserid(), mFamilymembers);
            }
        });

        mFamilyMemberAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {

            @Override
            public void onClick(final int position) {
                mToQrCode = false;
                // The position indexes the same list the adapter shows, so the clicked row and the
                // looked-up member always match.
                mFamilyMemberManagementPresenter.getUserInfo(mFamilymembers.get(position).getUserid(),
                        mFamilymembers);
            }
        });

        mPtrClassicRefreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull starts a refresh only when the member list cannot scroll further up;
                // otherwise the gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRcwMemberList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refreshed list comes back through onLoadFamilyMemberComplete, which also
                // ends the refresh.
                mFamilyMemberManagementPresenter.queryFamilyMemberList(mFamilyInfo);
            }
        });
    }
}
