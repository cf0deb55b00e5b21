// Stand-in for the app's own HTTP server: the message feed, system notices and reminders to the admin.
package standin.server;

import standin.server.Http.Fail;
import standin.server.Http.Req;
import standin.server.Http.Route;
import standin.server.Store.Company;
import standin.server.Store.LibFile;
import standin.server.Store.Msg;
import standin.server.Store.Notice;
import standin.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Http.obj;

final class Messages {
	private final Store s;

	Messages(Store s, Map<String, Route> m) {
		this.s = s;
		m.put("messageV2/get", this::feed);
		m.put("messageV2/remind", this::remind);
		m.put("messageV2/getNoticeList", this::notices);
		m.put("messageV2/getNewNoticeNub", this::unread);
		m.put("message/tagallnoticeisread", this::readAll);
	}

	/** Messages of the publishers the user subscribed to, newest first, from start, nub at a time. */
	private Object feed(Req r) throws Fail {
		User u = s.auth(r);
		List<Msg> all = new ArrayList<>();
		for (Msg m : s.messages) {
			if (u.subs.contains(m.cid)) {
				all.add(m);
			}
		}
		all.sort((a, b) -> b.time - a.time);
		List<Object> out = new ArrayList<>();
		for (Msg m : Http.page(all, r.num("start", 0), r.num("nub", 20))) {
			Company c = s.companies.get(m.cid);
			String url = m.file == null ? "" : Libraries.url(m.file, r);
			out.add(obj("id", m.id, "uuid", c.admin, "time", String.valueOf(m.time), "message", m.message,
					"fileID", m.file == null ? "" : m.file.id, "fileName", m.file == null ? m.title : m.file.name,
					"company", c.name, "cid", c.cid, "guid", m.file == null ? "" : m.file.guid,
					"thumbnail", m.file != null && "img".equals(Libraries.category(m.file.name)) ? url : "",
					"type", m.type, "official", c.official, "logo", r.base + "/img/logo/" + c.cid + ".png",
					"url", url, "title", m.title, "content", m.content));
		}
		return out;
	}

	/** A type-1 message of the publisher about its file of that name, now; with no such file it keeps the name alone. */
	static void publish(Store s, String cid, String fileName) {
		Msg m = new Msg();
		m.id = s.next();
		m.cid = cid;
		m.type = 1;
		m.time = Store.now();
		m.message = "新文件";
		for (LibFile f : s.files.values()) {
			m.file = f.lib.cid.equals(cid) && f.name.equals(fileName) ? f : m.file;
		}
		m.title = m.file == null ? fileName : "";
		s.messages.add(m);
	}

	/** A member asks the company admin to apply for a publisher's credential (a type-1 notice). */
	private Object remind(Req r) throws Fail {
		User u = s.auth(r);
		Company c = u.cid == null ? null : s.companies.get(u.cid);
		if (c == null || u.uuid.equals(c.admin)) {
			throw new Fail(403015, "not a member of a company");
		}
		Notice n = new Notice();
		n.id = s.next();
		n.to = c.admin;
		n.type = 1;
		n.time = Store.now();
		n.content = Http.GSON.toJson(obj("uuid", u.uuid, "uname", u.name, "dcname", r.req("dcname")));
		s.notices.add(n);
		return obj("status", "ok");
	}

	private List<Notice> mine(User u, String type) {
		List<Notice> out = new ArrayList<>();
		for (Notice n : s.notices) {
			if (n.to.equals(u.uuid) && (type == null || type.equals(String.valueOf(n.type)))) {
				out.add(0, n);
			}
		}
		return out;
	}

	private Object notices(Req r) throws Fail {
		List<Object> out = new ArrayList<>();
		for (Notice n : Http.page(mine(s.auth(r), r.opt("type")), r.num("start", 0), r.num("nub", 20))) {
			String content = n.join == null ? n.content
					: Http.GSON.toJson(obj("uuid", n.join.uuid, "uname", s.users.get(n.join.uuid).name, "status", n.join.status));
			out.add(obj("id", String.valueOf(n.id), "content", content, "time", String.valueOf(n.time), "type", n.type, "isread", n.isread));
		}
		return out;
	}

	private Object unread(Req r) throws Fail {
		int count = 0;
		for (Notice n : mine(s.auth(r), r.opt("type"))) {
			count += n.isread == 0 ? 1 : 0;
		}
		return obj("count", count);
	}

	private Object readAll(Req r) throws Fail {
		for (Notice n : mine(s.auth(r), null)) {
			n.isread = 1;
		}
		return obj("status", "ok");
	}
}
