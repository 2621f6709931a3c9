/*
 * Wraps one received push message: the raw JSON data, an extra display text, and flags for showing
 * a dialog or big text. The message type and its type-specific info object are derived from data
 * by PushMessageParser whenever setData is called.
 */
package cn.com.broadlink.unify.libs.notification.model.message;

import cn.com.broadlink.unify.libs.notification.tools.PushMessageParser;

/**
 * 推送消息封装对象
 */
public class PushMessageInfo {

    public String          data;                                            // json格式

    public String          msg;                                             // 额外展示字段

    /**
     * The type stays NOMARL until setData parses a payload. Writing the public data field directly
     * skips that parsing, so msgType and msgInfo are not updated.
     */
    public PushMessageType msgType     = PushMessageType.NOMARL;            // 消息类型

    public Object          msgInfo;                                         // 消息类型的相关信息

    public boolean         showDialog;                                      // 是否需要显示会话弹窗

    public boolean         showBigText;                                     // 是否需要作为大段文本显示在小窗

    
    
    public String getData(){
        return data;
    }

    public String getMsg(){
        return msg;
    }

    public Object getMsgInfo(){
        return msgInfo;
    }

    public PushMessageType getMsgType(){
        return msgType;
    }

    public boolean isShowDialog(){
        return showDialog;
    }

    public void setData(String data){
        this.data = data;
        // The type is parsed first and the info object second, and both come from the same string
        // just stored. This keeps data, msgType and msgInfo consistent with each other.
        setMsgType(PushMessageParser.messageType(data));
        setMsgInfo(PushMessageParser.pushMsgDataInfo(this.data));
    }

    public void setMsg(String msg){
        this.msg = msg;
    }

    public void setMsgInfo(Object msgInfo){
        this.msgInfo = msgInfo;
    }

    public void setMsgType(PushMessageType msgType){
        this.msgType = msgType;
    }

    public void setShowDialog(boolean showDialog){
        this.showDialog = showDialog;
    }

}
