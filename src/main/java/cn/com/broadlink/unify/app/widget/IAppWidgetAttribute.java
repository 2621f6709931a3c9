/*
 * Contract through which AppWidgetAttributeAdapter asks a widget provider which attributes it
 * handles and which class it is.
 */
package cn.com.broadlink.unify.app.widget;

import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;

public interface IAppWidgetAttribute {

    AppWidgetAttribute[] attribute();

    boolean supportAttribute(AppWidgetAttribute attributeType);

    Class<?> appProvider();

}
