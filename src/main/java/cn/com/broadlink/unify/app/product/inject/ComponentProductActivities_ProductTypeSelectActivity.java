/*
 * Injector wiring for ProductTypeSelectActivity: the subcomponent injects the activity, and the
 * binding method exposes its Builder as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_ProductTypeSelectActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductTypeSelectActivitySubcomponent.Builder builder);

    public interface ProductTypeSelectActivitySubcomponent extends AndroidInjector<ProductTypeSelectActivity> {

        abstract class Builder extends AndroidInjector.Builder<ProductTypeSelectActivity> {
        }
    }
}
