/*
 * Shows a bottom sheet of quick-control buttons for one endpoint. getInstance stores the endpoint
 * and a path as fragment arguments. initData has ShortcutDeviceFactory build a shortcut device
 * from them on an io thread and reads its button list. Back on the main thread it attaches a
 * StatusListener and fills a grid. Taps are passed to the device by position, and the device
 * reports progress, status text and data changes back through the listener. The detail button
 * opens the device's main page and closes the sheet, and a load still pending is disposed in
 * onPause.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.shortcut.device.BaseShortcutDevice;
import cn.com.broadlink.unify.app.main.activity.shortcut.device.ShortcutDeviceFactory;
import cn.com.broadlink.unify.app.main.activity.shortcut.device.SimpleDeviceListener;
import cn.com.broadlink.unify.app.main.adapter.RmShortcutBtnAdapter;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShortcutBottomDialog extends BaseBottomSheetDialogFragment {

    /**
     * Argument keys that getInstance writes and initData reads back. SPAN_COUNT is the most grid
     * columns ever used.
     */
    public static final String BUNDLE_KEY      = "bundle_key";
    public static final String BUNDLE_KEY_PATH = "bundle_key_path";
    public static final int    SPAN_COUNT      = 4;

    public RecyclerView             mRecyclerView;
    public BLEndpointInfo           mEndpointInfo;
    /**
     * Handle to the background load, so that onPause can cancel its main-thread callback.
     */
    public Disposable               mDisposable;
    public List<RmShortcutBtnInfo>  mDataList;
    /**
     * Built off the main thread. It is both the source of mDataList and the receiver of button
     * presses.
     */
    public BaseShortcutDevice       mShortcutDevice;
    public ProgressBar              mProgressBar;
    public TextView                 mTvStatus;
    public String                   mPath;
    public IntoDeviceMainPageHelper mDeviceMainPageHelper;

    /**
     * Values go through the arguments Bundle rather than fields, because Android restores
     * arguments when it re-creates the fragment.
     */
    public static ShortcutBottomDialog getInstance(String path, BLEndpointInfo endpointInfo) {
        ShortcutBottomDialog dialog = new ShortcutBottomDialog();
        Bundle               bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY, endpointInfo);
        bundle.putString(BUNDLE_KEY_PATH, path);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // The sheet cannot be dragged away. It closes by a touch outside (configDialog) or through
        // openDetailPage.
        behavior.setHideable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // The 0.5 dim amount only applies together with the FLAG_DIM_BEHIND added below.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void initData() {
        // Without arguments nothing loads and mDeviceMainPageHelper stays null, so the detail
        // button does nothing.
        if (getArguments() != null) {
            mDeviceMainPageHelper = new IntoDeviceMainPageHelper(getActivity());
            mEndpointInfo = (BLEndpointInfo) getArguments().get(BUNDLE_KEY);
            mPath = getArguments().getString(BUNDLE_KEY_PATH);
            // Creating the device and reading its data may block, so both run on Schedulers.io().
            // The results are kept in fields for the main-thread callback to use.
            mDisposable = Completable.fromAction(() -> {
                mShortcutDevice = ShortcutDeviceFactory.getInstance().create(mPath, mEndpointInfo);
                mDataList = mShortcutDevice.getData();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                // If the activity is no longer resumed, the listener is never attached and the
                // grid stays empty.
                if (BLAppUtils.isActivityOnResume(getActivity())) {
                    mShortcutDevice.setStatusListener(new StatusListener());
                    initRecycler();
                }
            });
        }
    }

    @Override
    public void initView(View view) {
        mProgressBar = view.findViewById(R.id.pb_shortcut_loading);
        mTvStatus = view.findViewById(R.id.tv_status);
        mRecyclerView = view.findViewById(R.id.rv_bottom);
        Button btnShowDetail = view.findViewById(R.id.btn_show_detail);
        btnShowDetail.setText(BLMultiResourceFactory.text(R.string.common_device_quick_control_more_operations));
        btnShowDetail.setOnClickListener((v) -> {
            openDetailPage();
        });
    }

    private void openDetailPage() {
        // Needs both a helper, created only when arguments were present, and a resumed activity.
        // Otherwise the tap is ignored and the sheet stays open.
        if (mDeviceMainPageHelper != null && BLAppUtils.isActivityOnResume(getActivity())) {
            mDeviceMainPageHelper.navigation(mEndpointInfo);
            dismiss();
        }
    }

    private void initRecycler() {
        // With no buttons, no adapter is set, so StatusListener.onDataChange finds none and skips
        // the refresh.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        // Uses one column per button, up to four. For example, 2 buttons give 2 columns, while 7
        // buttons give 4 columns over 2 rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.min(SPAN_COUNT, mDataList.size())));
        BLBaseRecyclerAdapter<RmShortcutBtnInfo> adapter = new RmShortcutBtnAdapter(mDataList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A click after the fragment has left its activity does nothing.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    BLVibratorUtils.instance().vibrator(activity);
                    BLLogUtils.d("ShortcutBottomDialog",
                        "onClick pos = " + position + " , function -> " + mDataList.get(position).getFunction());
                    // The grid position is passed straight to the device, so the adapter's order
                    // has to match the list from getData.
                    mShortcutDevice.execute(position);
                }
            }
        });
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_shortcut_dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here keeps the completion callback from touching views or starting UI work
        // after the dialog is paused.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * An inner class, so device callbacks can reach this dialog's views. Its private constructor
     * lets only this dialog create one.
     */
    public class StatusListener extends SimpleDeviceListener {

        private StatusListener() {}

        @Override
        public void onDataChange() {
            // The adapter may be absent when the list was empty. In that case the change is
            // dropped.
            RmShortcutBtnAdapter adapter = (RmShortcutBtnAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoading() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingComplete() {
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not jump when
            // loading ends.
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onParamCallback(SpannableStringBuilder stringBuilder) {
            super.onParamCallback(stringBuilder);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(stringBuilder);

            // A 15dp top padding, converted to pixels for the current screen, opens a gap between
            // the newly shown status text and the grid.
            int dip2px = BLConvertUtils.dip2px(mRecyclerView.getContext(), 15.0f);
            mRecyclerView.setPadding(0, dip2px, 0, 0);
        }
    }
}
