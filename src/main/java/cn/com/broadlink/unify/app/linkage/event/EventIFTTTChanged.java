/*
 * Event pairing a change kind (delete, modify or add) with the affected IFTTTInfo, both held in
 * public, mutable fields.
 */
package cn.com.broadlink.unify.app.linkage.event;

import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

public class EventIFTTTChanged {

    public Action action;

    public IFTTTInfo iftttInfo;

    public EventIFTTTChanged(Action action, IFTTTInfo iftttInfo) {
        this.action = action;
        this.iftttInfo = iftttInfo;
    }

    public enum Action {
        DELETE, MODIFY, ADD
    }
}
