package cn.com.broadlink.unify.libs.data_logic.scene.executer;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends scene runs whose end never arrives: after the time registered for a run, a FAIL status is
 * posted for its scene, unless the run ended before.
 */
public class SceneExecuteTimeoutEmitter {

    private static volatile SceneExecuteTimeoutEmitter mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mPending = new HashMap<>();

    public static SceneExecuteTimeoutEmitter getInstance() {
        if (mInstance == null) {
            synchronized (SceneExecuteTimeoutEmitter.class) {
                if (mInstance == null) {
                    mInstance = new SceneExecuteTimeoutEmitter();
                }
            }
        }
        return mInstance;
    }

    /**
     * key: {sceneId, taskId}; timeout in milliseconds. A new registration for the scene replaces
     * the one before.
     */
    public synchronized void registerSceneTimeout(final String[] key, long timeout) {
        final String sceneId = key[0];
        unregisterScene(sceneId);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (SceneExecuteTimeoutEmitter.this) {
                    if (mPending.get(sceneId) != this) {
                        return;
                    }
                    mPending.remove(sceneId);
                }
                SceneExecuteStatusHandler.postExecute(sceneId, SceneExecuteStatus.FAIL);
            }
        };
        mPending.put(sceneId, runnable);
        mHandler.postDelayed(runnable, timeout);
    }

    /** Drops the scene's pending timeout, as its run ended. */
    public synchronized void unregisterScene(String sceneId) {
        Runnable runnable = mPending.remove(sceneId);
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
