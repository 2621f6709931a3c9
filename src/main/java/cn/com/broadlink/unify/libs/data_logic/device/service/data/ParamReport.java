/*
 * Request body for uploadDiagnoseReport. It holds a report URL, an issue type, contact details,
 * attached file URLs and a problem description, with a getter and setter for each field. Only
 * issuetype has a default, 1. Every other field stays null until set.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.List;

public class ParamReport {

    /**
     * 应用内部生成的URL，供厂商服务器访问
     */
    public String diagnosereport;
    /**
     * value = 1 WIFI设备使用 value = 2 门锁设备使用
     * 该字段是路由器设备使用如下：
     * value = 10
     */
    public int issuetype = 1;

    /**
     * None of the contact details is checked or required here.
     */
    public String nickname;

    public String phone;

    public String email;
    /**
     * 指定一个URL数组，客户端会把本地保存的文件上传到服务器，然后把一个URL的数组填到这个字段，传给厂商服务器
     */
    public List<String> attachedfile;
    /**
     * 问题描述，对应输入的问题。
     */
    public String problemdesc;

    /**
     * Returns the stored list itself, so changes made through it also change this request.
     */
    public List<String> getAttachedfile() {
        return attachedfile;
    }

    public String getDiagnosereport() {
        return diagnosereport;
    }

    public String getEmail() {
        return email;
    }

    public int getIssuetype() {
        return issuetype;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProblemdesc() {
        return problemdesc;
    }

    public void setAttachedfile(List<String> attachedfile) {
        this.attachedfile = attachedfile;
    }

    public void setDiagnosereport(String diagnosereport) {
        this.diagnosereport = diagnosereport;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Any int is accepted. The values listed on the field are not enforced.
     */
    public void setIssuetype(int issuetype) {
        this.issuetype = issuetype;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProblemdesc(String problemdesc) {
        this.problemdesc = problemdesc;
    }
}
