/*
 * Declares three linkage fragments as abstract methods. The method linkageListFragment returns
 * LinkageCategoryListFragment, whose injector class is named
 * ComponentLinkageFragment_LinkageListFragment.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageCategoryListFragment;
import cn.com.broadlink.unify.app.linkage.fragment.LinkageFragment;
import cn.com.broadlink.unify.app.linkage.fragment.LinkageRoomDeviceListFragment;

public abstract class ComponentLinkageFragment {

    public abstract LinkageFragment linkageFragment();

    public abstract LinkageRoomDeviceListFragment linkageRoomDeviceListFragment();

    public abstract LinkageCategoryListFragment linkageListFragment();
}
