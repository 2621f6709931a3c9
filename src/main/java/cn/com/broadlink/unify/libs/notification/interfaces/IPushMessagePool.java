/*
 * A store of push message info keyed by id, with removal and clearing, plus one separately tracked
 * "open" message that is set by id, read back and cleared.
 */
package cn.com.broadlink.unify.libs.notification.interfaces;

import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;

public interface IPushMessagePool {

	void putMessage(String id, PushMessageInfo messageInfo);

	PushMessageInfo getMessage(String id);

	void removeMessage(String id);

	void cleanMessageList();

	void setOpenMessage(String id);

	PushMessageInfo getOpenMessageInfo();

	void clearOpenMessage();
}
