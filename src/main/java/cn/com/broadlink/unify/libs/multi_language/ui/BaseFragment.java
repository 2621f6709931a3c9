/*
 * Base fragment that inflates the subclass's layout, fills its text through BLViewTextInjectUtils,
 * and turns the user-visible hint into onFragmentVisibleChange calls. A hint that arrives before
 * the view exists is skipped in setUserVisibleHint and picked up in onViewCreated. Once a hint
 * arrives with a view present, mHasCreateView stops onViewCreated from reporting again.
 */
package cn.com.broadlink.unify.libs.multi_language.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.tool.libs.common.ui.BLBaseApplication;
import cn.com.broadlink.unify.libs.multi_language.BLViewTextInjectUtils;

/**
 * @function 基础Fragment
 */
public abstract class BaseFragment extends Fragment {

    public static final String TAG = "BaseFragment";
    public BLBaseApplication mApplication;
    public View mRootView;
    public boolean mIsFragementVisibe; // 记录当前Fragment的可见状态
    public boolean mHasCreateView; // 记录视图创建后setUserVisibleHint是否已处理过可见状态
    public BLViewTextInjectUtils mBLViewTextInjectUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // getActivity() is non-null here, since onCreateView runs while the fragment is attached.
        mApplication = (BLBaseApplication) getActivity().getApplication();
        mRootView = inflater.inflate(provideLayout(), container, false);
        mBLViewTextInjectUtils = new BLViewTextInjectUtils();
        mBLViewTextInjectUtils.injectViews(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, since onCreateView is where the helper is made.
        if (mBLViewTextInjectUtils != null) {
            mBLViewTextInjectUtils.onDestory();
        }
    }

    public abstract int provideLayout();

    /**
     * Fragment的可见状态发生变化, 如果有需要, 子类可重写该方法, 但注意要调用{{super.onFragmentVisibleChange(isVisible)}}
     */
    public void onFragmentVisibleChange(boolean isVisible) {
        mIsFragementVisibe = isVisible;
        Log.i(TAG, "IsFragmentVisible " + this.getClass().getSimpleName() + ":" + mIsFragementVisibe);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 可见状态尚未在setUserVisibleHint中处理过时, 在此处理
        if (!mHasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    /**
     * Example: a hint of true before the view exists returns early, and onViewCreated then reports
     * visible. A later hint of false reports hidden only if the last report was visible, so no
     * hidden call is made for a page that was never shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRootView == null) {
            // setUserVisibleHint() 有可能在 onCreateView() 之前调用
            return;
        }
        mHasCreateView = true; // 标记为已处理, 确保onViewCreated中不重复调用
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
        } else {
            if (mIsFragementVisibe) {
                onFragmentVisibleChange(false);
            }
        }
    }
}
