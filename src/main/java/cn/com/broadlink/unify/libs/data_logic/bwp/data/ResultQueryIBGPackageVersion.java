/*
 * Reply of BWPService.ibgServerVersion: a status code and the IBGInstallPackageVersionList in pkg.
 * isSuccess holds only when status is 0, which is also the value of an unset int.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

public class ResultQueryIBGPackageVersion {

    public int status;

    public IBGInstallPackageVersionList pkg;

    public IBGInstallPackageVersionList getPkg() {
        return pkg;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    public void setPkg(IBGInstallPackageVersionList pkg) {
        this.pkg = pkg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
