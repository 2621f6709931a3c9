package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a linkage: time ranges (datetime) and property conditions on devices or the
 * weather (property, same form as the trigger events).
 */
public class IFTConditionsInfo {

    public ArrayList<IFTConditionTimeInfo> datetime = new ArrayList<>();
    public List<JSONObject> property = new ArrayList<>();

    public ArrayList<IFTConditionTimeInfo> getDatetime() {
        return datetime;
    }

    public void setDatetime(ArrayList<IFTConditionTimeInfo> datetime) {
        this.datetime = datetime;
    }

    public List<JSONObject> getProperty() {
        return property;
    }

    public void setProperty(List<JSONObject> property) {
        this.property = property;
    }

    /** The property conditions as their kinds' classes; a new list on each call. */
    public List<BaseEvent> propertyList() {
        return IFTCharacteristicInfo.toEvents(property);
    }

    public void setPropertyList(List<BaseEvent> propertyList) {
        this.property = IFTCharacteristicInfo.toJson(propertyList);
    }
}
