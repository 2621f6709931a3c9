/*
 * Request body that sets the view state of the article named by did; view is a plain int with no
 * range check here.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamSetArticleReadState {

    public String did;
    public int view;

    public String getDid() {
        return did;
    }

    public int getView() {
        return view;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setView(int view) {
        this.view = view;
    }

}
