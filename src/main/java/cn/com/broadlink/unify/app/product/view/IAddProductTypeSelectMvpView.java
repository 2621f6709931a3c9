/*
 * The only addition to the base view is access to a Context.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IAddProductTypeSelectMvpView extends IBaseMvpView {

    Context getContext();

}
