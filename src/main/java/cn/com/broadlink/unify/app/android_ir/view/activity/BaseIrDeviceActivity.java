/*
 * Base activity for IR device screens that builds a map from function name to IR code out of one
 * of three sources, chosen by the INTENT_MODE extra. Mode 0 loads a saved device and its codes
 * from the local database. Mode 1 takes a cloud match result plus brand info. Mode 2 takes a
 * user-shared code set that can also carry TV channels. Subclasses test and send codes through
 * existCode and sendIrCode. They then call addSuccess, which hands the collected code and channel
 * lists to the success screen, or addFail, which either opens the match-failed screen or returns
 * RESULT_NOT_MATCH to the caller. The navigation helpers forward mDeviceInfo, which only mode 0
 * sets.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfo;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseIrDeviceActivity extends TitleActivity {

    /**
     * Result code that addFail returns when the current candidate is not the last one. The calling
     * screen uses it to move on to another code set.
     */
    public static final int      RESULT_NOT_MATCH = 2001;

    /**
     * Keyed by function name. A later entry with the same function overwrites an earlier one, so
     * this map can hold fewer entries than mSaveCodeList.
     */
    public Map<String, IRCodeFunctionInfo> mCodeList = new HashMap<>();
    public IRDeviceInfo          mDeviceInfo;

    /**
     * Read from INTENT_DEVICE_TYPE, and -1 when the extra is absent. addSuccess maps it to a
     * product id for the icon, and addFail forwards it.
     */
    public int                     mType;
    public BLIRCodeHelper          mBLIRCodeHelper;

    /**
     * Selects the data source in initData: 0, 1 or 2, defaulting to 0 when the extra is absent.
     */
    public int                     mMode;
    public String                  mIrId;
    public String                  mBrand;
    public String                  mModel;
    public String                  mIrSource;
    /**
     * These two lists are filled only in modes 1 and 2, and addSuccess passes them to the success
     * screen.
     */
    public List<IRCodeFunctionInfo> mSaveCodeList    = new ArrayList<>();
    public List<IRChannelInfo>   mSaveChannelList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before initData, so subclasses can call sendIrCode as soon as
        // super.onCreate returns.
        mBLIRCodeHelper = new BLIRCodeHelper();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only mode 0 sets mDeviceInfo. Re-reading it on each resume picks up changes saved by
        // other screens, and the old copy is kept if no row comes back.
        if (mDeviceInfo != null) {
            DBIRCodeHelper dbIrCodeHelper = new DBIRCodeHelper();
            IRDeviceInfo deviceInfo = dbIrCodeHelper.getIrDeviceInfo(mDeviceInfo.getId());
            if (deviceInfo != null) {
                mDeviceInfo = deviceInfo;
            }
        }
    }

    private void initData() {
        mMode = getIntent().getIntExtra("INTENT_MODE", 0);
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", -1);

        switch (mMode) {
            case 0:
                // Mode 0 requires INTENT_DEVICE_INFO. Without it, the getId call below throws.
                mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");

                // 加载本地化数据
                DBIRCodeHelper dbIrCodeHelper = new DBIRCodeHelper();
                List<IRCodeFunctionInfo> localCodeList = dbIrCodeHelper.queryCodeByDeviceId(mDeviceInfo.getId());
                for (IRCodeFunctionInfo item : localCodeList) {
                    mCodeList.put(item.getFunction(), item);
                }
                break;
            case 1:
                CodeInfoResult codeInfoResult = (CodeInfoResult) getIntent().getSerializableExtra(
                        "INTENT_CODE_RESULT");
                IRBrandInfo brandInfo = (IRBrandInfo) getIntent().getSerializableExtra(
                        "INTENT_BRAND_INFO");

                mBrand = brandInfo.getBrand();
                mIrId = codeInfoResult.getIrId();
                // A fixed source tag, later stored on the new device by addSuccess.
                mIrSource = "BroadLink";

                // A null function list leaves both mCodeList and mSaveCodeList empty.
                if (codeInfoResult.getFunctionList() != null){
                    for (CodeInfo code : codeInfoResult.getFunctionList()) {
                        IRCodeFunctionInfo codeInfo = new IRCodeFunctionInfo();
                        codeInfo.setFunction(code.getFunction());
                        // Raw code bytes are stored as a hex string, the form later handed to
                        // irCodeTransmiter by sendIrCode.
                        codeInfo.setCode(BLConvertUtils.bytes2HexStr(code.getCode()));
                        mCodeList.put(codeInfo.getFunction(), codeInfo);
                        mSaveCodeList.add(codeInfo);
                    }
                }
                break;
            case 2:
                UserBrandInfoResult.UserBrandInfo userBrandInfo = (UserBrandInfoResult.UserBrandInfo) getIntent().getSerializableExtra("INTENT_CODE_RESULT");

                mBrand = userBrandInfo.getBrand();
                mModel = userBrandInfo.getModel();
                // The numeric irid is turned into a string to match the String field used by
                // addSuccess.
                mIrId = String.valueOf(userBrandInfo.getIrid());
                mIrSource = "UserShared";

                for (UserBrandInfoResult.UserBrandCodeData code : userBrandInfo.getData()) {
                    // Type 3 entries are channels rather than key codes. They go only to
                    // mSaveChannelList and never into mCodeList, so they cannot be sent through
                    // sendIrCode.
                    if (code.getType() == 3) {
                        IRChannelInfo irChannelInfo = new IRChannelInfo();
                        irChannelInfo.setName(code.getName());
                        irChannelInfo.setChannelId(code.getChannelId());
                        // The icon path is filled from a format constant using the license id and
                        // the channel id.
                        irChannelInfo.setIconPath(String.format(ConstantsIr.CHANNEL_ICON_PATH,BLLet.getLicenseId(),code.getChannelId()));
                        irChannelInfo.setSerialnum(code.getExtend());
                        mSaveChannelList.add(irChannelInfo);
                    } else {
                        IRCodeFunctionInfo codeInfo = new IRCodeFunctionInfo();
                        codeInfo.setFunction(code.getFunction());
                        // Only the first code of the list is used. With no codes, the function is
                        // still added without a code, so existCode reports it as present.
                        if(code.getCodeList() != null && !code.getCodeList().isEmpty()) {
                            codeInfo.setCode(BLConvertUtils
                                    .bytes2HexStr(code.getCodeList().get(0).getCode()));
                        }
                        mCodeList.put(codeInfo.getFunction(), codeInfo);
                        mSaveCodeList.add(codeInfo);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new device record with a fresh id but does not save it here. The success screen
     * receives it together with the saved code and channel lists. mModel stays null in mode 1.
     */
    public void addSuccess() {
        IRDeviceInfo deviceInfo = new IRDeviceInfo();
        deviceInfo.setId(IRDeviceInfo.getNewDid());
        deviceInfo.setBrand(mBrand);
        deviceInfo.setModel(mModel);

        deviceInfo.setIrId(mIrId);
        deviceInfo.setIrSource(mIrSource);

        // 设置设备图片
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(IRElectricTypes.transformPid(mType));
        deviceInfo.setIconPath(productInfo != null ? productInfo.getShortcuticon():null);

        deviceInfo.setType(mType);

        Intent intent = new Intent(this, AddDeviceSuccessActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", deviceInfo);
        intent.putExtra("INTENT_CODE", (Serializable) mSaveCodeList);
        intent.putExtra("INTENT_CHANNEL_INFO", (Serializable) mSaveChannelList);
        startActivity(intent);

    }

    /**
     * The argument is a function name, the same key used in mCodeList.
     */
    public boolean existCode(String code) {
        return mCodeList.get(code) != null;
    }

    /**
     * An unknown function is ignored without error. The vibrate flag comes from the shared
     * vibrator setting at the moment of sending.
     */
    public void sendIrCode(String functionCode) {
        IRCodeFunctionInfo codeInfo = mCodeList.get(functionCode);
        if (codeInfo != null) {
            mBLIRCodeHelper.irCodeTransmiter(codeInfo.getCode(),BLVibratorUtils.instance().getVibrateStatus());
        }
    }

    /**
     * INTENT_LAST_ONE marks the last candidate code set, and it defaults to false when the caller
     * does not set it.
     */
    private boolean finalCode() {
        return getIntent().getBooleanExtra("INTENT_LAST_ONE", false);
    }

    /**
     * Collects descendants depth-first, each child before its own children. A root with children A
     * (containing B) and C yields [A, B, C], and a non-ViewGroup yields an empty list.
     */
    public List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * Scales by display density and truncates the result: 16 dp at density 2.0 gives 32, and 10.5
     * dp at 1.5 gives 15.75, cut to 15.
     */
    public int dp2px(float dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void addFail() {

        // On the last candidate, the failure screen is opened. Otherwise this screen closes with
        // RESULT_NOT_MATCH so the caller can try the next set.
        if (finalCode()) {
            Intent intent = new Intent(this, IrMatchFailActivity.class);
            intent.putExtra("INTENT_DEVICE_TYPE", mType);
            intent.putExtra("INTENT_BRAND_INFO",mBrand);
            startActivity(intent);
        } else {
            setResult(RESULT_NOT_MATCH);
            finish();
        }
    }

    /**
     * This helper and the ones below pass mDeviceInfo, so they are meaningful only in mode 0,
     * where it is set.
     */
    public void toManageChannelActivity() {
        Intent intent = new Intent(this, ManageChannelActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    public void toAttrActivity() {
        Intent intent = new Intent(this, IrDeviceAttrActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    public void toProviderInfoActivity() {
        Intent intent = new Intent(this, ProviderInfoActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    public void toBackUpActivity() {
        Intent intent = new Intent(this, IrDeviceBackUpActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    public void toChannelListActivity() {
        DBIRCodeHelper dbircodeHelper = new DBIRCodeHelper();
        List<IRChannelInfo> channelInfoList = dbircodeHelper.queryChannelInfoByDeviceId(mDeviceInfo.getId());

        // && binds tighter than ||. The channel list opens when saved channels exist or a provider
        // id is set, and otherwise provider selection opens first.
        if (channelInfoList != null && channelInfoList.size()>0 || !TextUtils.isEmpty(mDeviceInfo.getProviderId())) {
            Intent intent = new Intent(BaseIrDeviceActivity.this, ChannelListActivity.class);
            intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BaseIrDeviceActivity.this, SelectProviderActivity.class);
            intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
            startActivity(intent);
        }
    }
}
