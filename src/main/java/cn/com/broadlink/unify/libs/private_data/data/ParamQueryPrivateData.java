package cn.com.broadlink.unify.libs.private_data.data;

/**
 * Query of a family's private data: entries whose key starts with mkeyid and, when mtag is set,
 * carry that tag.
 */
public class ParamQueryPrivateData {

    private String familyid;

    private String mkeyid;

    private String mtag;

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public String getMkeyid() {
        return mkeyid;
    }

    public void setMkeyid(String mkeyid) {
        this.mkeyid = mkeyid;
    }

    public String getMtag() {
        return mtag;
    }

    public void setMtag(String mtag) {
        this.mtag = mtag;
    }
}
