/*
 * Shows one TV program's details (channel name with serial, channel icon, start time) in a bottom
 * sheet, with buttons to watch the channel and to reserve the program or cancel its reservation.
 * The values built into the arguments by getInstance are read back in initView. setListener then
 * wires the buttons, and it relies on the views that initView assigned. Both watching and
 * reserving go through AlertTvDeviceListFragment with this fragment as the listener, so a
 * successful operation ends in onSuccess, which dismisses the sheet. While registered with
 * EventBus, any posted IFTTTInfo makes the fragment look up the reservation again and relabel the
 * reserve button.
 */
package cn.com.broadlink.unify.app.tvguide.alert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AlertProgramInfoFragment extends BaseBottomSheetDialogFragment implements AlertTvDeviceListFragment.OnOperationDeviceListener {
    /**
     * Argument keys. Channel and program are required by initView; the IFTTT and endpoint entries
     * may hold null.
     */
    public static final String  KEY_CHANNEL_INFO = "KEY_CHANNEL_INFO";
    public static final String  KEY_PROGRAM_INFO = "KEY_PROGRAM_INFO";
    public static final String  KEY_IFTTT        = "KEY_IFTTT";
    public static final String  KEY_ENDPOINT        = "KEY_ENDPOINT";

    public TextView    mTvTitle;
    public ImageView   mIvChannel;
    public TextView    mTvChannel;
    public TextView    mTvProgramName;
    public TextView    mTvProgramTime;
    public TextView    mTvWatchProgram;
    public TextView    mTvSubProgram;
    public TextView    mTvCancel;

    public TVChannelInfo mChannelInfo;
    public TvProgramInfo mTvProgramInfo;
    public IFTTTInfo mIftttInfo;
    public BLEndpointInfo mEndpointInfo;

    /**
     * Passes a null endpoint, so watching falls back to choosing a device from the TV guide device
     * list.
     */
    public static AlertProgramInfoFragment getInstance(TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo, IFTTTInfo iftttInfo){

        return getInstance(channelInfo, tvProgramInfo, iftttInfo, null);
    }

    /**
     * A null iftttInfo means the program is not reserved yet. A null endpointInfo means no device
     * has been chosen.
     */
    public static AlertProgramInfoFragment getInstance(TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo, IFTTTInfo iftttInfo, BLEndpointInfo endpointInfo) {
        AlertProgramInfoFragment fragment = new AlertProgramInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CHANNEL_INFO, channelInfo);
        bundle.putParcelable(KEY_PROGRAM_INFO, tvProgramInfo);
        bundle.putParcelable(KEY_IFTTT, iftttInfo);
        bundle.putParcelable(KEY_ENDPOINT, endpointInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        // Registers here and unregisters in onDestroy. In between, onSubscribeTaskChange runs on
        // the main thread for every posted IFTTTInfo, including one this fragment posts itself.
        EventBus.getDefault().register(this);

    }

    @Override
    public int getInflateResourceId() {
        return R.layout.alert_program_info;
    }

    @Override
    public void initView(View view) {
        // Channel and program are used below without null checks, so both must be present in the
        // arguments.
        mChannelInfo = getArguments().getParcelable(KEY_CHANNEL_INFO);
        mTvProgramInfo = getArguments().getParcelable(KEY_PROGRAM_INFO);
        mIftttInfo = getArguments().getParcelable(KEY_IFTTT);
        mEndpointInfo = getArguments().getParcelable(KEY_ENDPOINT);

        mTvTitle = view.findViewById(R.id.tv_program_title);
        mIvChannel = view.findViewById(R.id.icon_channel);
        mTvChannel = view.findViewById(R.id.tv_channel);
        mTvProgramName = view.findViewById(R.id.tv_program_name);
        mTvProgramTime = view.findViewById(R.id.tv_time);
        mTvWatchProgram = view.findViewById(R.id.tv_watch_program);
        mTvSubProgram = view.findViewById(R.id.tv_subscribe_program);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        mTvTitle.setText(BLMultiResourceFactory.text(R.string.common_program_list_details));
        mTvCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        mTvWatchProgram.setText(BLMultiResourceFactory.text(R.string.common_program_list_watch_television));

        // A non-empty custom channel name wins over the stock name. For example, an empty custom
        // name, channel "News" and serial "12" give "News(12)".
        String customChannel = mChannelInfo.getCustomChannel();
        if (TextUtils.isEmpty(customChannel)) {
            customChannel = mChannelInfo.getChannel();
        }
        String channelAndCode = customChannel + "(" + mChannelInfo.getSerial() + ")";
        mTvChannel.setText(channelAndCode);
        mTvProgramName.setText(mTvProgramInfo.getName());
        try {
            // The icon URL is encoded so it can travel as a single query parameter of the proxy
            // download path. If encoding throws, the default icon is shown instead.
            String url = URLEncoder.encode(mChannelInfo.getIcon(), "utf-8");
            BLImageLoader.load(getActivity(),"/appfront/blappproxy/v1/download?url=" + url)
                    .placeholder(R.mipmap.icon_programguides_default)
                    .error(R.mipmap.icon_programguides_default)
                    .into(mIvChannel);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mIvChannel.setImageResource(R.mipmap.icon_programguides_default);
        }
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // Start is held in seconds. The 1000L factor converts it to milliseconds and keeps the
        // product in long, so 1700000000 s becomes 1700000000000 ms.
        String time = dateFormat.format(mTvProgramInfo.getStart() * 1000L);
        mTvProgramTime.setText(time);

        // Once the current time reaches the program's end, the reserve/cancel button is hidden.
        mTvSubProgram.setVisibility(programPlayCompleted()? View.GONE : View.VISIBLE);

        // A null reservation shows the reserve label; an existing one shows the cancel-reservation
        // label.
        if(mIftttInfo == null) {
            mTvSubProgram.setText(BLMultiResourceFactory.text(R.string.common_program_list_reserve_television));
        }else {
            mTvSubProgram.setText(BLMultiResourceFactory.text(R.string.common_device_television_reserve_cancel));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeTaskChange(IFTTTInfo iftttInfo) {
        // The posted value is ignored. The subscriber is asked afresh whether this channel and
        // program are reserved, so an event about any program triggers a new lookup. A null result
        // switches the label back to reserve.
        mIftttInfo = TVProgramSubscriber.getInstance().isSubscribed(mChannelInfo, mTvProgramInfo);
        if(mIftttInfo == null) {
            mTvSubProgram.setText(BLMultiResourceFactory.text(R.string.common_program_list_reserve_television));
        }else {
            mTvSubProgram.setText(BLMultiResourceFactory.text(R.string.common_device_television_reserve_cancel));
        }
    }

    /**
     * Times are in seconds, with start inclusive and end exclusive. With start 100 and end 200,
     * current 150 gives true and current 200 gives false.
     */
    private boolean programInPlay() {
        long current = Calendar.getInstance().getTimeInMillis() / 1000;
        long startTime = mTvProgramInfo.getStart();
        long endTime = mTvProgramInfo.getEnd();
        return current >= startTime && current < endTime;
    }

    /**
     * This is the same end bound as programInPlay, so at current == end the program counts as
     * completed rather than playing.
     */
    private boolean programPlayCompleted() {
        long current = Calendar.getInstance().getTimeInMillis() / 1000;
        long endTime = mTvProgramInfo.getEnd();
        return current >= endTime;
    }

    private void setListener() {
        mTvWatchProgram.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // mEndpointInfo may be null, in which case watchProgram picks the device itself.
                AlertTvDeviceListFragment.watchProgram(getActivity(), getChildFragmentManager(), mChannelInfo, mEndpointInfo, AlertProgramInfoFragment.this);
            }
        });

        mTvSubProgram.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // An existing reservation is cancelled. A program that is on air now is not
                // reserved; the dialog offers to play it instead. Otherwise reserving goes through
                // device selection.
                if(mIftttInfo != null) {
                    unSubscriberProgram(getActivity(), mIftttInfo, mChannelInfo, mTvProgramInfo);
                }else if(programInPlay()){
                    BLAlertDialog dialog = BLAlertDialog.Builder(getActivity())
                            .setMessage(BLMultiResourceFactory.text(R.string.common_program_playing_television))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_program_play), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    AlertTvDeviceListFragment.watchProgram(getActivity(), getChildFragmentManager(), mChannelInfo, mEndpointInfo, AlertProgramInfoFragment.this);
                                }
                            });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                }else {
                    AlertTvDeviceListFragment.subscriberProgram(getActivity(), getChildFragmentManager(), mChannelInfo, mTvProgramInfo, AlertProgramInfoFragment.this);
                }
            }
        });

        mTvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * On success the reservation field is cleared, a toast is shown, and the removed info is
     * posted so EventBus subscribers can refresh before the sheet closes. On failure nothing
     * happens and the sheet stays open.
     */
    private void unSubscriberProgram(Context context, IFTTTInfo iftttInfo, TVChannelInfo channelInfo, TvProgramInfo tvProgramInfo) {
        TVProgramSubscriber.getInstance().unsubscribe(context, iftttInfo, channelInfo, tvProgramInfo, new TVProgramSubscriber.OnProgramUnSubscriberListener() {
            @Override
            public void onSuccess(IFTTTInfo iftttInfo) {
                mIftttInfo = null;
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_program_list_reserve_cancel));
                EventBus.getDefault().post(iftttInfo);
                dismiss();
            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by AlertTvDeviceListFragment after a channel switch or a reservation succeeds.
     * Closing the sheet ends the flow.
     */
    @Override
    public void onSuccess() {
        dismiss();
    }
}
