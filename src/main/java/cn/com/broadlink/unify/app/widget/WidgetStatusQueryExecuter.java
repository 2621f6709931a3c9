/*
 * Runs widget status query tasks on RxJava's io scheduler and records, per task class, when each
 * last started, so tryAddEnqueue can skip a task still inside its own interval.
 */
package cn.com.broadlink.unify.app.widget;

import cn.com.broadlink.unify.app.widget.task.IWidgetStatusQueryTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class WidgetStatusQueryExecuter {

    public volatile static WidgetStatusQueryExecuter mInstance;

    /**
     * Keyed by the task's simple class name; the time is stored when a run starts, not when it
     * finishes.
     */
    public HashMap<String, Long> mTaskExecuteTime = new HashMap<>();

    public static WidgetStatusQueryExecuter Instance() {
        if (mInstance == null) {
            synchronized (WidgetStatusQueryExecuter.class) {
                if (mInstance == null) {
                    mInstance = new WidgetStatusQueryExecuter();
                }
            }
        }
        return mInstance;
    }

    public void runNow(IWidgetStatusQueryTask task) {
        if (task == null) {
            return;
        }
        String simpleName = task.getClass().getSimpleName();
        mTaskExecuteTime.put(simpleName, System.currentTimeMillis());
        // run() executes on an io thread, and the empty subscribe delivers nothing back to the
        // caller.
        Observable.just(task).map(queryTask -> {
            queryTask.run();
            return queryTask;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public void tryAddEnqueue(IWidgetStatusQueryTask task) {
        if (task == null) {
            return;
        }
        String simpleName = task.getClass().getSimpleName();
        Long lastExecuteTime = mTaskExecuteTime.get(simpleName);
        // intervalTime is in seconds; with 30, a run 20 s ago is skipped, 31 s ago runs again, and
        // a class never run before runs at once.
        if (null == lastExecuteTime || (System.currentTimeMillis() - lastExecuteTime) >= task.intervalTime() * 1000) {
            runNow(task);
        }
    }
}
