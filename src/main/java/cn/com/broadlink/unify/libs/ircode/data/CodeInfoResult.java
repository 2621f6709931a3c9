package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * A downloaded remote code: its id in the IR code library and the code of each key. Status
 * -16107 means the download needs a captcha first.
 */
public class CodeInfoResult extends BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String irId;

    private List<CodeInfo> functionList;

    public String getIrId() {
        return irId;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public List<CodeInfo> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<CodeInfo> functionList) {
        this.functionList = functionList;
    }
}
