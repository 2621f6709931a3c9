/*
 * Lists the product activities that get their own injector: each abstract method returns one
 * activity type, and a paired class named ComponentProductActivities_ plus the method name with
 * its first letter upper-cased declares that activity's subcomponent and a method binding its
 * Builder as an AndroidInjector.Factory. Each of the sixteen methods here has such a paired class,
 * and no shared state or call order is involved.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.AddCustomRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceRMListActivity;
import cn.com.broadlink.unify.app.product.view.activity.ApConfigInputConnectSSIDActivity;
import cn.com.broadlink.unify.app.product.view.activity.ConfigDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.DeviceAddDataUsageDescriptionActivity;
import cn.com.broadlink.unify.app.product.view.activity.DeviceApplianceSelectActivity;
import cn.com.broadlink.unify.app.product.view.activity.DeviceSmartConfigWifiInfoActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseHomeActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetGroupActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity;
import cn.com.broadlink.unify.app.product.view.activity.SubDeviceHintActivity;
import cn.com.broadlink.unify.app.product.view.activity.roku.FindRokuDeviceActivity;

/**
 * The methods take no arguments and have no bodies; only names and return types carry information,
 * the name matching the paired class and the return type the injected activity.
 */
public abstract class ComponentProductActivities {

    public abstract FindDeviceChooseHomeActivity findDeviceChooseHomeActivity();

    public abstract FindDeviceSetNameActivity findDeviceSetNameActivity();

    public abstract FindDeviceListActivity findDeviceListActivity();

    public abstract FindDeviceAddActivity findDeviceAddActivity();

    public abstract FindDeviceChooseRoomActivity findDeviceChooseRoomActivity();

    public abstract FindDeviceSetGroupActivity findDeviceSetGroupActivity();

    public abstract DeviceApplianceSelectActivity deviceApplianceSelectActivity();

    public abstract ConfigDeviceListActivity configDeviceListActivity();

    public abstract FindRokuDeviceActivity findRokuDeviceActivity();

    public abstract ProductTypeSelectActivity productTypeSelectActivity();

    public abstract AddCustomRoomActivity addCustomRoomActivity();

    /**
     * The method name says rmDeviceList while the returned type is AddDeviceRMListActivity; the
     * paired class follows the method name (ComponentProductActivities_RmDeviceListActivity) but
     * its subcomponent follows the type (AddDeviceRMListActivitySubcomponent).
     */
    public abstract AddDeviceRMListActivity rmDeviceListActivity();

    public abstract SubDeviceHintActivity subDeviceHintActivity();

    public abstract ApConfigInputConnectSSIDActivity apConfigInputConnectSSIDActivity();

    public abstract DeviceSmartConfigWifiInfoActivity deviceSmartConfigWifiInfoActivity();

    public abstract DeviceAddDataUsageDescriptionActivity deviceAddDataUsageDescriptionActivity();
}
