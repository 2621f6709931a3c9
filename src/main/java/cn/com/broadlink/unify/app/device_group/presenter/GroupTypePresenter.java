/*
 * Builds the data for choosing device groups. It fetches product categories, then fetches each
 * category's products and matches them against the endpoints cached in the current family's rooms.
 * queryGroupCategoryList starts the flow and passes the categories to queryAllCategoryData. That
 * method runs one getCategoryDeviceList request per category in parallel and zips the results into
 * a rank-sorted list for the view. getGroupPidList repeats the same per-category match for a
 * single category on demand and reports success, no-match or failure through separate view
 * callbacks. Both paths share filterProduct, filterSupportGroupDevice and the two interface-list
 * helpers, and they update the view on the main thread only while it is attached.
 */
package cn.com.broadlink.unify.app.device_group.presenter;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.data.CurtFamilyInfo;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupProductData;
import cn.com.broadlink.unify.app.device_group.view.IGroupTypeView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.CategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetCategoryResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetCategoryList;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupTypePresenter extends IBasePresenter<IGroupTypeView> {
    /**
     * Room and endpoint caches read by filterSupportGroupDevice to find the family's devices; both
     * are set only through the constructor.
     */
    public BLEndpointDataManager mBLEndpointDataManger;
    public BLRoomDataManager mRoomDataManager;

    public static String TAG = "Group";

    /**
     * Category ids that have a getGroupPidList request in flight. An id is added before the
     * request and removed on completion or error, so the same category is not requested twice at
     * once.
     */
    public List<String> mLoadingCategory = new ArrayList<>();

    public GroupTypePresenter(BLEndpointDataManager bLEndpointDataManager, BLRoomDataManager roomDataManager) {
        mBLEndpointDataManger = bLEndpointDataManager;
        mRoomDataManager = roomDataManager;
    }

    public void queryGroupCategoryList(List<String> protocols) {
        ParamGetCategoryList param = new ParamGetCategoryList();
        param.setProtocols(protocols);
        // A non-empty app-wide default country code wins; otherwise the current family's country
        // code is used.
        String countryCode = TextUtils.isEmpty(AppFunctionConfigs.defaultCountryCode) ? HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode() : AppFunctionConfigs.defaultCountryCode;
        IProductService.Creater.newService(false).productCategoryList(countryCode, param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetCategoryResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                if (isViewAttached()) {
                    // Loading shown here stays up on the success path until queryAllCategoryData's
                    // zip finishes.
                    getMvpView().showLoading();
                }
            }

            @Override
            public void onNext(@NonNull GetCategoryResult getCategoryResult) {
                if (isViewAttached()) {
                    if (getCategoryResult != null && getCategoryResult.isSuccess()) {
                        // Loading is deliberately not dismissed here; queryAllCategoryData
                        // dismisses it once every category has been processed.
                        queryAllCategoryData(getCategoryResult.getCategorylist());
                    } else if (getCategoryResult != null && getCategoryResult.getError() == -14054) {
                        // For this one error code the view is cleared with null and no error
                        // message is shown, unlike the generic failure branch below.
                        getMvpView().updateView(null);
                        getMvpView().dismissLoading();
                    } else {
                        getMvpView().dismissLoading();
                        BLHttpErrCodeMsgUtils.errorMsgShow(getCategoryResult);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (isViewAttached()) {
                    getMvpView().dismissLoading();
                    // A transport error has no result object, so the message helper is given null.
                    BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void queryAllCategoryData(List<CategoryInfo> categoryInfoList) {
        // With no category list the view gets an empty list rather than null.
        if (categoryInfoList == null) {
            if (isViewAttached()) {
                getMvpView().dismissLoading();
            }
            getMvpView().updateView(new ArrayList<>());
            return;
        }

        // Each category gets its own request subscribed on the io scheduler, so all the
        // product-list requests run concurrently.
        List<Observable<DeviceGroupProductData>> observables = new ArrayList<>();
        for (CategoryInfo categoryInfo : categoryInfoList) {
            Observable<DeviceGroupProductData> deviceGroupListObserver = getCategoryDeviceList(categoryInfo).subscribeOn(Schedulers.io());
            observables.add(deviceGroupListObserver);
        }
        // zip waits for one item from every source and passes them in the order of
        // categoryInfoList. With an empty, non-null category list, zip completes without emitting,
        // so only the loading indicator is dismissed.
        Observable.zip(observables, new Function<Object[], List<DeviceGroupProductData>>() {
            @Override
            public List<DeviceGroupProductData> apply(Object[] objects) throws Exception {
                List<DeviceGroupProductData> deviceGroupProductDataList = new ArrayList<>();
                for (int i = 0, n = objects.length; i < n; i++) {
                    DeviceGroupProductData deviceGroupProductData = (DeviceGroupProductData) objects[i];

                    // One failed category discards all of them. For example, states success,
                    // not_match and fail give an empty list, not a list of one.
                    if ("fail".equals(deviceGroupProductData.getProductState())) {
                        return new ArrayList<>();
                    }
                    // Categories in the not_match state are dropped, and so are those still in the
                    // load state because their request or mapping threw.
                    if ("success".equals(deviceGroupProductData.getProductState())) {
                        deviceGroupProductDataList.add(deviceGroupProductData);
                    }
                }
                return deviceGroupProductDataList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<DeviceGroupProductData>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull List<DeviceGroupProductData> deviceGroupProductDataList) {
                if (isViewAttached()) {
                    // Ascending rank, so categories ranked 3, 1 and 2 are shown as 1, 2 and 3.
                    Collections.sort(deviceGroupProductDataList, new Comparator<DeviceGroupProductData>() {
                        @Override
                        public int compare(DeviceGroupProductData o1, DeviceGroupProductData o2) {
                            return Integer.compare(o1.getRank(), o2.getRank());
                        }
                    });
                   getMvpView().updateView(deviceGroupProductDataList);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (isViewAttached()) {
                    getMvpView().dismissLoading();
                }
            }

            @Override
            public void onComplete() {
                // On the success path, loading is dismissed here after the sorted list has been
                // delivered.
                if (isViewAttached()) {
                    getMvpView().dismissLoading();
                }
            }
        });
    }

    private Observable<DeviceGroupProductData> getCategoryDeviceList(CategoryInfo categoryInfo) {
        // This object is seeded from the category with state "load". onErrorReturn returns this
        // same object, so if the request or the mapping throws, it arrives at the zip still in the
        // load state.
        final DeviceGroupProductData deviceGroupProductData = new DeviceGroupProductData();
        deviceGroupProductData.setExpand(false);
        deviceGroupProductData.setCategoryId(categoryInfo.getCategoryid());
        deviceGroupProductData.setLink(categoryInfo.getLink());
        deviceGroupProductData.setName(categoryInfo.getName());
        deviceGroupProductData.setRank(categoryInfo.getRank());
        deviceGroupProductData.setProductState("load");
        ParamGetProductList productListParma = new ParamGetProductList();
        productListParma.setCategoryid(categoryInfo.getCategoryid());
        String countryCode = TextUtils.isEmpty(AppFunctionConfigs.defaultCountryCode) ? HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode() : AppFunctionConfigs.defaultCountryCode;
        return IProductService.Creater.newService(true).productList(
                countryCode,
                productListParma)
                .map(new Function<GetProductListResult, DeviceGroupProductData>() {
                    @Override
                    public DeviceGroupProductData apply(GetProductListResult productListResult){
                        if (productListResult.isSuccess()) {
                            // Only products that pass filterProduct are considered, and a null
                            // product list becomes empty.
                            ArrayList<BLProductInfo> productlist = filterProduct(productListResult.getProductlist());
                            // 协议不是 18 的产品 pid 列表
                            ArrayList<String> supportProducts = new ArrayList<>();

                            // 协议为 18 的群组产品，未匹配到设备的产品会被移除
                            ArrayList<BLProductInfo> supportCloudAndPlugInProductList = new ArrayList<>();

                            // Protocol "18" products are the group products to be matched. Every
                            // other product contributes only its pid, which limits which endpoints
                            // may match.
                            for (BLProductInfo blProductInfo : productlist) {
                                if (!blProductInfo.getProtocol().equals("18")) {
                                    supportProducts.add(blProductInfo.getPid());
                                } else {
                                    supportCloudAndPlugInProductList.add(blProductInfo);
                                }
                            }
                            Map<String, List<BLEndpointInfo>> matchResult = filterSupportGroupDevice(supportCloudAndPlugInProductList, supportProducts);
                            // Group products whose device list is empty are removed from the
                            // product list. Their empty entries stay in matchResult.
                            for (String pid : matchResult.keySet()) {
                                List<BLEndpointInfo> matchDevices = matchResult.get(pid);
                                if (matchDevices == null || matchDevices.isEmpty()) {
                                    Iterator<BLProductInfo> iterator = supportCloudAndPlugInProductList.iterator();
                                    while (iterator.hasNext()) {
                                        BLProductInfo mBLProductInfo = iterator.next();
                                        if (pid.equals(mBLProductInfo.getPid())) {
                                            BLLogUtils.i(TAG, "移除子列表为空的产品，产品名 = " + mBLProductInfo.getName());
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            // The category counts as success only if at least one group product
                            // matched a device.
                            if (supportCloudAndPlugInProductList.isEmpty()) {
                                BLLogUtils.i(TAG, "当前分类下的所有群组内的产品，都未匹配到家庭设备");
                                deviceGroupProductData.setProductState("not_match");
                            } else {
                                BLLogUtils.i(TAG, "当前分类下有群组内的产品匹配到家庭设备");
                                deviceGroupProductData.setProductState("success");
                                deviceGroupProductData.setProductMatchMap(matchResult);
                                deviceGroupProductData.setProductInfoList(supportCloudAndPlugInProductList);
                                deviceGroupProductData.setSupportProducts(supportProducts);
                            }
                        } else {
                            deviceGroupProductData.setProductState("fail");
                        }
                        return deviceGroupProductData;
                    }
                }).onErrorReturn(throwable -> deviceGroupProductData);
    }

    /**
     * Keeps a product when its mapped pid is empty or equal to its own pid. For example, pid A
     * with mapped pid "" or A is kept, and pid A with mapped pid B is dropped. Null input gives an
     * empty list.
     */
    private ArrayList<BLProductInfo> filterProduct(List<BLProductInfo> productList) {
        ArrayList<BLProductInfo> supportCloudProductList = new ArrayList<>();
        if (productList == null) {
            return supportCloudProductList;
        }
        for (int i = 0; i < productList.size(); i++) {
            // 只保留没有映射 pid 或映射 pid 与自身 pid 相同的产品
            BLProductInfo blProductInfo = productList.get(i);
            if (TextUtils.isEmpty(blProductInfo.getMappid())) {
                supportCloudProductList.add(blProductInfo);
            } else {
                if (blProductInfo.getMappid().equals(blProductInfo.getPid())) {
                    supportCloudProductList.add(blProductInfo);
                }
            }
        }
        return supportCloudProductList;
    }

    /**
     * 匹配所有能加群组的能力，检查是否有已经添加到云端的pid设备存在
     */
    public Map<String, List<BLEndpointInfo>> filterSupportGroupDevice(ArrayList<BLProductInfo> supportProductList,
                                                                      ArrayList<String> mSupportProductsPids) {
        // Returns one entry per group product pid, in the order of supportProductList, each
        // holding the endpoints that can serve that product. A duplicate pid shares a single,
        // freshly replaced list. Only endpoints in the room cache are seen, so an empty cache
        // yields only empty lists.
        Map<String, List<BLEndpointInfo>> matchSetDevice = new LinkedHashMap<>();
        // 初始化 每个产品匹配的设备信息为空的数据载体
        for (BLProductInfo blProductInfo : supportProductList) {
            matchSetDevice.put(blProductInfo.getPid(), new ArrayList<BLEndpointInfo>());
        }
        // 当前家庭的房间缓存
        final List<BLRoomInfo> roomCacheList = mRoomDataManager.roomCacheList();
        // Endpoints are looked up room by room from the room cache.
        for (BLRoomInfo roomInfo : roomCacheList) {
            List<BLEndpointInfo> endpointList = mBLEndpointDataManger.endpointCacheListByRoom(roomInfo.getRoomid());
            if (endpointList != null && endpointList.size() > 0) {
                for (BLEndpointInfo blEndpointInfo : endpointList) {
                    final String pid = blEndpointInfo.getProductId();
                    // Endpoints whose device type flag is 2 are skipped, and so are endpoints
                    // whose pid is not among the non-18 product pids of this category.
                    if (blEndpointInfo.getDevicetypeFlag() != 2 && mSupportProductsPids.contains(pid)) {
                        // The endpoint's interfaces come from the profile registered for its pid.
                        // An endpoint without a profile or interfaces cannot match.
                        List<String> endpointFunctions = getFunctionsByPid(pid);
                        if (endpointFunctions != null && !endpointFunctions.isEmpty()) {
                            for (BLProductInfo blProductInfo : supportProductList) {
                                final List<String> productFunction = getFunctionByProfile(blProductInfo.getProfile());
                                // An endpoint matches when it offers every interface of the
                                // product. For example, an endpoint with [a, b] matches a product
                                // needing [a] but not one needing [a, c]. An empty product list
                                // matches every eligible endpoint, and one endpoint can be added
                                // under several products.
                                if (productFunction != null && endpointFunctions.containsAll(productFunction)) {
                                    //设备匹配
                                    BLLogUtils.i(TAG, "添加设备到群组下产品子列表，产品名 = " + blProductInfo.getName() + " ," +
                                            "产品pid = " + blProductInfo.getPid() + " ,\n 设备名 = " + blEndpointInfo.getFriendlyName() + " ," +
                                            "设备pid = " + pid);
                                    final List<BLEndpointInfo> matchDeviceList = matchSetDevice.get(blProductInfo.getPid());
                                    // Every product pid was put in the map above, so this check
                                    // only guards the lookup.
                                    if (matchDeviceList != null) {
                                        matchDeviceList.add(blEndpointInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return matchSetDevice;
    }

    /**
     * Loads and matches the products of one category on demand. It mutates the passed object in
     * place and reports the outcome through the view callback that matches its state.
     */
    public void getGroupPidList(final DeviceGroupProductData deviceGroupProductData) {
        // Despite its name, this holds the category id; it is both the request parameter and the
        // duplicate-request key.
        final String pid = deviceGroupProductData.getCategoryId();
        ParamGetProductList productListParma = new ParamGetProductList();
        productListParma.setCategoryid(pid);
        final String defCountryCode;
        final CurtFamilyInfo familyInfo = BLFamilyCacheHelper.curtFamilyInfo();
        // The default country code is preferred. Without one, the cached current family supplies
        // it. With neither, the method logs and returns before any loading is shown.
        if (TextUtils.isEmpty(AppFunctionConfigs.defaultCountryCode)) {
            if (familyInfo != null) {
                defCountryCode = familyInfo.getCountryCode();
            } else {
                BLLogUtils.e(TAG, "获取产品列表失败，无有效的country code ");
                return;
            }
        } else {
            defCountryCode = AppFunctionConfigs.defaultCountryCode;
        }

        // A second call for a category still loading is ignored, so its callbacks fire only once
        // per request.
        if (mLoadingCategory.contains(pid)) {
            BLLogUtils.e(TAG, "getGroupPidList 拒绝重复的网络请求 ");
            return;
        }
        mLoadingCategory.add(pid);

        getMvpView().showLoading();
        IProductService.Creater.newService(true).productList(
                defCountryCode,
                productListParma)
                .map(new Function<GetProductListResult, DeviceGroupProductData>() {
                    @Override
                    public DeviceGroupProductData apply(GetProductListResult productListResult){
                        // A null or unsuccessful result maps to the fail state instead of
                        // throwing.
                        if (productListResult != null && productListResult.isSuccess()) {
                            ArrayList<BLProductInfo> productlist = productListResult.getProductlist();
                            if (productlist != null) {
                                BLLogUtils.d(TAG, deviceGroupProductData.getName() + "分类下的产品列表个数：" + productlist.size());
                            } else {
                                BLLogUtils.d(TAG, deviceGroupProductData.getName() + "分类下的产品列表个数：空");
                            }
                            productlist = filterProduct(productlist);
                            // 协议不是 18 的产品 pid 列表
                            ArrayList<String> supportProducts = new ArrayList<>();
                            // 协议为 18 的群组产品，未匹配到设备的产品会被移除
                            ArrayList<BLProductInfo> supportCloudAndPlugInProductList = new ArrayList<>();

                            for (BLProductInfo blProductInfo : productlist) {
                                if (!blProductInfo.getProtocol().equals("18")) {
                                    supportProducts.add(blProductInfo.getPid());
                                } else {
                                    supportCloudAndPlugInProductList.add(blProductInfo);
                                }
                            }

                            // 进行群组设备兼容匹配
                            Map<String, List<BLEndpointInfo>> matchResult = filterSupportGroupDevice(supportCloudAndPlugInProductList, supportProducts);
                            // Same pruning as in getCategoryDeviceList: unmatched group products
                            // are removed while their empty map entries remain.
                            for (String pid : matchResult.keySet()) {
                                List<BLEndpointInfo> matchDevices = matchResult.get(pid);
                                if (matchDevices == null || matchDevices.isEmpty()) {
                                    Iterator<BLProductInfo> iterator = supportCloudAndPlugInProductList.iterator();
                                    while (iterator.hasNext()) {
                                        BLProductInfo mBLProductInfo = iterator.next();
                                        if (pid.equals(mBLProductInfo.getPid())) {
                                            BLLogUtils.i(TAG, "移除子列表为空的产品，产品名 = " + mBLProductInfo.getName());
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            if (supportCloudAndPlugInProductList.isEmpty()) {
                                BLLogUtils.i(TAG, "当前分类下的所有群组内的产品，都未匹配到家庭设备");
                                deviceGroupProductData.setProductState("not_match");
                            } else {
                                BLLogUtils.i(TAG, "当前分类下有群组内的产品匹配到家庭设备");
                                deviceGroupProductData.setProductState("success");
                                deviceGroupProductData.setProductMatchMap(matchResult);
                                deviceGroupProductData.setProductInfoList(supportCloudAndPlugInProductList);
                                deviceGroupProductData.setSupportProducts(supportProducts);
                            }
                        } else {
                            deviceGroupProductData.setProductState("fail");
                        }
                        return deviceGroupProductData;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DeviceGroupProductData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(DeviceGroupProductData deviceGroupProductData) {
                if (isViewAttached()) {
                    getMvpView().dismissLoading();
                    // The map step sets only these three states, so every emitted item reaches one
                    // of these callbacks.
                    switch (deviceGroupProductData.getProductState()) {
                        case "success":
                            getMvpView().getProductListSuccess(deviceGroupProductData);
                            break;
                        case "not_match":
                            getMvpView().getProductNoMatch(deviceGroupProductData);
                            break;
                        case "fail":
                            getMvpView().getProductListError(deviceGroupProductData);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The key is also cleared on error, so a failed category can be requested again.
                mLoadingCategory.remove(pid);
                if (isViewAttached()) {
                    getMvpView().dismissLoading();
                    getMvpView().getProductListError(deviceGroupProductData);
                }
            }

            @Override
            public void onComplete() {
                // The key is removed only after onNext has delivered the result.
                mLoadingCategory.remove(pid);
            }
        });
    }

    /**
     * Parses a product profile string and returns the interface list of its first suid. It returns
     * null when the profile does not parse or has no suids.
     */
    private List<String> getFunctionByProfile(String profile) {
        final BLProductProfileInfo blProductProfileInfo = BLProductProfileParser.parseObject(profile);
        if (blProductProfileInfo != null) {
            final List<BLProductProfileInfo.SuidInfo> suidsList = blProductProfileInfo.getSuids();
            if (suidsList != null && suidsList.size() > 0) {
                return suidsList.get(0).getIntfsList();
            }
        }
        return null;
    }

    /**
     * Returns the interface list of the first suid in the profile looked up by pid, or null when
     * no profile or suid is found.
     */
    private List<String> getFunctionsByPid(String pid) {
        final BLProductProfileInfo blProductProfileInfo = EndpointProfileTools.profileInfoByPid(pid);
        if (blProductProfileInfo != null) {
            final List<BLProductProfileInfo.SuidInfo> suidsList = blProductProfileInfo.getSuids();
            if (suidsList != null && suidsList.size() > 0) {
                return suidsList.get(0).getIntfsList();
            }
        }
        return null;
    }
}
