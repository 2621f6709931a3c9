/*
 * Declares a class with no fields or methods, so instances differ only by their type.
 */
package cn.com.broadlink.unify.app.tvguide.event;

public class EventTvGuideInfoChange {

}
