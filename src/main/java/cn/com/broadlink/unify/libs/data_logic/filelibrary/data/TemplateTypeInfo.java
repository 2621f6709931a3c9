package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

/**
 * A file template type.
 */
public class TemplateTypeInfo {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
