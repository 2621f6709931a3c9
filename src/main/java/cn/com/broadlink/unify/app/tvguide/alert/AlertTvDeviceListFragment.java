/*
 * Lets the user pick which TV device a channel action should use. Static entry points skip the
 * picker when the TV guide device list holds exactly one device. watchProgram, subscriberProgram
 * and toDeviceHomePage each read that list: with one device they act on it directly, otherwise
 * they open this sheet. In the sheet, an item click switches the channel, reserves the program, or
 * opens the device page, depending on the control flag and whether a program was given. Channel,
 * program and listener are passed through the constructor into fields, while only two flags go
 * into the arguments. Results come back through OnOperationDeviceListener, and successful
 * reservations are also posted on EventBus.
 */
package cn.com.broadlink.unify.app.tvguide.alert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.tvguide.adapter.TvDeviceListAdapter;
import cn.com.broadlink.unify.app.tvguide.presenter.TVDeviceController;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.app.tvguide.presenter.TvGuideDeviceManger;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentManager;

import java.util.List;


public class AlertTvDeviceListFragment extends BaseBottomSheetDialogFragment {

    /**
     * KEY_CONTROL_DEVICE set true means tapping a device switches it to the channel.
     * KEY_FOR_CHANNEL records whether a channel was supplied, so a recreated instance can detect
     * that its fields were lost.
     */
    public static final String KEY_CONTROL_DEVICE = "KEY_CONTROL_DEVICE";
    public static final String KEY_FOR_CHANNEL = "KEY_FOR_CHANNEL";

    public TextView            mTVTitle;
    public TextView            mTVCancel;
    public RecyclerView        mRcvDeviceList;
    public TvDeviceListAdapter mTvDeviceListAdapter;

    public TVChannelInfo mChannelInfo;
    public TvProgramInfo mTvProgramInfo;
    /**
     * Read from the arguments in initView; it decides what an item click does.
     */
    public boolean       mControlDevice               = false;
    public OnOperationDeviceListener mOnOperationDeviceListener;

    /**
     * The system recreates the sheet through this constructor. Channel, program and listener are
     * not kept then, so a recreated sheet that was opened for a channel closes once its view is
     * created.
     */
    public AlertTvDeviceListFragment() {
        super();
    }

    /**
     * Channel, program and listener live only in fields, not in the arguments bundle. Only the
     * control flag and whether a channel was given are put into the arguments.
     */
    public AlertTvDeviceListFragment(TVChannelInfo channelInfo, TvProgramInfo programInfo, OnOperationDeviceListener onOperationDeviceListener) {
        mChannelInfo = channelInfo;
        mTvProgramInfo = programInfo;
        mOnOperationDeviceListener = onOperationDeviceListener;
    }

    /**
     * Called once a channel switch or reservation succeeds. Callers that pass null get no callback
     * from executeSubscriberProgram.
     */
    public interface OnOperationDeviceListener{
        void onSuccess();
    }

    /**
     * A null channelInfo stores false under KEY_FOR_CHANNEL. That lets the device-home-page picker
     * survive recreation, while channel pickers close.
     */
    public static AlertTvDeviceListFragment getInstance(boolean controlDevice, TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo, OnOperationDeviceListener onOperationDeviceListener) {
        AlertTvDeviceListFragment fragment = new AlertTvDeviceListFragment(channelInfo, tvProgramInfo, onOperationDeviceListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CONTROL_DEVICE, controlDevice);
        bundle.putBoolean(KEY_FOR_CHANNEL, channelInfo != null);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The sheet cannot be hidden or dragged and opens expanded. Together with onStateChanged, it
     * stays fully open until Cancel or a device is picked.
     */
    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
    }

    @Override
    public void onStateChanged(BottomSheetBehavior<FrameLayout> bottomsheet, View root, int newState) {
        super.onStateChanged(bottomsheet, root, newState);
        // keep the sheet expanded instead of letting it collapse
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            bottomsheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.alert_tv_device_list;
    }

    @Override
    public void initView(View view) {
        mControlDevice = getArguments().getBoolean(KEY_CONTROL_DEVICE);
        // A sheet opened for a channel but now lacking one was rebuilt through the no-argument
        // constructor, so it closes without building its view. dismissAllowingStateLoss keeps the
        // close from failing if the state has already been saved.
        if (mChannelInfo == null && getArguments().getBoolean(KEY_FOR_CHANNEL)) {
            dismissAllowingStateLoss();
            return;
        }
        findView(view);
        // This is the same list the static helpers use to decide whether the picker is needed at
        // all.
        List<BLEndpointInfo> endpointInfos = TvGuideDeviceManger.getInstance().getDeviceList();
        mTvDeviceListAdapter = new TvDeviceListAdapter(endpointInfos);
        mRcvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRcvDeviceList.setAdapter(mTvDeviceListAdapter);
        setListener();
        // With more than seven devices, the list height is fixed at seven 52dp rows and the rest
        // scroll. For example, at a density of 2 each row is 104 px, giving 728 px. With seven or
        // fewer devices, the layout's own height is kept.
        if (endpointInfos.size() > 7) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRcvDeviceList.getLayoutParams();
            layoutParams.height = BLConvertUtils.dip2px(getActivity(), 52.0f) * 7;
            mRcvDeviceList.setLayoutParams(layoutParams);
        }
    }

    private void findView(View view) {
        mTVTitle = view.findViewById(R.id.tv_title);
        mTVCancel = view.findViewById(R.id.tv_cancel);
        mRcvDeviceList = view.findViewById(R.id.view_device_list);
        mTVCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        mTVTitle.setText(BLMultiResourceFactory.text(R.string.common_program_choose_television));
    }

    private void setListener() {
        mTVCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismiss();
            }
        });
        mTvDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Precedence is control mode first, then reservation when a program is set, else
                // opening the device's main page. The sheet is dismissed in every branch right
                // after starting the action, so results arrive later through the listener.
                if(mControlDevice){
                    TVDeviceController.getInstance().controlChannel(getActivity(), mTvDeviceListAdapter.getItem(position), mChannelInfo, mOnOperationDeviceListener);
                }else if(mTvProgramInfo != null) {
                    executeSubscriberProgram(getActivity(), mTvDeviceListAdapter.getItem(position), mChannelInfo, mTvProgramInfo, mOnOperationDeviceListener);
                } else {
                    IntoDeviceMainPageHelper helper = new IntoDeviceMainPageHelper(getActivity());
                    helper.navigation(mTvDeviceListAdapter.getItem(position));
                }
                dismiss();
            }
        });

    }

    /**
     * A given endpoint is controlled directly. Otherwise a single listed device is used, and zero
     * or several devices open the picker in control mode; with zero devices the picker shows an
     * empty list.
     */
    public static void watchProgram(Activity activity, FragmentManager fragmentManager, TVChannelInfo channelInfo, BLEndpointInfo endpointInfo, OnOperationDeviceListener onOperationDeviceListener){
        if(endpointInfo == null) {
            List<BLEndpointInfo> endpointInfoList = TvGuideDeviceManger.getInstance().getDeviceList();
            if(endpointInfoList.size() == 1) {
                TVDeviceController.getInstance().controlChannel(activity, endpointInfoList.get(0), channelInfo, onOperationDeviceListener);
            }else {
                getInstance(true, channelInfo, null, onOperationDeviceListener).showDialog(fragmentManager);
            }
        }else {
            TVDeviceController.getInstance().controlChannel(activity, endpointInfo, channelInfo, onOperationDeviceListener);
        }
    }

    /**
     * Same as the full overload with no preselected device.
     */
    public static void watchProgram(Activity activity, FragmentManager fragmentManager, TVChannelInfo channelInfo, OnOperationDeviceListener onOperationDeviceListener){
        watchProgram(activity, fragmentManager, channelInfo, null, onOperationDeviceListener);
    }

    /**
     * Uses the same one-device shortcut. The picker opens with control off, so the non-null
     * program makes item clicks reserve.
     */
    public static void subscriberProgram(Activity activity, FragmentManager fragmentManager, TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo, OnOperationDeviceListener onOperationDeviceListener) {
        List<BLEndpointInfo> endpointInfoList = TvGuideDeviceManger.getInstance().getDeviceList();
        if (endpointInfoList.size() == 1) {
            executeSubscriberProgram(activity, endpointInfoList.get(0),  channelInfo, tvProgramInfo, onOperationDeviceListener);
        } else {
            AlertTvDeviceListFragment.getInstance(false, channelInfo, tvProgramInfo, onOperationDeviceListener).showDialog(fragmentManager);
        }
    }

    /**
     * On success the new IFTTTInfo is posted on EventBus first, so open program sheets relabel
     * their buttons, then a toast is shown and the listener, if any, is called. If the device has
     * not learned the needed IR code, a dialog offers to open that device's page. Failure is
     * silent.
     */
    public static void executeSubscriberProgram(Activity context, BLEndpointInfo endpointInfo, TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo, OnOperationDeviceListener onOperationDeviceListener) {

        TVProgramSubscriber.getInstance().subscribe(context, endpointInfo, channelInfo, tvProgramInfo, new TVProgramSubscriber.OnProgramSubscriberListener() {
            @Override
            public void onSuccess(IFTTTInfo iftttInfo) {
                EventBus.getDefault().post(iftttInfo);
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_program_list_reserve_success));
                if(onOperationDeviceListener != null) {
                    onOperationDeviceListener.onSuccess();
                }
            }

            @Override
            public void unStudyIrCode() {
                BLAlertDialog dialog = BLAlertDialog.Builder(context).setMessage(BLMultiResourceFactory.text(R.string.common_program_list_learn))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_program_list_learn_button), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                IntoDeviceMainPageHelper helper = new IntoDeviceMainPageHelper(context);
                                helper.navigation(endpointInfo);
                            }
                        });
                dialog.show();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * With one device this navigates straight to its page. Otherwise the picker opens with no
     * channel, program or listener, so clicks navigate, and KEY_FOR_CHANNEL is false so a
     * recreated picker stays open.
     */
    public static void toDeviceHomePage(Activity activity, FragmentManager fragmentManager) {
        List<BLEndpointInfo> endpointInfoList = TvGuideDeviceManger.getInstance().getDeviceList();
        if (endpointInfoList.size() == 1) {
            IntoDeviceMainPageHelper helper = new IntoDeviceMainPageHelper(activity);
            helper.navigation(endpointInfoList.get(0));
        } else {
            AlertTvDeviceListFragment.getInstance(false, null, null, null).showDialog(fragmentManager);
        }
    }
}
