/*
 * Holds the outcome of a fastcon configuration as four public fields with accessors: a status code
 * and message, a separate configStatus number and a key string.
 */
package cn.com.broadlink.unify.libs.data_logic.device.data;

/**
 * Result of a fastcon configuration: status and message, configuration state and key.
 */
public class FastconConfigResult {
    public int status;
    public String msg;
    /**
     * Separate from status; both read 0 on a new object.
     */
    public int configStatus;
    public String key;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
