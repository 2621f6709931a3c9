/*
 * Status strings for a scene run, with case-insensitive tests for three of them. Each test gives
 * false for a null result, because the constant is the receiver of equalsIgnoreCase.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.executer;

public class SceneExecuteStatus {

    public static final String INITIAL = "INITIAL";
    public static final String SUCCESS = "success";
    public static final String WAITING = "waiting";
    public static final String FAIL = "fail";
    public static final String CANCEL = "cancel";
    public static final String RUNNING = "running";

    public static boolean isFail(String result){
        return FAIL.equalsIgnoreCase(result);
    }

    public static boolean isSuccess(String result){
        return SUCCESS.equalsIgnoreCase(result);
    }

    public static boolean isRunning(String result){
        return RUNNING.equalsIgnoreCase(result);
    }

}
