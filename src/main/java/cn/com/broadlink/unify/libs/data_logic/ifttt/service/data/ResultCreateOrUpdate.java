package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

/**
 * Reply data of adding or updating a linkage: the linkage as stored (with its rule id).
 */
public class ResultCreateOrUpdate {

    public IFTTTInfo linkage;

    public IFTTTInfo getLinkage() {
        return linkage;
    }

    public void setLinkage(IFTTTInfo linkage) {
        this.linkage = linkage;
    }
}
