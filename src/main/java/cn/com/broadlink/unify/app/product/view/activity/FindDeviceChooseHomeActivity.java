/*
 * Lets the user pick which of their own families a newly configured device joins, then opens room
 * selection for it. onCreate injects the family data manager first, because initData uses it to
 * load families, keep those whose master is the signed-in user, and sort them. HomeListAdapter
 * draws that same list and tracks the one checked position. The next button stays disabled until a
 * row is tapped, and then sends the family at that position on with the device and product info.
 * With exactly one family, room selection opens at once.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class FindDeviceChooseHomeActivity extends TitleActivity {

    @BLViewInject(id = R.id.home_listview)
    public ListView                                  mHomeListview;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_discover_choose_room)
    public TextView                                  mBtnNext;

    @BLViewInject(id = R.id.txt_title, textKey = R.string.common_device_discover_home_select)
    public TextView                                  mTxtTitle;

    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_discover_home_select_tips)
    public TextView                                  mTxtTip;

    /**
     * This is the backing list of the adapter, so adapter positions index straight into it.
     */
    public List<BLFamilyInfo>                        mFamilyList = new ArrayList<>();
    public FindDeviceChooseHomeActivity.HomeListAdapter mHomeListAdapter;
    public BLDNADevice                               mDevice;
    public BLProductInfo mProductInfo;
    /**
     * Set by the members injector. It must be non-null before initData runs.
     */
    public BLFamilyDataManager mFamilyDataManager;

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which reads mFamilyDataManager.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_device_choose_home);
        initData();
        // setListener must run before initView: View.setOnClickListener makes the button
        // clickable, and the setClickable(false) in initView then undoes that until a family is
        // picked.
        setListener();
        initView();
    }

    private void initData() {
        mDevice = getIntent().getParcelableExtra("INTENT_DEVICE");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
        List<BLFamilyInfo> familyList = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        for (BLFamilyInfo familyInfo : familyList) {
            // Keeps only families whose master id equals the signed-in user's id, so families the
            // user merely belongs to are left out. If none match, the list is empty and next can
            // never be enabled.
            if (familyInfo.getMaster().equals(BLAccountCacheHelper.userInfo().getUserId())) {
                mFamilyList.add(familyInfo);
            }
        }
        // The current family goes first whichever argument it is. Other pairs are ordered by
        // creation time, newest first, parsed as "yyyy-MM-dd HH:mm:ss". Equal times return 0.
        Collections.sort(mFamilyList, new Comparator<BLFamilyInfo>() {
            @Override
            public int compare(BLFamilyInfo o1, BLFamilyInfo o2) {
                boolean firstIsCurrent = o1.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID());
                boolean secondIsCurrent = o2.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID());
                if (firstIsCurrent != secondIsCurrent) {
                    return firstIsCurrent ? -1 : 1;
                } else {
                    return BLDateUtils.strToDate(o2.getCreateTime(), "yyyy-MM-dd HH:mm:ss").compareTo(BLDateUtils.strToDate(o1.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        });
    }

    private void initView() {
        setSwipeBackEnable(false);
        mHomeListAdapter = new HomeListAdapter(this, mFamilyList);
        mHomeListview.setAdapter(mHomeListAdapter);
        mBtnNext.setTextColor(Color.parseColor("#BFBFBF"));
        mBtnNext.setClickable(false);
        // With exactly one family, room selection opens without a tap. This screen stays beneath
        // it, so going back returns here.
        if (mFamilyList.size() == 1) {
            toSelectRoomActivity(mFamilyList.get(0));
        }
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });
        // A tap enables next, turns it to the theme colour and checks that row. Only one position
        // is ever checked.
        mHomeListview.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                mBtnNext.setTextColor(getResources().getColor(R.color.theme_normal));
                mBtnNext.setClickable(true);
                mHomeListAdapter.setCheckPosition(position);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Next is only clickable after a row has been tapped, so the position is not -1
                // here.
                int checkPosition = mHomeListAdapter.getCheckPosition();
                BLFamilyInfo familyInfo = mFamilyList.get(checkPosition);
                toSelectRoomActivity(familyInfo);
            }
        });
    }

    /**
     * 放弃配网
     */
    private void showCancelDialog() {

        // Only the leave button has a handler, and it goes home. Confirm just dismisses the
        // dialog.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button clickButton) {
                        toHomePageActivity();
                    }
                }).show();
    }

    /**
     * The chosen family goes along with the device and product info under the keys the room screen
     * reads.
     */
    private void toSelectRoomActivity(BLFamilyInfo familyInfo) {
        Intent intent = new Intent();
        intent.setClass(this, FindDeviceChooseRoomActivity.class);
        intent.putExtra("INTENT_FAMILY", familyInfo);
        intent.putExtra("INTENT_DEVICE", mDevice);
        intent.putExtra("mProductInfo", mProductInfo);
        startActivity(intent);
    }

    private void toHomePageActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }

    /**
     * Backed directly by mFamilyList. Each row shows the family icon, its name and a check mark on
     * the selected row.
     */
    public class HomeListAdapter extends ArrayAdapter<BLFamilyInfo> {
        public LayoutInflater mInflater;
        public Context        mContext;
        /**
         * Holds -1 while nothing is selected.
         */
        public int            mCheckPostion = -1;

        public class ViewHolder {
            public ImageView homeIcon;
            public TextView  homeName;
            public ImageView imageSelect;

            private ViewHolder() {}
        }

        public HomeListAdapter(Context ctx, List<BLFamilyInfo> homeList) {
            // Passing 0 as the layout and text ids works because getView inflates its own row
            // layout and fills it itself.
            super(ctx, 0, 0, homeList);
            this.mInflater = LayoutInflater.from(ctx);
            this.mContext = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindDeviceChooseHomeActivity.HomeListAdapter.ViewHolder holder = null;
            // A new row is inflated and its views cached in a ViewHolder tag. A recycled row
            // reuses the cached views.
            if (convertView == null) {
                holder = new FindDeviceChooseHomeActivity.HomeListAdapter.ViewHolder();
                convertView = mInflater.inflate(R.layout.find_device_choose_home_item, null);
                holder.homeIcon = convertView.findViewById(R.id.home_icon);
                holder.homeName = convertView.findViewById(R.id.home_name);
                holder.imageSelect = convertView.findViewById(R.id.img_select);
                convertView.setTag(holder);
            } else {
                holder = (FindDeviceChooseHomeActivity.HomeListAdapter.ViewHolder) convertView.getTag();
            }
            BLFamilyInfo familyInfo = getItem(position);
            // Uses the default family icon as a placeholder until the image loads or if it has
            // none.
            BLImageLoader.load(mContext, familyInfo.getIcon())
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_family_default))
                    .into(holder.homeIcon);
            holder.homeName.setText(familyInfo.getName());
            // Both states are set every time, so a recycled row never keeps a stale check mark.
            if (mCheckPostion == position) {
                holder.imageSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imageSelect.setVisibility(View.GONE);
            }
            return convertView;
        }

        public int getCheckPosition() {
            return mCheckPostion;
        }

        /**
         * Changing the position redraws the visible rows, so the mark moves from the old row to
         * the new one.
         */
        public void setCheckPosition(int checkPosition) {
            mCheckPostion = checkPosition;
            this.notifyDataSetChanged();
        }
    }


}
