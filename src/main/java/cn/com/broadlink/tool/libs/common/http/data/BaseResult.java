package cn.com.broadlink.tool.libs.common.http.data;

/**
 * The common part of every server reply: "status" (0 on success, else an error code) and "msg".
 * Some services name their error code "error" instead of "status".
 */
public class BaseResult {

    private int status;

    private String msg;

    private int error;

    /** True when the reply carries no error code. */
    public boolean isSuccess() {
        return getError() == 0;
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

    /** The reply's error code: "error" when the reply carries one, else "status" (0: none). */
    public int getError() {
        return error != 0 ? error : status;
    }

    public void setError(int error) {
        this.error = error;
    }
}
