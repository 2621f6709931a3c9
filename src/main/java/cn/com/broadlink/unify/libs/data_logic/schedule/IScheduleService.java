/*
 * Declares the Retrofit endpoints for the schedule history data: one queries history records, one
 * deletes them, and one fetches a month calendar of counted days. Each endpoint posts a JSON body
 * and returns an RxJava Observable. Creator builds a new service from a new
 * AppServiceRetrofitFactory on every call, so the error-toast setting passed in applies only to
 * that instance.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataCalendar;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamDeleteDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamQueryCalendar;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamQueryHistory;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IScheduleService {
    
    @POST("/appfront/blappproxy/v1/historydata")
    Observable<BaseDataArrayResult<DataDeviceHistory>> queryHistoryData(@Body ParamQueryHistory param);
    
    @POST("/appfront/blappproxy/v1/historydata/delete")
    Observable<BaseResult> deleteHistory(@Body ParamDeleteDeviceHistory param);
    
    @POST("/appfront/blappproxy/v1/historydata/monthcalendar")
    Observable<BaseDataResult<DataCalendar>>   queryHistoryCalendar(@Body ParamQueryCalendar param);
    
    class Creator {
        public static IScheduleService newService(Boolean... showToast) {
            AppServiceRetrofitFactory retrofitFactory = new AppServiceRetrofitFactory();
            // Toasts are enabled only when at least one argument is given and the first is true,
            // so newService() with no arguments turns them off.
            retrofitFactory.showToastError(showToast != null && showToast.length > 0 && showToast[0]);
            return retrofitFactory.get().create(IScheduleService.class);
        }
    }
}
