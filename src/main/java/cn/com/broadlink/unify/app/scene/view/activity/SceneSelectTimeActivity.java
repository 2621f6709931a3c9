/*
 * Lets the user pick the time periods in which a scene may run and stores the choice as a bit mask
 * in the scene's extend info. The scene comes in as the INTENT_SCENE extra, and its period value
 * is unpacked into a five-slot selection array: slot 0 is all day and slots 1-4 are the single
 * periods. The adapter shows this array and the click listener edits it in place. On confirm the
 * array is packed back into a number, then either returned at once as a result or saved through
 * the presenter, whose onSaveSucc returns it afterwards.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;
import cn.com.broadlink.unify.app.scene.view.IScenePropertyMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneTimeListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectTimeActivity extends TitleActivity implements IScenePropertyMvpView {

    /**
     * Filled by AndroidInjection in onCreate, so it is null until initData has found a scene.
     */
    public ScenePropertyPresenter mPropertyPresenter;

    @BLViewInject(id = R.id.rv_time)
    public RecyclerView mRvTimelist;

    public SceneTimeListAdapter mSceneTimeListAdapter;

    public List<SceneTimeListAdapter.SceneTimeBean> mSceneTimeBeans;

    /**
     * The scene being edited. Confirm changes its extend info in place, and goBack sends this same
     * object back under INTENT_SCENE.
     */
    public BLSceneInfo mSceneInfo;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_scene_button_confirm)
    public Button mBtCommit;

    @BLViewInject(id = R.id.tv_top_tip, textKey = R.string.common_scene_use_time_period_tips)
    public TextView mTvTopTip;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_select_time);

        // Without a scene there is nothing to show. The screen is closed and injection, attachView
        // and view setup are all skipped, because initViews would fail reading the extend info of
        // a null scene.
        if (initData()) return;

        AndroidInjection.inject(this);

        mPropertyPresenter.attachView(this);

        // initViews has to run before setListeners, because the listeners are set on the adapter
        // that initViews creates.
        initViews();

        setListeners();
    }

    @Override
    public void onSaveSucc() {
        // Reached after the presenter has saved the extend info in the ScenePropertyActivity case,
        // so the saved scene is also handed back as the result.
        goBack();
    }

    @Override
    public void onDelSucc() {
        //do nothing
    }

    private boolean initData() {
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        if (mSceneInfo == null) {
            back();
            return true;
        }
        return false;
    }

    @Override
    public BLProgressDialog saveProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public BLProgressDialog deleteProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_deleting));
    }

    private void initViews() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_scene_use_time_period));

        provideTimeList();

        int periodTime = mSceneInfo.getExtendInfo().getPeriodTime();
        // For example, a stored value of 5 (bits 0 and 2) selects slots 1 and 3. A value of 15
        // selects only slot 0.
        boolean[] hasSelected = parsePeriodTime2Array(periodTime);

        mSceneTimeListAdapter = new SceneTimeListAdapter(mSceneTimeBeans, hasSelected);
        mRvTimelist.setLayoutManager(new LinearLayoutManager(this));
        mRvTimelist.setAdapter(mSceneTimeListAdapter);
    }

    /**
     * @param hasSelected index 0 is all day, indices 1-4 are the single periods
     * @return 15 if all day or every single period is selected, otherwise bit i is set for each selected period i + 1
     */
    private int parseArray2PeriodTime(boolean[] hasSelected) {
        if (hasSelected[0] || (hasSelected[1] && hasSelected[2] && hasSelected[3] && hasSelected[4])) {
            return 15;
        }
        int periodTime = 0;
        for (int i = 0; i < 4; i++) {
            if (hasSelected[i + 1]) {
                // Slot i + 1 maps to bit i. With slots 1 and 3 selected, the loop adds 1 and 4 to
                // give 5. Bits 4 and above are never set, so the result lies between 0 and 14
                // here.
                periodTime += (1 << i);
            }
        }
        return periodTime;
    }

    /**
     * Builds the list of selectable time periods, all day first
     */
    private void provideTimeList() {
        // The order of these items must match the slot indices used by the selection array and the
        // bit mapping: all day at 0, then the four periods at 1-4.
        mSceneTimeBeans = new ArrayList<SceneTimeListAdapter.SceneTimeBean>();
        mSceneTimeBeans.add(new SceneTimeListAdapter.SceneTimeBean(BLMultiResourceFactory.text(R.string.common_scene_use_time_allday), BLMultiResourceFactory.text(R.string.common_scene_use_time_number_allday)));

        mSceneTimeBeans.add(new SceneTimeListAdapter.SceneTimeBean(BLMultiResourceFactory.text(R.string.common_scene_use_time_am), BLMultiResourceFactory.text(R.string.common_scene_use_time_number_am)));

        mSceneTimeBeans.add(new SceneTimeListAdapter.SceneTimeBean(BLMultiResourceFactory.text(R.string.common_scene_use_time_pm), BLMultiResourceFactory.text(R.string.common_scene_use_time_number_pm)));

        mSceneTimeBeans.add(new SceneTimeListAdapter.SceneTimeBean(BLMultiResourceFactory.text(R.string.common_scene_use_time_night), BLMultiResourceFactory.text(R.string.common_scene_use_time_number_night)));

        mSceneTimeBeans.add(new SceneTimeListAdapter.SceneTimeBean(BLMultiResourceFactory.text(R.string.common_scene_use_time_midnight), BLMultiResourceFactory.text(R.string.common_scene_use_time_number_midnight)));
    }

    private void setListeners() {
        mSceneTimeListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(final int position) {
                // All day is on and a single period is tapped. All day is cleared and the tapped
                // period is toggled, so the selection switches to just that period.
                if (mSceneTimeListAdapter.getSelectionArray()[0] && position != 0) {
                    mSceneTimeListAdapter.getSelectionArray()[0] = false;
                    mSceneTimeListAdapter.getSelectionArray()[position] = !mSceneTimeListAdapter.getSelectionArray()[position];
                } else if (!mSceneTimeListAdapter.getSelectionArray()[0] && position == 0) {
                    // All day is off and is tapped. It becomes the only selection, so all day and
                    // single periods are never shown together.
                    mSceneTimeListAdapter.getSelectionArray()[0] = true;
                    mSceneTimeListAdapter.getSelectionArray()[1] = false;
                    mSceneTimeListAdapter.getSelectionArray()[2] = false;
                    mSceneTimeListAdapter.getSelectionArray()[3] = false;
                    mSceneTimeListAdapter.getSelectionArray()[4] = false;
                } else {
                    // The remaining taps are all day tapped while already on, or a period tapped
                    // while all day is off. If the tapped slot is the only selected one, all day
                    // is switched on first so nothing is left empty. For example, with only slot 2
                    // on, tapping slot 2 turns slot 0 on and slot 2 off. Tapping all day when it
                    // is alone keeps it on.
                    int pos = try2GetSingleCheckPos();
                    if (pos >= 0 && position == pos) {
                        mSceneTimeListAdapter.getSelectionArray()[0] = true;
                    }
                    if (position != 0) {
                        mSceneTimeListAdapter.getSelectionArray()[position] = !mSceneTimeListAdapter.getSelectionArray()[position];
                    }
                }
                // The array is edited in place, so a full refresh is needed for the check marks to
                // follow.
                mSceneTimeListAdapter.notifyDataSetChanged();
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                boolean[] hasSelected = mSceneTimeListAdapter.getSelectionArray();

                int periodTime = parseArray2PeriodTime(hasSelected);

                // A zero value means no slot is selected. Nothing is stored then; a toast is shown
                // and the screen stays open.
                if (periodTime == 0) {
                    BLToastUtils.show("time unselected, this should never happen");
                } else {
                    // The extend info is changed and then set back on the scene, so both the
                    // returned result and the presenter call see the new period value.
                    BLSceneExtendInfo extendInfo = mSceneInfo.getExtendInfo();
                    extendInfo.setPeriodTime(periodTime);
                    mSceneInfo.setExtendInfo(extendInfo);
                    String callBack = getIntent().getStringExtra("INTENT_CALLBACK");
                    // SceneEditActivity saves the scene itself, so the scene is only returned
                    // here. ScenePropertyActivity expects the change to be saved now, and the
                    // result follows through onSaveSucc.
                    if (SceneEditActivity.class.getName().equals(callBack)) {
                        goBack();
                    } else if (ScenePropertyActivity.class.getName().equals(callBack)) {
                        mPropertyPresenter.updateExtend(mSceneInfo.getSceneId(), extendInfo);
                    } else {
                        BLToastUtils.show("callback param is null, this should never happen");
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the selected slot when exactly one slot is selected, and -1 when none
     * or several are. For example, [false, false, true, false, false] gives 2.
     */
    private int try2GetSingleCheckPos() {
        boolean[] hasSelected = mSceneTimeListAdapter.getSelectionArray();

        int selectedCount = 0;
        int pos = -1;
        for (int i = 0, L = hasSelected.length; i < L; i++) {
            if (hasSelected[i]) {
                selectedCount += 1;
                pos = i;
            }
        }

        return selectedCount == 1 ? pos : -1;
    }

    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        // RESULT_OK with the scene lets the caller pick up the changed period value from the
        // INTENT_SCENE extra.
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * @return index 0 set for all day (15), otherwise indices 1-4 mirror bits 0-3 of the period time
     */
    private boolean[] parsePeriodTime2Array(int periodTime) {
        boolean[] hasSelected = new boolean[5];
        // 15 is treated as all day, not as all four single periods, so reopening after picking all
        // four shows only all day checked.
        if (periodTime == 15) {
            hasSelected[0] = true;
        } else {
            hasSelected[0] = false;
            // Only bits 0-3 are read, so any higher bits in the stored value are ignored here.
            hasSelected[1] = ((periodTime & 0x1) == 1);
            hasSelected[2] = (((periodTime >>> 1) & 0x1) == 1);
            hasSelected[3] = (((periodTime >>> 2) & 0x1) == 1);
            hasSelected[4] = (((periodTime >>> 3) & 0x1) == 1);
        }
        return hasSelected;
    }
}
