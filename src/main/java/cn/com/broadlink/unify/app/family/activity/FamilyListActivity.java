/*
 * Family management list screen. On every resume it reads the families from the local database,
 * sorts them oldest-first by creation time, moves the current family to the front, and either
 * shows the list or redirects to the no-family hint. Pull-to-refresh downloads the list through
 * the inner FamilyListLoadHelper, which applies the same ordering and posts a MessageFamilyInfo
 * event when the count changes. Tapping a family downloads its data and then opens
 * FamilySetActivity, and the add button opens family creation. The data managers and the load
 * helper are injected by Dagger in onCreate before the adapter uses them.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.adapter.FamilyListAdapter;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.data.MessageFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@Route(path = "/family/list")
public class FamilyListActivity extends TitleActivity {
    /**
     * Fallback creation time used in sorting when a family's parsed creation time falls before the
     * 1970 epoch.
     */
    public static final String    RELASE_APP_TIME = "2019-08-01 18:44:41";
    @BLViewInject(id = R.id.pull_refresh_view)
    public PtrClassicRefreshLayout mPtrClassicRefreshLayout;

    @BLViewInject(id = R.id.rcv_family_list)
    public RecyclerView mRcvFamilyList;

    @Inject
    public BLFamilyDataManager mFamilyDataManager;

    @Inject
    public BLEndpointDataManager mEndpointDataManager;

    @Inject
    public BLRoomDataManager mRoomDataManager;

    @Inject
    public AFamilyDataLoadHelper mAFamilyDataLoadHelper;

    /**
     * Single list shared by reference with the adapter; it is always cleared and refilled in
     * place, never replaced, so the adapter sees each change.
     */
    public List<BLFamilyInfo> mFamilyList = new ArrayList<>();

    public FamilyListAdapter mFamilyListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_home_management));
        setContentView(R.layout.activity_family_list);

        setBackBlackVisible();
        initView();

        setListener();
    }

    private void initView() {

        mRcvFamilyList.setLayoutManager(new LinearLayoutManager(this));
        mFamilyListAdapter = new FamilyListAdapter(this, mFamilyList, mEndpointDataManager, mRoomDataManager,
                mAFamilyDataLoadHelper);
        mRcvFamilyList.setAdapter(mFamilyListAdapter);

        mPtrClassicRefreshLayout.getHeader().setStyle(
                R.mipmap.icon_refresh_dropdown, getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from creating or editing a family shows the
        // current database contents.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        List<BLFamilyInfo> familyList = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        sortFamilyOrderByCreateTime(familyList);
        // Moves the current family to index 0, for example [A, B, C] with C current becomes [C, A,
        // B]. The loop breaks right after changing the list, so the iterator is not advanced over
        // a modified list.
        for (BLFamilyInfo familyInfo : familyList) {
            if (familyInfo.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID())) {
                familyList.remove(familyInfo);
                familyList.add(0, familyInfo);
                break;
            }
        }
        // An empty database list leaves this screen for the empty-family hint, which also closes
        // this activity.
        if (familyList.isEmpty()) {
            toFamilyEmptyActivity();
        } else {
            mFamilyList.clear();
            mFamilyList.addAll(familyList);
            mFamilyListAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {

        mFamilyListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes mFamilyList, the same list the adapter displays.
                toFmailyInfo(mFamilyList.get(position));
            }

        });

        addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_add), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FamilyListActivity.this, FamilyCreateNameEditActivity.class);
                startActivity(intent);
            }
        });

        mPtrClassicRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the recycler view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRcvFamilyList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A new helper is created for each refresh; its callbacks below update this
                // activity.
                FamilyListLoadHelper mFamilyListLoadHelper = new FamilyListLoadHelper(mFamilyDataManager);
                mFamilyListLoadHelper.loadFamilyDataList(null, null);
            }
        });

    }

    /**
     * 加载家庭列表
     */
    public class FamilyListLoadHelper extends AFamilyListLoadHelper {

        public FamilyListLoadHelper(BLFamilyDataManager familyDataManager) {
            super(familyDataManager);
        }

        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> familyList) {
            // Results arriving after the activity is finishing are ignored, so no views are
            // touched.
            if (isFinishing()) {
                return;
            }
            // The refresh indicator is stopped before the null check, so it also stops when the
            // download gives no list.
            mPtrClassicRefreshLayout.refreshComplete();
            if (familyList != null) {
                sortFamilyOrderByCreateTime(familyList);
                // Compares only the sizes of the old and new lists, so a change of families that
                // keeps the same count posts no event.
                if (mFamilyList.size() != familyList.size()) {
                    EventBus.getDefault().post(new MessageFamilyInfo());
                }
                for (BLFamilyInfo familyInfo : familyList) {
                    if (familyInfo.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID())) {
                        familyList.remove(familyInfo);
                        familyList.add(0, familyInfo);
                        break;
                    }
                }

                mFamilyList.clear();
                mFamilyList.addAll(familyList);
                mFamilyListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void toCreateFamilyActivity() {
            // The helper's request to create a family is routed to the empty-family hint screen.
            toFamilyEmptyActivity();
        }
    }

    private void sortFamilyOrderByCreateTime(List<BLFamilyInfo> familyList) {
        // Sorts in ascending order, oldest first; for example "2018-05-01 10:00:00" sorts before
        // "2019-01-01 00:00:00". A creation time that does not parse makes the comparison return
        // 0, which treats the pair as equal.
        Collections.sort(familyList, new Comparator<BLFamilyInfo>() {
            @Override
            public int compare(BLFamilyInfo o1, BLFamilyInfo o2) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = simpleDateFormat.parse(o1.getCreateTime());
                    // A time before the epoch is replaced by RELASE_APP_TIME, so such a family
                    // sorts as if it had been created at that moment.
                    if (date1.getTime() < 0) {
                        date1 = simpleDateFormat.parse(RELASE_APP_TIME);
                    }

                    Date date2 = simpleDateFormat.parse(o2.getCreateTime());
                    if (date2.getTime() < 0) {
                        date2 = simpleDateFormat.parse(RELASE_APP_TIME);
                    }
                    return Long.compare(date1.getTime(), date2.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * 去到空家庭Activity
     */
    private void toFamilyEmptyActivity() {
        // The hint screen is started from the application context, and back() then closes this
        // list.
        Intent intent = new Intent(mApplication, FamilyEmptyHintActivity.class);
        startActivity(intent);
        back();
    }

    // 进入家庭管理
    private void toFmailyInfo(final BLFamilyInfo familyInfo) {
        // The dialog stays up until the family data download reports back.
        final BLProgressDialog progressDialog = BLProgressDialog.createDialog(this);
        progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_downloading));
        progressDialog.show();
        mAFamilyDataLoadHelper.dowanLoadFamilyData(familyInfo, true, new AFamilyDataLoadHelper.OnFamilyDataLoadListener() {
            @Override
            public void onResult(String familyID, BaseResult result) {
                // Opens FamilySetActivity whether or not the download succeeded, because the
                // result is not checked, and then refreshes the tapped family's entry in the
                // adapter.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("INTENT_FAMILY", familyInfo);
                intent.setClass(FamilyListActivity.this, FamilySetActivity.class);
                FamilyListActivity.this.startActivity(intent);
                mFamilyListAdapter.notifyFamilyData(familyID, null, null);
            }
        });
    }
}
