/*
 * Sends one history query per parameter object, runs them in parallel on the IO scheduler, and
 * waits for all of them with zip. The responses are merged into one ResultDateDeviceHistory whose
 * map is keyed by a "yyyy-MM-dd" date taken from each response. The status stays 0 until a
 * response fails; that response's status is then copied and the later responses are ignored.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamQueryHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ResultDateDeviceHistory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ScheduleHistoryBatchRequester {
    
    public ScheduleHistoryBatchRequester() {
        
    }
    
    /**
     * Picks the date of the first record with both a positive total and a positive
     * first-occurrence timestamp, and returns null for a null or empty list or when no record
     * qualifies.
     */
    private String historyDate(List<DataDeviceHistory> data) {
        if (data != null && !data.isEmpty()) {
            for (DataDeviceHistory one : data) {
                if (one.getTotal() > 0 && one.getFirstoccur_timestamp() > 0) {
                    // The timestamp is multiplied by 1000 before formatting, so a value of
                    // 1700000000 is passed as 1700000000000.
                    return BLDateUtils.getStringByFormat(one.getFirstoccur_timestamp() * 1000, "yyyy-MM-dd");
                }
            }
        }
        return null;
    }
    
    public Observable<ResultDateDeviceHistory> request(List<ParamQueryHistory> params) {
        
        List<Observable<BaseDataArrayResult<DataDeviceHistory>>> observables = new ArrayList<>();
        
        for (ParamQueryHistory param : params) {
            
            // Each query gets its own service with toasts off, and subscribeOn(io) lets the
            // requests run at the same time once zip subscribes.
            observables.add(IScheduleService.Creator.newService(false)
                    .queryHistoryData(param)
                    .subscribeOn(Schedulers.io()));
        }
        
        // zip emits a single result after every source has emitted, with the objects in the same
        // order as params. An error from any source fails the whole result, and an empty params
        // list completes without emitting anything.
        return Observable.zip(observables, new Function<Object[], ResultDateDeviceHistory>() {
            
            @Override
            public ResultDateDeviceHistory apply(Object[] objects) throws Exception {
                
                ResultDateDeviceHistory resultDateDeviceHistory = new ResultDateDeviceHistory();
                resultDateDeviceHistory.setStatus(0);
                int i;
                
                for (i = 0; i < objects.length; i++) {
                    BaseDataArrayResult<DataDeviceHistory> dataDeviceHistoryBaseDataArrayResult
                            = (BaseDataArrayResult<DataDeviceHistory>) objects[i];
                    
                    if (!dataDeviceHistoryBaseDataArrayResult.isSuccess()) {
                        // The break keeps the dates already added from earlier responses but skips
                        // every response after the failed one.
                        resultDateDeviceHistory.setStatus(dataDeviceHistoryBaseDataArrayResult.getStatus());
                        break;
                    }
                    
                    List<DataDeviceHistory> deviceHistories = dataDeviceHistoryBaseDataArrayResult.dataInfo(DataDeviceHistory.class);
                    // When two responses resolve to the same date, the later one replaces the
                    // earlier one, because addData uses put.
                    if (historyDate(deviceHistories) != null) {
                        resultDateDeviceHistory
                                .addData(historyDate(deviceHistories), deviceHistories);
                    }
                }
                
                return resultDateDeviceHistory;
            }
        });
    }
    
    
}
