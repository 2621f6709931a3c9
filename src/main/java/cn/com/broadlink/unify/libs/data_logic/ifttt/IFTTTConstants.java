/*
 * Holds the fixed values for linkage rules: version, event and trend kinds, weather keys and
 * codes, sun states, weekday strings, action types, source tags and time types. The manager uses
 * Version.V2 and the Source tags to filter listed rules, and ActionTypes.DELAY to convert delays
 * to and from separate actions.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt;

public final class IFTTTConstants {

    public static final int ENABLE = 1;
    public static final int UNABLE = 0;

    public static final String NOTIFY_MEMBER = "member";
    public static final String NOTIFY_MASTER = "master";

    public static class Version {
        /**
         * The list queries return only rules whose linkageversion equals this value.
         */
        public static final int V2 = 2;
    }

    public static class EventType {
        public static final int DEVICE  = 0;
        public static final int TIMER   = 1;
        public static final int WEATHER = 2;
    }

    public static class TrendType {
        public static final int EVENT_UP         = 0;
        public static final int EVENT_DOWN       = 1;
        public static final int CONDITION_GREATER = 2;
        public static final int CONDITION_LESS   = 3;
        public static final int EQUAL            = 4;
        public static final int TIMER            = 5;
    }

    public static class WeatherKeys {
        public static final String WEATHER  = "weather";
        public static final String TEMP     = "temp";
        public static final String HUMIDITY = "humidity";
        public static final String SUNSTATE = "sunstate";
    }

    public static class Weathers {
        /**
         * Weather codes go up in steps of 10, from 0 to 130.
         */
        public static final int CLEAR        = 0;
        public static final int RAIN         = 10;
        public static final int THUNDERSTORM = 20;
        public static final int CLOUDS       = 30;
        public static final int SNOW         = 40;
        public static final int MIST         = 50;
        public static final int SMOKE        = 60;
        public static final int HAZE         = 70;
        public static final int DUST         = 80;
        public static final int FOG          = 90;
        public static final int SAND         = 100;
        public static final int ASH          = 110;
        public static final int SQUALL       = 120;
        public static final int TORNADO      = 130;
    }

    public static class Sunstate {
        public static final int SUNRISE = 1;
        public static final int SUNSET  = 2;
    }

    public static class Weekdays {
        /**
         * Weekdays are strings from "1" for Monday to "7" for Sunday.
         */
        public static final String MON  = "1";
        public static final String TUES = "2";
        public static final String WED  = "3";
        public static final String THU  = "4";
        public static final String FRI  = "5";
        public static final String SAT  = "6";
        public static final String SUN  = "7";
    }

    public static class ActionTypes {
        public static final String DEVICE = "devControl";
        public static final String SCENE  = "sceneControl";
        public static final String NOTIFY = "notify";
        /**
         * Marks the delay actions that are inserted before a rule is sent and removed after rules
         * are read.
         */
        public static final String DELAY  = "timeDelay";
    }

    public static class Source {
        public static final String APP        = "APP";
        public static final String TV_GUIDE   = "TVGuide";
        /**
         * Used as a prefix; getNotifityFTTTListByDid matches this value followed by the device id.
         */
        public static final String DEV_NOFIFY = "device_notify_";
        /**
         * A source starting with this value matches none of the tags that getIFTTTList accepts, so
         * such rules are left out of that list.
         */
        public static final String NOTIFY     = "notify_";
        /**
         * getIFTTTList accepts any source that starts with this value.
         */
        public static final String PLAN_COLUMN = "PlanColumn";
    }

    public static class TimeType {
        public static final int PERIOD = 2;
        public static final int CYCLE  = 4;
    }

}
