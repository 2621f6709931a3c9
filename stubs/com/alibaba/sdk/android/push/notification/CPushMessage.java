// Stands in for the Alibaba Cloud push SDK's CPushMessage (the SDK is not served).
package com.alibaba.sdk.android.push.notification;

/**
 * A pass-through (non-notification) push message.
 */
public class CPushMessage {
    private final String mMessageId;
    private final String mTitle;
    private final String mContent;

    public CPushMessage(String messageId, String title, String content) {
        mMessageId = messageId;
        mTitle = title;
        mContent = content;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
