/*
 * Fans scene-execution events from one SceneStatusWebSocketClient out to any number of registered
 * listeners. The client is built in the constructor with this object's two forwarding receivers.
 * Each forwarder walks a copy of its listener Vector and calls every non-null entry in the order
 * it was added. Adding either kind of listener also calls create() on the client, while removing
 * one does nothing to the client. getInstance lazily builds one shared instance.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.executer;

import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;

import java.util.Enumeration;
import java.util.Vector;

public class BLSceneExecuteStatusMonitor {

    public SceneStatusWebSocketClient mSceneStatusWebSocketClient;

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    public volatile static BLSceneExecuteStatusMonitor mInstance;

    /**
     * Vector synchronizes each add and remove. Duplicates are kept, so a listener added twice is
     * called twice, and one remove drops only its first copy.
     */
    public Vector<SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver> mExecuteCompletedArray = new Vector<>();
    public Vector<SceneStatusWebSocketClient.ISceneExecuteStatusReceiver>    mExecuteStatusArray    = new Vector<>();

    /**
     * Field initializers, including the two forwarders declared below, run before this body, so
     * the builder gets non-null receivers.
     */
    public BLSceneExecuteStatusMonitor() {
        mSceneStatusWebSocketClient = new SceneStatusWebSocketClient.Builder()
                .setSceneExecuteCompletedReceiver(executeCompletedReceiver)
                .setSceneExecuteStatusReceiver(executeStatusReceiver)
                .builder();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static BLSceneExecuteStatusMonitor getInstance() {
        if (mInstance == null) {
            synchronized(BLSceneExecuteStatusMonitor.class){
                if(mInstance==null){
                    mInstance=new BLSceneExecuteStatusMonitor();
                }
            }
        }
        return mInstance;
    }

    public void addSceneExecuteCompletedReceiver(SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver receiver){
        mExecuteCompletedArray.add(receiver);
        // Called on every add of a completed listener.
        startMonitor();
    }

    public void addSceneExecuteStatusReceiver(SceneStatusWebSocketClient.ISceneExecuteStatusReceiver receiver){
        mExecuteStatusArray.add(receiver);
        // Called on every add of a status listener.
        startMonitor();
    }

    public SceneStatusWebSocketClient getWebSocketClient() {
        return mSceneStatusWebSocketClient;
    }

    public void removeSceneExecuteCompletedReceiver(SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver receiver){
        mExecuteCompletedArray.remove(receiver);
    }
    
    public void removeSceneExecuteStatusReceiver(SceneStatusWebSocketClient.ISceneExecuteStatusReceiver receiver){
        mExecuteStatusArray.remove(receiver);
    }

    /**
     * Calls create() on the client whenever the client is not null.
     */
    public void startMonitor() {
        if (mSceneStatusWebSocketClient != null ) {
            mSceneStatusWebSocketClient.create();
        }
    }

    public SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver executeCompletedReceiver
            = new SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver() {
        @Override
        public void onCanceled(String sceneId) {
            // A copy is walked, so a receiver can remove itself during the callback without the
            // next one being skipped.
            Enumeration<SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver> enumeration
                    = new Vector<>(mExecuteCompletedArray).elements();
            while (enumeration.hasMoreElements()) {
                SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver receiver
                        = enumeration.nextElement();
                if (receiver != null) {
                    receiver.onCanceled(sceneId);
                }
            }
        }

        // Uses the same copy-and-walk as onCanceled, so removals made during a callback do not
        // skip anyone.
        @Override
        public void onCompleted(String sceneId, boolean status) {
            Enumeration<SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver> enumeration
                    = new Vector<>(mExecuteCompletedArray).elements();
            while (enumeration.hasMoreElements()) {
                SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver receiver
                        = enumeration.nextElement();
                if (receiver != null) {
                    receiver.onCompleted(sceneId, status);
                }
            }
        }
    };

    public SceneStatusWebSocketClient.ISceneExecuteStatusReceiver executeStatusReceiver
            = new SceneStatusWebSocketClient.ISceneExecuteStatusReceiver() {
        @Override
        public void onReceived(String sceneId, SceneExecuteTaskInfo sceneExecuteCurrentStatus) {
            // The status listeners are also walked through a copy, for the same reason as above.
            Enumeration<SceneStatusWebSocketClient.ISceneExecuteStatusReceiver> enumeration
                    = new Vector<>(mExecuteStatusArray).elements();
            while (enumeration.hasMoreElements()) {
                SceneStatusWebSocketClient.ISceneExecuteStatusReceiver receiver
                        = enumeration.nextElement();
                if (receiver != null) {
                    receiver.onReceived(sceneId, sceneExecuteCurrentStatus);
                }
            }
        }
    };

}
