/*
 * Drives the family settings screen: it loads the family's members, changes the family icon, quits
 * the family and reads a family record through the local database helper. The member list is kept
 * in the shared field mFamilymember, which acts as a cache. initFamilyMemberList or
 * setFamilymember fill it, and toFamilyMemberListActivity then hands the cached list to the view
 * instead of fetching again. Each remote call runs on the io scheduler with callbacks on the main
 * thread and guards view calls with isViewAttached. While it is pending, it shows the view's
 * progress dialog, but only if one was obtained at call time.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IFamilySetMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyImg;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FamilySetPresenter extends IBasePresenter<IFamilySetMvpView> {

    public BLFamilyDataManager mBLFamilyDataManager;
    /**
     * Null means no member list has been loaded yet; any non-null value, even an empty list, makes
     * toFamilyMemberListActivity skip the request. It stays null after a failed or errored fetch,
     * so the next entry to the member page fetches again.
     */
    public ArrayList<DataFamilyMemberList.FamilyMember> mFamilymember;

    public FamilySetPresenter(BLFamilyDataManager mBLFamilyDataManager) {
        this.mBLFamilyDataManager = mBLFamilyDataManager;
    }

    /**
     * intoPage marks a fetch made on the way into the member page: only then is a progress dialog
     * shown, and the same flag is passed back through onFamilyMemberLoadSuccess.
     */
    private void queryFamilyMemberList(final BLFamilyInfo familyInfo, final boolean intoPage) {
        mBLFamilyDataManager.getFamilyMember(familyInfo.getFamilyId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataFamilyMemberList>>() {

                    // Evaluated when the observer is constructed, before subscribe, so the dialog
                    // comes from the view attached at call time; it is null for background loads
                    // or when no view is attached.
                    private BLProgressDialog progressDialog = intoPage && isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult<DataFamilyMemberList> dataFamilyMemberBaseDataResult) {
                        if (dataFamilyMemberBaseDataResult != null && dataFamilyMemberBaseDataResult.isSuccess() && isViewAttached()) {
                            mFamilymember = dataFamilyMemberBaseDataResult.dataInfo(DataFamilyMemberList.class).getFamilymember();
                            if (mFamilymember != null) {
                                for (DataFamilyMemberList.FamilyMember member : mFamilymember) {
                                    //把家庭管理员移到列表第一位
                                    if (member.getUserid().equals(familyInfo.getMaster())) {
                                        mFamilymember.remove(member);
                                        mFamilymember.add(0, member);
                                        break;
                                    }
                                }
                            } else {
                                // An absent member list becomes an empty one, so the cache counts
                                // as loaded and the view never receives null.
                                mFamilymember = new ArrayList<DataFamilyMemberList.FamilyMember>();
                            }
                            getMvpView().onFamilyMemberLoadSuccess(intoPage, mFamilymember);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava ends a stream with either onError or onComplete, never both, so
                        // routing errors through onComplete keeps the dialog dismissal in one
                        // place; an errored fetch sends nothing to the view.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    public void initFamilyMemberList(BLFamilyInfo info) {
        queryFamilyMemberList(info, false);
    }

    /**
     * Reads synchronously through the data manager's family database helper on the calling thread.
     */
    public BLFamilyInfo getFamily(String familyid) {
        return mBLFamilyDataManager.getFamilyDBHelper().getFamily(familyid);
    }

    public void setFamilyIcon(String familyId, String path) {
        mBLFamilyDataManager.modifyFaimlyIcon(familyId, path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataFamilyImg>>() {
                    private BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult<DataFamilyImg> dataFamilyImgBaseDataResult) {
                        if (dataFamilyImgBaseDataResult != null && dataFamilyImgBaseDataResult.isSuccess() && isViewAttached()) {
                            getMvpView().onFamilyIconSuccess(dataFamilyImgBaseDataResult.dataInfo(DataFamilyImg.class).getIconPath());
                        } else if (isViewAttached()) {
                            getMvpView().onFamilyIconFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onFamilyIconFail();
                        }
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    public void toFamilyMemberListActivity(BLFamilyInfo info) {
        if (mFamilymember == null) {
            queryFamilyMemberList(info, true);
        } else {
            // Cached path: the view gets the stored list at once with intoPage true and no dialog.
            getMvpView().onFamilyMemberLoadSuccess(true, mFamilymember);
        }
    }

    /**
     * Overwrites the cache directly; passing null makes the next toFamilyMemberListActivity fetch
     * again.
     */
    public void setFamilymember(ArrayList<DataFamilyMemberList.FamilyMember> familymember) {
        this.mFamilymember = familymember;
    }

    public void deleteFamily(BLFamilyInfo family) {
        mBLFamilyDataManager.quitFamily(family).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    private BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        // Only a successful quit reaches the view; a failed result just leads to
                        // the dialog being dismissed in onComplete.
                        if (baseDataResult != null && baseDataResult.isSuccess() && isViewAttached()) {
                            getMvpView().onFamilyDeleteSuccess();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
