/*
 * Groups a rule's trigger events with its conditions, meaning the time windows and property checks
 * in ConditionsInfo. Both are plain references that start null until set.
 */
package cn.com.broadlink.unify.libs.notification.model;

import java.util.List;

public class CharacteristicInfo {

    public List<Event>          events;
    public ConditionsInfo conditionsinfo;

    public ConditionsInfo getConditionsinfo() {
        return conditionsinfo;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setConditionsinfo(ConditionsInfo conditionsinfo) {
        this.conditionsinfo = conditionsinfo;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }
}
