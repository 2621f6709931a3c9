/*
 * Carries an int seq and a list of commands, each holding only a did string, through plain getters
 * and setters with no checks.
 */
package cn.com.broadlink.unify.app.main.common.data;

import java.util.List;

public class BcctrlData {
    public List<CmdDid> cmds;
    public int          seq;

    public List<CmdDid> getCmds() {
        return cmds;
    }

    public int getSeq() {
        return seq;
    }

    public void setCmds(List<CmdDid> cmds) {
        this.cmds = cmds;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Command entry holding just the did string.
     */
    public static class CmdDid {
        public String did;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }
    }
}
