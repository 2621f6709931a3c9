package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

/**
 * Data of a timeDelay action: the wait in seconds before the next action.
 */
public class IFTActionDataDelayTime {

    public int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
