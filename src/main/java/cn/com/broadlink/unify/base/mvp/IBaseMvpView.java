package cn.com.broadlink.unify.base.mvp;

/**
 * Marks the view side of a presenter. Presenters take Activities or Fragments that implement it.
 */
public interface IBaseMvpView {
}
