// Stand-in for the app's own HTTP server: accounts, login, tokens, profile, WeChat binding, version check.
package standin.server;

import standin.server.Http.Fail;
import standin.server.Http.Req;
import standin.server.Http.Route;
import standin.server.Store.Company;
import standin.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import static standin.server.Http.obj;

final class Users {
	private final Store s;

	Users(Store s, Map<String, Route> m) {
		this.s = s;
		m.put("user/sendsmsv2", this::sendRegisterCode);
		m.put("user/registed", this::register);
		m.put("user/findpasswordsmsv2", this::sendFindCode);
		m.put("user/findpassword", this::findPassword);
		m.put("user/login", this::login);
		m.put("user/loginlog", this::loginLog);
		m.put("user/checktoken", r -> userInfo(s.auth(r)));
		m.put("user/editusername", this::editName);
		m.put("user/editusermail", this::editMail);
		m.put("user/repassword", this::rePassword);
		m.put("user/version", this::version);
		m.put("apk/*", this::apk);
		m.put("user/appotherloginv2", this::otherLogin);
		m.put("userV2/bindWX", this::bindWx);
		m.put("userV2/upUserface", this::upFace);
		m.put("user/upuserface", this::upFace);
		m.put("user/isfirstlogin", r -> obj("isfirst", s.auth(r).firstLogin));
		m.put("user/changefirstlogin", this::changeFirstLogin);
		m.put("userV2/getUserCompanyInfo", this::companyInfo);
		m.put("user/getuserop", this::userOp);
	}

	private Object sendRegisterCode(Req r) throws Fail {
		String mobile = r.req("mobile");
		if (s.byAccount(mobile) != null) {
			throw new Fail(403001, "is registered");
		}
		s.sendCode("register", mobile, 6);
		return obj("Message", "ok");
	}

	private Object register(Req r) throws Fail {
		String mobile = r.req("mobile");
		String password = r.req("password");
		if (s.byAccount(mobile) != null) {
			throw new Fail(403001, "is registered");
		}
		s.useCode("register", mobile, r.opt("SMS"));
		User u = s.newUser(mobile, password, r.opt("name"));
		return obj("token", s.newToken(u), "uuid", u.uuid);
	}

	/**
	 * The account also arrives as rsacode, encrypted with the app's public key; without the private
	 * key it cannot be read here, so the plain mobile parameter names the account.
	 */
	private Object sendFindCode(Req r) throws Fail {
		String account = r.req("mobile");
		r.req("rsacode");
		if (s.byAccount(account) == null) {
			throw new Fail(404001, "account not exist");
		}
		s.sendCode("findpassword", account, 6);
		return obj("Message", "ok");
	}

	private Object findPassword(Req r) throws Fail {
		String account = r.req("mobile");
		String password = r.req("password");
		User u = s.byAccount(account);
		if (u == null) {
			throw new Fail(404001, "account not exist");
		}
		s.useCode("findpassword", account, r.opt("SMS"));
		u.password = password;
		return obj("uuid", u.uuid);
	}

	/** The new login screen sends Base64 of the password (with a line break), older screens its MD5. */
	private Object login(Req r) throws Fail {
		User u = s.byAccount(r.req("mobile"));
		String sent = r.req("password");
		boolean ok = false;
		if (u != null && !u.password.isEmpty()) {
			try {
				ok = u.password.equals(new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				ok = false;
			}
			ok = ok || md5(u.password).equalsIgnoreCase(sent);
		}
		if (!ok) {
			throw new Fail(401002, "account or password wrong");
		}
		return auth(u);
	}

	private Object auth(User u) {
		return obj("uuid", u.uuid, "token", s.newToken(u), "needmodifypassword", false,
				"expires", Store.now() + 30 * 24 * 3600);
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Object loginLog(Req r) throws Fail {
		User u = s.auth(r);
		s.loginLog.add(new String[]{u.uuid, String.valueOf(Store.now()), r.p.getOrDefault("source", "")});
		return obj("status", "ok");
	}

	private Object userInfo(User u) {
		return obj("userid", u.uuid, "account", u.mobile, "name", u.name, "mail", u.mail, "mobile", u.mobile,
				"tokenTimeOut", 30 * 24 * 3600, "wxNick", u.wxNick, "isBindWX", String.valueOf(!u.unionId.isEmpty()),
				"accountType", u.mobile.isEmpty() ? "0" : "1");
	}

	private Object editName(Req r) throws Fail {
		User u = s.auth(r);
		u.name = r.req("newname");
		return obj("uuid", u.uuid);
	}

	private Object editMail(Req r) throws Fail {
		User u = s.auth(r);
		String mail = r.req("mail");
		if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Fail(400003, "mail format wrong");
		}
		User other = s.byAccount(mail);
		if (other != null && other != u) {
			throw new Fail(403001, "mail is registered");
		}
		u.mail = mail;
		return obj("uuid", u.uuid);
	}

	private Object rePassword(Req r) throws Fail {
		User u = s.auth(r);
		if (!u.password.equals(r.req("oldPassWord"))) {
			throw new Fail(403006, "old password wrong");
		}
		u.password = r.req("newPassWord");
		return obj("uuid", u.uuid);
	}

	/** Offers the newest version (a setting of the stand-in) to older apps; {} means none. */
	private Object version(Req r) {
		if (r.num("versionCode", Integer.MAX_VALUE) >= s.newestCode) {
			return obj();
		}
		return obj("versionName", s.newestName, "commit", s.updateNote, "forceupdate", s.forceUpdate);
	}

	/** The package of the offered version, where the app's UpdateManager fetches it (/apk/anycontent_<versionName>.apk). */
	private Object apk(Req r) throws Fail {
		if (!r.path.equals("apk/anycontent_" + s.newestName + ".apk")) {
			throw new Fail(404002, "no such package");
		}
		// The body is a short text naming the version, not an Android package, although it is
		// served with the APK content type, so an app that downloads it cannot install it.
		return new Http.Reply(200, "application/vnd.android.package-archive",
				("stand-in package of version " + s.newestName).getBytes(StandardCharsets.UTF_8));
	}

	/** WeChat logs in by unionid, which also finds an account bound to it; QQ and Sina by openid. */
	private Object otherLogin(Req r) throws Fail {
		String openid = r.req("openid");
		String type = r.req("type");
		for (User u : s.users.values()) {
			if ("weixin".equals(type) && openid.equals(u.unionId) || type.equals(u.thirdType) && openid.equals(u.openid)) {
				return auth(u);
			}
		}
		User u = s.newUser("", "", r.opt("name") != null ? r.opt("name") : type + openid.substring(0, Math.min(6, openid.length())));
		u.thirdType = type;
		u.openid = openid;
		if ("weixin".equals(type)) {
			u.unionId = openid;
			u.wxNick = u.name;
		}
		return auth(u);
	}

	private Object bindWx(Req r) throws Fail {
		User u = s.auth(r);
		String union = r.req("unionId");
		for (User o : s.users.values()) {
			if (o != u && union.equals(o.unionId)) {
				return obj("success", false, "wxNick", u.wxNick);
			}
		}
		u.unionId = union;
		u.wxNick = r.opt("wxNick") == null ? "" : r.opt("wxNick");
		return obj("success", true, "wxNick", u.wxNick);
	}

	private Object upFace(Req r) throws Fail {
		User u = s.auth(r);
		byte[] file = r.files.get("file");
		if (file == null || file.length == 0) {
			throw new Fail(400001, "missing parameter file");
		}
		u.face = file;
		return obj("imageNewPath", r.base + "/userface/" + u.uuid);
	}

	static String profile(User u) {
		return "name=" + u.name + " mail=" + u.mail + " password=" + u.password + " wx=" + u.wxNick + "/" + u.unionId
				+ " face=" + (u.face == null ? 0 : u.face.length);
	}

	private Object changeFirstLogin(Req r) throws Fail {
		User u = s.auth(r);
		u.firstLogin = false;
		return obj("isfirst", false);
	}

	private Object companyInfo(Req r) throws Fail {
		User u = s.auth(r);
		Company c = u.cid == null ? null : s.companies.get(u.cid);
		User admin = c == null ? null : s.users.get(c.admin);
		return obj("isAdmin", c != null && u.uuid.equals(c.admin), "cid", c == null ? "false" : c.cid,
				"adminName", admin == null ? "" : admin.name);
	}

	/** isCreatedTeam / isBelongTeam / isTeamApplyIng: false, or the company (pending request). */
	private Object userOp(Req r) throws Fail {
		User u = s.auth(r);
		Company c = u.cid == null ? null : s.companies.get(u.cid);
		Object belong = c == null ? false : obj("departmentNames", new String[]{c.name}, "departmentIds", new String[]{c.cid});
		Object applying = false;
		for (Store.Join j : s.joins) {
			if (j.uuid.equals(u.uuid) && j.status == 0) {
				applying = obj("cid", j.cid, "cname", s.companies.get(j.cid).name);
			}
		}
		return obj("isCreatedTeam", c != null && u.uuid.equals(c.admin) ? c.cid : false, "isBelongTeam", belong,
				"isTeamApplyIng", applying);
	}
}
