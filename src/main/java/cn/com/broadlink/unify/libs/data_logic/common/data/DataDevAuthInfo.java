package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * A device authorisation: the device did and its ticket.
 */
public class DataDevAuthInfo {
    public String did;
    public String ticket;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

}
