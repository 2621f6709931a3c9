/*
 * Loads a family's member list and the members' profiles for the member-management screen.
 * queryFamilyMemberList fetches the members, moves the family master to the front and hands the
 * list to the view. loadUsersInfo fetches profiles for those members in batches of ten, merges
 * them and caches them in mUserInfoHashMap by user id. getUserInfo answers from that cache when it
 * can. Network work runs on io threads, results arrive on the main thread, and view calls are
 * skipped once the view is detached.
 */
package cn.com.broadlink.unify.app.family.presenter;

import android.text.TextUtils;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IFamilyMemberManagementMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeAccount;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FamilyMemberManagementPresenter extends IBasePresenter<IFamilyMemberManagementMvpView> {
    
    public BLFamilyDataManager                      mBLFamilyDataManager;
    public BLAccountService                         mAccountService;
    /**
     * Holds profiles keyed by user id. It is null until the first successful load, and each
     * successful load replaces the whole map, so it holds only the ids from the latest request.
     */
    public HashMap<String, BLGetUserInfoResult.UserInfo> mUserInfoHashMap;
    
    public FamilyMemberManagementPresenter(BLFamilyDataManager bLFamilyDataManager,
                                           BLAccountService accountService) {
        mBLFamilyDataManager = bLFamilyDataManager;
        mAccountService = accountService;
    }

    /**
     * Splits the ids into requests of at most ten and zips them, so a single merged result is
     * emitted only after every batch answers, and an error in any batch fails the whole stream.
     * For example, 23 ids give batchCount 23/10 + 1 = 3, with batches [0,10), [10,20) and [20,23).
     * An empty list gives no batches, and zip over no sources completes without emitting.
     */
    private Observable<BLGetUserInfoResult> batchUserInfo(List<String> userList){
        List<Observable<BLGetUserInfoResult>> userInfoRequest = new ArrayList<>();
        int batch = 10;
        int batchCount = (userList.size() / batch) + ((userList.size() % batch > 0) ? 1 : 0);
        for (int i = 0; i < batchCount; i++) {
            int end = Math.min((i + 1) * batch, userList.size());
            userInfoRequest.add(mAccountService.getUserInfo(userList.subList(i * batch, end)).subscribeOn(Schedulers.io()));
        }
        return io.reactivex.Observable.zip(userInfoRequest, new Function<Object[], BLGetUserInfoResult>() {
            @Override
            public BLGetUserInfoResult apply(@NonNull Object[] objects) throws Exception {
                BLGetUserInfoResult result = null;
                // The merged result is the first batch's object with the later batches' profiles
                // appended to its info list, so its success flag and status come from the first
                // batch alone.
                for (int i = 0; i < objects.length; i++) {
                    BLGetUserInfoResult blGetUserInfoResult = (BLGetUserInfoResult) objects[i];
                    if (result == null){
                        result = blGetUserInfoResult;
                    }else{
                        if (blGetUserInfoResult.getInfo()!=null){
                            if (result.getInfo()!=null){
                                result.getInfo().addAll(blGetUserInfoResult.getInfo());
                            }else{
                                // If the first batch had no info list, the later batch's list is
                                // adopted as it is.
                                result.setInfo(blGetUserInfoResult.getInfo());
                            }
                        }
                    }
                }
                return result;
            }
        });
    }

    /**
     * 从成员中再获取信息
     */
    public void getUserInfo(String userId, ArrayList<DataFamilyMemberList.FamilyMember> familymember) {
        // Without a cache, this fetches all members plus userId with the dialog shown. With a
        // cache that lacks userId, it fetches the same way.
        if (mUserInfoHashMap == null || !mUserInfoHashMap.containsKey(userId)) {
            loadUsersInfo(true, userId, familymember);
        } else if (isViewAttached()) {
            getMvpView().onGetUserInfoSuccess(mUserInfoHashMap.get(userId));
        }
    }
    
    public void loadUsersInfo(ArrayList<DataFamilyMemberList.FamilyMember> familymember) {
        loadUsersInfo(false, null, familymember);
    }
    
    /**
     * 获取家庭成员列表
     */
    public void queryFamilyMemberList(BLFamilyInfo familyInfo) {
        // The observer keeps the member list in a field so that onComplete can pass it on. That
        // field stays null if the request fails, is unsuccessful, or the view was detached.
        mBLFamilyDataManager.getFamilyMember(familyInfo.getFamilyId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataFamilyMemberList>>() {
                    public ArrayList<DataFamilyMemberList.FamilyMember> mFamilymember;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseDataResult<DataFamilyMemberList> result) {
                        if (result != null && result.isSuccess() && isViewAttached()) {
                            mFamilymember = result.dataInfo(DataFamilyMemberList.class).getFamilymember();
                            /**
                             * 家庭管理员放在第一个位置，其他人放后面
                             */
                            for (DataFamilyMemberList.FamilyMember member : mFamilymember) {
                                // The member is removed and re-inserted at index 0 inside the
                                // for-each loop, which stays valid only because break leaves the
                                // loop right after the change.
                                if (member.getUserid().equals(familyInfo.getMaster())) {
                                    mFamilymember.remove(member);
                                    mFamilymember.add(0, member);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Runs on both success and error (through onError), so the view always
                        // hears that loading ended, while the screen is still open.
                        if (isViewAttached()) {
                            getMvpView().onLoadFamilyMemberComplete(mFamilymember);
                        }
                    }
                });
    }
    
    /**
     * Collects every member's id and appends userId when it is not already among them, so a
     * profile outside the list is still fetched. A null member list leaves only userId, or nothing
     * at all.
     */
    public void loadUsersInfo(final boolean showProgress, final String userId, final ArrayList<DataFamilyMemberList.FamilyMember> familymember) {
        ArrayList<String> userIds = new ArrayList<>();
        if (familymember != null){
            for (DataFamilyMemberList.FamilyMember member : familymember) {
                userIds.add(member.getUserid());
            }
        }
        if (userId != null && !userIds.contains(userId)) {
            userIds.add(userId);
        }

        batchUserInfo(userIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLGetUserInfoResult>() {

                    // Only lookups started from getUserInfo show a dialog. The plain member load
                    // passes showProgress false and runs without one.
                    public BLProgressDialog mProgressDialog = (isViewAttached() && showProgress) ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mProgressDialog != null) {
                            mProgressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLGetUserInfoResult result) {
                        if (result != null && isViewAttached()) {
                            if (result.succeed()) {

                                mUserInfoHashMap = new HashMap<>();
                                for (BLGetUserInfoResult.UserInfo info : (result.getInfo() != null ? result.getInfo() : new ArrayList<BLGetUserInfoResult.UserInfo>())) {
                                    if (info != null) {
                                        mUserInfoHashMap.put(info.getUserid(), info);
                                    }
                                }
                                // An empty userId means a full load, so the whole map goes to the
                                // view. Otherwise only that user's profile is sent, and it is null
                                // if the service returned no profile for that user.
                                if (TextUtils.isEmpty(userId)) {
                                    getMvpView().onLoadUserInfoSuccess(mUserInfoHashMap);
                                } else {
                                    getMvpView().onGetUserInfoSuccess(mUserInfoHashMap.get(userId));
                                }
                            } else if (ErrorCodeAccount.accountOrSessionError(result.getStatus())) {
                                // On failure, only account or session status codes reach the view,
                                // as an invalid-login signal. Other failures leave the view and
                                // the cache as they were.
                                getMvpView().loginSessionInval();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to onComplete, so the dialog closes either way and nothing is
                        // shown to the view.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }
}
