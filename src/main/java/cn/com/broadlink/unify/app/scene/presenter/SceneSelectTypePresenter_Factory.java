/*
 * Supplies SceneSelectTypePresenter objects through a javax.inject Provider. One shared factory
 * instance is returned by create(), and every get() call builds a new presenter;
 * newSceneSelectTypePresenter() does the same without going through the factory.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import javax.inject.Provider;

public final class SceneSelectTypePresenter_Factory implements Provider<SceneSelectTypePresenter> 
{
	  public static final SceneSelectTypePresenter_Factory INSTANCE = new SceneSelectTypePresenter_Factory();

	  public static SceneSelectTypePresenter_Factory create() 
	  {
	    return INSTANCE;
	  }

	  public static SceneSelectTypePresenter newSceneSelectTypePresenter() 
	  {
	    return new SceneSelectTypePresenter();
	  }

	  @Override
	  public SceneSelectTypePresenter get() 
	  {
	    SceneSelectTypePresenter instance = new SceneSelectTypePresenter();
	    return instance;
	  }
}
