/*
 * Shows a device that was shared with the current user: its icon, its name, the sharer's nickname,
 * an optional per-load rename entry, a device-info link and a remove action. onCreate injects and
 * attaches the presenter, reads the "did" extra and the product groups, and wires the click
 * listeners once. onResume reloads the endpoint through the presenter each time, so the header
 * reflects the stored state whenever the screen comes back to the front. The presenter answers
 * asynchronously through loadUserInfoComplete and onDeleteEndpointResult. mBLEndpointInfo is the
 * shared state that initView fills and the listeners read at click time.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.ShareDeviceAttrPresenter;
import cn.com.broadlink.unify.app.device.view.IShareDeviceAttrView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@Route(path = "/device/shareAttribute")
public class ShareDeviceAttrActivity extends TitleActivity implements IShareDeviceAttrView {

    /**
     * Filled by AndroidInjection in onCreate; must be set before attachView or any presenter call.
     */
    public ShareDeviceAttrPresenter mShareDeviceAttrPresenter;

    @BLViewInject(id = R.id.iv_device_icon)
    public ImageView         mIVDeviceIcon;
    @BLViewInject(id = R.id.siv_device_name, textKey = R.string.common_device_property_device_name)
    public BLSingleItemView  mSivDeviceName;
    @BLViewInject(id = R.id.siv_device_load, textKey = R.string.common_general_each_switch_rename)
    public BLSingleItemView  mSivDeviceLoad;
    @BLViewInject(id = R.id.siv_device_sharer, textKey = R.string.common_device_sharer)
    public BLSingleItemView  mSivDeviceSharer;
    @BLViewInject(id = R.id.siv_device_information, textKey = R.string.common_device_property_device_info)
    public BLSingleItemView  mSivDeviceInformation;
    @BLViewInject(id = R.id.siv_device_delete_device, textKey = R.string.common_device_remove_device)
    public BLSingleItemView  mSivDeviceDeleteDevice;

    /**
     * Replaced on every onResume; null when the presenter has no endpoint for mEndpointId.
     */
    public BLEndpointInfo mBLEndpointInfo;
    public String         mEndpointId;

    /**
     * Set only when the profile has at least one group; otherwise it stays null, which initView
     * treats like a single group.
     */
    public List<BLProductProfileInfo.GroupInfo> mDefaultGroupList = null;

    /**
     * Runs once per creation, before the first onResume, so initView can rely on mEndpointId and
     * the group list.
     */
    private void initData() {
        Intent intent = getIntent();
        mEndpointId = intent.getStringExtra("did");
        BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByDid(mEndpointId);
        if (profileInfo != null) {
            if (profileInfo.getGroups() != null
                    && !profileInfo.getGroups().isEmpty()) {
                mDefaultGroupList = profileInfo.getGroups();
            }
        }
    }

    private void initView() {
        // Fetching here rather than in onCreate means a name or icon changed on a screen opened
        // from here shows once this screen resumes.
        mBLEndpointInfo = mShareDeviceAttrPresenter.endpointInfo(mEndpointId);
        // Without an endpoint the views keep their previous content and the load item's visibility
        // is not touched.
        if(mBLEndpointInfo == null){
            return;
        }
        //Device icon
        BLImageLoader.loadBitmap(this, mBLEndpointInfo.getIcon()).circleCrop().centerInside().into(new CircularBitmapImageViewTarget(this, mIVDeviceIcon));
        //Device name
        mSivDeviceName.setValue(mBLEndpointInfo.getFriendlyName());
        //Sharer
        mShareDeviceAttrPresenter.loadUserInfo(mBLEndpointInfo.getEndpointId());

        // The load entry appears only with two or more groups, e.g. one group hides it and three
        // show it.
        if (mDefaultGroupList != null && mDefaultGroupList.size() > 1) {
            //Device Load
            mSivDeviceLoad.setVisibility(View.VISIBLE);
        }
        else {
            mSivDeviceLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from onCreate; each handler reads mBLEndpointInfo when clicked, so it gets the
     * value from the latest onResume.
     */
    private void setListener() {
        mSivDeviceInformation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ShareDeviceAttrActivity.this, DeviceInfoActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivity(intent);
            }
        });
        mSivDeviceLoad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ShareDeviceAttrActivity.this, DeviceGroupListSetActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivity(intent);
            }
        });

        mSivDeviceDeleteDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Removal happens only after the confirm button; cancel just closes the dialog.
                BLAlertDialog.Builder(ShareDeviceAttrActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_device_share_remove))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_shared_member_remove), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // Guard for the case where onResume found no endpoint.
                                if(mBLEndpointInfo!=null){
                                    mShareDeviceAttrPresenter.removeDevice(mBLEndpointInfo);
                                }
                            }
                        }).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView because it is what sets mShareDeviceAttrPresenter.
        AndroidInjection.inject(this);
        //Bind the target activity to the presenter
        mShareDeviceAttrPresenter.attachView(this);

        setContentView(R.layout.activity_share_device_attr);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();
        // initData before setListener and before onResume, so mEndpointId is known when initView
        // first runs.
        initData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // init view
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mShareDeviceAttrPresenter.detachView();
    }

    @Override
    public void loadUserInfoComplete(BLGetUserInfoResult.UserInfo userinfo) {
        // Presenter callback for the loadUserInfo request made in initView.
        mSivDeviceSharer.setValue(userinfo.getNickname());
    }

    @Override
    public void onDeleteEndpointResult(BaseResult result) {
        // A null or failed result leaves the screen open with no further action.
        if (result != null && result.isSuccess()) {
            // Notifies MessageRoomListInfo subscribers on the default EventBus with a null
            // payload, then routes to home and closes this screen.
            EventBus.getDefault().post(new MessageRoomListInfo(null));
            ARouter.getInstance().build("/common/home").navigation();
            back();
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Creates a new dialog on each call.
        return BLProgressDialog.createDialog(this);
    }
}
