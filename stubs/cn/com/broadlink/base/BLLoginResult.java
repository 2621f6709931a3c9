// Stand-in for the device maker's SDK login result.
package cn.com.broadlink.base;

/** A logged-in user as the account server returns it (JSON names as the fields). */
public class BLLoginResult extends BLBaseResult {
    private String userid;
    private String nickname;
    private String iconpath;
    private String loginsession;
    private String loginip;
    private String logintime;
    private String sex;
    private String companyid;
    private String fname;
    private String lname;
    private String usertype;
    private String countrycode;
    private String phone;
    private String email;
    private String birthday;
    private int pwdflag;
    private int flag;
    private String lid;
    private String registerdate;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getIconpath() { return iconpath; }
    public void setIconpath(String iconpath) { this.iconpath = iconpath; }
    public String getLoginsession() { return loginsession; }
    public void setLoginsession(String loginsession) { this.loginsession = loginsession; }
    public String getLoginip() { return loginip; }
    public void setLoginip(String loginip) { this.loginip = loginip; }
    public String getLogintime() { return logintime; }
    public void setLogintime(String logintime) { this.logintime = logintime; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getCompanyid() { return companyid; }
    public void setCompanyid(String companyid) { this.companyid = companyid; }
    public String getFname() { return fname; }
    public void setFname(String fname) { this.fname = fname; }
    public String getLname() { return lname; }
    public void setLname(String lname) { this.lname = lname; }
    public String getUsertype() { return usertype; }
    public void setUsertype(String usertype) { this.usertype = usertype; }
    public String getCountrycode() { return countrycode; }
    public void setCountrycode(String countrycode) { this.countrycode = countrycode; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getPwdflag() { return pwdflag; }
    public void setPwdflag(int pwdflag) { this.pwdflag = pwdflag; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public String getLid() { return lid; }
    public void setLid(String lid) { this.lid = lid; }
    public String getRegisterdate() { return registerdate; }
    public void setRegisterdate(String registerdate) { this.registerdate = registerdate; }
}
