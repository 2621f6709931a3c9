package cn.com.broadlink.unify.app.main.service;

import android.content.Context;

/**
 * A background job run by the homepage's service: created and destroyed with it, and called on
 * each tick of its timer while not stopped.
 */
public interface IHomeService {

    /** True while the job has nothing to do; the tick skips it. */
    boolean isStop();

    void onCreate(Context context);

    void onDestroy(Context context);

    /** One tick, on the timer's thread. */
    void timerSchedule();
}
