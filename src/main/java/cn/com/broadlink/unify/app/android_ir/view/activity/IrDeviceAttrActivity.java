/*
 * Shows and edits the properties of one IR device whose IRDeviceInfo arrives in the intent under
 * "INTENT_DEVICE_INFO". Admin users can change the icon through a photo picker result, rename the
 * device in another screen, and delete it; every user can open the info screen. Deleting and icon
 * updates run as RxJava calls on the io scheduler, with results handled on the main thread and a
 * progress dialog shown meanwhile. onResume reloads the device from the local database, so changes
 * made on other screens show up on return. All subscriptions are held in one CompositeDisposable
 * that is cleared in onDestroy.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IRDeviceIconHelper;
import cn.com.broadlink.unify.app.device.activity.DevicePhotoLibraryActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class IrDeviceAttrActivity extends TitleActivity {

    /**
     * The request code passed to the photo library screen and matched in onActivityResult.
     */
    public static final int RQ_SET_ICON = 4;

    @BLViewInject(id = R.id.siv_device_name, textKey = R.string.common_device_property_device_name)
    public BLSingleItemView mSivDeviceName;

    @BLViewInject(id = R.id.siv_device_information, textKey = R.string.common_device_property_device_info)
    public BLSingleItemView mSivDeviceInformation;

    @BLViewInject(id = R.id.siv_device_delete_device, textKey = R.string.common_device_property_delete_device)
    public BLSingleItemView mSivDeviceDeleteDevice;

    @BLViewInject(id = R.id.iv_device_icon)
    public ImageView mIVDeviceIcon;

    /**
     * This is replaced by the database copy in onResume, and on an icon-update error, whenever a
     * row for its id exists.
     */
    public IRDeviceInfo              mDeviceInfo;
    public BLProgressDialog          mProgressDialog;
    public DBIRCodeHelper            mIrDBHelper;
    public BLAndroidIRDeviceManager  mIrDeviceAccesser;
    /**
     * The disposable collects both network calls so that clearing it in onDestroy stops their
     * callbacks from touching views after the activity is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are created before initData and before onResume, which both rely on them or
        // on the data they load.
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        setContentView(R.layout.activity_ir_device_attr);
        setBackBlackVisible();
        initData();
        setListener();
        initView();
    }

    private void initData() {
        // The intent must carry this extra; onResume and every action dereference mDeviceInfo with
        // no null check.
        mDeviceInfo = this.getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
        mProgressDialog = BLProgressDialog.createDialog(this);

    }

    /**
     * Only admins see the rename arrow and the delete row; the click handlers check the permission
     * again.
     */
    private void initView() {

        mSivDeviceName.setRightArrowVisibility(BLUserPermissions.isAdmin());
        int visibility = BLUserPermissions.isAdmin() ? View.VISIBLE: View.GONE;
        mSivDeviceDeleteDevice.setVisibility(visibility);
    }

    private void setListener() {
        mIVDeviceIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Non-admin taps on the icon are ignored rather than opening the picker.
                if(BLUserPermissions.isAdmin()) {
                    Intent intent = new Intent(IrDeviceAttrActivity.this, DevicePhotoLibraryActivity.class);
                    startActivityForResult(intent, RQ_SET_ICON);
                }
            }
        });
        mSivDeviceName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if(BLUserPermissions.isAdmin()) {
                    // The rename screen gets the device plus a rename flag; the new name is picked
                    // up from the database in onResume.
                    Intent intent = new Intent(IrDeviceAttrActivity.this, AddDeviceSetNameActivity.class);
                    intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
                    intent.putExtra("INTENT_RENAME", true);
                    startActivity(intent);
                }
            }
        });


        mSivDeviceInformation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent(IrDeviceAttrActivity.this, IrDeviceInfoActivity.class);
                intent.putExtra("INTENT_DEVICE_INFO",mDeviceInfo);
                startActivity(intent);
            }
        });


        mSivDeviceDeleteDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Deletion runs only after the user confirms in this dialog; cancelling does
                // nothing.
                BLAlertDialog delDialog = BLAlertDialog.Builder(IrDeviceAttrActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_main_sure_to_delete_device))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                deleteDevice();
                            }
                        });
                delDialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
            }
        });

    }


    /**
     * This deletes the device on the server, and only after a successful result removes the local
     * copy and returns to home.
     */
    private void deleteDevice() {
        mProgressDialog.show();
        mDisposables.add(mIrDeviceAccesser.deleteDevice(mDeviceInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResult>() {
                    // onError calls onComplete itself because RxJava delivers only one of the two,
                    // and both must dismiss the progress dialog.
                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // A null or unsuccessful result leaves the local row and the screen
                        // unchanged, and no message is shown.
                        if (baseResult != null && baseResult.isSuccess()) {
                            mIrDBHelper.deleteIrDevice(mDeviceInfo);
                            // Posting this event lets room list subscribers refresh after the
                            // device is gone.
                            EventBus.getDefault().post(new MessageRoomListInfo(null));
                            ARouter.getInstance().build("/common/home").navigation();
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RQ_SET_ICON:
                if(resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen image path under "INTENT_ICON_PATH".
                    final String picImg = data.getStringExtra("INTENT_ICON_PATH");
                    // The in-memory info is changed before the update call, so the request carries
                    // the new icon path.
                    mDeviceInfo.setIconPath(picImg);
                    mProgressDialog.show();
                    mDisposables.add(mIrDeviceAccesser.deviceInfoUpdate(mDeviceInfo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<Boolean>() {
                                @Override
                                public void onError(Throwable e) {
                                    // On failure the in-memory copy, whose icon path is already
                                    // changed, is replaced by the stored row when one exists, and
                                    // a network failure toast is shown.
                                    IRDeviceInfo device = mIrDBHelper.getIrDeviceInfo(mDeviceInfo.getId());
                                    if (device != null) {
                                        mDeviceInfo = device;
                                    }
                                    onComplete();
                                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                                }

                                @Override
                                public void onComplete() {
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onNext(Boolean result) {
                                    // The new icon is drawn only when the update reports true;
                                    // false leaves the old image in place.
                                    if (result) {
                                        BLImageLoader.load(IrDeviceAttrActivity.this, picImg).into(mIVDeviceIcon);
                                    }
                                }
                            }));
                }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the name and icon current after returning from the rename or picker
        // screens, and the intent copy is kept if the database has no row.
        IRDeviceInfo device = mIrDBHelper.getIrDeviceInfo(mDeviceInfo.getId());
        if (device != null) {
            mDeviceInfo = device;
        }
        BLImageLoader.load(this, IRDeviceIconHelper.showIcon(mDeviceInfo)).circleCrop().centerInside()
                .into(mIVDeviceIcon);
        mSivDeviceName.setValue(mDeviceInfo.getName());
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending subscription before the activity is torn down.
        mDisposables.clear();
        super.onDestroy();
    }
}
