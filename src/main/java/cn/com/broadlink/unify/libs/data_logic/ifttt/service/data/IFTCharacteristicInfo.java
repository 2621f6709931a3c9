package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What makes a linkage run: its trigger events (any one fires it) and its conditions (all must
 * hold). Kept in IFTTTInfo.characteristicinfo as JSON.
 */
public class IFTCharacteristicInfo {

    public List<JSONObject> events = new ArrayList<>();
    public IFTConditionsInfo conditionsinfo;

    public List<JSONObject> getEvents() {
        return events;
    }

    public void setEvents(List<JSONObject> events) {
        this.events = events;
    }

    public IFTConditionsInfo getConditionsinfo() {
        return conditionsinfo;
    }

    public void setConditionsinfo(IFTConditionsInfo conditionsinfo) {
        this.conditionsinfo = conditionsinfo;
    }

    /**
     * The trigger events as their kinds' classes (see {@link #toEvents}); a new list on each call,
     * so edits are kept by setEventList.
     */
    public List<BaseEvent> eventList() {
        return toEvents(events);
    }

    public void setEventList(List<BaseEvent> eventList) {
        this.events = toJson(eventList);
    }

    /**
     * Reads each JSON event as the class of its type: 0 IFTEventDeviceInfo, 1 IFTEventTimer,
     * 2 IFTEventWeather, any other BaseEvent. A null list gives an empty one.
     */
    static List<BaseEvent> toEvents(List<JSONObject> list) {
        List<BaseEvent> result = new ArrayList<>();
        if (list != null) {
            for (JSONObject object : list) {
                if (object == null) {
                    continue;
                }
                Class<? extends BaseEvent> clazz;
                switch (object.getIntValue("type")) {
                    case 0:
                        clazz = IFTEventDeviceInfo.class;
                        break;
                    case 1:
                        clazz = IFTEventTimer.class;
                        break;
                    case 2:
                        clazz = IFTEventWeather.class;
                        break;
                    default:
                        clazz = BaseEvent.class;
                }
                result.add(object.toJavaObject(clazz));
            }
        }
        return result;
    }

    static List<JSONObject> toJson(List<BaseEvent> list) {
        List<JSONObject> result = new ArrayList<>();
        if (list != null) {
            for (BaseEvent event : list) {
                result.add((JSONObject) JSON.toJSON(event));
            }
        }
        return result;
    }
}
