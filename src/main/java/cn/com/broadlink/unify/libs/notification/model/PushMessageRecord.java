/*
 * One push record from push history: template, user, device, content, a success flag with failure
 * details, push type, time, target, a record id, a queried marker, an extend string and a family
 * id. Several accessors convert between primitive fields and boxed types, so some setters throw on
 * null and some getters never return null.
 */
package cn.com.broadlink.unify.libs.notification.model;

public class PushMessageRecord {

	public String templateid;
	public String userid;
	public String did;
	public String content;
	public String tagcode;
	/**
	 * An int compared against PUSH_FLAG_FAIL (0) and PUSH_FLAG_SUCCESS (1). Its default of 0
	 * equals PUSH_FLAG_FAIL, so a record whose flag was never set reads as a failure.
	 */
	public int    succfalg;
	public String failmessage;
	public String falicode;
	public String pushtype;
	public String pushtime;
	public String touser;
	public String pushmtag;
	/**
	 * Boxed Long, so it can be null, unlike the primitive fields around it.
	 */
	public Long   recordid;
	/**
	 * Primitive boolean that defaults to false. It is reached through two getter and two setter
	 * names.
	 */
	public boolean queried;
	public String  extend;
	public String  familyId;

	public String getContent() {
		return content;
	}

	public String getDid() {
		return did;
	}

	public String getExtend() {
		return extend;
	}

	public String getFailmessage() {
		return failmessage;
	}

	public String getFalicode() {
		return falicode;
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getPushmtag() {
		return pushmtag;
	}

	public String getPushtime() {
		return pushtime;
	}

	public String getPushtype() {
		return pushtype;
	}

	/**
	 * Autoboxes the primitive queried field, so the result is never null; it holds the same value
	 * as isQueried.
	 */
	public Boolean getQueryed() {
		return queried;
	}

	public Long getRecordid() {
		return recordid;
	}

	/**
	 * Autoboxes the int field, so the result is never null even when no flag was set; in that case
	 * it is 0.
	 */
	public Integer getSuccfalg() {
		return succfalg;
	}

	public String getTagcode() {
		return tagcode;
	}

	public String getTemplateid() {
		return templateid;
	}

	public String getTouser() {
		return touser;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isQueried() {
		return queried;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setFailmessage(String failmessage) {
		this.failmessage = failmessage;
	}

	public void setFalicode(String falicode) {
		this.falicode = falicode;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setPushmtag(String pushmtag) {
		this.pushmtag = pushmtag;
	}

	public void setPushtime(String pushtime) {
		this.pushtime = pushtime;
	}

	public void setPushtype(String pushtype) {
		this.pushtype = pushtype;
	}

	/**
	 * Unboxes into the primitive field, so passing null throws NullPointerException.
	 */
	public void setQueried(Boolean queried) {
		this.queried = queried;
	}

	/**
	 * Writes the same field as setQueried, but takes a primitive and so can't be handed null.
	 */
	public void setQueryed(boolean queried) {
		this.queried = queried;
	}

	public void setRecordid(Long recordid) {
		this.recordid = recordid;
	}

	/**
	 * Unboxes into the int field, so a null argument throws NullPointerException. The int overload
	 * below is picked for primitive arguments such as PUSH_FLAG_SUCCESS.
	 */
	public void setSuccfalg(Integer succfalg) {
		this.succfalg = succfalg;
	}

	public void setTagcode(String tagcode) {
		this.tagcode = tagcode;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setSuccfalg(int succfalg) {
		this.succfalg = succfalg;
	}
	/**
	 * The only two flag values defined; succfalg itself accepts any int.
	 */
	public static final int PUSH_FLAG_FAIL    = 0;
	public static final int PUSH_FLAG_SUCCESS = 1;
}
