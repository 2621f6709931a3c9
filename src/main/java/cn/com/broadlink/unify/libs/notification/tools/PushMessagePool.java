/*
 * Keeps received push messages in memory by id and remembers which one is currently open, so
 * getOpenMessageInfo can look it up. The map is static and shared across instances, while the open
 * id lives on the lazily created singleton.
 */
package cn.com.broadlink.unify.libs.notification.tools;

import android.text.TextUtils;

import cn.com.broadlink.unify.libs.notification.interfaces.IPushMessagePool;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;

import java.util.LinkedHashMap;

/**
 * 消息池
 */
public class PushMessagePool implements IPushMessagePool {
    /**
     * LinkedHashMap keeps insertion order; putting an id that already exists replaces its value
     * without moving it.
     */
    public static final LinkedHashMap<String, PushMessageInfo> mPushMessageList = new LinkedHashMap<>();

    public String mOpenMessageID;

    /**
     * Double-checked locking: volatile lets another thread see a fully built instance after the
     * unsynchronized first check.
     */
    public static volatile PushMessagePool mInstance = null;

    public static PushMessagePool getInstance() {
        if (null == mInstance) {
            synchronized (PushMessagePool.class) {
                if (null == mInstance) {
                    mInstance = new PushMessagePool();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void putMessage(String id, PushMessageInfo pushMessageInfo) {
        mPushMessageList.put(id, pushMessageInfo);
    }

    @Override
    public PushMessageInfo getMessage(String id) {
        return mPushMessageList.get(id);
    }

    @Override
    public void removeMessage(String id) {
        mPushMessageList.remove(id);
    }

    @Override
    public void cleanMessageList() {
        mPushMessageList.clear();
    }

    @Override
    public void setOpenMessage(String messageID) {
        mOpenMessageID = messageID;
    }

    @Override
    public void clearOpenMessage() {
        mOpenMessageID = null;
    }

    @Override
    public PushMessageInfo getOpenMessageInfo() {
        // An open id whose message was later removed also yields null, since get finds no entry
        // for it.
        if (!TextUtils.isEmpty(mOpenMessageID)) {
            return mPushMessageList.get(mOpenMessageID);
        }
        return null;
    }
}
