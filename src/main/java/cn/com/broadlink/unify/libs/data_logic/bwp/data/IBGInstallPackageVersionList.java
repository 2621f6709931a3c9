/*
 * Holds a list of IBGInstallPackageInfo entries. The list starts empty, so getVersions returns
 * non-null until setVersions replaces it.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import java.util.ArrayList;
import java.util.List;

public class IBGInstallPackageVersionList {
    public List<IBGInstallPackageInfo> versions = new ArrayList<>();

    public List<IBGInstallPackageInfo> getVersions() {
        return versions;
    }

    public void setVersions(List<IBGInstallPackageInfo> versions) {
        this.versions = versions;
    }
}
