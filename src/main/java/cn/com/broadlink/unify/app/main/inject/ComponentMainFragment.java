/*
 * Lists the main-module fragments as ten abstract methods with no parameters, and holds no state
 * and no bodies. Methods map to companion classes named ComponentMainFragment_ plus the fragment
 * type, such as ComponentMainFragment_HomeSceneFragment for homeSceneFragment, each declaring that
 * fragment's injector subcomponent.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.HomeSceneFragment;
import cn.com.broadlink.unify.app.main.fragment.HomepageFragment;
import cn.com.broadlink.unify.app.main.fragment.MeFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupDevEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeIrDevEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeShareDevEditFragment;
import cn.com.broadlink.unify.app.main.fragment.main.HomepageDevFragment;
import cn.com.broadlink.unify.app.main.fragment.main.HomepageIrDevFragment;
import cn.com.broadlink.unify.app.main.fragment.main.HomepageShareDevFragment;

public abstract class ComponentMainFragment {

    /**
     * Fragment types come from three packages: the main fragment package, its edit subpackage and
     * its main subpackage.
     */
    public abstract HomepageFragment homepageFragment();

    public abstract HomepageDevFragment homepageDevFragment();

    public abstract HomeSceneFragment homeSceneFragment();

    public abstract HomepageIrDevFragment homepageIrDevFragment();

    public abstract HomepageShareDevFragment homepageShareDevFragment();

    public abstract MeFragment meFragment();

    public abstract HomeIrDevEditFragment homeIrDevEditFragment();

    public abstract HomeShareDevEditFragment homeShareDevEditFragment();

    public abstract HomeGroupEditFragment homeGroupEditFragment();

    public abstract HomeGroupDevEditFragment homeGroupDevEditFragment();
}
