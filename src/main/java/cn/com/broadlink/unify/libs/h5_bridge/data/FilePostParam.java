/*
 * Carries up to three upload parts, two files and raw text bytes, through public fields and
 * matching accessors; any part never set stays null.
 */
package cn.com.broadlink.unify.libs.h5_bridge.data;

import java.io.File;

public class FilePostParam {
    public File file;
    public File picdata;
    public byte[] text;

    public File getFile() {
        return file;
    }

    public File getPicdata() {
        return picdata;
    }

    public byte[] getText() {
        return text;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPicdata(File picdata) {
        this.picdata = picdata;
    }

    public void setText(byte[] text) {
        this.text = text;
    }
}
