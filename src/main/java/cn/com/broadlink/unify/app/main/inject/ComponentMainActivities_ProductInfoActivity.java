/*
 * Declares the injector subcomponent for ProductInfoActivity, a product view screen listed in
 * ComponentMainActivities.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_ProductInfoActivity {

    /**
     * Binds the subcomponent Builder as the factory for ProductInfoActivity.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductInfoActivitySubcomponent.Builder builder);

    public interface ProductInfoActivitySubcomponent extends AndroidInjector<ProductInfoActivity> {
        abstract class Builder extends AndroidInjector.Builder<ProductInfoActivity> {
        }
    }
}
