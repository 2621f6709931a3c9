/*
 * Keeps a process-wide registry of IHomeService handlers and passes lifecycle and periodic calls
 * on to them. register and unregister change a synchronized set. onCreate and onDestroy hand the
 * hosting context to each handler. execute gives each handler that is not stopped one
 * timerSchedule call per tick.
 */
package cn.com.broadlink.unify.app.main.service;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HomeServiceManger {
    public static volatile HomeServiceManger mInstance;
    public Set<IHomeService>                 mServiceSet = Collections.synchronizedSet(new HashSet<IHomeService>());//线程安全

    /**
     * Double-checked lazy creation; the volatile field lets other threads see only a fully built
     * instance.
     */
    public static HomeServiceManger getInstance() {
        if (mInstance == null) {
            synchronized (HomeServiceManger.class) {
                if (mInstance == null) {
                    mInstance = new HomeServiceManger();
                }
            }
        }
        return mInstance;
    }

    public void execute() {
        try {
            // Looping over an array copy lets handlers register or unregister during a tick. An
            // exception from one handler ends the rest of that tick and is only logged.
            for (IHomeService service : mServiceSet.toArray(new IHomeService[0])) {
                if (!service.isStop()) {
                    service.timerSchedule();
                }
            }
        } catch (Exception e) {
            BLLogUtils.e("HomeServiceManger", e.getMessage(), e);
        }
    }

    public void onCreate(Context context) {
        Iterator<IHomeService> iterator = mServiceSet.iterator();
        while (iterator.hasNext()) {
            IHomeService service = iterator.next();
            service.onCreate(context);
        }
    }

    public void onDestroy(Context context) {
        Iterator<IHomeService> iterator = mServiceSet.iterator();
        while (iterator.hasNext()) {
            IHomeService service = iterator.next();
            service.onDestroy(context);
        }
    }


    public void register(IHomeService service) {
        mServiceSet.add(service);
    }
    public void unregister(IHomeService service) {
        mServiceSet.remove(service);
    }
}
