/*
 * Factory that builds the BaseFileAdapter used to show a given list of FileInfo.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import cn.com.broadlink.unify.app.file_lib.adapter.BaseFileAdapter;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

import java.util.List;

public interface IFileListAdapterProvider {

    BaseFileAdapter newAdapter(List<FileInfo> fileInfoList);

}
