// Stand-in for the app's own HTTP server: the in-memory data (users, favourites, companies, libraries, messages).
package standin.server;

import standin.server.Http.Fail;
import standin.server.Http.Req;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
	static final class User {
		String uuid, mobile = "", password = "", name = "", mail = "", unionId = "", wxNick = "", openid, thirdType;
		String cid, applyMobile;
		boolean firstLogin = true;
		byte[] face;
		int group;
		final Set<String> subs = new LinkedHashSet<>();
	}

	static final class Group {
		int id, type;
		String name, user;
	}

	static final class Favorite {
		int id, group, time, isConv, polls;
		String url, title, desc, image = "", user;
		long created;
		boolean isPublic;
		final List<String> tags = new ArrayList<>();
	}

	static final class Mark {
		int id, webid, groupid, time;
		String url, markinfo, markclassname, replace, markpos, user;
		final Set<String> funny = new LinkedHashSet<>(), boring = new LinkedHashSet<>();
	}

	static final class Comment {
		int id, mark, type, time;
		String user, content, group;
	}

	/** A company; a publisher is a company with libraries that others subscribe to. */
	static final class Company {
		String cid, name, email = "", mobile = "", admin = "", info = "", size = "", type = "", companyMail = "", inviteCode;
		String approve = "manual", authName, authURL;
		int addtime, official;
		boolean publisher;
		final List<Lib> libs = new ArrayList<>();
	}

	static final class Credential {
		String caid, company, publisher, status;
	}

	static final class Join {
		int id, time, status;
		String uuid, cid, dcname;
	}

	static final class Notice {
		int id, type, time, isread;
		String to, content;
		Join join;
	}

	static final class Lib {
		String id, cid, name, desc = "", type;
		int created;
		final List<LibFile> files = new ArrayList<>();
	}

	static final class LibFile {
		String id, guid, name, parent, transcode = "", key;
		Lib lib;
		boolean folder;
		int time, power = 1, reads, polls;
		Path data;
	}

	static final class Msg {
		int id, type, time;
		String cid, message = "", title = "", content = "";
		LibFile file;
	}

	// seed file shapes (data/standin.json)
	static final class Seed {
		List<SUser> users = new ArrayList<>();
		List<SCompany> companies = new ArrayList<>(), publishers = new ArrayList<>();
		List<SMsg> messages = new ArrayList<>();
	}

	static final class SUser {
		String mobile, password, name, mail;
		List<SFav> favorites = new ArrayList<>();
	}

	static final class SFav {
		String url, title, desc;
		List<String> tags = new ArrayList<>();
	}

	static final class SCompany {
		String cid, name, admin, email, mobile, info, size, type, companyMail, approve, authName, authURL;
		int official;
		List<String> members = new ArrayList<>(), subscribers = new ArrayList<>();
		Map<String, String> credentials = new HashMap<>();
		List<SNode> libraries = new ArrayList<>();
	}

	static final class SNode {
		String name, desc, type, file, transcode;
		int power = 1;
		List<SNode> files;
	}

	static final class SMsg {
		String publisher, file, message, title, content;
		int type = 1, minutesAgo;
	}

	final SecureRandom rnd = new SecureRandom();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<Integer, Group> groups = new LinkedHashMap<>();
	final Map<Integer, Favorite> favorites = new LinkedHashMap<>();
	final Map<Integer, Mark> marks = new LinkedHashMap<>();
	final Map<Integer, Comment> comments = new LinkedHashMap<>();
	final Map<String, Company> companies = new LinkedHashMap<>();
	final List<Credential> credentials = new ArrayList<>();
	final List<Join> joins = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final Map<String, LibFile> files = new LinkedHashMap<>();
	final List<Msg> messages = new ArrayList<>();
	/** purpose:destination -> code; destination -> last code sent there; captcha session -> text. */
	final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(), captchas = new LinkedHashMap<>();
	final List<String[]> loginLog = new ArrayList<>();
	int newestCode = Integer.getInteger("standin.versionCode", 36), forceUpdate = Integer.getInteger("standin.forceUpdate", 0);
	String newestName = System.getProperty("standin.versionName", "2.1.6"), updateNote = System.getProperty("standin.updateNote", "");
	final int convertPolls = Integer.getInteger("standin.convertPolls", 2), transcodePolls = Integer.getInteger("standin.transcodePolls", 1);
	final long convertMillis = Long.getLong("standin.convertMillis", 3000);
	private int seq = 1000;

	int next() {
		return ++seq;
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		rnd.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/** A random numeric code, remembered for purpose:destination and logged. */
	String sendCode(String purpose, String dest, int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(rnd.nextInt(10));
		}
		String code = sb.toString();
		codes.put(purpose + ":" + dest, code);
		lastCodes.put(dest, code);
		// The code goes only to standard output and back to the caller; no SMS or mail is sent to
		// the destination, so anyone testing against this stub reads the code from the server's
		// console.
		System.out.println("[standin] " + purpose + " code for " + dest + ": " + code);
		return code;
	}

	/** Checks and uses up a code; a wrong code leaves it in place. */
	void useCode(String purpose, String dest, String given) throws Fail {
		String code = codes.get(purpose + ":" + dest);
		if (code == null || given == null || !code.equals(given.trim())) {
			throw new Fail(403002, "verification code wrong");
		}
		codes.remove(purpose + ":" + dest);
	}

	// ---- users ----

	User newUser(String mobile, String password, String name) {
		User u = new User();
		u.uuid = UUID.randomUUID().toString();
		u.mobile = mobile == null ? "" : mobile;
		u.password = password == null ? "" : password;
		u.name = name == null || name.isEmpty() ? u.mobile : name;
		Group g = new Group();
		g.id = next();
		g.type = 1;
		g.name = "myGroup";
		g.user = u.uuid;
		groups.put(g.id, g);
		u.group = g.id;
		users.put(u.uuid, u);
		return u;
	}

	/** The account typed at login: the phone (or e-mail) registered with, or the profile e-mail. */
	User byAccount(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (account.equals(u.mobile)) {
				return u;
			}
		}
		for (User u : users.values()) {
			if (account.equalsIgnoreCase(u.mail)) {
				return u;
			}
		}
		return null;
	}

	String newToken(User u) {
		String t = hex(16);
		tokens.put(t, u.uuid);
		return t;
	}

	/** The caller, from body token (or tokenid) and uuid (or userid). */
	User auth(Req r) throws Fail {
		String t = r.opt("token") != null ? r.opt("token") : r.opt("tokenid");
		String id = r.opt("uuid") != null ? r.opt("uuid") : r.opt("userid");
		User u = t == null ? null : users.get(tokens.get(t));
		if (u == null || id != null && !id.equals(u.uuid)) {
			throw new Fail(401001, "token invalid");
		}
		return u;
	}

	// ---- companies ----

	Company company(String cid) throws Fail {
		Company c = cid == null ? null : companies.get(cid);
		if (c == null) {
			throw new Fail(404002, "company not found");
		}
		return c;
	}

	Credential credential(String company, String publisher) {
		for (Credential c : credentials) {
			if (c.company.equals(company) && c.publisher.equals(publisher)) {
				return c;
			}
		}
		return null;
	}

	Credential setCredential(String company, String publisher, String status) {
		Credential c = credential(company, publisher);
		if (c == null) {
			c = new Credential();
			c.caid = String.valueOf(next());
			c.company = company;
			c.publisher = publisher;
			credentials.add(c);
		}
		c.status = status;
		return c;
	}

	Company newCompany(String cid, String name, String admin) {
		Company c = new Company();
		c.cid = cid != null ? cid : String.valueOf(200000 + next());
		c.name = name;
		c.admin = admin == null ? "" : admin;
		c.addtime = now();
		c.inviteCode = hex(4).toUpperCase();
		companies.put(c.cid, c);
		return c;
	}

	// ---- seed ----

	void load(Path dir) throws IOException {
		Seed seed;
		try (Reader in = Files.newBufferedReader(dir.resolve("standin.json"), StandardCharsets.UTF_8)) {
			seed = Http.GSON.fromJson(in, Seed.class);
		}
		for (SUser su : seed.users) {
			User u = newUser(su.mobile, su.password, su.name);
			u.mail = su.mail == null ? "" : su.mail;
			u.firstLogin = false;
			for (SFav sf : su.favorites) {
				Favorite f = new Favorite();
				f.id = next();
				f.group = u.group;
				f.user = u.uuid;
				f.url = sf.url;
				f.title = sf.title;
				f.desc = sf.desc == null ? "" : sf.desc;
				f.time = now();
				f.isConv = 1;
				f.tags.addAll(sf.tags);
				favorites.put(f.id, f);
			}
		}
		List<SCompany> all = new ArrayList<>(seed.companies);
		all.addAll(seed.publishers);
		for (SCompany sc : all) {
			User admin = byAccount(sc.admin);
			Company c = newCompany(sc.cid, sc.name, admin == null ? null : admin.uuid);
			c.publisher = seed.publishers.contains(sc);
			c.email = sc.email == null ? "" : sc.email;
			c.mobile = sc.mobile == null ? "" : sc.mobile;
			c.info = sc.info == null ? "" : sc.info;
			c.size = sc.size == null ? "" : sc.size;
			c.type = sc.type == null ? "" : sc.type;
			c.companyMail = sc.companyMail == null ? "" : sc.companyMail;
			c.official = sc.official;
			c.approve = sc.approve == null ? "manual" : sc.approve;
			c.authName = sc.authName;
			c.authURL = sc.authURL;
			if (admin != null) {
				admin.cid = c.cid;
			}
			for (String m : sc.members) {
				byAccount(m).cid = c.cid;
			}
			for (String m : sc.subscribers) {
				byAccount(m).subs.add(c.cid);
			}
			for (SNode sl : sc.libraries) {
				Lib l = new Lib();
				l.id = String.valueOf(next());
				l.cid = c.cid;
				l.name = sl.name;
				l.desc = sl.desc == null ? "" : sl.desc;
				l.type = sl.type == null ? "2" : sl.type;
				l.created = now();
				c.libs.add(l);
				addFiles(dir, l, null, sl.files);
			}
		}
		for (SCompany sc : seed.publishers) {
			for (Map.Entry<String, String> e : sc.credentials.entrySet()) {
				setCredential(e.getKey(), sc.cid, e.getValue());
			}
		}
		for (SMsg sm : seed.messages) {
			Msg m = new Msg();
			m.id = next();
			m.cid = sm.publisher;
			m.type = sm.type;
			m.time = now() - sm.minutesAgo * 60;
			m.message = sm.message == null ? "" : sm.message;
			m.title = sm.title == null ? "" : sm.title;
			m.content = sm.content == null ? "" : sm.content;
			for (LibFile f : files.values()) {
				if (f.lib.cid.equals(sm.publisher) && f.name.equals(sm.file)) {
					m.file = f;
				}
			}
			messages.add(m);
		}
	}

	private void addFiles(Path dir, Lib l, String parent, List<SNode> nodes) throws IOException {
		if (nodes == null) {
			return;
		}
		for (SNode n : nodes) {
			LibFile f = new LibFile();
			f.id = String.valueOf(next());
			f.guid = UUID.nameUUIDFromBytes((l.cid + "/" + l.name + "/" + f.id).getBytes(StandardCharsets.UTF_8)).toString();
			f.lib = l;
			f.parent = parent;
			f.name = n.name;
			f.folder = n.files != null;
			f.power = n.power;
			f.time = now();
			f.key = hex(8);
			f.transcode = n.transcode == null ? "TranscodeSuccess" : n.transcode;
			if (!f.folder) {
				f.data = dir.resolve("files").resolve(n.file != null ? n.file : n.name);
				if (!Files.isRegularFile(f.data)) {
					throw new IOException("seed file missing: " + f.data);
				}
			}
			l.files.add(f);
			files.put(f.id, f);
			addFiles(dir, l, f.id, n.files);
		}
	}
}
