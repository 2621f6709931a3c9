package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The match tree of a device type and brand: the popular codes to try one by one (hotircode), the
 * codes that can't be told apart by keys (nobyteircode), and the key-by-key tree (matchtree) in
 * which each tried key leads either to one code or to the next key to try.
 */
public class IrTreeResult extends BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Respbody respbody;

    public Respbody getRespbody() {
        return respbody;
    }

    public void setRespbody(Respbody respbody) {
        this.respbody = respbody;
    }

    public static class Respbody implements Serializable {

        private static final long serialVersionUID = 1L;

        private IrCodeIds hotircode;

        private IrCodeIds nobyteircode;

        private MatchTree matchtree;

        public IrCodeIds getHotircode() {
            return hotircode;
        }

        public void setHotircode(IrCodeIds hotircode) {
            this.hotircode = hotircode;
        }

        public IrCodeIds getNobyteircode() {
            return nobyteircode;
        }

        public void setNobyteircode(IrCodeIds nobyteircode) {
            this.nobyteircode = nobyteircode;
        }

        public MatchTree getMatchtree() {
            return matchtree;
        }

        public void setMatchtree(MatchTree matchtree) {
            this.matchtree = matchtree;
        }
    }

    /** A list of code ids. */
    public static class IrCodeIds implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<String> ircodeid;

        public List<String> getIrcodeid() {
            return ircodeid;
        }

        public void setIrcodeid(List<String> ircodeid) {
            this.ircodeid = ircodeid;
        }
    }

    /** One level of the tree: the key to try and, for each of its codes, where that code leads. */
    public static class MatchTree implements Serializable {

        private static final long serialVersionUID = 1L;

        private String key;

        private List<IrCode> codeList;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<IrCode> getCodeList() {
            return codeList;
        }

        public void setCodeList(List<IrCode> codeList) {
            this.codeList = codeList;
        }
    }

    /**
     * One candidate code of a key: the code id (or, for a leaf, the remote's id) and the next
     * level to try when the device answered it.
     */
    public static class IrCode implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ircodeid;

        private byte[] code;

        private MatchTree chirdren;

        public String getIrcodeid() {
            return ircodeid;
        }

        public void setIrcodeid(String ircodeid) {
            this.ircodeid = ircodeid;
        }

        public byte[] getCode() {
            return code;
        }

        public void setCode(byte[] code) {
            this.code = code;
        }

        public MatchTree getChirdren() {
            return chirdren;
        }

        public void setChirdren(MatchTree chirdren) {
            this.chirdren = chirdren;
        }
    }
}
