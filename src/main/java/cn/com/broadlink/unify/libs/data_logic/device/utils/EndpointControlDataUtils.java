/*
 * Builds standard get and set control parameters for a device endpoint, and reads one value back
 * from a returned data object. Names and values are held as two parallel lists: the name at index
 * i pairs with the value list at index i. Every builder here appends to both lists in step, and
 * checkOutItfValue relies on that pairing to find a value.
 */
package cn.com.broadlink.unify.libs.data_logic.device.utils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EndpointControlDataUtils {

        public static final String ACT_GET = "get";
        public static final String ACT_SET = "set";


        /**
         * Scans the names in order and returns the first value of the first matching name whose
         * value list is non-empty. For example, names [a, b] with values [[1], [2]] and intf b
         * give 2. Null data, no match, or only empty value lists for the match give null.
         */
        public static Object checkOutItfValue(BLStdData data, String intf) {
            if (data != null) {
                for (int i = 0; i < data.getParams().size(); i++) {
                    String field = data.getParams().get(i);
                    if (field.equals(intf)) {
                        ArrayList<BLStdData.Value> valueList = data.getVals().get(i);
                        if (valueList != null && !valueList.isEmpty()) {
                            return valueList.get(0).getVal();
                        }
                    }
                }
            }

            return null;
        }

        /**
         * 查询数据传递参数获取
         */
        public static BLStdControlParam queryDeviceStatus(String intf) {
            BLStdControlParam contolParams = new BLStdControlParam();
            contolParams.setAct(ACT_GET);
            contolParams.getParams().add(intf);
            return contolParams;
        }

        /**
         * Produces a set action for one interface whose single value list holds exactly the given
         * value, so the name and the value both sit at index 0.
         */
        public static BLStdControlParam setDevStatus(String intf, Object value) {
            BLStdControlParam contolParams = new BLStdControlParam();
            contolParams.setAct(ACT_SET);
            contolParams.getParams().add(intf);
            BLStdData.Value val = new BLStdData.Value();
            val.setVal(value);
            ArrayList<BLStdData.Value> arraySet = new ArrayList<>();
            arraySet.add(val);
            contolParams.getVals().add(arraySet);
            return contolParams;
        }


        public static BLStdControlParam queryDeviceStatus(List<String> intfs) {
            BLStdControlParam contolParams = new BLStdControlParam();
            contolParams.setAct(ACT_GET);
            contolParams.getParams().addAll(intfs);
            return contolParams;
        }

        /**
         * Leaves the parameter list empty, unlike the other get builders, which each add at least
         * the given names.
         */
        public static BLStdControlParam queryDeviceStatus() {
            BLStdControlParam contolParams = new BLStdControlParam();
            contolParams.setAct(ACT_GET);
            return contolParams;
        }


        /**
         * Each entry appends its key and a one-element value list together, so index i of both
         * lists refers to the same entry. The order follows HashMap iteration, not insertion
         * order. An empty map yields a set action with no parameters.
         */
        public static BLStdControlParam setDevStatus(HashMap<String, Object> hashMap) {
            BLStdControlParam contolParams = new BLStdControlParam();
            contolParams.setAct(ACT_SET);
            Iterator<Map.Entry<String, Object>> iter = hashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                contolParams.getParams().add(key);
                BLStdData.Value val = new BLStdData.Value();
                val.setVal(value);
                ArrayList<BLStdData.Value> arraySet = new ArrayList<>();
                arraySet.add(val);
                contolParams.getVals().add(arraySet);
            }
            return contolParams;
        }


}
