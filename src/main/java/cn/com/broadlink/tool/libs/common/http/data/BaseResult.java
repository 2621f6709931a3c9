package cn.com.broadlink.tool.libs.common.http.data;

/**
 * The common part of every server reply: "status" (0 on success, else an error code) and "msg".
 */
public class BaseResult {

    private int status;

    private String msg;

    /** True when status is 0. */
    public boolean isSuccess() {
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
