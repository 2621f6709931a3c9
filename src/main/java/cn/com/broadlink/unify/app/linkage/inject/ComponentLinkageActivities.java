/*
 * Declares the seven linkage activities (background select, device H5, set, edit, name edit,
 * select device and select scene) as abstract methods that each return one activity type. Each
 * activity has a same-named ComponentLinkageActivities_ class that declares its injector
 * subcomponent.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageBackgroundSelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageNameEditActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectDeviceActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectSceneActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageSetActivity;

public abstract class ComponentLinkageActivities {

    public abstract LinkageBackgroundSelectActivity linkageBackgroundSelectActivity();

    public abstract LinkageDeviceH5Activity linkageDeviceH5Activity();

    public abstract LinkageSetActivity linkageSetActivity();

    public abstract LinkageEditActivity linkageEditActivity();

    public abstract LinkageNameEditActivity linkageNameEditActivity();

    public abstract LinkageSelectDeviceActivity linkageSelectDeviceActivity();

    public abstract LinkageSelectSceneActivity linkageSelectSceneActivity();

}
