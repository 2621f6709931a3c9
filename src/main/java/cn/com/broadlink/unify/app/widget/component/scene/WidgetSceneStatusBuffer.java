/*
 * Keeps the latest execute state of each scene in memory, keyed by scene id, in one shared
 * instance. WidgetSceneExecute writes it, and the widget rows read it when they are built.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import cn.com.broadlink.unify.app.widget.common.WidgetConstants.ControlState;

import java.util.HashMap;

public class WidgetSceneStatusBuffer {

    public volatile static WidgetSceneStatusBuffer mInstance = null;

    public HashMap<String, ControlState> mSceneExecuteStatus = new HashMap<>();

    public static WidgetSceneStatusBuffer getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSceneStatusBuffer.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSceneStatusBuffer();
                }
            }
        }
        return mInstance;
    }

    public ControlState getSceneExecuteStatus(String sceneId) {
        ControlState controlState = mSceneExecuteStatus.get(sceneId);
        // A scene never set reads as NONE, so callers never handle null and an unknown id behaves
        // like an idle scene.
        if (controlState == null) {
            controlState = ControlState.NONE;
        }
        return controlState;
    }

    public ControlState setSceneExecuteStatus(String sceneId, ControlState status) {
        mSceneExecuteStatus.put(sceneId, status);
        // Returns the value just stored, so a caller can use it inline.
        return status;
    }
}
