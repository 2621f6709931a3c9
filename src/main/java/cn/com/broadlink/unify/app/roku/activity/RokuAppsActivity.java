/*
 * Bottom-anchored screen that shows a Roku device's apps in a three-column grid. The app list and
 * the stored device record arrive as intent extras. Tapping an app hands it, with the device
 * record, to RKDeviceController. The window height follows the number of rows, so short lists take
 * less of the screen, and it is capped at 80% of P_HEIGHT.
 */
package cn.com.broadlink.unify.app.roku.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.roku.adapter.RokuAppsAdapter;
import cn.com.broadlink.unify.app.roku.utils.RKDeviceController;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import roku.discovery.model.AppInfo;

import java.util.List;

public class RokuAppsActivity extends BaseActivity {
    @BLViewInject(id = R.id.iv_close)
    public ImageView           mIVClose;
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_wifi_device_app)
    public TextView            mTVTitle;
    @BLViewInject(id = R.id.gv_channels)
    public GridView            mGVChannels;
    @BLViewInject(id = R.id.iv_empty, textKey = R.string.common_wifi_device_no_app)
    public TextView            mTvEmpty;
    public List<AppInfo> mList;
    public RokuAppsAdapter mAdapter;
    public IRDeviceInfo mRkDeviceInfo;

    @Override
    public int provideLayout() {
        return R.layout.activity_roku_apps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // The keys must match those the launching screen sets. initView calls mList.isEmpty(), so
        // the "apps" extra is required.
        mList = getIntent().getParcelableArrayListExtra("apps");
        mRkDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
    }

    private void initView() {
        // Three columns share P_WIDTH minus 60dp of margins. For example, P_WIDTH 1080 with 60dp
        // as 180px gives 300px per item, and 300 / 1.4242424 truncates to a 210px height.
        int itemWidth = (BLSettings.P_WIDTH - BLConvertUtils.dip2px(BLAppUtils.getApp(), 60)) / 3;

        int itemHeight = (int) ((float) itemWidth / 1.4242424F);

        mAdapter = new RokuAppsAdapter(mList, itemWidth, itemHeight);
        mGVChannels.setAdapter(mAdapter);

        int height;
        if (mList.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
            // With no apps the sheet still takes 45% of P_HEIGHT, leaving room for the empty
            // message.
            height = (int) (BLSettings.P_HEIGHT * 0.45);
        } else {
            mGVChannels.setVisibility(View.VISIBLE);
            // Rows round up: 7 apps give ceil(7/3) = 3 rows. With the sizes above and 65dp/15dp as
            // 195px/45px, height = 195 + 3 * (210 + 45) = 960px, and that result is then capped at
            // 80% of P_HEIGHT.
            double row = Math.ceil((double) mList.size() / (double) 3);
            height = BLConvertUtils.dip2px(this, 65) +
                    (int) (row * (itemHeight + BLConvertUtils.dip2px(this, 15)));
            height = Math.min((int) (BLSettings.P_HEIGHT * 0.8), height);
        }
        final Window window = getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT width let the window span edge to edge, pinned to
        // the bottom at the computed height.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void setListener() {
        mIVClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        mGVChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into mList, the list given to the adapter.
                AppInfo appInfo = mList.get(position);
                controlApp(appInfo);
            }
        });

    }

    public void controlApp(AppInfo appInfo) {
        RKDeviceController.getInstance().controlApp(this, mRkDeviceInfo, appInfo);
    }
}
