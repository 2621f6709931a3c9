/*
 * Shows a sensor device's functions in a drag-sortable list and returns the chosen order to
 * WidgetSensorSelectDeviceActivity. The device and the described rows arrive as extras. Each drop
 * rebuilds the list so the two title rows stay in place. Saving turns the described rows back into
 * function keys and returns them with RESULT_OK under the same extra names.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.activity.adapter.SensorFuncAdapter;
import cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class WidgetSensorSortFuncActivity extends TitleActivity {
    @BLViewInject(id = R.id.lv_func)
    public DragSortListView mDragSortListView;
    @BLViewInject(id = R.id.btn_save, textKey = R.string.widget_add_table)
    public Button mBtnSave;
    public BLEndpointInfo mEndpointInfo;
    public SensorFuncAdapter mSensorFuncAdapter;
    public List<SensorFucDescribe> mFucs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_widget_sensor_select_func);
        // initView reads mEndpointInfo and mFucs, so initData has to run first.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mFucs = getIntent().getParcelableArrayListExtra("INTENT_FUNCS");
    }

    private void initView() {
        setBackBlackVisible();
        setTitle(mEndpointInfo.getFriendlyName());
        mSensorFuncAdapter = new SensorFuncAdapter(this, mFucs);
        mDragSortListView.setAdapter(mSensorFuncAdapter);
    }

    private void setListener() {
        mDragSortListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves the row in mFucs and the list's check state together, then places the
                // title rows again, since the move may have shifted them.
                if (from != to) {
                    SensorFucDescribe item = mFucs.get(from);
                    mFucs.remove(item);
                    mFucs.add(to, item);
                    mDragSortListView.moveCheckState(from, to);
                    clearData();
                }
            }

        });
        mBtnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                saveData();
            }
        });
    }

    /**
     * Skips rows with an empty description, puts TITLE_MAIN first and adds TITLE_SUB once two rows
     * exist, so the first described row after a drop becomes the main one. For example, with title
     * rows that carry no description, dragging envhumid above envtemp turns [TITLE_MAIN, envtemp,
     * TITLE_SUB, envhumid] into [TITLE_MAIN, envhumid, envtemp, TITLE_SUB], and this method then
     * makes it [TITLE_MAIN, envhumid, TITLE_SUB, envtemp].
     */
    private void clearData() {
        List<SensorFucDescribe> datas = new ArrayList<>();
        datas.add(new SensorFucDescribe("TITLE_MAIN"));
        for (SensorFucDescribe s : mFucs) {
            if (datas.size() == 2 && !TextUtils.isEmpty(s.getDescribe())) {
                datas.add(new SensorFucDescribe("TITLE_SUB"));
            }
            if (!TextUtils.isEmpty(s.getDescribe())) {
                datas.add(s);
            }
        }
        mFucs.clear();
        mFucs.addAll(datas);
        mSensorFuncAdapter.notifyDataSetChanged();
    }

    private void saveData() {
        // The result is set only inside the background-run tip's callback, and back() then closes
        // the screen.
        new AppBackgroundRunTip().show(this, () -> {
            Intent resultValue = new Intent();
            resultValue.putExtra("INTENT_DEVICE", mEndpointInfo);
            resultValue.putStringArrayListExtra("INTENT_FUNCS", initFunc());
            setResult(RESULT_OK, resultValue);
            back();
        });
    }

    /**
     * Collects the keys of described rows in on-screen order, so the first key is the one shown as
     * main.
     */
    private ArrayList<String> initFunc() {
        ArrayList<String> funcs = new ArrayList<>();
        for (SensorFucDescribe describe: mFucs) {
            if (!TextUtils.isEmpty(describe.getDescribe())) {
                funcs.add(describe.getFunc());
            }
        }
        return funcs;
    }
}
