package cn.com.broadlink.unify.libs.ui.injection;

import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import h.b.a;

/**
 * Builder is typed to BaseActivity, but inject still accepts any Object.
 */
public interface IBaseActivityComponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<BaseActivity> {
    }
}
