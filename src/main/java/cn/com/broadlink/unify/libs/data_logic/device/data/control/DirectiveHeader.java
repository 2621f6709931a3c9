/*
 * Holds the header of a control directive as six public string fields with accessors;
 * ParamDeviceControlDirective.Directive places it beside the endpoint and payload.
 */
package cn.com.broadlink.unify.libs.data_logic.device.data.control;

/**
 * Header of a device control directive.
 */
public class DirectiveHeader {
    public String namespace;
    public String name;
    /**
     * The getter and setter keep the spelling timstamp, so code that reads or sets this value must
     * use that name.
     */
    public String timstamp;
    public String senderId;
    public String interfaceVersion;
    /**
     * A String like every other header field, and null on a new object until set.
     */
    public String messageId;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimstamp() {
        return timstamp;
    }

    public void setTimstamp(String timstamp) {
        this.timstamp = timstamp;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
