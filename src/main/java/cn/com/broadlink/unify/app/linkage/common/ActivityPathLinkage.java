/*
 * Holds the route path strings for the linkage screens and the extra keys passed to the H5 screen.
 */
package cn.com.broadlink.unify.app.linkage.common;

public class ActivityPathLinkage {
    /**
     * 智能联动
     */
    public static final String PATH="/linkage";
    public final class H5{
        /**
         * Built by appending to the outer PATH, so it resolves to "/linkage/h5".
         */
        public static final String PATH = ActivityPathLinkage.PATH + "/h5";
        public final class Params{
            public static final String DID = "did";
            public static final String URL_PARAMS = "urlParams";
            public static final String ACTION = "action";
            public static final String INTENT_SELECT_KEEPTIME = "INTENT_SELECT_KEEPTIME";
            public static final String INTENT_TYPE = "INTENT_TYPE";
        }
    }
}
