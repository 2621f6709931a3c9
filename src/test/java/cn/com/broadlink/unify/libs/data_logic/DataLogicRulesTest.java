package cn.com.broadlink.unify.libs.data_logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataScene;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionsInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;

/**
 * The data rules the jobs rest on, through the services against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLogicRulesTest {

    /** The area tree from the cloud: codes find country, province and city; a code-only country finds its provinces. */
    @Test
    public void areaDataFromTheCloudIsLookedUpByCodes() throws Exception {
        CloudServer.start(8443);
        String json = AppCommonService.Creater.newService().getLoacateList("v1").blockingFirst();
        AreaDataCacheInfo cache = new AreaDataLoader().toCacheData(json);
        assertNotNull(cache);

        MatchCountryProvinceInfo match = AreaDataTools.findContryInfoByCode(cache, "CN", "44", "4403");
        assertEquals("China", match.getCountryInfo().getCountry());
        assertEquals("Guangdong", match.getProvincesInfo().getProvince());
        assertEquals("Shenzhen", match.getCityInfo().getCity());
        assertNull(AreaDataTools.findContryInfoByCode(cache, "CN", "99", null).getProvincesInfo());
        assertNull(AreaDataTools.findContryInfoByCode(cache, "XX", null, null));

        CountryInfo codeOnly = new CountryInfo();
        codeOnly.setCode("GB");
        List<ProvincesInfo> provinces = AreaDataTools.queryProvinceList(cache, codeOnly);
        assertEquals("England", provinces.get(0).getProvince());
        assertTrue(AreaDataTools.containCityList(cache.getCountryProvincesMap(), codeOnly, "ENG"));
        assertNull(AreaDataTools.queryProvinceList(cache, country("US")));
    }

    /** The product list of a country and one product's detail come through the product service. */
    @Test
    public void productListAndDetailComeFromTheCloud() throws Exception {
        CloudServer.start(8443);
        GetProductListResult list = IProductService.Creater.newService().productList("GB", new ParamGetProductList()).blockingFirst();
        assertTrue(list.isSuccess());
        assertEquals(5, list.getProductlist().size());
        String pid = list.getProductlist().get(1).getPid();

        ProductInfoResult detail = IProductService.Creater.newService().productDetail(new ParamGetProductDetail(pid)).blockingFirst();
        assertEquals("Universal remote RM4", detail.getProductinfo().getName());
    }

    /**
     * A saved linkage comes back with its timer event read as a timer, and an action's delay
     * travels as a timeDelay action and is folded back onto the action.
     */
    @Test
    public void linkageEventsAndDelaysSurviveTheCloud() throws Exception {
        signInWithFamily();
        IFTTTInfo linkage = new IFTTTInfo();
        linkage.setRulename("Morning");
        linkage.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
        IFTEventTimerDetail detail = new IFTEventTimerDetail();
        detail.setTimer(new IFTEventTimerDetail.TimeInfo());
        detail.getTimer().setTime("07:30:00");
        IFTEventTimer.EventTimeSet timeSet = new IFTEventTimer.EventTimeSet();
        timeSet.setTimer_set(detail);
        IFTEventTimer timer = new IFTEventTimer();
        timer.setEventTimeSet(timeSet);
        IFTCharacteristicInfo characteristic = new IFTCharacteristicInfo();
        characteristic.setConditionsinfo(new IFTConditionsInfo());
        List<BaseEvent> events = new ArrayList<>();
        events.add(timer);
        characteristic.setEventList(events);
        linkage.setCharacteristicData(characteristic);
        IFTActionDataScene scene = new IFTActionDataScene();
        scene.setSceneId("scene-1");
        IFTActionData<IFTActionDataScene> action = new IFTActionData<>();
        action.setType("sceneControl");
        action.setDataInfo(scene);
        action.setDelay(30);
        linkage.getActions().add(action);

        ResultIFTTT saved = new BLIFTTTManager().createOrUpdateIFTTT(linkage).blockingFirst();
        assertTrue(saved.isSuccess());

        ResultIFTTTList list = new BLIFTTTManager().getIFTTTList().blockingFirst();
        IFTTTInfo back = list.getLinkages().get(0);
        BaseEvent event = back.characteristicData().eventList().get(0);
        assertTrue(event instanceof IFTEventTimer);
        assertEquals("07:30:00", ((IFTEventTimer) event).eventTimeSet().getTimer_set().getTimer().getTime());
        assertEquals(1, back.getActions().size());
        assertEquals(30, back.getActions().get(0).getDelay());
        assertEquals("scene-1", ((IFTActionDataScene) back.getActions().get(0).dataInfo(IFTActionDataScene.class)).getSceneId());
    }

    private static CountryInfo country(String code) {
        CountryInfo info = new CountryInfo();
        info.setCode(code);
        return info;
    }

    private static void signInWithFamily() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        BLAccountService account = new BLAccountService();
        account.sendFastLoginVCode(phone, "86").blockingFirst();
        String code = cloud.lastCode(phone) != null ? cloud.lastCode(phone) : cloud.lastCode("86" + phone);
        BLLoginResult login = account.fastLogin(phone, "86", code, false).blockingFirst();
        BLAccountCacheHelper.userInfo().login(login.getUserid(), phone, login.getNickname(), login.getIconpath(),
                null, null, login.getLoginsession(), 1, "86");
        BLFamilyInfo family = new BLFamilyInfo();
        family.setName("Home");
        assertTrue(new BLFamilyDataManager().createFamily(family).blockingFirst().isSuccess());
        BLFamilyCacheHelper.setCurtFamilyID(family.getFamilyId());
    }
}
