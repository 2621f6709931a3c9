package cn.com.broadlink.unify.libs.notification.model.response;

/**
 * Common part of every push server answer: a status code (0 means success) and its message.
 */
public class BaseResponse {

    public int status;

    public String msg;

    /**
     * True when the server answered with status 0.
     */
    public boolean succeed() {
        return status == 0;
    }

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
}
