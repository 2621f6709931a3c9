package cn.com.broadlink.unify.libs.ircode.data;

import java.io.Serializable;

/**
 * One key of a remote's code: the key name (for example "power", "vol+") and its IR wave code.
 */
public class CodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String function;

    private byte[] code;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public byte[] getCode() {
        return code;
    }

    public void setCode(byte[] code) {
        this.code = code;
    }
}
