/*
 * Declares two abstract methods, each returning one guide activity type: the reservation program
 * screen and the program channel screen.
 */
package cn.com.broadlink.unify.app.tvguide.inject;

import cn.com.broadlink.unify.app.tvguide.activity.ProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ReservationProgramActivity;

public abstract class ComponentGuideActivities {

    public abstract ReservationProgramActivity reservationProgramActivity();

    public abstract ProgramChannelActivity programChannelActivity();
}
