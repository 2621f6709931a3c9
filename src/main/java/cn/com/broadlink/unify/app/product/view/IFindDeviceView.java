/*
 * View that receives the found-device list to choose from, or is sent to the add-device guide
 * dialog or the guide screen.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;
import android.os.Parcelable;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.ArrayList;

public interface IFindDeviceView extends IBaseMvpView {

    void toSelectDevice(ArrayList<Parcelable> productDataList);

    void toAddDeviceGuideDialogActivity();

    void toGuideActivity();
    
    Context getContext();
}
