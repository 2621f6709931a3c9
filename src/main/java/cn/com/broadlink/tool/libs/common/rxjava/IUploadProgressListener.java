/*
 * Upload callback given a file name with its written and total sizes.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

public interface IUploadProgressListener {

    void onWrite(String fileName, long runSize, long maxSize);
}
