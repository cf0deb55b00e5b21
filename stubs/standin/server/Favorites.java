// Stand-in for the app's own HTTP server: groups, favourites, tags, page conversion, marks, comments and votes.
package standin.server;

import standin.server.Http.Fail;
import standin.server.Http.Req;
import standin.server.Http.Route;
import standin.server.Store.Comment;
import standin.server.Store.Favorite;
import standin.server.Store.Group;
import standin.server.Store.Mark;
import standin.server.Store.User;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Http.obj;

/**
 * Registers favourite, tag, mark and vote routes on the given route map and serves them from the
 * Store, whose records link by id: a favourite to its group, a mark to its favourite (webid), and
 * a comment to its mark. fav lets the owner of the favourite's group read it, or anyone once it is
 * public, and mark checks a mark's favourite the same way. convert only simulates page conversion,
 * deriving a title from the URL once a poll count or age is reached. The static methods at the end
 * read the Store directly for tests.
 */
final class Favorites {
	private final Store s;

	Favorites(Store s, Map<String, Route> m) {
		this.s = s;
		m.put("favorite/getgrouplist", this::groupList);
		m.put("favoriteV3/addFavorite", this::add);
		m.put("favorite/deletefavorite", this::delete);
		m.put("favoriteV3/setTag", this::setTag);
		m.put("favoriteV3/getFavoriteList", this::list);
		m.put("favoriteV3/getFavoriteInfo", r -> new ArrayList<>(Arrays.asList(favorite(fav(s.auth(r), r.req("fid")), true))));
		m.put("favoriteV3/setPublic", this::setPublic);
		m.put("favoritev2/getusertag", r -> tags(s.auth(r), null));
		m.put("favoritev2/getgrouptag", this::groupTags);
		m.put("favoritev2/getfavoritetag", this::favoriteTags);
		m.put("favoritev2/getallandnotag", this::allAndNoTag);
		m.put("mark/savemark", this::saveMark);
		m.put("mark/savemarktext", this::saveComment);
		m.put("mark/getmarkcontendlistnew", this::comments);
		m.put("mark/deletemarktext", this::deleteComment);
		m.put("mark/deletemarkaudio", this::deleteComment);
		m.put("favorite/markfunny", r -> vote(r, true));
		m.put("favorite/markboring", r -> vote(r, false));
		m.put("favorite/markunfunny", r -> unvote(r, true));
		m.put("favorite/markunboring", r -> unvote(r, false));
		m.put("favorite/getmarkfunnycount", r -> count(r, true));
		m.put("favorite/getmarkboringcount", r -> count(r, false));
		m.put("favorite/getmarktextcount", r -> obj("nub", commentsOf(mark(s.auth(r), r.req("markid")).id).size()));
		m.put("web/read", this::read);
	}

	private Object groupList(Req r) throws Fail {
		User u = s.auth(r);
		List<Object> out = new ArrayList<>();
		for (Group g : s.groups.values()) {
			if (g.user.equals(u.uuid)) {
				out.add(obj("id", g.id, "name", g.name, "type", g.type, "user", g.user, "isfav", 0));
			}
		}
		return out;
	}

	private Group group(User u, String id) throws Fail {
		Group g = null;
		try {
			g = s.groups.get(Integer.valueOf(id));
		} catch (NumberFormatException e) {
			// not a group id
		}
		if (g == null || !g.user.equals(u.uuid)) {
			throw new Fail(404002, "group not found");
		}
		return g;
	}

	/** A favourite the caller may read: in the caller's group, or made public. */
	private Favorite fav(User u, String id) throws Fail {
		Favorite f = null;
		try {
			f = s.favorites.get(Integer.valueOf(id));
		} catch (NumberFormatException e) {
			// not a favourite id
		}
		if (f == null || !f.isPublic && !s.groups.get(f.group).user.equals(u == null ? null : u.uuid)) {
			throw new Fail(404002, "favorite not found");
		}
		return f;
	}

	/** Conversion finishes on the N-th poll or after a short time; a URL without a host fails. */
	private void convert(Favorite f, boolean poll) {
		if (f.isConv != 0) {
			return;
		}
		if (poll) {
			f.polls++;
		}
		if (f.polls >= s.convertPolls || System.currentTimeMillis() - f.created >= s.convertMillis) {
			try {
				URI uri = new URI(f.url);
				String host = uri.getHost();
				if (host == null || !uri.getScheme().startsWith("http")) {
					throw new IllegalArgumentException(f.url);
				}
				String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
				f.title = host + (path.isEmpty() ? "" : " - " + path.substring(path.lastIndexOf('/') + 1));
				f.desc = f.url;
				f.isConv = 1;
			} catch (Exception e) {
				f.isConv = 2;
			}
		}
	}

	private Map<String, Object> favorite(Favorite f, boolean poll) {
		convert(f, poll);
		User owner = s.users.get(f.user);
		return obj("id", f.id, "title", f.title, "desc", f.desc, "url", f.url, "image", f.image, "time", f.time,
				"user", f.user, "username", owner.name, "tag", String.join(",", f.tags), "isConv", f.isConv,
				"group", f.group, "count", marksOf(f.id).size());
	}

	private Object add(Req r) throws Fail {
		User u = s.auth(r);
		Group g = group(u, r.req("group"));
		List<String> tags = Http.list(r.opt("tag"));
		if (tags.size() > 10) {
			throw new Fail(403076, "too many tags");
		}
		Favorite f = new Favorite();
		f.id = s.next();
		f.group = g.id;
		f.user = u.uuid;
		f.url = r.req("url");
		f.title = f.url;
		f.desc = "";
		f.time = Store.now();
		f.created = System.currentTimeMillis();
		f.tags.addAll(tags);
		s.favorites.put(f.id, f);
		return obj("id", f.id);
	}

	/** The creator or the owner of the group may delete. */
	private Object delete(Req r) throws Fail {
		User u = s.auth(r);
		Favorite f = fav(u, r.req("favorite"));
		if (!f.user.equals(u.uuid) && !s.groups.get(f.group).user.equals(u.uuid)) {
			throw new Fail(403003, "no permission");
		}
		s.favorites.remove(f.id);
		for (Mark k : marksOf(f.id)) {
			s.marks.remove(k.id);
			for (Comment c : commentsOf(k.id)) {
				s.comments.remove(c.id);
			}
		}
		return obj("id", f.id);
	}

	private Object setTag(Req r) throws Fail {
		User u = s.auth(r);
		Favorite f = fav(u, r.req("fid"));
		List<String> tags = Http.list(r.opt("tag"));
		if (tags.size() > 10 || !s.groups.get(f.group).user.equals(u.uuid)) {
			throw new Fail(403076, "tags not changed");
		}
		f.tags.clear();
		f.tags.addAll(tags);
		return obj("success", 1);
	}

	private List<Favorite> inGroup(Group g, String tag) {
		List<Favorite> out = new ArrayList<>();
		for (Favorite f : s.favorites.values()) {
			if (f.group == g.id && (tag == null || f.tags.contains(tag))) {
				out.add(0, f);
			}
		}
		return out;
	}

	/** Newest first, from begin, nub at a time; 403077 when the list is empty, 403078 when no more. */
	private Object list(Req r) throws Fail {
		Group g = group(s.auth(r), r.req("group"));
		List<Favorite> all = inGroup(g, r.opt("tag"));
		int begin = r.num("begin", 0);
		if (all.isEmpty()) {
			throw new Fail(403077, "favorite list empty");
		}
		if (begin >= all.size()) {
			throw new Fail(403078, "no more favorites");
		}
		List<Object> out = new ArrayList<>();
		for (Favorite f : Http.page(all, begin, r.num("nub", 10))) {
			out.add(favorite(f, false));
		}
		return out;
	}

	private Object setPublic(Req r) throws Fail {
		User u = s.auth(r);
		Favorite f = fav(u, r.req("fid"));
		f.isPublic = true;
		return obj("success", 1);
	}

	/** Tag names and how many favourites carry each, over one group or all of the user's. */
	private List<Object> tags(User u, Group only) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Favorite f : s.favorites.values()) {
			if (only != null ? f.group == only.id : s.groups.get(f.group).user.equals(u.uuid)) {
				for (String t : f.tags) {
					counts.merge(t, 1, Integer::sum);
				}
			}
		}
		List<Object> out = new ArrayList<>();
		counts.forEach((t, n) -> out.add(obj("tagName", t, "count", n)));
		return out;
	}

	private Object groupTags(Req r) throws Fail {
		List<Object> out = tags(null, group(s.auth(r), r.req("group")));
		if (out.isEmpty()) {
			throw new Fail(403080, "no tags");
		}
		return out;
	}

	private Object favoriteTags(Req r) throws Fail {
		User u = s.auth(r);
		Favorite f = fav(u, r.req("favorite"));
		Map<String, Object> counts = new LinkedHashMap<>();
		for (Object o : tags(null, s.groups.get(f.group))) {
			Map<?, ?> t = (Map<?, ?>) o;
			counts.put((String) t.get("tagName"), t);
		}
		List<Object> out = new ArrayList<>();
		for (String t : f.tags) {
			out.add(counts.get(t));
		}
		return out;
	}

	private Object allAndNoTag(Req r) throws Fail {
		List<Favorite> all = inGroup(group(s.auth(r), r.req("group")), null);
		int none = 0;
		for (Favorite f : all) {
			none += f.tags.isEmpty() ? 1 : 0;
		}
		return obj("all", all.size(), "notag", none);
	}

	// ---- marks ----

	private List<Mark> marksOf(int webid) {
		List<Mark> out = new ArrayList<>();
		for (Mark k : s.marks.values()) {
			if (k.webid == webid) {
				out.add(k);
			}
		}
		return out;
	}

	private List<Comment> commentsOf(int mark) {
		List<Comment> out = new ArrayList<>();
		for (Comment c : s.comments.values()) {
			if (c.mark == mark) {
				out.add(0, c);
			}
		}
		return out;
	}

	private Mark mark(User u, String id) throws Fail {
		Mark k = null;
		try {
			k = s.marks.get(Integer.valueOf(id));
		} catch (NumberFormatException e) {
			// not a mark id
		}
		if (k == null) {
			throw new Fail(404002, "mark not found");
		}
		fav(u, String.valueOf(k.webid));
		return k;
	}

	private Object saveMark(Req r) throws Fail {
		User u = s.auth(r);
		Favorite f = fav(u, r.req("webid"));
		Mark k = new Mark();
		k.id = s.next();
		k.webid = f.id;
		k.groupid = f.group;
		k.user = u.uuid;
		k.url = r.opt("url") == null ? f.url : r.opt("url");
		k.markinfo = r.req("markinfo");
		k.markclassname = r.p.getOrDefault("markclassname", "");
		k.replace = r.p.getOrDefault("replace", "");
		k.markpos = r.p.getOrDefault("markpos", "");
		k.time = Store.now();
		s.marks.put(k.id, k);
		return obj("id", String.valueOf(k.id));
	}

	private Object saveComment(Req r) throws Fail {
		User u = s.auth(r);
		Mark k = mark(u, r.req("tagID"));
		Comment c = new Comment();
		c.id = s.next();
		c.mark = k.id;
		c.user = u.uuid;
		c.content = r.req("content");
		c.group = r.opt("group") == null ? String.valueOf(k.groupid) : r.opt("group");
		c.time = Store.now();
		s.comments.put(c.id, c);
		return obj("id", c.id, "time", c.time);
	}

	/** Comments newest first, then the votes (type 1 funny, 2 boring); [] for a mark without any, 403077 past the end. */
	private Object comments(Req r) throws Fail {
		Mark k = mark(s.auth(r), r.req("tagID"));
		List<Object> all = new ArrayList<>();
		for (Comment c : commentsOf(k.id)) {
			all.add(row(c.id, k, c.user, c.group, c.time, c.content, c.type));
		}
		for (String u : k.funny) {
			all.add(row(0, k, u, String.valueOf(k.groupid), k.time, "", 1));
		}
		for (String u : k.boring) {
			all.add(row(0, k, u, String.valueOf(k.groupid), k.time, "", 2));
		}
		int begin = r.num("begin", 0);
		if (begin > 0 && begin >= all.size()) {
			throw new Fail(403077, "no more comments");
		}
		return Http.page(all, begin, r.num("nub", 10));
	}

	private Map<String, Object> row(int id, Mark k, String user, String group, int time, String content, int type) {
		Group g = s.groups.get(Integer.valueOf(group));
		return obj("id", id, "tagID", k.id, "user", user, "userName", s.users.get(user).name, "group", group,
				"groupName", g == null ? "" : g.name, "time", time, "mobilecontent", content, "type", type,
				"audioName", "", "audioTime", "");
	}

	/** How many votes and comments a mark still has; a mark left with none is removed. */
	private int left(Mark k) {
		int n = k.funny.size() + k.boring.size() + commentsOf(k.id).size();
		if (n == 0) {
			s.marks.remove(k.id);
		}
		return n;
	}

	/** The writer of a comment, or the owner of the page's group, may delete it. */
	private Object deleteComment(Req r) throws Fail {
		User u = s.auth(r);
		Comment c = null;
		try {
			c = s.comments.get(Integer.valueOf(r.req("id")));
		} catch (NumberFormatException e) {
			// not a comment id
		}
		if (c == null) {
			throw new Fail(404002, "comment not found");
		}
		Mark k = s.marks.get(c.mark);
		if (!c.user.equals(u.uuid) && !s.groups.get(k.groupid).user.equals(u.uuid)) {
			throw new Fail(403003, "no permission");
		}
		s.comments.remove(c.id);
		left(k);
		return obj("id", c.id);
	}

	/** A vote for one side takes back a vote for the other. */
	private Object vote(Req r, boolean funny) throws Fail {
		User u = s.auth(r);
		Mark k = mark(u, r.req("markid"));
		(funny ? k.funny : k.boring).add(u.uuid);
		(funny ? k.boring : k.funny).remove(u.uuid);
		return obj("id", k.id);
	}

	private Object unvote(Req r, boolean funny) throws Fail {
		User u = s.auth(r);
		Mark k = mark(u, r.req("markid"));
		(funny ? k.funny : k.boring).remove(u.uuid);
		return obj("allcount", left(k));
	}

	private Object count(Req r, boolean funny) throws Fail {
		User u = s.auth(r);
		Mark k = mark(u, r.req("markid"));
		return obj("nub", (funny ? k.funny : k.boring).size(), "inthelist", (funny ? k.funny : k.boring).contains(u.uuid) ? 1 : 0);
	}

	/** Data for the reader page: a favourite with its marks (public ones need no token). */
	private Object read(Req r) throws Fail {
		User u = r.opt("tokenid") == null && r.opt("token") == null ? null : s.auth(r);
		Favorite f = fav(u, r.req("webid"));
		List<Object> marks = new ArrayList<>();
		for (Mark k : marksOf(f.id)) {
			marks.add(obj("id", k.id, "markinfo", k.markinfo, "user", s.users.get(k.user).name,
					"funny", k.funny.size(), "boring", k.boring.size(), "comments", commentsOf(k.id).size()));
		}
		Map<String, Object> out = obj("marks", marks);
		out.putAll(favorite(f, false));
		return out;
	}

	// ---- read-only views for tests (StandInServer) ----

	/** The account's saved pages, oldest first: url -> its tags joined by ",". */
	static Map<String, String> saved(Store s, String account) {
		Map<String, String> out = new LinkedHashMap<>();
		User u = s.byAccount(account);
		for (Favorite f : s.favorites.values()) {
			if (s.groups.get(f.group).user.equals(u.uuid)) {
				out.put(f.url, String.join(",", f.tags));
			}
		}
		return out;
	}

	/** The id of the account's saved page with that url, or 0. */
	static int savedId(Store s, String account, String url) {
		User u = s.byAccount(account);
		for (Favorite f : s.favorites.values()) {
			if (f.url.equals(url) && s.groups.get(f.group).user.equals(u.uuid)) {
				return f.id;
			}
		}
		return 0;
	}

	/** The marks on a saved page: "id markinfo funny=n boring=n comments=[...]". */
	static List<String> marks(Store s, int favoriteId) {
		List<String> out = new ArrayList<>();
		for (Mark k : s.marks.values()) {
			if (k.webid == favoriteId) {
				List<String> texts = new ArrayList<>();
				for (Comment c : s.comments.values()) {
					if (c.mark == k.id) {
						texts.add(c.content);
					}
				}
				out.add(k.id + " " + k.markinfo + " funny=" + k.funny.size() + " boring=" + k.boring.size() + " comments=" + texts);
			}
		}
		return out;
	}
}
