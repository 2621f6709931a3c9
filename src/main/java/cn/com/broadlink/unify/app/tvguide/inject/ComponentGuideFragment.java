/*
 * Declares an empty abstract class in the guide injection package, with no members.
 */
package cn.com.broadlink.unify.app.tvguide.inject;

public abstract class ComponentGuideFragment {
}
