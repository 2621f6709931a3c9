/*
 * Keeps the user's TV program subscriptions, each stored as a timer linkage, and creates or
 * deletes them on the server. setSubscriberTaskList splits a fetched task list into future (valid)
 * and past (invalid) tasks by their timer time, both sorted earliest first, and isSubscribed looks
 * a program up in the valid list. subscribe and unsubscribe first request the calendar permission
 * group, then run the network call on an io thread and handle its result on the main thread behind
 * a progress dialog. A successful call updates the two shared lists, adds or removes a calendar
 * reminder, and reports to the listener.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.common.CalendarReminderUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionsInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerProgram;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TVProgramSubscriber {

    /**
     * Status set on a locally built ResultIFTTT when the device yields no actions; onNext checks
     * for it before isSuccess and routes it to unStudyIrCode instead of the server success or
     * failure path.
     */
    public static final int ERROR_UNSTUDY_CODE = Integer.MAX_VALUE;

    public static volatile TVProgramSubscriber        mInstance;

    /**
     * Lazily created singleton using double-checked locking; the volatile field keeps another
     * thread from seeing a partly built instance.
     */
    public static TVProgramSubscriber getInstance() {
        if (mInstance == null) {
            synchronized (TVProgramSubscriber.class) {
                if (mInstance == null) {
                    mInstance = new TVProgramSubscriber();
                }
            }
        }
        return mInstance;
    }

    /**
     * Future and expired subscriptions, each sorted by timer time ascending after
     * setSubscriberTaskList; the getters hand out these same list objects, so callers see later
     * additions and removals made by subscribe and unsubscribe.
     */
    public List<IFTTTInfo> mValidLinkageList   = new ArrayList<>();
    public List<IFTTTInfo> mInvalidLinkageList = new ArrayList<>();

    public interface OnProgramUnSubscriberListener {
        void onSuccess(IFTTTInfo iftttInfo);

        void onFailed();
    }

    public interface OnProgramSubscriberListener {
        void onSuccess(IFTTTInfo createdLinkage);

        void onFailed();

        void unStudyIrCode();
    }

    public List<IFTTTInfo> getInvalidLinkageList() {
        return mInvalidLinkageList;
    }

    public List<IFTTTInfo> getValidLinkageList() {
        return mValidLinkageList;
    }

    /**
     * Returns the valid linkage whose timer fires at the program's start, still in the future, and
     * whose extend info holds the same channel serial and program name, or null if none does.
     * Times are compared in whole seconds: taskEventTime gives milliseconds, so a timer at
     * 7,200,000 ms matches a program whose getStart is 7200. A program that has already started
     * never matches, even if its task is still in the list.
     */
    public IFTTTInfo isSubscribed(TVChannelInfo tvChannel, TvProgramInfo tvProgram) {
        for (IFTTTInfo linkageInfo : mValidLinkageList) {
            long ftime = taskEventTime(linkageInfo) / 1000;
            long curtime = Calendar.getInstance().getTimeInMillis() / 1000;
            final IFTTTExtendInfo extendInfo = linkageInfo.extendInfo();
            if (ftime == tvProgram.getStart() && ftime > curtime) {
                // The null checks skip linkages whose extend info lacks a channel number or
                // program name.
                if (extendInfo.getChannelNum() != null && extendInfo.getChannelNum().equals(tvChannel.getSerial())) {
                    if (extendInfo.getProgramName() != null && extendInfo.getProgramName().equals(tvProgram.getName())) {
                        return linkageInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces both lists from a freshly fetched task list. A task goes to the valid list only
     * when its timer second is strictly after now; a task with no timer event gets time 0 from
     * taskEventTime and so always lands in the invalid list.
     */
    public void setSubscriberTaskList(List<IFTTTInfo> tvTaskList) {
        mValidLinkageList.clear();
        mInvalidLinkageList.clear();
        long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
        for (IFTTTInfo taskInfo : tvTaskList) {
            long taskTime = taskEventTime(taskInfo) / 1000;
            if (taskTime > curTime) {
                mValidLinkageList.add(taskInfo);
            } else {
                mInvalidLinkageList.add(taskInfo);
            }
        }
        // Ascending order makes get(0) of the invalid list the earliest expired task, which
        // subscribeToLinkage reuses.
        Collections.sort(mValidLinkageList, (o1, o2) -> Long.compare(taskEventTime(o1), taskEventTime(o2)));
        Collections.sort(mInvalidLinkageList, (o1, o2) -> Long.compare(taskEventTime(o1), taskEventTime(o2)));
    }

    /**
     * Requests the calendar permission group and builds the linkage only once it is granted, since
     * success also writes a calendar reminder. On denial nothing is created and no listener method
     * is called; the dialog instead offers to open this app's system settings page.
     */
    public void subscribe(Context context, BLEndpointInfo tvDevice, TVChannelInfo tvChannel, TvProgramInfo tvProgram,
            OnProgramSubscriberListener onProgramSubscriberListener) {
        BLAppPermissionUtils.permission("android.permission-group.CALENDAR").callback(new BLAppPermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                subscribeToLinkage(context, tvDevice, tvChannel, tvProgram, onProgramSubscriberListener);
            }

            @Override
            public void onDenied() {
                BLAlertDialog.Builder(context)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_permission_list_messag))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), (dialog -> {
                            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity.
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setData(Uri.parse(new StringBuilder("package:").append(
                                    BLAppUtils.getAppPackageName()).toString()));
                            context.startActivity(localIntent);
                        }))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                        .show();
            }
        }).request();
    }

    /**
     * Creates the linkage for a program, taking the earliest expired linkage, when there is one,
     * as the base object passed to createOrUpdateIFTTT; with no expired linkage a new IFTTTInfo is
     * built instead.
     */
    private void subscribeToLinkage(Context context, BLEndpointInfo tvDevice, TVChannelInfo tvChannel,
            TvProgramInfo tvProgram,
            final OnProgramSubscriberListener onProgramSubscriberListener) {

        IFTTTInfo lastLinkageInfo = null;

        if(!mInvalidLinkageList.isEmpty())  {
            try {
                // If cloning throws, the list entry itself is passed on, and packageIFTTTInfo
                // fills in that very object.
                lastLinkageInfo = mInvalidLinkageList.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                lastLinkageInfo = mInvalidLinkageList.get(0);
            }
        }

        final IFTTTInfo finalLastLinkageInfo = lastLinkageInfo;
        // Fetching the device's actions sits inside fromCallable so it runs on the io scheduler
        // together with the create call.
        Observable.fromCallable(() -> TVDeviceController.getInstance().deviceLinkageActions(tvDevice, tvChannel))
                .flatMap((Function<List<IFTActionData>, Observable<ResultIFTTT>>) actions -> {
                    // An empty action list leaves nothing to trigger, so a local result carrying
                    // ERROR_UNSTUDY_CODE is emitted and the server is not called.
                    if (!actions.isEmpty()) {
                        BLIFTTTManager iftttManager = new BLIFTTTManager();
                        return iftttManager.createOrUpdateIFTTT(
                                packageIFTTTInfo(finalLastLinkageInfo, actions, tvChannel, tvProgram));
                    } else {
                        ResultIFTTT result = new ResultIFTTT();
                        result.setStatus(ERROR_UNSTUDY_CODE);
                        return Observable.just(result);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTT>() {

                    // Shown in onSubscribe and dismissed in either onComplete or onError,
                    // whichever ends the stream.
                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        progressDialog = BLProgressDialog.createDialog(context);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull ResultIFTTT result) {
                        // Checked first so the local status never reaches isSuccess or the error
                        // message helper.
                        if(result.getStatus() == ERROR_UNSTUDY_CODE)    {
                            if(onProgramSubscriberListener != null)
                                onProgramSubscriberListener.unStudyIrCode();
                        } else if(result.isSuccess()) {
                            // Passes the user id, the program start in milliseconds (seconds times
                            // 1000), the channel serial and name, and the endpoint id to
                            // BLDataPickerProgram.
                            BLDataPickerProgram.subscribeProgram(
                                    BLAccountCacheHelper.userInfo().getUserId(),
                                    tvProgram.getStart() * 1000L,
                                    tvChannel.getSerial(),
                                    tvChannel.getChannel(),
                                    tvDevice.getEndpointId()
                            );
                            IFTTTInfo subscriberIFTTT = result.getIftttInfo();
                            // When the server result carries no linkage, the reused expired
                            // linkage stands in for it, and its entry in the invalid list is
                            // removed by rule id, because that list may hold the original rather
                            // than the clone. The loop breaks right after removing, so iteration
                            // never continues over the changed list.
                            if(subscriberIFTTT == null) {
                                subscriberIFTTT = finalLastLinkageInfo;
                                for (IFTTTInfo iftttInfo : mInvalidLinkageList)   {
                                    if(iftttInfo.getRuleid().equals(finalLastLinkageInfo.getRuleid())) {
                                        mInvalidLinkageList.remove(iftttInfo);
                                        break;
                                    }
                                }
                            }
                            // Appended at the end without re-sorting, so the valid list can be out
                            // of time order until the next setSubscriberTaskList.
                            mValidLinkageList.add(subscriberIFTTT);
                            subscribeToSystemCalendar(tvChannel, tvProgram);
                            if (onProgramSubscriberListener != null) {
                                onProgramSubscriberListener.onSuccess(subscriberIFTTT);
                            }
                        } else {
                            // Server-side failure: the error for this result is shown, then the
                            // listener gets onFailed.
                            BLHttpErrCodeMsgUtils.errorMsgShow(result);
                            if (onProgramSubscriberListener != null) {
                                onProgramSubscriberListener.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        progressDialog.dismiss();
                        // A null result is passed because a thrown error carries no server status.
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        if (onProgramSubscriberListener != null) {
                            onProgramSubscriberListener.onFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Adds a reminder only when the program starts at least five minutes from now, timed five
     * minutes before the start. Example: a start 600 s away gives 600 >= 300 and a reminder at
     * (start - 300) * 1000 ms; a start 240 s away adds nothing.
     */
    private void subscribeToSystemCalendar(TVChannelInfo tvChannel, TvProgramInfo tvProgram) {

        long systemTime = System.currentTimeMillis() / 1000;
        long ms = tvProgram.getStart() - systemTime;
        if (ms >= 5 * 60) {
            CalendarReminderUtils.addCalendarEvent(reminderTitle(tvChannel, tvProgram),
                    reminderDes(tvChannel, tvProgram),
                    (tvProgram.getStart() - (5 * 60)) * 1000L
            );
        }
    }

    /**
     * Builds the program name, channel name and serial, then start and end as HH:mm from second
     * timestamps multiplied to milliseconds. unsubscribeToSystemCalendar rebuilds this and
     * reminderTitle from the same inputs, so the strings passed when deleting equal those passed
     * when adding.
     */
    private String reminderDes(TVChannelInfo tvChannel, TvProgramInfo tvProgram) {

        String start = BLDateUtils.getStringByFormat(tvProgram.getStart() * 1000L, "HH:mm");
        String end = BLDateUtils.getStringByFormat(tvProgram.getEnd() * 1000L, "HH:mm");
        return String.format(":《%1s》-%2s-%3s\n%4s-%5s", tvProgram.getName(), tvChannel.getChannel(),
                tvChannel.getSerial(), start, end);
    }

    /**
     * The app name followed by the same name, channel and serial part that begins the description.
     */
    private String reminderTitle(TVChannelInfo tvChannel, TvProgramInfo tvProgram) {
        return BLAppUtils.getAppName() + String.format(":《%1s》-%2s-%3s", tvProgram.getName(), tvChannel.getChannel(),
                tvChannel.getSerial());
    }

    /**
     * Same calendar permission gate as subscribe; on grant the linkage is deleted, on denial
     * nothing is deleted and no listener method is called.
     */
    public void unsubscribe(Context context, IFTTTInfo iftttInfo, TVChannelInfo tvChannel,
            TvProgramInfo tvProgram, OnProgramUnSubscriberListener onProgramSubscriberListener) {
        BLAppPermissionUtils.permission("android.permission-group.CALENDAR").callback(new BLAppPermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                deleteLinkage(context, iftttInfo, tvChannel, tvProgram, onProgramSubscriberListener);
            }

            @Override
            public void onDenied() {
                BLAlertDialog.Builder(context)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_permission_list_messag))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), (dialog -> {
                            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setData(Uri.parse(new StringBuilder("package:").append(
                                    BLAppUtils.getAppPackageName()).toString()));
                            context.startActivity(localIntent);
                        }))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                        .show();
            }
        }).request();
    }

    /**
     * Deletes the linkage on the server; only on success is the calendar reminder removed and the
     * object dropped from the lists, removal being tried on both because it may be valid or
     * expired.
     */
    private void deleteLinkage(Context context, IFTTTInfo iftttInfo, TVChannelInfo tvChannel, TvProgramInfo tvProgram,
            final OnProgramUnSubscriberListener onProgramSubscriberListener) {

        BLIFTTTManager manager = new BLIFTTTManager();
        manager.deleteIFTTT(iftttInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        progressDialog = BLProgressDialog.createDialog(context);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull BaseResult baseResult) {
                        if (baseResult.isSuccess()) {
                            unsubscribeToSystemCalendar(tvChannel, tvProgram);
                            mValidLinkageList.remove(iftttInfo);
                            mInvalidLinkageList.remove(iftttInfo);
                            if (onProgramSubscriberListener != null) {
                                onProgramSubscriberListener.onSuccess(iftttInfo);
                            }
                        } else {
                            if (onProgramSubscriberListener != null) {
                                onProgramSubscriberListener.onFailed();
                            }
                            BLHttpErrCodeMsgUtils.errorMsgShow(baseResult);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        progressDialog.dismiss();
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        if (onProgramSubscriberListener != null) {
                            onProgramSubscriberListener.onFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                });
    }

    private void unsubscribeToSystemCalendar(TVChannelInfo tvChannel, TvProgramInfo tvProgram) {

        CalendarReminderUtils.deleteCalendarEvent(BLAppUtils.getApp(),
                reminderTitle(tvChannel, tvProgram),
                reminderDes(tvChannel, tvProgram)
        );
    }

    /**
     * Reuses oldIFTTTInfo when given, otherwise builds a new linkage, then overwrites its source,
     * family, trigger and actions and replaces its extend info. The single event is a timer at the
     * program start, converted from seconds to milliseconds for LinkageTimeUnit.tiggerTime, with
     * the current time zone offset and id. The extend info keeps the program and channel fields
     * that isSubscribed later matches on.
     */
    private IFTTTInfo packageIFTTTInfo(IFTTTInfo oldIFTTTInfo, List<IFTActionData> actions,
            TVChannelInfo tvChannel, TvProgramInfo tvProgram) {

        IFTTTInfo iftttInfo;
        if(oldIFTTTInfo == null) {
            iftttInfo =  new IFTTTInfo();
        } else {
            iftttInfo = oldIFTTTInfo;
        }
        iftttInfo.setSource("TVGuide");
        IFTCharacteristicInfo characteristicInfo = new IFTCharacteristicInfo();
        IFTConditionsInfo conditionsInfo = new IFTConditionsInfo();
        characteristicInfo.setConditionsinfo(conditionsInfo);
        iftttInfo.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
        IFTEventTimerDetail eventTimerDetail = new IFTEventTimerDetail();
        IFTEventTimerDetail.TimeInfo timeInfo = new IFTEventTimerDetail.TimeInfo();
        eventTimerDetail.setTimer(timeInfo);
        IFTEventTimer.EventTimeSet eventTimeSet = new IFTEventTimer.EventTimeSet();
        eventTimeSet.setTimer_set(eventTimerDetail);
        eventTimeSet.getTimer_set().getTimer().setTime(LinkageTimeUnit.tiggerTime(tvProgram.getStart() * 1000L));
        eventTimeSet.getTimer_set().getTimer().setTimezone(BLDateUtils.getCurrentTimeZoneInt());
        eventTimeSet.getTimer_set().getTimer().setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
        IFTEventTimer eventTimer = new IFTEventTimer();
        eventTimer.setEventTimeSet(eventTimeSet);
        List<BaseEvent> events = new ArrayList<>();
        events.add(eventTimer);
        characteristicInfo.setEventList(events);
        iftttInfo.setCharacteristicData(characteristicInfo);
        iftttInfo.setActions(actions);
        IFTTTExtendInfo extendInfo = new IFTTTExtendInfo();
        extendInfo.setStart(tvProgram.getStart());
        extendInfo.setEnd(tvProgram.getEnd());
        extendInfo.setProgramName(tvProgram.getName());
        extendInfo.setChannelIcon(tvChannel.getIcon());
        extendInfo.setChannelName(tvChannel.getChannel());
        extendInfo.setCustomChannelName(tvChannel.getCustomChannel());
        extendInfo.setChannelNum(tvChannel.getSerial());
        iftttInfo.setExtendInfo(extendInfo);
        return iftttInfo;
    }

    /**
     * Returns the time of the first event of type 1, cast to IFTEventTimer and read through
     * LinkageTimeUnit.timeYTDHM with its zone id; callers divide it by 1000 to get seconds. It
     * returns 0 when there is no event list or no such event, which callers treat as already past.
     */
    private long taskEventTime(IFTTTInfo taskInfo) {
        List<BaseEvent> baseEvents = taskInfo.characteristicData().eventList();
        if (baseEvents != null) {
            for (BaseEvent be : baseEvents) {
                // type 1 is the timer event
                if (be.getType() == 1) {
                    IFTEventTimerDetail.TimeInfo timeInfo = ((IFTEventTimer) be).eventTimeSet().getTimer_set()
                            .getTimer();
                    return LinkageTimeUnit.timeYTDHM(timeInfo.getTime(), timeInfo.getZoneinfo());
                }
            }
        }
        return 0L;
    }
}
