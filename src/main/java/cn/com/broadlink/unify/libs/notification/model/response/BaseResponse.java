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

    /**
     * Takes a status given as text, as push channels report their error codes; text that is no
     * number becomes -1.
     */
    public void setStatus(String status) {
        try {
            this.status = Integer.parseInt(status.trim());
        } catch (RuntimeException e) {
            this.status = -1;
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
