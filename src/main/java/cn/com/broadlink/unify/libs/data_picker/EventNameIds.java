/*
 * Event numbers sent as eventId, grouped by feature: Program 4000–4004, SmartLife 3000–3001,
 * Account 2101 and Advertisement 5000. The top-level ids are not unique: LIFECYCLE_START and
 * FUNCTION_VOICE are both 1.
 */
package cn.com.broadlink.unify.libs.data_picker;

public class EventNameIds {
    /** lifecycle **/
    public static final int LIFECYCLE_START = 1;
    public static final int LIFECYCLE_EXIT = 2;
    /** voice function **/
    public static final int FUNCTION_VOICE = 1;

    /**
     * These ids are not declared in numeric order; SET_OPERATOR is 4000 and SET_AREA is 4004.
     */
    public static class Program {

        public static final int WATCH_PROGRAM_LIST = 4001;
        public static final int SET_OPERATOR = 4000;
        public static final int SET_AREA = 4004;
        public static final int SUBSCRIBE_PROGRAM = 4002;
        public static final int WATCH_CHANNEL = 4003;


    }

    public static class SmartLife {

        public static final int READ_ARTICLE = 3000;
        public static final int PRODUCT_CLICK = 3001;

    }

    public static class Account {

        public static final int LOGIN = 2101;

    }

    public static class Advertisement {

        public static final int ADVERT_CLICK = 5000;
    }

}
