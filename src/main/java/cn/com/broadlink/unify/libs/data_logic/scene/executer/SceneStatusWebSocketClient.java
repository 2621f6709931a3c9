package cn.com.broadlink.unify.libs.data_logic.scene.executer;

import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.tool.libs.common.http.data.BaseHttpHeader;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The scene run status channel: a WebSocket to the cloud (AppServiceFactory.SCENE_WEB_SOCKET_URL)
 * that carries the status of the user's scene runs as SceneExecuteTaskInfo JSON. Each status goes
 * to the status receiver; a run that ended (success, fail or cancel) also goes to the completed
 * receiver. Receivers are called on the main thread.
 */
public class SceneStatusWebSocketClient {

    private static final String TAG = "SceneStatusWebSocket";

    /** Hears each status of a scene run. */
    public interface ISceneExecuteStatusReceiver {
        void onReceived(String sceneId, SceneExecuteTaskInfo sceneExecuteTaskInfo);
    }

    /** Hears the end of a scene run: completed (status true when it succeeded) or cancelled. */
    public interface ISceneExecuteCompletedReceiver {
        void onCanceled(String sceneId);

        void onCompleted(String sceneId, boolean status);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ISceneExecuteCompletedReceiver mCompletedReceiver;
    private ISceneExecuteStatusReceiver mStatusReceiver;
    private WebSocket mWebSocket;

    private SceneStatusWebSocketClient() {
    }

    /**
     * Opens the connection unless one is open or opening. Does nothing before the server
     * address is known.
     */
    public synchronized void create() {
        if (mWebSocket != null || AppServiceFactory.SCENE_WEB_SOCKET_URL == null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(AppServiceFactory.SCENE_WEB_SOCKET_URL);
        try {
            BaseHttpHeader header = AppServiceFactory.getBaseHttpHeader();
            addHeader(request, "userid", header.getUserid());
            addHeader(request, "loginsession", header.getLoginsession());
            addHeader(request, "licenseid", header.getLicenseid());
        } catch (Exception e) {
            BLLogUtils.e(TAG, "no account header: " + e.getMessage());
        }
        mWebSocket = new AppServiceRetrofitFactory().getBLOkHttpClient().get()
                .newWebSocket(request.build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        try {
                            dispatch(JSON.parseObject(text, SceneExecuteTaskInfo.class));
                        } catch (Exception e) {
                            BLLogUtils.e(TAG, "bad status: " + text);
                        }
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        dropSocket(webSocket);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        BLLogUtils.e(TAG, "connection failed: " + t.getMessage());
                        dropSocket(webSocket);
                    }
                });
    }

    private static void addHeader(Request.Builder request, String name, String value) {
        if (value != null) {
            request.header(name, value);
        }
    }

    private synchronized void dropSocket(WebSocket webSocket) {
        if (mWebSocket == webSocket) {
            mWebSocket = null;
        }
    }

    /** Closes the connection; create() opens a new one. */
    public synchronized void close() {
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }

    /**
     * Hands a status the app made itself (run started, failed, cancelled) to the receivers. With
     * a connection open it goes through the cloud, which passes it to all of the user's
     * connections; else it is handed over here.
     */
    public void postSceneExecuteData(SceneExecuteTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        WebSocket webSocket;
        synchronized (this) {
            webSocket = mWebSocket;
        }
        if (webSocket == null || !webSocket.send(JSON.toJSONString(taskInfo))) {
            dispatch(taskInfo);
        }
    }

    private void dispatch(final SceneExecuteTaskInfo taskInfo) {
        if (taskInfo == null || taskInfo.getSceneid() == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String sceneId = taskInfo.getSceneid();
                String result = taskInfo.getResult();
                if (mStatusReceiver != null) {
                    mStatusReceiver.onReceived(sceneId, taskInfo);
                }
                if (SceneExecuteStatus.isSuccess(result) || SceneExecuteStatus.isFail(result)) {
                    SceneExecuteTimeoutEmitter.getInstance().unregisterScene(sceneId);
                }
                if (mCompletedReceiver != null) {
                    if (SceneExecuteStatus.CANCEL.equalsIgnoreCase(result)) {
                        mCompletedReceiver.onCanceled(sceneId);
                    } else if (SceneExecuteStatus.isSuccess(result) || SceneExecuteStatus.isFail(result)) {
                        mCompletedReceiver.onCompleted(sceneId, SceneExecuteStatus.isSuccess(result));
                    }
                }
            }
        });
    }

    public static class Builder {
        private ISceneExecuteCompletedReceiver mCompletedReceiver;
        private ISceneExecuteStatusReceiver mStatusReceiver;

        public Builder setSceneExecuteCompletedReceiver(ISceneExecuteCompletedReceiver receiver) {
            mCompletedReceiver = receiver;
            return this;
        }

        public Builder setSceneExecuteStatusReceiver(ISceneExecuteStatusReceiver receiver) {
            mStatusReceiver = receiver;
            return this;
        }

        public SceneStatusWebSocketClient builder() {
            SceneStatusWebSocketClient client = new SceneStatusWebSocketClient();
            client.mCompletedReceiver = mCompletedReceiver;
            client.mStatusReceiver = mStatusReceiver;
            return client;
        }
    }
}
