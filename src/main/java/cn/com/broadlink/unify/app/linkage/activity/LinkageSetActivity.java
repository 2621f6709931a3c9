/*
 * Shows and toggles the current family's daylight-saving setting for automations. The switch image
 * mirrors the isDst flag from BLFamilySwitchHelper.familyInfo(). A tap asks
 * FamilyInfoModifyPresenter to save the opposite value, and only onModifySuccess redraws the
 * image. The presenter is attached in onCreate and detached in onDestroy, and it calls back
 * through progressDialog and getContext.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyInfoModifyMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class LinkageSetActivity extends TitleActivity implements IFamilyInfoModifyMvpView {
    
    @BLViewInject(id = R.id.tv_dst, textKey = R.string.common_automation_summer_time_setting_content)
    public TextView  mTVDST;
    
    @BLViewInject(id = R.id.iv_dst)
    public ImageView        mCBDST;

    public FamilyInfoModifyPresenter mFamilyInfoModifyPresenter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        // Attached as soon as injection supplies the presenter, before any click can reach
        // editDST.
        mFamilyInfoModifyPresenter.attachView(this);
        setContentView(R.layout.activity_linkage_set);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_automation_summer_time_setting_title));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        initView();
        setListener();
    }

    private void initView() {
        mCBDST.setImageResource(BLFamilySwitchHelper.familyInfo().getExtendInfo().isDst() ? R.mipmap.btn_switch_open : R.mipmap.btn_switch_off);
    }

    private void setListener() {

        mCBDST.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View view) {
                // The image is not flipped here. For example, with isDst true the presenter is
                // asked to store false, and the icon turns off only after onModifySuccess rereads
                // the family info.
                mFamilyInfoModifyPresenter.editDST(!BLFamilySwitchHelper.familyInfo().getExtendInfo().isDst(), BLFamilySwitchHelper.familyInfo());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mFamilyInfoModifyPresenter.detachView();
    }

    @Override
    public void onModifySuccess() {
        initView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // A new dialog is created on every call rather than kept in a field.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
