/*
 * Polls registered widget status-query tasks once a second and hands each one to
 * WidgetStatusQueryExecuter. startWork registers a task in mTaskMap under its class's simple name.
 * A Timer started in the constructor copies the keys on each tick and enqueues every registered
 * task, and startWork without a delay also runs the task at once.
 */
package cn.com.broadlink.unify.app.widget;

import android.content.Context;

import cn.com.broadlink.unify.app.widget.component.sensor.SensorStatusQueryTask;
import cn.com.broadlink.unify.app.widget.component.single_device.SingleDeviceStatusQueryTask;
import cn.com.broadlink.unify.app.widget.task.IWidgetStatusQueryTask;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetTimerManager {

    /**
     * Lazy singleton built by getInstance with double-checked locking.
     */
    public static volatile WidgetTimerManager mInstance;

    public Timer                                                        mTimer;
    public volatile HashMap<String, IWidgetStatusQueryTask> mTaskMap = new HashMap<>();

    public WidgetTimerManager() {
        newTimer();
    }

    public static WidgetTimerManager getInstance() {
        if (mInstance == null) {
            synchronized (WidgetTimerManager.class) {
                if (mInstance == null) {
                    mInstance = new WidgetTimerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts at most one timer, which ticks immediately and then every 1000 ms on the Timer's own
     * thread.
     */
    private void newTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runTask();
                }
            }, 0, 1000);
        }
    }

    private void runTask() {
        Object[] keys;
        // The keys are copied under the map lock, so startWork can add entries while the loop
        // runs.
        synchronized (mTaskMap) {
            keys = mTaskMap.keySet().toArray();
        }
        for (Object key : keys) {
            IWidgetStatusQueryTask task;
            synchronized (mTaskMap) {
                task = mTaskMap.get(key);
            }
            // A key that yields no task at lookup is skipped.
            if (task != null) {
                WidgetStatusQueryExecuter.Instance().tryAddEnqueue(task);
            }
        }
    }

    /**
     * The context argument is not used.
     */
    public void refreshAllWork(Context context) {
        this.startWork(SensorStatusQueryTask.getInstance());
        this.startWork(SingleDeviceStatusQueryTask.getInstance());
    }

    public void startWork(IWidgetStatusQueryTask task) {
        startWork(task, 0);
    }

    public void startWork(IWidgetStatusQueryTask task, int delayMillis) {
        // The key is the simple class name, and an existing non-null entry is kept, so a second
        // instance of the same class does not replace the first.
        String key = task.getClass().getSimpleName();
        synchronized (mTaskMap) {
            if (!mTaskMap.containsKey(key) ||  mTaskMap.get(key) == null) {
                mTaskMap.put(key, task);
            }
        }
        // A positive delay only registers the task; it first runs on the next timer tick, within
        // about a second.
        if (delayMillis <= 0) {
            WidgetStatusQueryExecuter.Instance().runNow(task);
        }
    }

}
