package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import com.alibaba.fastjson.JSON;

/**
 * A weather event or condition: the weather property ikey (IFTTTConstants.WeatherKeys) of a place
 * compared with ref_value. The place is kept as the JSON text of an {@link EventWeatherSet}.
 */
public class IFTEventWeather extends BaseEvent {

    public IFTEventWeather() {
        type = 2;
    }

    /** The weather settings parsed anew on each call; edits are kept by setEventWeatherSet. */
    public EventWeatherSet eventWeatherSet() {
        return extern == null ? null : JSON.parseObject(extern, EventWeatherSet.class);
    }

    public void setEventWeatherSet(EventWeatherSet eventWeatherSet) {
        extern = eventWeatherSet == null ? null : JSON.toJSONString(eventWeatherSet);
    }

    /** The place whose weather is watched. */
    public static class EventWeatherSet {

        public IFTLocate locate;

        public EventWeatherSet() {
        }

        public EventWeatherSet(IFTLocate locate) {
            this.locate = locate;
        }

        public IFTLocate getLocate() {
            return locate;
        }

        public void setLocate(IFTLocate locate) {
            this.locate = locate;
        }
    }
}
