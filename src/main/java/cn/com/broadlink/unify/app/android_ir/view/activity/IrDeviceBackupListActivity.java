/*
 * Lists the user's saved IR backups passed in through the intent, newest first, and turns a tapped
 * backup into a new device that is handed to the naming screen. The chosen backup's brand, model
 * and IR id fill a fresh IRDeviceInfo, and its saved entries are split into channel records and
 * function codes that are sent along as extras. The add button leads to the regular add flow for
 * the device type read from the intent.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.app.android_ir.view.adapter.BackupListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult.UserBrandCodeData;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult.UserBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class IrDeviceBackupListActivity extends TitleActivity {

    @BLViewInject(id = R.id.rv)
    public RecyclerView             mRV;

    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_ir_restore_tips)
    public TextView                 mTVHint;
    @BLViewInject(id = R.id.btn_add, textKey = R.string.common_ir_backup_list_add)
    public Button                   mBtnAdd;

    /**
     * Sorted in place in initData and shared with the adapter, so item-click positions index it
     * directly.
     */
    public List<UserBrandInfo>      mData;

    public BackupListAdapter        mAdapter;

    /**
     * Holds -1 when the intent carries no type; it is also used to look up the product icon and to
     * pick the add screen.
     */
    public int                      mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_device_backup_list);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_restore_from_backup));
        setBackBlackVisible();
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // The list must be present under this key because it is sorted right away.
        mData = (List<UserBrandInfo>) getIntent().getSerializableExtra("INTENT_CODE_RESULT");
        // Newest share time first
        Collections.sort(mData, new Comparator<UserBrandInfo>() {
            @Override
            public int compare(UserBrandInfo o1, UserBrandInfo o2) {
                // A new formatter is built for each comparison.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = format.parse(o1.getSharetime());
                    Date date2 = format.parse(o2.getSharetime());
                    // The arguments are swapped so a later share time sorts first, putting
                    // 12:00:00 ahead of 09:30:00 on the same day.
                    return Long.compare(date2.getTime(), date1.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If either time fails to parse, the pair is treated as equal.
                return 0;
            }
        });
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", -1);
    }

    private void initView() {
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BackupListAdapter(mData);
        mRV.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BackupListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                addSuccess(mData.get(position));
            }
        });
        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // Type 1 goes to the TV setup screen and the listed types go to the shared screen
                // for other appliances; the type is passed on as an extra either way.
                switch (mType) {
                    case 1:
                        intent.setClass(IrDeviceBackupListActivity.this, AddTvReadyActivity.class);
                        break;
                    case 2:
                    case 3:
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                        intent.setClass(IrDeviceBackupListActivity.this, AddOtherDeviceReadyActivity.class);
                        break;
                    default:
                        break;
                }
                intent.putExtra("INTENT_DEVICE_TYPE", mType);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the device from the backup instead of from a brand library: a freshly generated id,
     * the backup's brand, model and IR id, and the source marked MyShared.
     */
    private void addSuccess(UserBrandInfo userBrandInfo) {
        IRDeviceInfo deviceInfo = new IRDeviceInfo();
        deviceInfo.setId(IRDeviceInfo.getNewDid());
        deviceInfo.setBrand(userBrandInfo.getBrand());
        deviceInfo.setModel(userBrandInfo.getModel());
        deviceInfo.setIrId(String.valueOf(userBrandInfo.getIrid()));
        deviceInfo.setIrSource("MyShared");
        // The icon comes from the product cache for the pid mapped from the type, and stays null
        // if that product is not cached.
        BLProductInfo blProductInfo = ProductDataCacheProvider.getInstance().productInfo(IRElectricTypes.transformPid(mType));
        String iconPath = null;
        if (blProductInfo != null) {
            iconPath = blProductInfo.getShortcuticon();
        }
        deviceInfo.setIconPath(iconPath);
        deviceInfo.setType(mType);

        Intent intent = new Intent(IrDeviceBackupListActivity.this, AddDeviceSetNameActivity.class);
        // For type 3 the backup's extend text is parsed as JSON and its codeUrl is copied onto the
        // device.
        if (mType == 3) {
            JSONObject jsonObject = JSON.parseObject(userBrandInfo.getExtend());
            String codeUrl = jsonObject.getString("codeUrl");
            deviceInfo.setCodeUrl(codeUrl);
        }
        intent.putExtra("INTENT_DEVICE_INFO", deviceInfo);
        // The code and channel extras are attached only when the backup has entries, so the next
        // screen gets neither for an empty backup.
        if (userBrandInfo.getData() != null && !userBrandInfo.getData().isEmpty()) {
            List<IRCodeFunctionInfo> irCodeFunctionInfos = new ArrayList<>();
            List<IRChannelInfo> irChannelInfos = new ArrayList<>();

            for (UserBrandCodeData userBrandCodeData : userBrandInfo.getData()) {
                // Entries of type 3 become channel records whose icon path is formatted from the
                // SDK license id and channel id, with the extend text stored as the serial number;
                // every other entry becomes a function code.
                if (userBrandCodeData.getType() == 3) {
                    IRChannelInfo irChannelInfo = new IRChannelInfo();
                    irChannelInfo.setName(userBrandCodeData.getName());
                    irChannelInfo.setChannelId(userBrandCodeData.getChannelId());
                    irChannelInfo.setIconPath(String.format(ConstantsIr.CHANNEL_ICON_PATH, BLLet.getLicenseId(), userBrandCodeData.getChannelId()));
                    irChannelInfo.setSerialnum(userBrandCodeData.getExtend());
                    irChannelInfos.add(irChannelInfo);
                } else {
                    IRCodeFunctionInfo irCodeFunctionInfo = new IRCodeFunctionInfo();
                    irCodeFunctionInfo.setFunction(userBrandCodeData.getFunction());
                    if (userBrandCodeData.getCodeList() != null && !userBrandCodeData.getCodeList().isEmpty()) {
                        // Only the first code in the list is kept, converted from bytes to a hex
                        // string; a function with no codes is still added, without a code.
                        irCodeFunctionInfo.setCode(BLConvertUtils.bytes2HexStr(userBrandCodeData.getCodeList().get(0).getCode()));
                    }
                    irCodeFunctionInfos.add(irCodeFunctionInfo);
                }
            }

            // The lists are cast to Serializable so they can travel as intent extras; ArrayList is
            // serializable.
            intent.putExtra("INTENT_CODE", (Serializable) irCodeFunctionInfos);
            intent.putExtra("INTENT_CHANNEL_INFO", (Serializable) irChannelInfos);
        }
        startActivity(intent);
    }

}
