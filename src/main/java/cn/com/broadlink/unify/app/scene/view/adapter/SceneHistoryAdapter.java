/*
 * Renders a list of scene execution records, one row per record, with a day header, the time of
 * day, a success or failure label and, for failures, one text line per failed device. getView
 * converts each record's task time from Shanghai time to the device's local zone with
 * transferDate, then derives the date and HH:mm texts from that converted string. The day header
 * is hidden for today and for any row whose day matches the row above it, so consecutive records
 * of one day share one header. Failure detail is built by looking up each failed endpoint and its
 * room through the managers created in the constructor.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;
import java.util.TimeZone;

public class SceneHistoryAdapter extends ArrayAdapter<SceneExecuteTaskInfo> {

    public LayoutInflater             layoutInflater;
    public BLRoomDataManager mRoomManager;
    public BLEndpointDataManager mEndpointDataManager;

    /**
     * Resource id 0 is passed because getView inflates its own row layout; the room and endpoint
     * managers are created here rather than supplied by the caller.
     */
    public SceneHistoryAdapter(Context context, List<SceneExecuteTaskInfo> objects) {
        super(context, 0, objects);
        layoutInflater = LayoutInflater.from(context);
        mRoomManager = new BLRoomDataManager();
        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View resultView = convertView;
        // A holder is built only when a new row is inflated and is stored as the view's tag, so
        // recycled rows skip the findViewById lookups.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            resultView = layoutInflater.inflate(R.layout.item_scene_history_list, parent, false);
            viewHolder.tvDate  = (TextView)resultView.findViewById(R.id.tv_date);
            viewHolder.tvTime  = (TextView)resultView.findViewById(R.id.tv_time);
            viewHolder.tvResult  = (TextView)resultView.findViewById(R.id.tv_execute_result);
            viewHolder.tvDetailResult  = (TextView)resultView.findViewById(R.id.tv_execute_detail);
            resultView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String taskTimeTransfer = transferDate(getItem(position).getTasktime());

        showResult(viewHolder.tvResult, getItem(position).getResult());
        String date = date(taskTimeTransfer);
        // The header shows only when date is non-empty and differs from the previous row's day;
        // for example, three records from one past day give a header on the first row only, and
        // records from today give none.
        viewHolder.tvDate.setVisibility(TextUtils.isEmpty(date) || sameData(taskTimeTransfer, position) ? View.GONE : View.VISIBLE);
        viewHolder.tvDate.setText(date);
        viewHolder.tvTime.setText(time(taskTimeTransfer));
        String resultDetail = resultDetail(getItem(position));
        String result = resultDetail;
        viewHolder.tvDetailResult.setText(result);
        viewHolder.tvDetailResult.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);

        return resultView;
    }

    /**
     * Returns null when the formatted day equals today's date (or formatting yields null), which
     * getView treats as "hide the header".
     */
    private String date(String taskTime){
        String taskTimeDate = BLDateUtils.getStringByFormat(BLDateUtils.strToYearDate(taskTime), "yyyy.MM.dd");
        if( taskTimeDate == null ||
            taskTimeDate.equals(BLDateUtils.getCurrentDate("yyyy.MM.dd")) ){
            return null;
        }

        return taskTimeDate;
    }

    private String time(String taskTime){
        return BLDateUtils.getStringByFormat(BLDateUtils.strToYearDate(taskTime), "HH:mm");
    }

    /**
     * Row 0 always returns false, so the first row is the only one that can show a header without
     * a row above to compare against.
     */
    private boolean sameData(String taskTime, int position){
        boolean result = false;
        if( position != 0 ){
            String preTaskTime = this.getItem(position - 1).getTasktime();
            // The previous time is passed through the same zone conversion, so both days are
            // compared in the local zone.
            preTaskTime = transferDate(preTaskTime);
            String taskTimeDate = BLDateUtils.getStringByFormat(BLDateUtils.strToYearDate(taskTime), "yyyy.MM.dd");
            String preTaskTimeDate = BLDateUtils.getStringByFormat(BLDateUtils.strToYearDate(preTaskTime), "yyyy.MM.dd");
            if( taskTimeDate.equals(preTaskTimeDate) ){
                result = true;
            }
        }

        return result;
    }

    private void showResult(TextView textView, String result){
        // Any result other than "success" in any letter case, null included, is shown as a failure
        // in the error colour.
        if("success".equalsIgnoreCase(result)) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.text_emphasis));
            textView.setText(BLMultiResourceFactory.text(R.string.common_scene_property_execution_history_success));
        }else {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.text_error));
            textView.setText(BLMultiResourceFactory.text(R.string.common_scene_property_execution_history_fail));
        }
    }

    /**
     * 加载结果
     */
    private String resultDetail(SceneExecuteTaskInfo taskInfo){
        // Returns null for a null task, a successful task or a missing detail list, which leaves
        // the detail view hidden.
        String result = null;
        if( taskInfo != null &&
                !"success".equalsIgnoreCase(taskInfo.getResult())&&
                taskInfo.getDetail() != null ){
            StringBuffer sb = new StringBuffer();
            for( int i = 0; i < taskInfo.getDetail().size(); i++ ) {
                SceneExecuteDetailInfo info = taskInfo.getDetail().get(i);
                // Only detail entries whose own result is not "success" contribute a line.
                if (!"success".equalsIgnoreCase(info.getResult())) {
                    String id = "";
                    // The sub-device id takes priority over the device id when both are present.
                    if( !TextUtils.isEmpty(info.getSdid()) ){
                        id = info.getSdid();
                    } else {
                        id = info.getDid();
                    }
                    // An entry with neither id adds no line at all.
                    if( !TextUtils.isEmpty(id) ) {
                        BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(id);
                        // An id with no local endpoint record produces the "device deleted"
                        // message instead of a name.
                        if (endpointInfo == null) {
                            sb.append(BLMultiResourceFactory.text(R.string.common_scene_property_execution_history_fail_device_delete));
                        } else {
                            BLRoomInfo roomInfo = mRoomManager.roomInfo(endpointInfo.getRoomId());
                            // The message is formatted with the room name (empty if the room is
                            // not found), the endpoint's friendly name and the detail entry's
                            // name.
                            sb.append(BLMultiResourceFactory.text(R.string.common_scene_property_execution_history_fail_device_fail,
                                    roomInfo==null ? "" : roomInfo.getName(),
                                    endpointInfo.getFriendlyName(),
                                    info.getName()));
                        }
                        sb.append("\n");
                    }
                }
            }

            // Every line ends with a newline, so the last one is cut off: "A\nB\n" becomes "A\nB";
            // if no line was added the result is "", and the view is hidden.
            int last = sb.lastIndexOf("\n");
            if( last != -1 ){
                result = sb.substring(0, last);
            } else {
                result = sb.toString();
            }

        }

        return result;
    }

    public class ViewHolder{
        public TextView tvTime;
        public TextView tvResult;
        public TextView tvDate;
        public TextView tvDetailResult;

        private ViewHolder() {}
    }

    /**
     * Output pattern of transferDate; date, time and sameData parse this string back with
     * strToYearDate.
     */
    public static final String DATE_FORMAT_PATTERN_19 = "yyyy-MM-dd HH:mm:ss";

    /**
     * 将国标时间转换成本地时区的时间。
     */
    public static String transferDate(String utcTime){
        String result = null;

        // A null input returns null without logging.
        if( utcTime != null ){
            TimeZone timezoneGB = TimeZone.getTimeZone("Asia/Shanghai");
            TimeZone timezoneCurrent = TimeZone.getTimeZone(BLDateUtils.getCurrentTimeZone());
            // The raw offset is replaced by the device's current total offset, daylight saving
            // included, so a Shanghai time of 14:00 becomes 07:00 on a device currently at UTC+1.
            timezoneCurrent.setRawOffset(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
            result = BLDateUtils.getStringByFormat(BLDateUtils.changeTimeZone(
                    BLDateUtils.strToYearDate(utcTime), timezoneGB, timezoneCurrent), DATE_FORMAT_PATTERN_19);
            BLLogUtils.i("transferDate:"+ utcTime +"->" + result);
        }

        return result;
    }
}
