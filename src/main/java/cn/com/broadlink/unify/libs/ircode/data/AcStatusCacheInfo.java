package cn.com.broadlink.unify.libs.ircode.data;

/**
 * The last state sent to an IR air conditioner, kept per device so its page and its shortcut
 * show and resend it: power status (1 on, 0 off), temperature, mode and fan speed (values of
 * the air-conditioner code library).
 */
public class AcStatusCacheInfo {

    private Integer status = 0;

    private int tem;

    private int mode;

    private int windSpeed;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getTem() {
        return tem;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
}
