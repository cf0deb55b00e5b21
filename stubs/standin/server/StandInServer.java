// Stand-in for the app's own HTTP server: starts it on 127.0.0.1, routes calls, serves its web pages;
// as the JVM's HTTP proxy (http.proxyHost/Port) it also stands in for the avatar bucket's host, *.aliyuncs.com.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.server.Http.Fail;
import standin.server.Http.Reply;
import standin.server.Http.Req;
import standin.server.Http.Route;
import standin.server.Store.Company;
import standin.server.Store.Credential;
import standin.server.Store.LibFile;
import standin.server.Store.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings (system properties): standin.port (8090; 0 = a free port), standin.data (the seed folder,
 * default stubs/standin/server/data), standin.versionCode / versionName / forceUpdate / updateNote
 * (the newest app version offered by user/version; default 36 / 2.1.6, so no update),
 * standin.convertPolls / convertMillis (when a saved page counts as converted), standin.transcodePolls.
 */
public final class StandInServer {
	private final Store store = new Store();
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	private volatile long lastReply = System.currentTimeMillis();

	private StandInServer() {
		new Users(store, routes);
		new Favorites(store, routes);
		new Companies(store, routes);
		new Libraries(store, routes);
		new Messages(store, routes);
		routes.put("", r -> Reply.html(WEB_APP));
		routes.put("index.html", r -> Reply.html(WEB_APP));
		routes.put("userface/*", this::face);
		routes.put("head/*", this::face);
		routes.put("img/*", r -> new Reply(200, "image/png", Images.logo(r.path.replaceAll(".*/|\\.png$", ""))));
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer();
		Path data = Paths.get(System.getProperty("standin.data", "stubs/standin/server/data"));
		s.store.load(data);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.pool = Executors.newFixedThreadPool(8);
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::handle);
		s.http.start();
		System.out.println("[standin] server on http://127.0.0.1:" + s.port() + " with data " + data.toAbsolutePath());
		return s;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8090);
		start(port);
		Thread.currentThread().join();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			serve(ex);
		} finally {
			lastReply = System.currentTimeMillis();
		}
	}

	/** How long since the last reply went out (a test waits for the app's calls to settle before it stops the server). */
	public long quietMillis() {
		return System.currentTimeMillis() - lastReply;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		path = path.startsWith("api/") ? path.substring(4) : path;
		String host = ex.getRequestURI().getHost(); // set when asked as a proxy, with the absolute URL
		Reply reply;
		try {
			if (host != null && host.endsWith(".aliyuncs.com")) {
				path = "head/" + path;
			} else if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
				throw new Fail(502000, "no such host " + host);
			}
			Req r = new Req(ex, path);
			Route route = routes.get(path);
			if (route == null) {
				route = routes.get(path.split("/")[0] + "/*");
			}
			if (route == null) {
				throw new Fail(404000, "no such path " + path);
			}
			synchronized (store) {
				reply = json(200, route.handle(r));
			}
		} catch (Fail f) {
			reply = json(f.code / 1000, Http.obj("errorCode", f.code, "errorInfo", f.getMessage()));
		} catch (RuntimeException | Error e) {
			e.printStackTrace();
			reply = json(500, Http.obj("errorCode", 500000, "errorInfo", String.valueOf(e)));
		}
		System.out.println("[standin] " + ex.getRequestMethod() + " /" + path + " -> " + reply.status);
		reply.headers.forEach(ex.getResponseHeaders()::add);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
	}

	private static Reply json(int status, Object out) {
		return out instanceof Reply ? (Reply) out
				: new Reply(status, "application/json; charset=utf-8", Http.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private Object face(Req r) throws Fail {
		User u = store.users.get(r.path.replaceAll(".*/|_thumb\\.jpg$", ""));
		if ((u == null || u.face == null) && r.path.startsWith("head/")) {
			return new Reply(200, "image/png", Images.logo(r.path.substring(5)));
		}
		if (u == null || u.face == null) {
			throw new Fail(404002, "no avatar");
		}
		return new Reply(200, "image/jpeg", u.face);
	}

	/** The web front end: the reader of a saved page (#home/read, #index/readPublic) and the help (#index/m_help). */
	private static final String WEB_APP = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>阅读</title></head><body><div id=\"c\"></div><script>\n"
			+ "var h=location.hash.substring(1),i=h.indexOf('?'),page=i<0?h:h.substring(0,i),q=i<0?'':h.substring(i+1),c=document.getElementById('c');\n"
			+ "function e(s){return String(s).replace(/[&<>\"]/g,function(x){return '&#'+x.charCodeAt(0)+';'})}\n"
			+ "if(page=='index/m_help'){c.innerHTML='<h3>使用帮助</h3><p>收藏：在其他应用中分享网页链接到本应用，或复制链接后打开本应用，即可保存到我的收藏，并可添加标签。</p>'"
			+ "+'<p>批注：阅读收藏的网页时选中文字即可添加批注，并可对批注发表评论、点赞。</p>'"
			+ "+'<p>内容库：搜索并订阅发布方后，可浏览其内容库中的文件；私密内容库需所在企业申请凭证。</p>'"
			+ "+'<p>消息：订阅的发布方发布的新文件和消息会出现在消息列表中。</p>';}\n"
			+ "else if(page=='home/read'||page=='index/readPublic'){load();document.onclick=function(){H&&H.pageClick()};}\n"
			+ "else{c.innerHTML='<p>'+e(document.title)+'</p>';}\n"
			// the reader: marks open their detail; the app calls the functions below (turnOnLight for its night mode)
			+ "var H=window.HostApp,S={};function load(){var x=new XMLHttpRequest();x.open('GET','/web/read?'+q);"
			+ "x.onload=function(){var d=JSON.parse(x.responseText);if(d.errorCode){c.innerHTML='<p>'+e(d.errorInfo)+'</p>';}else{"
			+ "var m=d.marks.map(function(k){return '<li data-t=\"'+e(k.markinfo)+'\" onclick=\"H&&H.markClick(\\''+k.id+'\\',this.dataset.t)\">'"
			+ "+e(k.markinfo)+' — '+e(k.user)+' ('+(k.funny+k.boring+k.comments)+')</li>'}).join('');"
			+ "c.innerHTML='<h2>'+e(d.title)+'</h2><p>'+e(d.desc)+'</p><p><a href=\"'+e(d.url)+'\">'+e(d.url)+'</a></p>'"
			+ "+(m?'<ul id=\"m\"'+(S.h?' style=\"display:none\"':'')+'>'+m+'</ul>':'');}if(H&&!S.l){S.l=1;H.pageLoaded();}};x.send();}\n"
			+ "function addTempMark(){var t=String(getSelection());if(t&&H)H.markSelected(t,'<span class=\"nrjMarkClassName\">'+e(t)+'</span>',String(c.textContent.indexOf(t)));}\n"
			+ "function changeMark(id){if(id!=-1)load();}function AppDelMarkContentEnd(){load();}function updateHowManyPeopleMarkNew(){load();}\n"
			+ "function changeFont(n){c.style.fontSize=(40+30*n)+'%';}function turnOnLight(){document.body.style.cssText='background:#2f2d2e;color:#aaa';}"
			+ "function turnOffLight(){document.body.style.cssText='';}\n"
			+ "function showMark(){S.h=0;load();}function hideMark(){S.h=1;load();}\n</script></body></html>";

	// ---- read-only views for tests (and the log); codes are also printed to stdout when sent ----

	/** The last SMS or e-mail code sent to a phone number, account or mail address, or null. */
	public String lastCode(String destination) {
		synchronized (store) {
			return store.lastCodes.get(destination);
		}
	}

	/** The text of the captcha image for a Set-Cookie/Cookie value (or session id), or null. */
	public String captcha(String cookie) {
		synchronized (store) {
			String sid = Companies.captchaSession(cookie);
			return store.captchas.get(sid != null ? sid : cookie);
		}
	}

	/** The text of the captcha image served last, or null. */
	public String lastCaptcha() {
		synchronized (store) {
			String last = null;
			for (String text : store.captchas.values()) {
				last = text;
			}
			return last;
		}
	}

	/** The uuid of the account (phone, or e-mail) or null. */
	public String userId(String account) {
		synchronized (store) {
			User u = store.byAccount(account);
			return u == null ? null : u.uuid;
		}
	}

	/** A fresh token for an account, as user/login would give. */
	public String newToken(String account) {
		synchronized (store) {
			return store.newToken(store.byAccount(account));
		}
	}

	/** The cid of the company the account belongs to (as admin or member), or null. */
	public String companyOf(String account) {
		synchronized (store) {
			User u = store.byAccount(account);
			return u == null ? null : u.cid;
		}
	}

	public boolean isCompanyAdmin(String account) {
		synchronized (store) {
			User u = store.byAccount(account);
			return u != null && u.cid != null && u.uuid.equals(store.companies.get(u.cid).admin);
		}
	}

	/** The cid of the (first) company with that name, or null. */
	public String companyId(String name) {
		synchronized (store) {
			for (Company c : store.companies.values()) {
				if (c.name.equals(name)) {
					return c.cid;
				}
			}
			return null;
		}
	}

	/** The credential state of a company at a publisher: null none, "0" applying, "1" granted, "2" deleted, "3" expired. */
	public String credentialStatus(String companyCid, String publisherCid) {
		synchronized (store) {
			Credential c = store.credential(companyCid, publisherCid);
			return c == null ? null : c.status;
		}
	}

	/** What a publisher's console would do: grant ("1"), delete ("2") or expire ("3") a credential. */
	public void setCredentialStatus(String companyCid, String publisherCid, String status) {
		synchronized (store) {
			store.setCredential(companyCid, publisherCid, status);
		}
	}

	/** The newest app version user/version offers (the start-up default comes from the settings). */
	public void setNewestVersion(int versionCode, String versionName, int forceUpdate) {
		synchronized (store) {
			store.newestCode = versionCode;
			store.newestName = versionName;
			store.forceUpdate = forceUpdate;
		}
	}

	/** How often the library file (LibFileInfo.id) was counted as read. */
	public int readCount(String fileId) {
		synchronized (store) {
			LibFile f = store.files.get(fileId);
			return f == null ? 0 : f.reads;
		}
	}

	/** What a publisher's console would do: tell its subscribers of a file (a name no library holds is a file since deleted). */
	public void publish(String publisherCid, String fileName) {
		synchronized (store) {
			Messages.publish(store, publisherCid, fileName);
		}
	}

	/** How many user/loginlog calls an account made. */
	public int loginCount(String account) {
		synchronized (store) {
			String id = userId(account);
			return (int) store.loginLog.stream().filter(l -> l[0].equals(id)).count();
		}
	}

	/** The account's profile as the profile calls left it: name, mail, password, WeChat nickname/unionid, avatar bytes. */
	public String profile(String account) {
		synchronized (store) {
			return Users.profile(store.byAccount(account));
		}
	}

	/** The account's saved pages, oldest first: url -> its tags joined by ",". */
	public Map<String, String> saved(String account) {
		synchronized (store) {
			return Favorites.saved(store, account);
		}
	}

	/** The id of the account's saved page with that url, or 0. */
	public int savedId(String account, String url) {
		synchronized (store) {
			return Favorites.savedId(store, account, url);
		}
	}

	/** The marks on a saved page, each as "id markinfo funny=n boring=n comments=[...]". */
	public List<String> marks(int favoriteId) {
		synchronized (store) {
			return Favorites.marks(store, favoriteId);
		}
	}
}
