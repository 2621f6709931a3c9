/*
 * Lists the firmware versions passed in by the caller and hands the current version to the
 * adapter, or shows an empty message when there are no versions. onCreate sets the layout and
 * title, then reads the two intent extras before it builds the list, because the adapter is
 * created from the values read there.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.adapter.DeviceFwHistoryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;

public class DeviceFwHistoryActivity extends TitleActivity {

    public DeviceFwHistoryAdapter    mAdapter;
    public ArrayList<BLFwVersionInfo> mSupportVersionList;
    public String                    mCurrentVersion;

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView mRVContent;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLLEmpty;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_device_property_firup_updata_version_history_no)
    public TextView mTVEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_fw_history);
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_version_history));
        setBackBlackVisible();
        initData();
        initView();
    }

    private void initData() {

        // The extra must hold an ArrayList of BLFwVersionInfo. A missing extra becomes an empty
        // list, so later code never sees null.
        mSupportVersionList = (ArrayList<BLFwVersionInfo>) getIntent().getSerializableExtra("INTENT_DEVICE_FW_HISTORY");
        if (mSupportVersionList == null) {
            mSupportVersionList = new ArrayList<>();
        }

        // May be null when the caller leaves out the extra; it is passed to the adapter unchanged.
        mCurrentVersion = getIntent().getStringExtra("INTENT_DEVICE_FW_VERSION");
    }

    private void initView() {

        mAdapter = new DeviceFwHistoryAdapter(this, mSupportVersionList, mCurrentVersion);
        mRVContent.setLayoutManager(new LinearLayoutManager(this));
        mRVContent.setAdapter(mAdapter);

        // The adapter stays attached even when the list is empty; only visibility switches to the
        // empty layout, whose text comes from the annotation's text key.
        if (mSupportVersionList.isEmpty()) {
            mRVContent.setVisibility(View.GONE);
            mLLEmpty.setVisibility(View.VISIBLE);
        }
    }
}
