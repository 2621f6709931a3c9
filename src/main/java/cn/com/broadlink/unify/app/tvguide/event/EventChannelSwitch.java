/*
 * Carries one position value; the no-argument constructor leaves it at zero.
 */
package cn.com.broadlink.unify.app.tvguide.event;

public class EventChannelSwitch {
    public int position;

    public EventChannelSwitch(){}

    public EventChannelSwitch(int position) {
        this.position = position;
    }
}
