/*
 * Shows scene categories grouped by tag, first from a local JSON cache and then from the server.
 * initData refreshes the view from the cache file if one exists, then starts the remote fetch. A
 * successful remote result overwrites the cache and refreshes the view a second time. Both paths
 * go through parseGroup, which sorts by horder and groups by tag.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.scene.model.data.BLSceneGroup;
import cn.com.broadlink.unify.app.scene.view.ISceneCatListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyListResult;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SceneCatListPresenter extends IBasePresenter<ISceneCatListMvpView> {

    /**
     * The cache file sits under LocalFileManager.CACHE_PATH; the write in cacheSceneClassifyList
     * and the read in getCachedSceneClassifyList must use the same name.
     */
    public final String CACHE_FILE_NAME = "sceneCatList.json";

    public BLSceneDataManager mSceneDataManager;

    public SceneCatListPresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    /**
     * Returns false without touching the file when the list is null; otherwise it returns the
     * result of the file write.
     */
    private boolean cacheSceneClassifyList(List<SceneClassifyInfo> categoryList) {
        if (categoryList != null) {
            return BLFileIOUtils.writeFileFromString(LocalFileManager.CACHE_PATH + File.separator + CACHE_FILE_NAME,
                    JSON.toJSONString(categoryList));
        }
        return false;
    }

    private List<SceneClassifyInfo> getCachedSceneClassifyList() {
        // A missing or empty file yields null, which makes initData skip the cached refresh.
        String jsonStr = BLFileIOUtils.readFile2String(LocalFileManager.CACHE_PATH + File.separator + CACHE_FILE_NAME);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return JSON.parseArray(jsonStr, SceneClassifyInfo.class);
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread, where the
     * view may be updated.
     */
    private void getCatListRemote() {
        mSceneDataManager.sceneClassifyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SceneClassifyListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SceneClassifyListResult result) {
                        BLLogUtils.i("getCatListRemote onNext:" + result.getMsg());
                        // A failed result or a detached view skips both the cache write and the
                        // refresh; errors reach an empty onError, so any list already shown from
                        // the cache stays in place.
                        if (result.isSuccess() && isViewAttached()) {
                            // The cache is written before parseGroup sorts the list in place, so
                            // the file holds the server's order; the next cached load sorts it
                            // again.
                            cacheSceneClassifyList(result.getSceneclassifylist());
                            getMvpView().refreshCatList(parseGroup(result.getSceneclassifylist()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sorts the given list in place by ascending horder, so the caller's list is changed. Groups
     * appear in the order their tag first occurs in that sorted list, and each group keeps the
     * sorted order. Example: horder 1 tag A, 2 tag B, 3 tag A gives groups A [1, 3] and B [2].
     */
    private List<BLSceneGroup> parseGroup(List<SceneClassifyInfo> categoryList) {
        Collections.sort(categoryList, new Comparator<SceneClassifyInfo>() {
            @Override
            public int compare(SceneClassifyInfo o1, SceneClassifyInfo o2) {
                return Integer.compare(o1.getHorder(), o2.getHorder());
            }
        });
        List<BLSceneGroup> groupList = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (SceneClassifyInfo classifyInfo : categoryList) {
            if (!tags.contains(classifyInfo.getTag())) {
                //不包含标签
                tags.add(classifyInfo.getTag());
                BLSceneGroup group = new BLSceneGroup();
                group.setName(classifyInfo.getTag());
                group.getCategoryList().add(classifyInfo);
                groupList.add(group);
            } else {
                // A repeated tag is matched by name equality against every existing group,
                // scanning the whole group list each time.
                for (BLSceneGroup group : groupList) {
                    if (group.getName().equals(classifyInfo.getTag())) {
                        group.getCategoryList().add(classifyInfo);
                    }
                }
            }
        }
        return groupList;
    }

    /**
     * The cache is read only while a view is attached, but the remote fetch starts in either case.
     */
    public void initData() {
        if(isViewAttached()){
            List<SceneClassifyInfo> cachedList = getCachedSceneClassifyList();
            if (cachedList != null) {
                getMvpView().refreshCatList(parseGroup(cachedList));
            }
        }
        getCatListRemote();
    }
}
