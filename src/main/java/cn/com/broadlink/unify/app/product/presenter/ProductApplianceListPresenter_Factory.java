/*
 * Dependency-injection provider that builds a new ProductApplianceListPresenter on each get();
 * create() returns the one shared factory instance.
 */
package cn.com.broadlink.unify.app.product.presenter;

import javax.inject.Provider;

public final class ProductApplianceListPresenter_Factory implements Provider {
    public static final ProductApplianceListPresenter_Factory INSTANCE =
            new ProductApplianceListPresenter_Factory();

    @Override
    public ProductApplianceListPresenter get() {
        return new ProductApplianceListPresenter();
    }

    public static ProductApplianceListPresenter_Factory create() {
        return INSTANCE;
    }

    /**
     * Static shortcut that gives a fresh presenter without going through the provider.
     */
    public static ProductApplianceListPresenter newProductApplianceListPresenter() {
        return new ProductApplianceListPresenter();
    }
}
