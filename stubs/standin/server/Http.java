// Stand-in for the app's own HTTP server: request parsing, replies and JSON helpers.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Http() {
	}

	/** One REST call: path "area/action" and its parameters (query, form or multipart). */
	interface Route {
		Object handle(Req r) throws Fail;
	}

	/** An error reply: status = the first three digits of the code. */
	static final class Fail extends Exception {
		final int code;

		Fail(int code, String info) {
			super(info);
			this.code = code;
		}
	}

	/** A reply that is not JSON (images, files, pages). */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply html(String html) {
			return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	static final class Req {
		final String method, path, query, base;
		final Headers headers;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(HttpExchange ex, String path) throws IOException {
			method = ex.getRequestMethod();
			this.path = path;
			headers = ex.getRequestHeaders();
			query = ex.getRequestURI().getRawQuery();
			String host = headers.getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
			form(query);
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String ct = headers.getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim());
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = dec(i < 0 ? kv : kv.substring(0, i));
				p.putIfAbsent(k, i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		private void multipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) {
					continue;
				}
				String head = part.substring(0, h);
				String name = attr(head, "name");
				if (name == null) {
					continue;
				}
				String data = part.substring(h + 4);
				if (data.endsWith("\r\n")) {
					data = data.substring(0, data.length() - 2);
				}
				byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
				if (attr(head, "filename") != null) {
					files.put(name, bytes);
				} else {
					p.putIfAbsent(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		private static String attr(String head, String key) {
			int i = head.indexOf(" " + key + "=\"");
			if (i < 0) {
				i = head.indexOf(";" + key + "=\"");
			}
			if (i < 0) {
				return null;
			}
			int s = i + key.length() + 3;
			return head.substring(s, head.indexOf('"', s));
		}

		/** A parameter, or null when absent, empty or the text "null" (a null value sent as-is). */
		String opt(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
		}

		String req(String k) throws Fail {
			String v = opt(k);
			if (v == null) {
				throw new Fail(400001, "missing parameter " + k);
			}
			return v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(opt(k));
			} catch (Exception e) {
				return def;
			}
		}

		int reqNum(String k) throws Fail {
			try {
				return Integer.parseInt(req(k));
			} catch (NumberFormatException e) {
				throw new Fail(400002, "bad number " + k);
			}
		}
	}

	/** An ordered JSON object from key/value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	/** Items [begin, begin + nub) of a list; nub <= 0 means all that follow. */
	static <T> List<T> page(List<T> all, int begin, int nub) {
		int from = Math.max(0, Math.min(begin, all.size()));
		int to = nub <= 0 ? all.size() : Math.min(all.size(), from + nub);
		return new ArrayList<>(all.subList(from, to));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static List<String> list(String comma) {
		List<String> l = new ArrayList<>();
		if (comma != null) {
			for (String t : comma.split(",")) {
				if (!t.trim().isEmpty() && !l.contains(t.trim())) {
					l.add(t.trim());
				}
			}
		}
		return l;
	}
}
