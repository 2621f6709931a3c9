/*
 * Declares a class with no members, so it carries no constants or behavior.
 */
package cn.com.broadlink.unify.app.tvguide.common;

public class ConstantProgramGuide {
}
