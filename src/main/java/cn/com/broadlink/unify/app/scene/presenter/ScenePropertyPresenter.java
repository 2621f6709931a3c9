/*
 * Backs the scene property screen: it deletes a scene, saves a whole scene, or updates only its
 * name or extend info through BLSceneDataManager, and it validates names. Each remote call
 * subscribes on the io scheduler and delivers on the Android main thread. It shows a progress
 * dialog taken from the view on subscribe, dismisses it on completion or error, and toasts the
 * outcome. Name checks read the manager's cached scene list, and saveScene stops early when
 * another scene already uses the name. parsePeriodTime2Str turns a four-bit period mask into a
 * localized label.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.view.IScenePropertyMvpView;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presenter holding a single scene data manager, which all the calls and checks share.
 */
public class ScenePropertyPresenter extends IBasePresenter<IScenePropertyMvpView> {

    public BLSceneDataManager mSceneDataManager;

    public ScenePropertyPresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    /**
     * Deletes by scene id. onDelSucc runs only when the result succeeded and the view is still
     * attached; otherwise the result's message is toasted.
     */
    public void deleteScene(BLSceneInfo sceneInfo) {
        mSceneDataManager.deleteScene(sceneInfo.getSceneId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {
                    // The dialog is fetched once, when the observer is created, so a view that
                    // detaches mid-request still gets it dismissed.
                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().deleteProgressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult result) {
                        if (!isViewAttached()
                                || result == null
                                || !result.isSuccess()) {
                            BLToastUtils.show(result.getMsg());
                            return;
                        }

                        getMvpView().onDelSucc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is called directly so the dialog also closes on failure,
                        // before the network-failure text is shown.
                        onComplete();
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Returns true if the text contains any character from the ASCII and full-width punctuation
     * class, or any character in the emoji ranges. find() searches anywhere in the text, so a
     * single such character rejects the whole text. Letters, digits, spaces, '-' and '_' are not
     * in either class.
     */
    public boolean isContainsIllegalChars(String text) {
        // Add punctuation, Chinese punctuation
        Pattern pattern = Pattern.compile(
                "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

        /*
         * Emoji unicode Interval
         */
        Pattern emojiPattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(text);
        Matcher emojiMatcher = emojiPattern.matcher(text);
        return (emojiMatcher.find() || matcher.find());
    }

    /**
     * Returns true when a cached scene with a different non-null id has exactly the same friendly
     * name, compared case-sensitively. Example: with cache {s1 "Home"}, saving {s2 "Home"} gives
     * true, {s1 "Home"} gives false, and a new scene with a null id named "Home" gives true. A
     * null cache means no conflict.
     */
    public boolean isNameAlreadyUsed(BLSceneInfo sceneInfo) {
        List<BLSceneInfo> blSceneInfoList = mSceneDataManager.sceneCacheList();
        if (blSceneInfoList == null) {
            return false;
        }

        for (BLSceneInfo blSceneInfoBean : blSceneInfoList) {
            String familyName = blSceneInfoBean.getFriendlyName();
            String DesName = sceneInfo.getFriendlyName();
            if (familyName.equals(DesName)
                    && blSceneInfoBean.getSceneId() != null
                    && !blSceneInfoBean.getSceneId().equals(sceneInfo.getSceneId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the cache twice; returns true for a null or an empty cache.
     */
    public boolean isSceneEmpty() {
        return mSceneDataManager.sceneCacheList() == null
                || mSceneDataManager.sceneCacheList().isEmpty();
    }

    /**
     * Bit 0 is morning, bit 1 afternoon, bit 2 evening and bit 3 midnight. Only exactly 15 maps to
     * the all-day text. Example: 5 (binary 0101) yields the morning text, then '、', then the
     * evening text. 0 yields an empty string, and bits above bit 3 are ignored.
     */
    public String parsePeriodTime2Str(int periodTimes) {
        // all day
        if (periodTimes == 15) {
            return BLMultiResourceFactory.text(R.string.common_scene_use_time_allday);
        }

        StringBuilder sb = new StringBuilder();

        // Morning
        //to use & operator, preference is less than shift operator.
        if (((periodTimes) & 1) == 1) {
            sb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_am));
        }

        // Afternoon
        if (((periodTimes >>> 1) & 1) == 1) {
            if (sb.length() > 0) {
                // The ideographic comma is added only before the second and later parts.
                sb.append('、');
            }
            sb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_pm));
        }

        // Evening
        if (((periodTimes >>> 2) & 1) == 1) {
            if (sb.length() > 0) {
                sb.append('、');
            }
            sb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_night));
        }

        // Midnight
        if (((periodTimes >>> 3) & 1) == 1) {
            if (sb.length() > 0) {
                sb.append('、');
            }
            sb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_midnight));
        }

        return sb.toString();
    }

    /**
     * Stops with a toast when another scene already has the name. A scene without an id is sent
     * with an empty command list. An existing scene is sent with the command list the manager
     * holds for it.
     */
    public void saveScene(BLSceneInfo sceneInfo) {

        if (isNameAlreadyUsed(sceneInfo)) {
            BLToastUtils.show(
                    BLMultiResourceFactory.text(R.string.common_scene_rename_scene_for_same_name));
            return;
        }

        List itemInfos;
        if (TextUtils.isEmpty(sceneInfo.getSceneId())) {
            itemInfos = new ArrayList<>();
        } else {
            itemInfos
                    = mSceneDataManager.sceneDevCmdListList(sceneInfo.getSceneId());
        }
        mSceneDataManager.createOrUpdateScene(sceneInfo, itemInfos).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().saveProgressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult result) {
                        // A detached view also gets the failure toast, even if the server reported
                        // success.
                        if (result == null
                                || !result.isSuccess()
                                || !isViewAttached()) {
                            BLToastUtils.show(
                                    BLMultiResourceFactory.text(R.string.common_scene_save_failure));
                            return;
                        }

                        BLToastUtils.show(
                                BLMultiResourceFactory
                                        .text(R.string.common_general_save_successful));
                        if (isViewAttached()) {
                            getMvpView().onSaveSucc();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_save_failure));
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Renames only. On success it notifies AppWidgetAttributeAdapter of a SCENE data change before
     * the success toast.
     */
    public void updateName(String sceneId, String name){
        mSceneDataManager.updateSceneName(sceneId, name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().saveProgressDialog() : null;
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // A successful result that arrives after the view has detached falls into
                        // the failure-toast branch.
                        if (result != null && result.isSuccess() && isViewAttached()) {
                            AppWidgetAttributeAdapter.getInstance().notifyDataChanged(AppWidgetAttribute.SCENE);
                            BLToastUtils.show(
                                    BLMultiResourceFactory
                                            .text(R.string.common_general_save_successful));
                            if (isViewAttached()) {
                                getMvpView().onSaveSucc();
                            }
                        } else {
                            BLToastUtils.show(
                                    BLMultiResourceFactory.text(R.string.common_scene_save_failure));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_save_failure));
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same flow as updateName but for extend info, and without the widget notification.
     */
    public void updateExtend(String sceneId, BLSceneExtendInfo extendInfo){
        mSceneDataManager.updateSceneExtend(sceneId, extendInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().saveProgressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        if (result == null
                                || !result.isSuccess()
                                || !isViewAttached()) {
                            BLToastUtils.show(
                                    BLMultiResourceFactory.text(R.string.common_scene_save_failure));
                            return;
                        }

                        BLToastUtils.show(
                                BLMultiResourceFactory
                                        .text(R.string.common_general_save_successful));
                        if (isViewAttached()) {
                            getMvpView().onSaveSucc();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_save_failure));
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Same duplicate-name test as the BLSceneInfo overload, but takes the name and id directly. A
     * null sceneId therefore conflicts with any cached scene of that name that has a non-null id.
     */
    public boolean isNameAlreadyUsed(String name, String sceneId) {
        List<BLSceneInfo> blSceneInfoList = mSceneDataManager.sceneCacheList();
        if (blSceneInfoList == null) {
            return false;
        }

        for (BLSceneInfo blSceneInfoBean : blSceneInfoList) {
            String familyName = blSceneInfoBean.getFriendlyName();
            if (familyName.equals(name)
                    && blSceneInfoBean.getSceneId() != null
                    && !blSceneInfoBean.getSceneId().equals(sceneId)) {
                return true;
            }
        }

        return false;
    }

}
