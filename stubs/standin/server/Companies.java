// Stand-in for the app's own HTTP server: companies, join requests, publishers, subscriptions and credentials.
package standin.server;

import standin.server.Http.Fail;
import standin.server.Http.Reply;
import standin.server.Http.Req;
import standin.server.Http.Route;
import standin.server.Store.Company;
import standin.server.Store.Credential;
import standin.server.Store.Join;
import standin.server.Store.Notice;
import standin.server.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.server.Http.esc;
import static standin.server.Http.obj;

/**
 * Registers company routes on the given route map and serves them from the Store, most handlers
 * first resolving the caller through s.auth. A user has a single cid: apply, join, sendMailCode,
 * mailJoin and accepting a request all refuse a user whose cid is already set. apply and mailJoin
 * also cancel that user's pending join requests (status 3). Founding a company needs three calls
 * in order: file/getcode sets a captcha cookie, sendapplysms checks it and remembers the mobile,
 * and apply consumes the SMS code sent to that mobile.
 */
final class Companies {
	private final Store s;

	Companies(Store s, Map<String, Route> m) {
		this.s = s;
		m.put("sub/search", this::search);
		m.put("company/getcompany", this::findCompany);
		m.put("sub/personal", this::subscribe);
		m.put("sub/addapply", this::applyCredential);
		m.put("sub/getsublist", this::subList);
		m.put("sub/getDcompanyInfo", r -> info(r, "d_cid"));
		m.put("company/getcompanyinfo", r -> info(r, "cid"));
		m.put("file/getcode", this::captcha);
		m.put("company/sendapplysms", this::sendApplySms);
		m.put("company/apply", this::apply);
		m.put("company/joincompany", this::join);
		m.put("company/modifyapplystatus", this::modifyApply);
		m.put("companyV2/sendAuthCode", this::sendMailCode);
		m.put("companyV2/applyAuth", this::mailJoin);
		m.put("companyV2/getQR", this::qr);
		m.put("companyV2/getCode", r -> obj("invitationUrl", r.base + "/#index/invitePublic?code=" + own(s.auth(r)).inviteCode));
		m.put("auth/getAuthInfo", this::authInfo);
		m.put("auth/getSignURL", this::signPage);
	}

	private Object info(Req r, String key) throws Fail {
		User u = s.auth(r);
		return info(s.company(r.req(key)), u, r.base);
	}

	/** CompanyInfo as the app reads it, with the caller's subscription and credential state. */
	private Map<String, Object> info(Company c, User u, String base) {
		Credential cr = u.cid == null ? null : s.credential(u.cid, c.cid);
		return obj("id", c.cid, "name", c.name, "uuid", c.admin, "email", c.email, "mobile", c.mobile,
				"addtime", String.valueOf(c.addtime), "info", c.info, "logo", base + "/img/logo/" + c.cid + ".png", "activation", 1,
				"cid", c.cid, "size", c.size, "type", c.type, "official", c.official, "companyMail", c.companyMail,
				"sub_personal", u.subs.contains(c.cid) ? "1" : "0", "sub_company", cr == null ? "" : cr.status);
	}

	private List<Object> infos(User u, boolean publishers, String key, String base) {
		List<Object> out = new ArrayList<>();
		for (Company c : s.companies.values()) {
			if (c.publisher == publishers && (key == null || c.cid.equals(key) || c.name.toLowerCase().contains(key.toLowerCase()))) {
				out.add(info(c, u, base));
			}
		}
		return out;
	}

	private Object search(Req r) throws Fail {
		return infos(s.auth(r), true, r.req("key"), r.base);
	}

	private Object findCompany(Req r) throws Fail {
		return infos(s.auth(r), false, r.opt("cname"), r.base);
	}

	private Company publisher(String cid) throws Fail {
		Company c = s.company(cid);
		if (!c.publisher) {
			throw new Fail(404002, "publisher not found");
		}
		return c;
	}

	private Object subscribe(Req r) throws Fail {
		User u = s.auth(r);
		u.subs.add(publisher(r.req("d_cid")).cid);
		return obj("status", "ok");
	}

	/** The admin of a company applies for a publisher's credential; auto publishers grant at once. */
	private Object applyCredential(Req r) throws Fail {
		User u = s.auth(r);
		Company own = s.company(r.req("cid"));
		Company pub = publisher(r.req("d_cid"));
		if (!u.uuid.equals(own.admin)) {
			throw new Fail(403003, "only the company admin may apply");
		}
		Credential cr = s.credential(own.cid, pub.cid);
		if (cr == null || !"0".equals(cr.status) && !"1".equals(cr.status)) {
			cr = s.setCredential(own.cid, pub.cid, "auto".equals(pub.approve) ? "1" : "0");
		}
		return obj("caid", cr.caid, "status", cr.status);
	}

	/** Publishers the user subscribed to or the user's company holds a credential of. */
	private Object subList(Req r) throws Fail {
		User u = s.auth(r);
		List<Object> out = new ArrayList<>();
		for (Company c : s.companies.values()) {
			Credential cr = u.cid == null ? null : s.credential(u.cid, c.cid);
			if (c.publisher && (u.subs.contains(c.cid) || cr != null)) {
				String st = cr == null ? "" : cr.status;
				out.add(obj("d_cid", c.cid, "d_cname", c.name, "caid", cr == null ? "" : cr.caid,
						"logo", r.base + "/img/logo/" + c.cid + ".png", "id", c.cid, "status", st, "sub_company", st,
						"sub_personal", u.subs.contains(c.cid) ? "1" : "0", "official", c.official));
			}
		}
		return out;
	}

	private Object captcha(Req r) {
		String sid = s.hex(8);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			text.append(s.rnd.nextInt(10));
		}
		s.captchas.put(sid, text.toString());
		System.out.println("[standin] captcha " + sid + ": " + text);
		Reply reply = new Reply(200, "image/png", Images.captcha(text.toString(), s.rnd));
		reply.headers.put("Set-Cookie", "captcha=" + sid + "; Path=/");
		return reply;
	}

	/** The captcha session from a Cookie header (or a kept Set-Cookie value). */
	static String captchaSession(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("captcha=")) {
					return part.trim().substring(8);
				}
			}
		}
		return null;
	}

	private Object sendApplySms(Req r) throws Fail {
		User u = s.auth(r);
		String mobile = r.req("mobile");
		String sid = captchaSession(r.headers.getFirst("Cookie"));
		String text = sid == null ? null : s.captchas.get(sid);
		if (text == null || !text.equalsIgnoreCase(r.p.getOrDefault("code", "").trim())) {
			throw new Fail(403005, "image code wrong");
		}
		s.captchas.remove(sid);
		s.sendCode("company", mobile, 6);
		u.applyMobile = mobile;
		return obj("status", "ok");
	}

	/** Creates a company with the caller as admin; refusals come as 200 {"errorMessage"}. */
	private Object apply(Req r) throws Fail {
		User u = s.auth(r);
		String name = r.req("name");
		if (u.cid != null) {
			return obj("errorMessage", "您已属于一个企业");
		}
		for (Company c : s.companies.values()) {
			if (c.name.equals(name)) {
				return obj("errorMessage", "企业名称已存在");
			}
		}
		try {
			s.useCode("company", u.applyMobile, r.opt("SMS"));
		} catch (Fail f) {
			return obj("errorMessage", "短信验证码错误");
		}
		Company c = s.newCompany(null, name, u.uuid);
		c.email = r.p.getOrDefault("email", "");
		c.mobile = u.applyMobile;
		u.cid = c.cid;
		cancelJoins(u);
		return obj("id", c.cid);
	}

	private void cancelJoins(User u) {
		for (Join j : s.joins) {
			if (j.uuid.equals(u.uuid) && j.status == 0) {
				j.status = 3;
			}
		}
	}

	/** A join request; it reaches the company admin as a type-0 notice. */
	private Object join(Req r) throws Fail {
		User u = s.auth(r);
		Company c = s.company(r.req("cid"));
		if (u.cid != null) {
			throw new Fail(403004, "already in a company");
		}
		cancelJoins(u);
		Join j = new Join();
		j.id = s.next();
		j.uuid = u.uuid;
		j.cid = c.cid;
		j.time = Store.now();
		j.dcname = r.p.getOrDefault("dcname ", r.p.getOrDefault("dcname", ""));
		s.joins.add(j);
		Notice n = new Notice();
		n.id = j.id;
		n.to = c.admin;
		n.type = 0;
		n.time = j.time;
		n.join = j;
		s.notices.add(n);
		return obj("id", j.id);
	}

	/** With applyer: the admin accepts (1) or refuses (2); without: the applicant withdraws (3). */
	private Object modifyApply(Req r) throws Fail {
		User u = s.auth(r);
		Company c = s.company(r.req("cid"));
		String applyer = r.opt("applyer");
		int status = r.reqNum("status");
		if (applyer != null && !u.uuid.equals(c.admin) || applyer != null && status != 1 && status != 2
				|| applyer == null && status != 3) {
			throw new Fail(403003, "no permission");
		}
		String who = applyer != null ? applyer : u.uuid;
		for (Join j : s.joins) {
			if (j.uuid.equals(who) && j.cid.equals(c.cid) && j.status == 0) {
				User a = s.users.get(who);
				if (status == 1 && a.cid != null) {
					throw new Fail(403004, "already in a company");
				}
				j.status = status;
				if (status == 1) {
					a.cid = c.cid;
				}
				return obj("count", 1);
			}
		}
		throw new Fail(404002, "no pending request");
	}

	/** A company that set a mail domain lets users of that domain join by an e-mailed code. */
	private Object sendMailCode(Req r) throws Fail {
		User u = s.auth(r);
		Company c = s.company(r.req("cid"));
		String mail = r.req("userMail");
		String domain = c.companyMail.startsWith("@") ? c.companyMail.substring(1) : c.companyMail;
		if (domain.isEmpty() || !mail.toLowerCase().endsWith("@" + domain.toLowerCase())) {
			throw new Fail(403007, "mail not of this company");
		}
		if (u.cid != null) {
			throw new Fail(403004, "already in a company");
		}
		s.sendCode("mail:" + c.cid, mail, 6);
		return obj("status", "ok");
	}

	private Object mailJoin(Req r) throws Fail {
		User u = s.auth(r);
		Company c = s.company(r.req("cid"));
		if (u.cid != null) {
			throw new Fail(403004, "already in a company");
		}
		s.useCode("mail:" + c.cid, r.req("userMail"), r.opt("authCode"));
		u.cid = c.cid;
		cancelJoins(u);
		return obj("joinsuccess", true);
	}

	private Company own(User u) throws Fail {
		if (u.cid == null) {
			throw new Fail(404003, "user belongs to no company");
		}
		return s.company(u.cid);
	}

	private Object qr(Req r) throws Fail {
		Company c = own(s.auth(r));
		return new Reply(200, "image/png", Images.grid(r.base + "/#index/invitePublic?code=" + c.inviteCode));
	}

	/**
	 * The sign-in form of a publisher's own auth system (E3). Its stand-in takes any account with a
	 * password; a user of a company then gets that company's credential at the publisher. The result
	 * page tells the app through window.HostApp.e3ValidateResult(success, errorMsg).
	 */
	private Object signPage(Req r) throws Fail {
		User u = s.auth(r);
		Company c = s.company(r.req("cid"));
		if (c.authName == null) {
			throw new Fail(404004, "no auth system");
		}
		String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(c.authName) + "</title></head><body><h3>" + esc(c.authName) + "</h3><p>" + esc(c.name) + "</p>";
		if (!"POST".equals(r.method)) {
			// posted to the page's own address, whose query names the user and the publisher
			return Reply.html(head + "<form method=\"post\"><p><input name=\"account\" placeholder=\"账号\"></p>"
					+ "<p><input name=\"password\" type=\"password\" placeholder=\"密码\"></p><p><button type=\"submit\">登录</button></p></form></body></html>");
		}
		String error = null;
		if (r.opt("account") == null || r.opt("password") == null) {
			error = "请输入" + c.authName + "的账号和密码";
		} else if (u.cid == null) {
			error = "访问凭证只发放给企业用户，请先加入企业";
		} else {
			s.setCredential(u.cid, c.cid, "1");
		}
		return Reply.html(head + "<p>" + (error == null ? "验证成功" : esc(error)) + "</p><script>if(window.HostApp)HostApp.e3ValidateResult("
				+ (error == null) + "," + Http.GSON.toJson(error == null ? "" : error) + ");</script></body></html>");
	}

	private Object authInfo(Req r) throws Fail {
		Company c = s.company(r.req("cid"));
		if (c.authName == null) {
			throw new Fail(404004, "no auth system");
		}
		return new ArrayList<>(Arrays.asList(obj("authName", c.authName, "cid", c.cid, "authURL", c.authURL)));
	}
}
