/*
 * Remote-control screen for a stored Roku device. It loads a box or TV remote fragment by device
 * type and implements IRokuControlRequester, so key presses, text entry and app or channel listing
 * go through RKDeviceController; the app and channel screens open with the fetched lists. It keeps
 * two records of the device: mIrDevice, the stored record sent with every command, and
 * mRkDeviceInfo, the discovery or query result. mRkDeviceInfo supplies the power state and the
 * host that is copied onto mIrDevice. Only ROKU_TV devices get a power button, whose icon follows
 * the last known power mode. A text field mirrors typing to the device one change at a time.
 */
package cn.com.broadlink.unify.app.roku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceAttrActivity;
import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.app.roku.IRokuControlRequester;
import cn.com.broadlink.unify.app.roku.fragment.RKBoxRemoteFragment;
import cn.com.broadlink.unify.app.roku.fragment.RKTVRemoteFragment;
import cn.com.broadlink.unify.app.roku.utils.RKDeviceController;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import roku.discovery.RokuDiscovery;
import roku.discovery.model.AppInfo;
import roku.discovery.model.Contact;
import roku.discovery.model.DeviceInfo;
import roku.discovery.model.RokuKey;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/roku/main")
public class RokuRemoteActivity extends TitleActivity implements IRokuControlRequester, Home3rdDeviceOnlineHelper.I3rdDevOnlineStatusChangerListener {
    /**
     * Stored record sent with every command; onResume replaces it with the database copy.
     */
    public IRDeviceInfo           mIrDevice;
    /**
     * May be null until discovery or a query returns; isPowerOff treats null as powered on.
     */
    public DeviceInfo mRkDeviceInfo;
    @BLViewInject(id = R.id.v_text)
    public EditText mInputText;
    /**
     * The text last mirrored to the device. The watcher diffs each new text against it to decide
     * what to send.
     */
    public String mOldText = "";
    /**
     * Set only for ROKU_TV; it stays null otherwise, which freshPowerView checks.
     */
    public Button mPowerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roku_remote_page);
        setBackBlackVisible();
        // The "deviceInfo" extra is required, since its id and name are read straight away.
        mIrDevice = getIntent().getParcelableExtra("deviceInfo");
        // Cached discovery entry for the same id. It may be null until queryRKDeviceInfo or a
        // status change fills it.
        mRkDeviceInfo = RokuDiscovery.getInstance().getDevice(mIrDevice.getId());
        setTitle(mIrDevice.getName());

        initFragment();
        // Runs after mRkDeviceInfo is taken from the cache, so the power icon starts from the
        // cached state.
        initView();
        Home3rdDeviceOnlineHelper
                .getInstance()
                .registerDevStatusListener(mIrDevice, this);

        queryRKDeviceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and is keyed by the device id.
        Home3rdDeviceOnlineHelper
                .getInstance()
                .unregisterDevStatusListener(mIrDevice.getId());
    }

    private void initFragment() {
        BaseFragment fragment = null;
        // Types other than ROKU_BOX and ROKU_TV get no fragment, which leaves the remote area
        // empty.
        if (mIrDevice.getType() == IRElectricTypes.ROKU_BOX) {
            fragment = RKBoxRemoteFragment.newInstance();
        } else if (mIrDevice.getType() == IRElectricTypes.ROKU_TV) {
            fragment = RKTVRemoteFragment.newInstance();
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_remote, fragment);
            transaction.commit();
        }
    }

    private void initView() {
        // The power toggle is added before the more button, and its icon is set at once from the
        // current state.
        if (IRElectricTypes.ROKU_TV == mIrDevice.getType()) {
            mPowerButton = addRightBtn(getResources()
                    .getDrawable(R.mipmap.icon_powersupply_on), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    controlDevicePower();
                }
            });

            freshPowerView();
        }
        addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_more), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the attribute screen; onResume reloads the record from the database on
                // return.
                Intent intent = new Intent(RokuRemoteActivity.this, IrDeviceAttrActivity.class);
                intent.putExtra("INTENT_DEVICE_INFO", mIrDevice);
                startActivity(intent);
            }
        });

        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                // 文本被清空时，按旧文本长度逐个发送退格键（只删除一个字符时由按键监听发送）
                if (newText.equals("")) {
                    // For example, old text "abc" cleared at once sends three backspaces, while
                    // old text "a" sends none here.
                    int length = mOldText.length() > 1 ? mOldText.length() - newText.length() : 0;
                    for (int i = 0; i < length; i++) {
                        controlButton(RokuKey.BACKSPACE.value);
                    }
                    mOldText = newText;
                    return;
                }
                // More than one character arrived at once, for example from a paste. The new part
                // is found by removing the old text, so old "ab" and new "abcd" send "cd".
                if (newText.length() - mOldText.length() > 1) {
                    inputTexts(newText.replace(mOldText, ""));
                    mOldText = newText;
                    return;
                }
                // With one character added, or the same length, only the last character is sent:
                // old "ab" and new "abc" send "c". A shorter text sends nothing here, because the
                // key listener already sent the backspace.
                if (mOldText.length() <= newText.length()) {
                    String last = newText.substring(newText.length() - 1);
                    inputTexts(last);
                }
                mOldText = newText;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one press sends one backspace. Returning false lets
                // the field still delete locally, and the watcher then sees the shorter text.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    controlButton(RokuKey.BACKSPACE.value);
                }
                return false;
            }
        });
    }

    private void inputTexts(String key) {
        RKDeviceController.getInstance().inputText(this, mIrDevice, key, null);
    }

    private boolean isPowerOff() {
        // Compares the reported power mode with POWER_OFF's value, ignoring case; a null record
        // counts as on.
        return mRkDeviceInfo != null && RokuKey.POWER_OFF.value.equalsIgnoreCase(mRkDeviceInfo.powerMode);
    }

    private void queryRKDeviceInfo() {
        // Refreshes the power state once when the screen opens; a null result keeps the cached
        // record.
        RKDeviceController.getInstance().queryDeviceInfo(mIrDevice, new RKDeviceController.IPowerControllerCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    mRkDeviceInfo = deviceInfo;
                    freshPowerView();
                }
            }
        });
    }

    private void freshPowerView() {
        if (mPowerButton != null) {
            // The icon shows the action a tap would take: the on icon while the device is off, the
            // off icon otherwise.
            mPowerButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(isPowerOff() ? R.mipmap.icon_powersupply_on : R.mipmap.icon_powersupply_off), null, null, null);
        }
    }

    @Override
    public void controlButton(String button) {
        RKDeviceController.getInstance().controlButton(this, mIrDevice, button, null);
    }

    public void controlDevicePower() {
        // Sends the opposite of the current state, so a tap with no known state sends POWER_OFF.
        RokuKey rokuKey=isPowerOff()? RokuKey.POWER_ON:RokuKey.POWER_OFF;
        RKDeviceController.getInstance().controlPower(this, mIrDevice, rokuKey.value, new RKDeviceController.IPowerControllerCallback() {
            // Created along with the callback, so it exists before onStart shows it and
            // onCompleted dismisses it.
            public BLProgressDialog progressDialog = BLProgressDialog.createDialog(RokuRemoteActivity.this);

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onCompleted(DeviceInfo deviceInfo) {
                progressDialog.dismiss();
                if (deviceInfo != null) {
                    mRkDeviceInfo = deviceInfo;
                    freshPowerView();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the input field is shown, any touch-down closes the keyboard and the field and is
        // consumed, so that tap does not reach the remote buttons.
        if (mInputText.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            BLKeyboardUtils.hideSoftInput(mInputText);
            mInputText.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIrDevice != null) {
            // The reload picks up edits saved elsewhere. The host is copied again because the
            // database copy replaces the object that held it.
            IRDeviceInfo deviceInfo = new DBIRCodeHelper().getIrDeviceInfo(mIrDevice.getId());
            if (deviceInfo != null) {
                mIrDevice = deviceInfo;
            }
            if (mRkDeviceInfo != null) {
                mIrDevice.setHost(mRkDeviceInfo.host);
            }
            setTitle(mIrDevice.getName());
        }
    }

    @Override
    public void onStatusChange(String devId, Home3rdDeviceOnlineHelper.Status status) {
        // Ignores the id and status passed in and re-reads the discovery cache for this device;
        // nothing changes when the cache has no entry.
        DeviceInfo deviceInfo = RokuDiscovery.getInstance().getDevice(mIrDevice.getId());
        if (deviceInfo != null) {
            mRkDeviceInfo = deviceInfo;
            mIrDevice.setHost(deviceInfo.host);
        }
    }

    @Override
    public void openInputTexts() {
        mInputText.setVisibility(View.VISIBLE);
        // Reset before the field is cleared, so the watcher callback from setText sees no old text
        // and sends no backspaces.
        mOldText = "";
        mInputText.setText("");

        // The keyboard is requested 100 ms later, after the field has been made visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mInputText);
            }
        }, 100);
    }

    @Override
    public void toAppListPage() {
        RKDeviceController.getInstance().queryAppListPage(mIrDevice, new RKDeviceController.IQueryAppListCallback() {
            public BLProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The dialog exists only after onStart, and onCompleted dismisses it, so this
                // relies on onStart being called first.
                progressDialog = BLProgressDialog.createDialog(RokuRemoteActivity.this);
                progressDialog.show();
            }

            @Override
            public void onCompleted(List<AppInfo> appInfoList) {
                progressDialog.dismiss();
                // No screen opens on a null list or while this activity is finishing. The cast
                // requires the list to be an ArrayList.
                if (appInfoList != null && !isFinishing()) {
                    Intent intent = new Intent(RokuRemoteActivity.this, RokuAppsActivity.class);
                    intent.putExtra("deviceInfo", mIrDevice);
                    intent.putParcelableArrayListExtra("apps", (ArrayList<? extends Parcelable>) appInfoList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void toChannelListPage() {
        RKDeviceController.getInstance().queryChannelList(mIrDevice, new RKDeviceController.IQueryChannelListCallback() {
            public BLProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = BLProgressDialog.createDialog(RokuRemoteActivity.this);
                progressDialog.show();
            }

            @Override
            public void onCompleted(List<Contact> contactList) {
                progressDialog.dismiss();
                if (contactList != null && !isFinishing()) {
                    Intent intent = new Intent(RokuRemoteActivity.this, RokuTvChannelsActivity.class);
                    // The record goes under both keys; RokuTvChannelsActivity reads
                    // "rkdeviceInfo".
                    intent.putExtra("rkdeviceInfo", mIrDevice);
                    intent.putParcelableArrayListExtra("channels", (ArrayList<? extends Parcelable>) contactList);
                    intent.putExtra("INTENT_DEVICE_INFO", mIrDevice);
                    startActivity(intent);
                }
            }
        });
    }
}
