/*
 * Shows a family reached by scanning a QR code and lets the user join it or decline. onCreate
 * reads the "qrCode" and "familyInfo" extras, attaches the injected presenter, asks it for the
 * family master's user info, and then initView shows the name and icon and asks the presenter for
 * the address. The presenter answers through the IFamilyJoinInfoMvpView callbacks: owner info,
 * address match, refreshed family data, join success or an invalid login session. The presenter is
 * attached in onCreate before any request and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyJoinInfoPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyJoinInfoMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * @describe 扫码加入家庭详情页
 */
@Route(path = "/family/familyJoinInfo")
public class FamilyJoinInfoActivity extends TitleActivity implements IFamilyJoinInfoMvpView {

    @BLViewInject(id = R.id.tv_family_name)
    public TextView mTvFamilyName;

    @BLViewInject(id = R.id.tv_family_address)
    public TextView mTvFamilyAddress;

    @BLViewInject(id = R.id.tv_join_family_hint, textKey = R.string.common_share_whether_join_family)
    public TextView mTvJoinFamilyHint;

    @BLViewInject(id = R.id.bt_join, textKey = R.string.common_share_join_now)
    public Button   mBtJoin;

    @BLViewInject(id = R.id.bt_unjoin, textKey = R.string.common_share_not_join)
    public Button   mBtUnjoin;

    @BLViewInject(id = R.id.tv_whos_family)
    public TextView      mTvWhosFamily;

    @BLViewInject(id = R.id.iv_family_icon)
    public ImageView mIvFamilyIcon;

    @Inject
    public FamilyJoinInfoPresenter mFamilyJoinInfoPresenter;

    /**
     * QR code text from the launching intent, passed unchanged to the presenter when the user taps
     * join.
     */
    public String                  mFamilyQrCode;

    /**
     * Family shown on screen; onDownFamilyDataSuccess overwrites some of its fields, and it is
     * saved to the database once joining succeeds.
     */
    public BLFamilyInfo mFamilyInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_family_join_info);

        titleBarGone();
        // Both extras come from the caller; "familyInfo" must be present, because the next few
        // lines dereference it without a null check.
        mFamilyQrCode = getIntent().getStringExtra("qrCode");
        mFamilyInfo = getIntent().getParcelableExtra("familyInfo");
        setListener();
        // The view is attached before any presenter request so that results can be delivered back
        // to this activity.
        mFamilyJoinInfoPresenter.attachView(this);
        mFamilyJoinInfoPresenter.loadUserDetailInfo(mFamilyInfo.getMaster());
        initView();
    }

    /**
     * Runs from onCreate and again after the user-info and family-data callbacks, so each run
     * reloads the icon and sends a new address query.
     */
    private void initView() {
        mTvFamilyName.setText(mFamilyInfo.getName());

        BLImageLoader.loadBitmap(this, mFamilyInfo.getFamilyId(), mFamilyInfo.getIcon())
                .placeholder(getResources().getDrawable(R.mipmap.icon_family_default_large))
                .into(new CircularBitmapImageViewTarget(this, mIvFamilyIcon));
        mFamilyJoinInfoPresenter.queryFamilyAddress(mFamilyInfo);
    }

    private void setListener() {
        mBtJoin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFamilyJoinInfoPresenter.joinFamily(mFamilyQrCode);
            }
        });

        mBtUnjoin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Declining opens the home route and then closes this screen.
                ARouter.getInstance().build("/common/home").navigation();
                FamilyJoinInfoActivity.this.back();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyJoinInfoPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void joinFamilySuccess() {
        // After a successful join the family is stored locally, then home is opened with INTENT_ID
        // set to this family's ID, and this screen is closed.
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scan_family_join_success));
        // 添加家庭到数据库
        mFamilyJoinInfoPresenter.saveFamilyInfoToDB(mFamilyInfo);
        
        ARouter.getInstance().build("/common/home")
               .withString("INTENT_ID", mFamilyInfo.getFamilyId()).navigation();
        FamilyJoinInfoActivity.this.back();
    }

    @Override
    public void loginSessionInval() {
        // An invalid session sends the user to login and finishes this screen.
        ARouter.getInstance().build("/account/login").navigation();
        finish();
    }

    @Override
    public void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo userInfo) {
        String nickName = userInfo.getNickname();
        // Nicknames of 10 or more characters are cut to their first 10 characters plus "...". For
        // example, a 12-character name keeps 10 characters, and a name of exactly 10 characters
        // keeps all of them but still gets "...".
        if (nickName.length() >= 10) {
            nickName = nickName.substring(0, 10) + "...";
        }
        mTvWhosFamily.setText(BLMultiResourceFactory.text(R.string.common_share_whose_family, nickName));
        initView();
    }

    @Override
    public void onCountryFindSuccess(MatchCountryProvinceInfo matchCountryProvinceInfo) {
        if (matchCountryProvinceInfo != null) {
            // Builds the address as the country, then the province and the city when present,
            // joined by single spaces, for example "Country Province City". A null match leaves
            // the address text unchanged.
            StringBuffer strB = new StringBuffer(matchCountryProvinceInfo.getCountryInfo().getCountry());
            if (matchCountryProvinceInfo.getProvincesInfo() != null) {
                strB.append(" ");
                strB.append(matchCountryProvinceInfo.getProvincesInfo().getProvince());
            }
            if (matchCountryProvinceInfo.getCityInfo() != null) {
                strB.append(" ");
                strB.append(matchCountryProvinceInfo.getCityInfo().getCity());
            }

            mTvFamilyAddress.setText(strB.toString());
        }
    }

    @Override
    public void onDownFamilyDataSuccess(BLFamilyInfo familyInfo) {
        // Copies only the name, the region codes, the limit and the extend data onto the existing
        // family object, keeping its ID and icon; initView runs even when the downloaded family is
        // null.
        if (familyInfo != null) {
            mFamilyInfo.setName(familyInfo.getName());
            mFamilyInfo.setProvinceCode(familyInfo.getProvinceCode());
            mFamilyInfo.setCountryCode(familyInfo.getCountryCode());
            mFamilyInfo.setCityCode(familyInfo.getCityCode());
            mFamilyInfo.setFamilylimit(familyInfo.getFamilylimit());
            mFamilyInfo.setExtend(familyInfo.getExtend());
        }
        initView();
    }
}
