/*
 * Provides a static facade over one shared AccountImpl: it checks account inputs locally, builds
 * JSON request bodies, posts them to the account and OAuth endpoints, and maps the JSON reply into
 * result objects. init must run first; nearly every method returns null while mAccountImpl is
 * unset, and addLoginListener would throw. The login-style calls (regist, login, oauthLogin,
 * retrievePassword, thirdAuth, fastLogin, oauthByIhc) pass a successful result to saveLogin, and
 * localLogin passes its argument unconditionally. Calls that need a session first check the userId
 * and loginSession held by AccountImpl. Each method that sends its own request reports a null
 * reply as -3006 and any exception as -3001 with the exception text, so failures arrive as error
 * codes rather than thrown exceptions.
 */
package cn.com.broadlink.account;

import android.text.TextUtils;

import sdk.core.account.internal.service.AccountImpl;
import sdk.core.account.internal.service.HttpRequester;

import sdk.core.account.internal.param.ModifyAccountParam;
import sdk.core.account.internal.param.VCodeParam;

import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.account.result.BLOauthResult;
import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.BLTrustManager;
import cn.com.broadlink.base.fastjson.BLJSON;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BLAccount {
	/**
	 * Single shared state holder for the whole class: company id, lid, timeout, login listeners,
	 * headers and the current userId and loginSession are all read from it. It is public and
	 * static, so it stays null until init runs, and any code can reassign it.
	 */
	public static AccountImpl mAccountImpl;

	/**
	 * Creates the AccountImpl on the first call and reuses it after that. Each call replaces the
	 * listener list, so listeners added before a repeated init are dropped. The companyId and lid
	 * stored here are copied into the request bodies of most later calls.
	 */
	public static void init(String companyId, String lid) {
		if (mAccountImpl == null) {
			mAccountImpl = new AccountImpl();
		}
		mAccountImpl.loginListeners = new ArrayList<>();
		mAccountImpl.companyId = companyId;
		mAccountImpl.lid = lid;
	}

	/**
	 * Has no null guard, unlike the other entry points, so calling it before init throws
	 * NullPointerException.
	 */
	public static void addLoginListener(BLAccountLoginListener loginListener) {
		mAccountImpl.loginListeners.add(loginListener);
	}

	/**
	 * Does no local validation here. It wraps the address in a single-argument VCodeParam, with no
	 * country code, and hands it to AccountImpl.sendRegCode.
	 */
	public static BLBaseResult sendRegVCode(String phoneOrEmail) {
		if (mAccountImpl == null) {
			return null;
		}
		return mAccountImpl.sendRegCode(new VCodeParam(phoneOrEmail));
	}

	/**
	 * Same as the one-argument form, but the phone country code also travels inside the
	 * VCodeParam.
	 */
	public static BLBaseResult sendRegVCode(String phoneOrEmail,
			String phoneCountryCode) {
		if (mAccountImpl == null) {
			return null;
		}
		return mAccountImpl.sendRegCode(new VCodeParam(phoneOrEmail,
				phoneCountryCode));
	}

	/**
	 * Registers a new account and, on success, stores the reply as the current login. Checks run
	 * in a fixed order and the first failure wins: null param, then empty phone or email,
	 * password, nickname, sex and code, then an icon that is given but missing on disk. Each of
	 * these sets -3002 with its own message. A null icon is allowed and is passed to postFile
	 * unchanged.
	 */
	public static BLLoginResult regist(BLRegistParam param, File icon) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (param == null) {
			result.setError(-3002);
			result.setMsg("param null");
			return result;
		}
		if (TextUtils.isEmpty(param.getPhoneOrEmail())) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		if (TextUtils.isEmpty(param.getPassword())) {
			result.setError(-3002);
			result.setMsg("password is empty");
			return result;
		}
		if (TextUtils.isEmpty(param.getNickname())) {
			result.setError(-3002);
			result.setMsg("nickname is empty");
			return result;
		}
		if (TextUtils.isEmpty(param.getSex())) {
			result.setError(-3002);
			result.setMsg("sex is empty");
			return result;
		}
		if (TextUtils.isEmpty(param.getCode())) {
			result.setError(-3002);
			result.setMsg("vcode is empty");
			return result;
		}
		// Only a non-null icon is checked, so registering without an avatar means passing null
		// rather than a placeholder File.
		if (icon != null && !icon.exists()) {
			result.setError(-3002);
			result.setMsg("file not exists");
			return result;
		}
		// Headers are fetched before the try block; the address fields added below go into this
		// same map as well as into the JSON body.
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			// Phone is tested before email here, while login and retrievePassword test email
			// first. An address that matches neither helper gives -3002 with 'phone format error',
			// even when it was meant as an email.
			if (BLCommonTools.isPhone(param.getPhoneOrEmail())) {
				json.put("phone", param.getPhoneOrEmail());
				headers.put("phone", param.getPhoneOrEmail());
				json.put("type", "phone");
				// The country code is required only for phone registration. This check runs after
				// the phone was already put into the body and headers; returning here simply
				// abandons them, and no request is sent.
				if (TextUtils.isEmpty(param.getCountrycode())) {
					result.setError(-3002);
					result.setMsg("countrycode is empty");
					return result;
				}
				json.put("countrycode", param.getCountrycode());
				headers.put("countrycode", param.getCountrycode());
			} else if (BLCommonTools.isEmail(param.getPhoneOrEmail())) {
				json.put("email", param.getPhoneOrEmail());
				headers.put("email", param.getPhoneOrEmail());
				json.put("type", "email");
			} else {
				result.setError(-3002);
				result.setMsg("phone format error");
				return result;
			}
			String sex = param.getSex();
			// Sex must be exactly 'male' or 'female', compared case-sensitively with equals; for
			// example 'Male' is rejected with 'unknown sex'. The empty then-branch lets a valid
			// value fall through to the body-building steps.
			if ("male".equals(sex) || "female".equals(sex)) {

			} else {
				result.setError(-3002);
				result.setMsg("unknown sex");
				return result;
			}
			// The password is never sent as typed. The string from BLAccountEncryptAPI is appended
			// to it and SHA1 is applied to the whole. login, retrievePassword, modifyPassword,
			// setFastLoginPassword and checkUserPassword use the same derivation, so changing it
			// in one place desynchronises the values they send.
			json.put("password", BLCommonTools
					.SHA1(param.getPassword()
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			json.put("nickname", param.getNickname());
			json.put("sex", sex);
			// preferlanguage comes from the device through BLCommonTools.getLanguage, not from the
			// caller's param.
			json.put("preferlanguage", BLCommonTools.getLanguage());
			json.put("code", param.getCode());
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			// country, iconpath and birthday are optional; an empty string is treated like null
			// and the key is left out of the body entirely.
			if (!TextUtils.isEmpty(param.getCountry())) {
				json.put("country", param.getCountry());
			}
			if (!TextUtils.isEmpty(param.getIconpath())) {
				json.put("iconpath", param.getIconpath());
			}
			// Birthday is nested as {'completeinfo':{'birthday':...}} rather than placed at the
			// top level, unlike modifyUserGenderBirthday, which sends it flat.
			if (!TextUtils.isEmpty(param.getBirthday())) {
				JSONObject completeInfoJson = new JSONObject();
				completeInfoJson.put("birthday", param.getBirthday());
				json.put("completeinfo", completeInfoJson);
			}
			// postFile sends the JSON body together with the optional icon file in one request to
			// the register URL, limited by the AccountImpl timeout.
			String postResult = HttpRequester.postFile(
					BLApiUrls.Account.URL_REGIST(), headers, json.toString(),
					icon, mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				// optInt returns 0 when the 'error' key is absent or not numeric, so the outcome
				// of succeed() for such a reply depends only on that 0.
				result.setError(resultJSON.optInt("error"));
				// optString with a null fallback keeps missing fields null instead of the empty
				// string that the one-argument optString would return.
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					// Registration copies only the basic session fields. Unlike login, it does not
					// read companyid, phone, email, the flags or registerdate, so those stay unset
					// on the saved result.
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					// saveLogin is reached only on success, so a failed registration leaves the
					// existing AccountImpl session as it was in this method.
					mAccountImpl.saveLogin(result);
				}
			} else {
				// -3006 separates a request that finished but returned null from -3001, which
				// covers thrown exceptions such as network errors or a reply that is not valid
				// JSON.
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			// Any exception inside the try block, including a JSONException from a non-JSON reply,
			// is passed to handleError and folded into the result instead of propagating.
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Wraps the address in a single-argument VCodeParam, with no country code, and delegates to
	 * AccountImpl.sendModifyCode without local checks.
	 */
	public static BLBaseResult sendModifyVCode(String phoneOrEmail) {
		if (mAccountImpl == null) {
			return null;
		}
		return mAccountImpl.sendModifyCode(new VCodeParam(phoneOrEmail));
	}

	/**
	 * Country-code variant of sendModifyVCode; both values go into the VCodeParam.
	 */
	public static BLBaseResult sendModifyVCode(String phoneOrEmail,
			String phoneCountryCode) {
		if (mAccountImpl == null) {
			return null;
		}
		return mAccountImpl.sendModifyCode(new VCodeParam(phoneOrEmail,
				phoneCountryCode));
	}

	/**
	 * Logs in with a password by phone or email. An empty username or password fails with -3002
	 * before any request is made. On success the full profile (names, contact details, flags, lid,
	 * registration date) is copied into the result and saved as the current login through
	 * saveLogin.
	 */
	public static BLLoginResult login(String phoneOrEmail, String password) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (TextUtils.isEmpty(phoneOrEmail)) {
			result.setError(-3002);
			result.setMsg("username is empty");
			return result;
		}
		if (TextUtils.isEmpty(password)) {
			result.setError(-3002);
			result.setMsg("password is empty");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			// Email is tried first, so a string both helpers would accept is sent as email; a
			// string matching neither yields 'username format error'. No country code is sent for
			// phone logins.
			if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else if (BLCommonTools.isPhone(phoneOrEmail)) {
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("username format error");
				return result;
			}
			// Uses the same salted SHA1 derivation as regist. Changing the suffix or the order of
			// concatenation here would make this method send a different value from the one regist
			// and the password-setting calls send.
			json.put("password", BLCommonTools
					.SHA1(password
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			// Uses the plain post helper, because no file is attached.
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_LOGIN(), headers, json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					result.setCompanyid(resultJSON.optString("companyid", null));
					result.setFname(resultJSON.optString("fname", null));
					result.setLname(resultJSON.optString("lname", null));
					result.setUsertype(resultJSON.optString("usertype", null));
					result.setCountrycode(resultJSON.optString("countrycode",
							null));
					result.setPhone(resultJSON.optString("phone", null));
					result.setEmail(resultJSON.optString("email", null));
					result.setBirthday(resultJSON.optString("birthday", null));
					// pwdflag and flag fall back to 0 when absent, since optInt has no null
					// result.
					result.setPwdflag(resultJSON.optInt("pwdflag"));
					result.setFlag(resultJSON.optInt("flag"));
					result.setLid(resultJSON.optString("lid", null));
					result.setRegisterdate(resultJSON.optString("registerdate",
							null));
					mAccountImpl.saveLogin(result);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	// Server error codes that mean the login session is no longer valid
	public static boolean isLoginExpired(int error) {
		// Returns false before init even for a listed code, so expiry cannot be detected without
		// an AccountImpl.
		if (mAccountImpl == null) {
			return false;
		}
		// A plain membership test over four fixed codes: for example, -1009 returns true, while
		// this class's own -3003 'Not login' returns false.
		return error == -1012
				|| error == -1009
				|| error == -1000
				|| error == 10011;
	}

	/**
	 * Purely local: it makes no request and only reports whether AccountImpl holds both a userId
	 * and a loginSession. If either is missing, it returns -3003 'Not login'. Otherwise it returns
	 * error 0 with both values copied in, so a session the server has already dropped still
	 * reports success here.
	 */
	public static BLLoginResult isLoginSuccess() {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
		} else {
			result.setError(0);
			result.setMsg("success");
			result.setUserid(mAccountImpl.userId);
			result.setLoginsession(mAccountImpl.loginSession);
		}
		return result;
	}

	/**
	 * Logs in with a third-party identity. thirdType, openId and accessToken must be non-null,
	 * although empty strings pass. nickname and pic are added only when non-null. On success the
	 * profile is parsed field by field as in login and saved.
	 */
	public static BLLoginResult oauthLogin(String thirdType, String openId,
			String accessToken, String oauthResouce, String nickname, String pic) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (thirdType == null || openId == null || accessToken == null) {
			result.setError(-3002);
			result.setMsg("Input params is empty");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			json.put("thirdtype", thirdType);
			json.put("id", openId);
			// The open id also goes into the headers under 'openid', while the body carries it
			// under the key 'id'.
			headers.put("openid", openId);
			json.put("accesstoken", accessToken);
			if (nickname != null) {
				json.put("nickname", nickname);
			}
			if (pic != null) {
				json.put("pic", pic);
			}
			// oauthResouce is parsed with BLJSON as a JSON object, and each of its top-level
			// entries is copied into the body after the fixed fields. A key such as 'nickname' or
			// 'companyid' in it therefore overwrites the value set above. A parse failure ends in
			// the catch below as -3001.
			if (!TextUtils.isEmpty(oauthResouce)) {
				for (Map.Entry<String, Object> entry : BLJSON.parseObject(
						oauthResouce).entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
			}
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_OAUTH_LOGIN(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					result.setCompanyid(resultJSON.optString("companyid", null));
					result.setFname(resultJSON.optString("fname", null));
					result.setLname(resultJSON.optString("lname", null));
					result.setUsertype(resultJSON.optString("usertype", null));
					result.setCountrycode(resultJSON.optString("countrycode",
							null));
					result.setPhone(resultJSON.optString("phone", null));
					result.setEmail(resultJSON.optString("email", null));
					result.setBirthday(resultJSON.optString("birthday", null));
					result.setPwdflag(resultJSON.optInt("pwdflag"));
					result.setFlag(resultJSON.optInt("flag"));
					result.setLid(resultJSON.optString("lid", null));
					result.setRegisterdate(resultJSON.optString("registerdate",
							null));
					mAccountImpl.saveLogin(result);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Installs an already obtained login result as the current session, with no request and no
	 * validation; the same object is returned. A null argument is passed to saveLogin unchanged.
	 */
	public static BLLoginResult localLogin(BLLoginResult result) {
		if (mAccountImpl == null) {
			return null;
		}
		mAccountImpl.saveLogin(result);
		return result;
	}

	/**
	 * Requests a password-reset code for a phone or email; no session is required. Email is
	 * checked before phone, and no country code is sent for phones.
	 */
	public static BLBaseResult sendRetrieveVCode(String phoneOrEmail) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (TextUtils.isEmpty(phoneOrEmail)) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else if (BLCommonTools.isPhone(phoneOrEmail)) {
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("phone or email format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			// Only error and msg are read from the reply.
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_SEND_RETRIEVE_PWD_VCODE(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Resets the password using a code and, when the server reports success, saves the returned
	 * session just like a login. All three inputs must be non-empty. The new password is salted
	 * and hashed with SHA1 exactly as in regist.
	 */
	public static BLLoginResult retrievePassword(String phoneOrEmail,
			String vcode, String newPassword) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (TextUtils.isEmpty(phoneOrEmail)) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		if (TextUtils.isEmpty(vcode)) {
			result.setError(-3002);
			result.setMsg("code is empty");
			return result;
		}
		if (TextUtils.isEmpty(newPassword)) {
			result.setError(-3002);
			result.setMsg("newpassword is empty");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else if (BLCommonTools.isPhone(phoneOrEmail)) {
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("phone or email format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			// The code is sent as entered; only the password is hashed.
			json.put("code", vcode);
			json.put("newpassword", BLCommonTools
					.SHA1(newPassword
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_RETRIEVE_PWD(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					// As in regist, only the basic session fields are copied before saveLogin.
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					mAccountImpl.saveLogin(result);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Changes the password of the logged-in user. Only null is rejected, so empty strings reach
	 * the hashing step, where the SHA1 covers just the appended suffix. The session check comes
	 * after the argument checks, so a null password reports -3002 even when nobody is logged in.
	 */
	public static BLBaseResult modifyPassword(String oldPassword,
			String newPassword) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (oldPassword == null) {
			result.setError(-3002);
			result.setMsg("old password is empty");
			return result;
		}
		if (newPassword == null) {
			result.setError(-3002);
			result.setMsg("new password is empty");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			// Old and new passwords both use the salted SHA1. The body names no user; only the map
			// from getHeaders accompanies it.
			JSONObject json = new JSONObject();
			json.put("oldpassword", BLCommonTools
					.SHA1(oldPassword
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			json.put("newpassword", BLCommonTools
					.SHA1(newPassword
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			// getHeaders is called inline here because no address header needs to be added.
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_MODIFY_PASSWORD(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Delegates to AccountImpl.modifyAccount. The four-argument ModifyAccountParam carries the
	 * email, code, current password and new password, with no country code. This class performs no
	 * login check or hashing on these values itself.
	 */
	public static BLBaseResult modifyEmail(String email, String vcode,
			String password, String newPassword) {
		if (mAccountImpl == null) {
			return null;
		}
		return mAccountImpl.modifyAccount(new ModifyAccountParam(email, vcode,
				password, newPassword));
	}

	/**
	 * Phone variant: the five-argument ModifyAccountParam adds the country code after the phone.
	 */
	public static BLBaseResult modifyPhone(String phone, String countryCode,
			String vcode, String password, String newPassword) {
		if (mAccountImpl == null) {
			return null;
		}
		return mAccountImpl.modifyAccount(new ModifyAccountParam(phone,
				countryCode, vcode, password, newPassword));
	}

	/**
	 * Renames the logged-in user. A null nickname is rejected, but an empty one is sent. The body
	 * uses the stored userId rather than an id supplied by the caller.
	 */
	public static BLBaseResult modifyUserNickname(String nickname) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (nickname == null) {
			result.setError(-3002);
			result.setMsg("nickname is empty");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("userid", mAccountImpl.userId);
			json.put("nickname", nickname);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_MODIFY_NICKNAME(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Updates sex and birthday in one request. Either can be null and is then left out, so with
	 * both null only the userid is sent. No value check is applied here, unlike regist, which
	 * accepts only 'male' or 'female'.
	 */
	public static BLBaseResult modifyUserGenderBirthday(String sex,
			String birthday) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("userid", mAccountImpl.userId);
			if (sex != null) {
				json.put("sex", sex);
			}
			if (birthday != null) {
				// Birthday is sent at the top level here, not nested under completeinfo as regist
				// does.
				json.put("birthday", birthday);
			}
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_MODIFY_GENDER(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Uploads a new avatar for the logged-in user. The file is checked for null and for existence
	 * before the session check, and both failures give -3002. On success only the reply's 'icon'
	 * field is copied to the result; this method does not call saveLogin.
	 */
	public static BLModifyUserIconResult modifyUserIcon(File file) {
		if (mAccountImpl == null) {
			return null;
		}
		BLModifyUserIconResult result = new BLModifyUserIconResult();
		if (file == null) {
			result.setError(-3002);
			result.setMsg("no icon found");
			return result;
		}
		if (!file.exists()) {
			result.setError(-3002);
			result.setMsg("file not exists");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("userid", mAccountImpl.userId);
			String postResult = HttpRequester.postFile(
					BLApiUrls.Account.URL_MODIFY_ICON(),
					mAccountImpl.getHeaders(), json.toString(), file,
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setIcon(resultJSON.optString("icon", null));
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Requests a code from the fast-login-password endpoint and requires a session. Email is
	 * checked first. For a phone the country code must be non-null, and it goes only into the
	 * body, not the headers, unlike sendFastLoginVCode.
	 */
	public static BLBaseResult sendFastLoginPasswordVCode(String phoneOrEmail,
			String countryCode) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (TextUtils.isEmpty(phoneOrEmail)) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else if (BLCommonTools.isPhone(phoneOrEmail)) {
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
				// This null check comes after the phone was already put into the body and headers;
				// returning here abandons them, and no request is sent.
				if (countryCode == null) {
					result.setError(-3002);
					result.setMsg("countrycode is empty");
					return result;
				}
				json.put("countrycode", countryCode);
			} else {
				result.setError(-3002);
				result.setMsg("phone or email format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_FAST_LOGIN_MODIFY_VCODE(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Sets a password using a code for the logged-in user. account, vcode and newPassword must be
	 * non-empty. For a phone account the country code must also be non-null, though an empty
	 * string passes. The body includes the session's userId, and the password is salted and hashed
	 * as in the other calls.
	 */
	public static BLBaseResult setFastLoginPassword(String account,
			String vcode, String newPassword, String countryCode) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (TextUtils.isEmpty(account)) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		if (TextUtils.isEmpty(vcode)) {
			result.setError(-3002);
			result.setMsg("code is empty");
			return result;
		}
		if (TextUtils.isEmpty(newPassword)) {
			result.setError(-3002);
			result.setMsg("password is empty");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isEmail(account)) {
				json.put("email", account);
				headers.put("email", account);
			} else if (BLCommonTools.isPhone(account)) {
				json.put("phone", account);
				headers.put("phone", account);
				if (countryCode == null) {
					result.setError(-3002);
					result.setMsg("countrycode is empty");
					return result;
				}
				json.put("countrycode", countryCode);
			} else {
				result.setError(-3002);
				result.setMsg("phone or email format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			json.put("userid", mAccountImpl.userId);
			json.put("code", vcode);
			json.put("password", BLCommonTools
					.SHA1(newPassword
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_FAST_LOGIN_MODIFY_PASSWORD(),
					headers, json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Checks a password against the server for the logged-in user. Unlike most calls, the body
	 * carries userid and loginsession explicitly next to the salted SHA1 password. Only error and
	 * msg come back.
	 */
	public static BLBaseResult checkUserPassword(String password) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (TextUtils.isEmpty(password)) {
			result.setError(-3002);
			result.setMsg("password is empty");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("userid", mAccountImpl.userId);
			json.put("loginsession", mAccountImpl.loginSession);
			json.put("password", BLCommonTools
					.SHA1(password
							+ BLAccountEncryptAPI.getInstance()
							.blAccountPasswordEncrypt()));
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_CHECK_USER_PWD(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Requests a code from the destroy-code endpoint. Here the session check runs before the
	 * argument check, so not being logged in takes precedence over a null address. Phone is tested
	 * before email.
	 */
	public static BLBaseResult sendDestroyCode(String phoneOrEmail,
			String phoneCountryCode) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		if (phoneOrEmail == null) {
			result.setError(-3002);
			result.setMsg("Input params is null");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isPhone(phoneOrEmail)) {
				// For phones the country code is optional: an empty or null value just leaves the
				// key out of the body and headers. sendFastLoginVCode, by contrast, rejects a
				// null.
				if (!TextUtils.isEmpty(phoneCountryCode)) {
					json.put("countrycode", phoneCountryCode);
					headers.put("countrycode", phoneCountryCode);
				}
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
			} else if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("username format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_DESTORY_CODE(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Deletes the logged-in account with a code. The address and code must be non-null; the
	 * country code is optional for phones. Address fields go only into the body, since the headers
	 * come straight from getHeaders.
	 */
	public static BLBaseResult destroyAccount(String phoneOrEmail,
			String phoneCountryCode, String code) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		if (phoneOrEmail == null || code == null) {
			result.setError(-3002);
			result.setMsg("Input params is null");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isPhone(phoneOrEmail)) {
				if (!TextUtils.isEmpty(phoneCountryCode)) {
					json.put("countrycode", phoneCountryCode);
				}
				json.put("phone", phoneOrEmail);
			} else if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("username format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			json.put("code", code);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_DESTORY_ACCOUNT(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				// On success the session is cleared directly on AccountImpl, so isLoginSuccess and
				// every session-gated call then report -3003. No listener is called here.
				if (result.succeed()) {
					mAccountImpl.userId = null;
					mAccountImpl.loginSession = null;
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Links a third-party identity to the logged-in account. thirdType, openId, accessToken and
	 * nickname are each added only when non-null, and a missing one is not rejected. companyid and
	 * lid are always included.
	 */
	public static BLBaseResult bindOauthAccount(String thirdType, String openId,
			String accessToken, String oauthResouce, String nickname, String iconpath,
			String topSign) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			if (thirdType != null) {
				json.put("thirdtype", thirdType);
			}
			if (openId != null) {
				json.put("id", openId);
			}
			if (accessToken != null) {
				json.put("accesstoken", accessToken);
			}
			if (nickname != null) {
				json.put("nickname", nickname);
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			// As in oauthLogin, entries parsed from oauthResouce are merged last and override
			// same-named keys, including companyid and lid.
			if (!TextUtils.isEmpty(oauthResouce)) {
				for (Map.Entry<String, Object> entry : BLJSON.parseObject(
						oauthResouce).entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
			}
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_OAUTH_BIND(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Removes a third-party link from the logged-in account. thirdType, openId and topSign are
	 * each optional; the body always carries companyid and lid.
	 */
	public static BLBaseResult unbindOauthAccount(String thirdType, String openId,
			String topSign) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			if (thirdType != null) {
				json.put("thirdtype", thirdType);
			}
			if (openId != null) {
				json.put("id", openId);
			}
			if (topSign != null) {
				// topSign keeps its camel-case key, while every other body key built in this class
				// is lower case.
				json.put("topSign", topSign);
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_OAUTH_UNBIND(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Sends a request to the third-party destroy endpoint for the logged-in account. The body
	 * contains only companyid and lid, with no user or address fields. Like destroyAccount, it
	 * clears userId and loginSession on success.
	 */
	public static BLBaseResult destroyUnBindAccount() {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_DESTORY_THIRD_ACCOUNT(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					mAccountImpl.userId = null;
					mAccountImpl.loginSession = null;
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Lists the third-party identities bound to the logged-in account. It uses a GET through
	 * BLBaseHttpAccessor with a new BLTrustManager, instead of HttpRequester.
	 */
	public static BLBindInfoResult queryOauthBindInfo() {
		if (mAccountImpl == null) {
			return null;
		}
		BLBindInfoResult result = new BLBindInfoResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			String postResult = BLBaseHttpAccessor.get(
					BLApiUrls.Account.URL_OAUTH_BIND_INFO(), null,
					mAccountImpl.getHeaders(), mAccountImpl.timeout,
					new BLTrustManager());
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					// A missing 'bindinfos' array leaves bindInfos unset rather than empty,
					// whereas getUserInfo always sets a list on success.
					JSONArray bindInfos = resultJSON.optJSONArray("bindinfos");
					if (bindInfos != null) {
						ArrayList<BLBindInfoResult.BindInfo> infos = new ArrayList<>();
						for (int i = 0; i < bindInfos.length(); i++) {
							// getJSONObject throws for an element that is not an object. That
							// aborts the whole list and yields -3001 instead of skipping the
							// single entry.
							JSONObject jsonObject = bindInfos.getJSONObject(i);
							if (jsonObject == null) {
								continue;
							}
							BLBindInfoResult.BindInfo info = new BLBindInfoResult.BindInfo();
							info.setThirdtype(jsonObject.optString("thirdtype",
									null));
							info.setThirdid(jsonObject.optString("thirdid",
									null));
							info.setNickname(jsonObject.optString("nickname",
									null));
							infos.add(info);
						}
						result.setBindInfos(infos);
					}
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Logs in with a third-party id. Only thirdId is checked. infos is hashed with SHA1 on its
	 * own, without the password suffix, and sent as 'license'. On success the full profile is
	 * parsed and saved as in login.
	 */
	public static BLLoginResult thirdAuth(String thirdId, String infos) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (thirdId == null) {
			result.setError(-3002);
			result.setMsg("thirdID null");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("thirdid", thirdId);
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			json.put("license", BLCommonTools.SHA1(infos));
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_THIRD_AUTH(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					result.setCompanyid(resultJSON.optString("companyid", null));
					result.setFname(resultJSON.optString("fname", null));
					result.setLname(resultJSON.optString("lname", null));
					result.setUsertype(resultJSON.optString("usertype", null));
					result.setCountrycode(resultJSON.optString("countrycode",
							null));
					result.setPhone(resultJSON.optString("phone", null));
					result.setEmail(resultJSON.optString("email", null));
					result.setBirthday(resultJSON.optString("birthday", null));
					result.setPwdflag(resultJSON.optInt("pwdflag"));
					result.setFlag(resultJSON.optInt("flag"));
					result.setLid(resultJSON.optString("lid", null));
					result.setRegisterdate(resultJSON.optString("registerdate",
							null));
					mAccountImpl.saveLogin(result);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Fetches the phone and email bound to the logged-in user, with userid and loginsession in the
	 * body. On success the reply's userid, email and phone are copied, each null if absent.
	 */
	public static BLGetUserPhoneAndEmailResult getUserPhoneAndEmail() {
		if (mAccountImpl == null) {
			return null;
		}
		BLGetUserPhoneAndEmailResult result = new BLGetUserPhoneAndEmailResult();
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("userid", mAccountImpl.userId);
			json.put("loginsession", mAccountImpl.loginSession);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_GET_PHONE_AND_EMAIL(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setUserid(resultJSON.optString("userid", null));
					result.setEmail(resultJSON.optString("email", null));
					result.setPhone(resultJSON.optString("phone", null));
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Requests a code for fastLogin and needs no session. Phone is tested first and then requires
	 * a non-null country code, which goes into both the body and the headers. Email needs none.
	 */
	public static BLBaseResult sendFastLoginVCode(String phoneOrEmail,
			String countryCode) {
		if (mAccountImpl == null) {
			return null;
		}
		BLBaseResult result = new BLBaseResult();
		if (TextUtils.isEmpty(phoneOrEmail)) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isPhone(phoneOrEmail)) {
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
				if (countryCode == null) {
					result.setError(-3002);
					result.setMsg("countrycode is empty");
					return result;
				}
				json.put("countrycode", countryCode);
				headers.put("countrycode", countryCode);
			} else if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("username format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_FAST_LOGIN_VCODE(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Convenience overload that calls the four-argument fastLogin with loginTry false.
	 */
	public static BLLoginResult fastLogin(String phoneOrEmail,
			String phoneCountryCode, String vcode) {
		return fastLogin(phoneOrEmail, phoneCountryCode, vcode, false);
	}

	/**
	 * Logs in with a verification code instead of a password. phoneOrEmail and vcode are only
	 * null-checked before the format test. A phone needs a non-null country code, which goes into
	 * both the body and the headers. On success the profile is parsed and saved as in login.
	 */
	public static BLLoginResult fastLogin(String phoneOrEmail,
			String phoneCountryCode, String vcode, boolean loginTry) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (phoneOrEmail == null) {
			result.setError(-3002);
			result.setMsg("phone or email is empty");
			return result;
		}
		if (vcode == null) {
			result.setError(-3002);
			result.setMsg("vcode is empty");
			return result;
		}
		Map<String, String> headers = mAccountImpl.getHeaders();
		try {
			JSONObject json = new JSONObject();
			if (BLCommonTools.isPhone(phoneOrEmail)) {
				json.put("phone", phoneOrEmail);
				headers.put("phone", phoneOrEmail);
				if (phoneCountryCode == null) {
					result.setError(-3002);
					result.setMsg("countrycode is empty");
					return result;
				}
				json.put("countrycode", phoneCountryCode);
				headers.put("countrycode", phoneCountryCode);
			} else if (BLCommonTools.isEmail(phoneOrEmail)) {
				json.put("email", phoneOrEmail);
				headers.put("email", phoneOrEmail);
			} else {
				result.setError(-3002);
				result.setMsg("username format error");
				return result;
			}
			json.put("companyid", mAccountImpl.companyId);
			json.put("lid", mAccountImpl.lid);
			json.put("code", vcode);
			// loginTry is sent as the string 'true' or 'false' through String.valueOf, not as a
			// JSON boolean.
			json.put("logintry", String.valueOf(loginTry));
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_FAST_LOGIN(), headers,
					json.toString(), mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					result.setCompanyid(resultJSON.optString("companyid", null));
					result.setFname(resultJSON.optString("fname", null));
					result.setLname(resultJSON.optString("lname", null));
					result.setUsertype(resultJSON.optString("usertype", null));
					result.setCountrycode(resultJSON.optString("countrycode",
							null));
					result.setPhone(resultJSON.optString("phone", null));
					result.setEmail(resultJSON.optString("email", null));
					result.setBirthday(resultJSON.optString("birthday", null));
					result.setPwdflag(resultJSON.optInt("pwdflag"));
					result.setFlag(resultJSON.optInt("flag"));
					result.setLid(resultJSON.optString("lid", null));
					result.setRegisterdate(resultJSON.optString("registerdate",
							null));
					mAccountImpl.saveLogin(result);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Exchanges an access token for a login: the token is appended to the OAuth login-data URL as
	 * the access_token query parameter and fetched with GET. The reply's 'status' is stored
	 * separately from 'error'. Success is still judged by succeed(), and a successful result is
	 * saved as in login.
	 */
	public static BLLoginResult oauthByIhc(String accessToken) {
		if (mAccountImpl == null) {
			return null;
		}
		BLLoginResult result = new BLLoginResult();
		if (accessToken == null) {
			result.setError(-3002);
			result.setMsg("param null");
			return result;
		}
		try {
			String getResult = BLBaseHttpAccessor.get(
					BLApiUrls.Oauth.URL_OAUTH_LOGIN_DATA() + "?access_token="
							+ accessToken, null, mAccountImpl.getHeaders(),
					mAccountImpl.timeout, new BLTrustManager());
			if (getResult != null) {
				JSONObject resultJSON = new JSONObject(getResult);
				result.setError(resultJSON.optInt("error"));
				result.setStatus(resultJSON.optInt("status"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setUserid(resultJSON.optString("userid", null));
					result.setNickname(resultJSON.optString("nickname", null));
					result.setIconpath(resultJSON.optString("iconpath", null));
					result.setLoginsession(resultJSON.optString("loginsession",
							null));
					result.setLoginip(resultJSON.optString("loginip", null));
					result.setLogintime(resultJSON.optString("logintime", null));
					result.setSex(resultJSON.optString("sex", null));
					result.setCompanyid(resultJSON.optString("companyid", null));
					result.setFname(resultJSON.optString("fname", null));
					result.setLname(resultJSON.optString("lname", null));
					result.setUsertype(resultJSON.optString("usertype", null));
					result.setCountrycode(resultJSON.optString("countrycode",
							null));
					result.setPhone(resultJSON.optString("phone", null));
					result.setEmail(resultJSON.optString("email", null));
					result.setBirthday(resultJSON.optString("birthday", null));
					result.setPwdflag(resultJSON.optInt("pwdflag"));
					result.setFlag(resultJSON.optInt("flag"));
					result.setLid(resultJSON.optString("lid", null));
					result.setRegisterdate(resultJSON.optString("registerdate",
							null));
					mAccountImpl.saveLogin(result);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Obtains OAuth tokens from a phone and password with response_type=token. All four arguments
	 * must be non-null. The password is sent as given, without the salted SHA1 the account calls
	 * apply.
	 */
	public static BLOauthResult queryIhcAccessToken(String phone,
			String password, String client_id, String redirect_uri) {
		if (mAccountImpl == null) {
			return null;
		}
		BLOauthResult result = new BLOauthResult();
		if (phone == null || password == null || client_id == null
				|| redirect_uri == null) {
			result.setError(-3002);
			result.setMsg("param null");
			return result;
		}
		try {
			String url = BLApiUrls.Oauth.URL_OAUTH_LOGIN_INFO()
					+ "?response_type=token&client_id=" + client_id
					+ "&redirect_uri=" + URLEncoder.encode(redirect_uri, "UTF-8");
			JSONObject json = new JSONObject();
			json.put("phone", phone);
			json.put("password", password);
			String postResult = BLBaseHttpAccessor.post(url,
					mAccountImpl.getHeaders(), json.toString().getBytes(),
					mAccountImpl.timeout, new BLTrustManager());
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				// Here the result's error is taken from the reply's 'status' field rather than
				// 'error', so succeed() reflects status, and a missing status reads as 0.
				result.setError(resultJSON.optInt("status"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setAccessToken(resultJSON.optString("access_token",
							null));
					result.setRefreshToken(resultJSON.optString(
							"refresh_token", null));
					// expires_in falls back to 0 when absent.
					result.setExpires_in(resultJSON.optInt("expires_in"));
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Refreshes OAuth tokens. Grant type, client id, client secret and refresh token all travel in
	 * the query string, and the posted body is the empty JSON object '{}'. Reply handling matches
	 * queryIhcAccessToken, reading 'status' as the error.
	 */
	public static BLOauthResult refreshAccessToken(String refreshToken,
			String client_id, String client_secret) {
		if (mAccountImpl == null) {
			return null;
		}
		BLOauthResult result = new BLOauthResult();
		if (refreshToken == null || client_id == null || client_secret == null) {
			result.setError(-3002);
			result.setMsg("param null");
			return result;
		}
		try {
			String url = BLApiUrls.Oauth.URL_OAUTH_TOKEN()
					+ "?grant_type=refresh_token&client_id=" + client_id
					+ "&client_secret=" + client_secret + "&refresh_token="
					+ refreshToken;
			JSONObject json = new JSONObject();
			String postResult = BLBaseHttpAccessor.post(url,
					mAccountImpl.getHeaders(), json.toString().getBytes(),
					mAccountImpl.timeout, new BLTrustManager());
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("status"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					result.setAccessToken(resultJSON.optString("access_token",
							null));
					result.setRefreshToken(resultJSON.optString(
							"refresh_token", null));
					result.setExpires_in(resultJSON.optInt("expires_in"));
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}

	/**
	 * Looks up info for a list of user ids while logged in. A null or empty list fails with -3002
	 * before the session check. The ids are sent in list order as the array 'requserid'; for
	 * example ['a','b'] produces {'requserid':['a','b']}.
	 */
	public static BLGetUserInfoResult getUserInfo(List<String> userids) {
		if (mAccountImpl == null) {
			return null;
		}
		BLGetUserInfoResult result = new BLGetUserInfoResult();
		if (userids == null || userids.isEmpty()) {
			result.setError(-3002);
			result.setMsg("userid is empty");
			return result;
		}
		if (mAccountImpl.userId == null || mAccountImpl.loginSession == null) {
			result.setError(-3003);
			result.setMsg("Not login");
			return result;
		}
		try {
			JSONObject json = new JSONObject();
			JSONArray array = new JSONArray();
			for (String id : userids) {
				array.put(id);
			}
			json.put("requserid", array);
			String postResult = HttpRequester.post(
					BLApiUrls.Account.URL_GET_USERINFO(),
					mAccountImpl.getHeaders(), json.toString(),
					mAccountImpl.timeout);
			if (postResult != null) {
				JSONObject resultJSON = new JSONObject(postResult);
				result.setError(resultJSON.optInt("error"));
				result.setMsg(resultJSON.optString("msg", null));
				if (result.succeed()) {
					JSONArray infoArr = resultJSON.optJSONArray("info");
					// On success the info list is always set, and it stays empty when the reply
					// has no 'info' array.
					ArrayList<BLGetUserInfoResult.UserInfo> infos = new ArrayList<>();
					if (infoArr != null) {
						for (int i = 0; i < infoArr.length(); i++) {
							BLGetUserInfoResult.UserInfo info = new BLGetUserInfoResult.UserInfo();
							JSONObject infoJson = infoArr.optJSONObject(i);
							info.setUserid(infoJson.optString("userid", null));
							info.setNickname(infoJson.optString("nickname",
									null));
							info.setIcon(infoJson.optString("icon", null));
							infos.add(info);
						}
					}
					result.setInfo(infos);
				}
			} else {
				result.setError(-3006);
				result.setMsg("Server has no return data");
			}
		} catch (Exception e) {
			BLCommonTools.handleError(e);
			result.setError(-3001);
			result.setMsg(e.toString());
		}
		return result;
	}
}
