package cn.com.broadlink.unify.libs.notification.model.message;

/**
 * 推送的类型，需要和数据段中的msgtyp一致
 */
public enum PushMessageType {

    /** push消息内容中的 msgtype = 0<br>*/
    NOMARL,

    /** push消息内容中的 msgtype = 1<br> 网页消息*/
    WEB_URL,

    /** push消息内容中的 msgtype = 2<br> 微光快速配置*/
    FASTCON_CONFIG;

    
    /**
     * Enum constructors are private anyway. Declaration order follows msgtype 0, 1, 2, so add new
     * types at the end.
     */
    private PushMessageType(){
    }
}
