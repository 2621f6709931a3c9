/*
 * Holds router path strings for the guide pages; the reservation path appends its own segment to
 * the base guide path.
 */
package cn.com.broadlink.unify.app.tvguide.common;

public class ActivityPathGuide {
    public static final String PATH = "/guide";

    public final class ReservationProgram {

        public static final String PATH = ActivityPathGuide.PATH + "/tv_reservation";

        public final class Params {

        }
    }


}
