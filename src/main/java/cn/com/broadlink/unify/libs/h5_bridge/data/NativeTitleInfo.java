/*
 * Describes a native title bar for an H5 page: bar settings, one left button, a list of right
 * buttons and a loading flag. Fields are public and also exposed through getters and setters.
 * Every field but cordovaLoading starts null, so readers must allow for a missing bar, left button
 * or right button list.
 */
package cn.com.broadlink.unify.libs.h5_bridge.data;

import java.util.List;

public class NativeTitleInfo {
    public boolean cordovaLoading = false;
    public TitleBarInfo titleBar;
    public TitleBtnInfo leftButton;
    public List<TitleBtnInfo> rightButtons;

    public TitleBtnInfo getLeftButton() {
        return leftButton;
    }

    public List<TitleBtnInfo> getRightButtons() {
        return rightButtons;
    }

    public TitleBarInfo getTitleBar() {
        return titleBar;
    }

    public boolean isCordovaLoading() {
        return cordovaLoading;
    }

    public void setCordovaLoading(boolean cordovaLoading) {
        this.cordovaLoading = cordovaLoading;
    }

    public void setLeftButton(TitleBtnInfo leftButton) {
        this.leftButton = leftButton;
    }

    public void setRightButtons(List<TitleBtnInfo> rightButtons) {
        this.rightButtons = rightButtons;
    }

    public void setTitleBar(TitleBarInfo titleBar) {
        this.titleBar = titleBar;
    }
}
