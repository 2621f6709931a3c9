/*
 * Declares fifteen abstract, argument-free accessors, one for each family or room screen, and each
 * returns an activity type. Every activity listed here also has a ComponentFamilyActivities_ class
 * in this package. That class declares an AndroidInjector subcomponent and a builder for the
 * activity.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.AddCustomRoomActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyAddressModifyActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyJoinInfoActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyListActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyMemberManagementActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyMemberSetActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyNameModifyActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyQrCodeShareActivity;
import cn.com.broadlink.unify.app.family.activity.FamilySetActivity;
import cn.com.broadlink.unify.app.family.activity.RoomAddActivity;
import cn.com.broadlink.unify.app.family.activity.RoomInfoActivity;
import cn.com.broadlink.unify.app.family.activity.RoomManagementActivity;
import cn.com.broadlink.unify.app.family.activity.RoomNameModifyActivity;
import cn.com.broadlink.unify.app.family.activity.RoomOrderActivity;

/**
 * 家庭模块FamilyActivities模块
 */
public abstract class ComponentFamilyActivities {

    /**
     * The class has no fields and no concrete code. To add a screen, add an accessor here and also
     * a matching ComponentFamilyActivities_ class that names the same activity.
     */
    public abstract FamilyListActivity familyListActivity();

    public abstract FamilyAddressModifyActivity familyAddressModifyActivity();

    public abstract FamilyCreateSelectAddressActivity familyCreateSelectAddressActivity();

    public abstract FamilyJoinInfoActivity familyJoinInfoActivity();

    public abstract FamilyMemberManagementActivity familyMemberManagementActivity();

    public abstract FamilyMemberSetActivity familyMemberSetActivity();

    public abstract FamilyNameModifyActivity familyNameModifyActivity();

    public abstract FamilyQrCodeShareActivity familyQrCodeShareActivity();

    public abstract FamilySetActivity familySetActivity();

    /**
     * Room screens start here. Each one is paired, like the family screens above, with its own
     * ComponentFamilyActivities_ class holding a subcomponent Builder.
     */
    public abstract RoomAddActivity roomAddActivity();

    public abstract RoomInfoActivity roomInfoActivity();

    public abstract RoomManagementActivity roomManagementActivity();

    public abstract RoomNameModifyActivity roomNameModifyActivity();

    public abstract RoomOrderActivity roomOrderActivity();

    /**
     * AddCustomRoomActivity is listed last, after the other room screens, but its companion class
     * follows the same subcomponent-and-builder pattern as the rest.
     */
    public abstract AddCustomRoomActivity addCustomRoomActivity();

}
