// Stand-in for the app's own HTTP server: publishers' libraries, file trees, previews, downloads and read counts.
package standin.server;

import standin.server.Http.Fail;
import standin.server.Http.Reply;
import standin.server.Http.Req;
import standin.server.Http.Route;
import standin.server.Store.Company;
import standin.server.Store.Credential;
import standin.server.Store.Lib;
import standin.server.Store.LibFile;
import standin.server.Store.User;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static standin.server.Http.esc;
import static standin.server.Http.obj;

final class Libraries {
	private final Store s;

	Libraries(Store s, Map<String, Route> m) {
		this.s = s;
		m.put("sub/getliblist", this::libraries);
		m.put("sub/getlibfilelist", this::fileList);
		m.put("cloudpub/getDownloadUrl", this::downloadUrl);
		m.put("wopi/getPreviewUrl", r -> {
			LibFile f = file(r, "docid");
			return obj("preview_url", r.base + "/wopi/view/" + f.guid + "?k=" + f.key);
		});
		m.put("cloudpub/getTXTContent", r -> obj("content", new String(bytes(file(r, "docguid")), StandardCharsets.UTF_8)));
		m.put("cloudpub/getImgPreviewUrl", r -> obj("url", url(file(r, "docguid"), r)));
		m.put("cloudpub/getVAPreviewUrl", this::avPreview);
		m.put("cloudpub/readNumber", this::readNumber);
		m.put("files/*", this::serve);
		m.put("wopi/*", this::office);
		m.put("pdf/viewer.html", this::pdfViewer);
	}

	static String category(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		for (String[] c : new String[][]{{"img", "jpg", "jpeg", "png", "gif", "bmp", "tiff"}, {"video", "mp4", "3gp", "avi", "mkv", "mov", "rmvb", "flv", "wmv"},
				{"audio", "mp3", "wav", "amr", "aac", "ogg", "m4a", "wma"}, {"pdf", "pdf"}, {"txt", "txt"},
				{"office", "doc", "docx", "xls", "xlsx", "ppt", "pptx"}}) {
			if (Arrays.asList(c).subList(1, c.length).contains(ext)) {
				return c[0];
			}
		}
		return "other";
	}

	private static String contentType(String name) {
		switch (category(name)) {
			case "img": return name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
			case "video": return "video/mp4";
			case "audio": return name.toLowerCase().endsWith(".wav") ? "audio/wav" : "audio/mpeg";
			case "pdf": return "application/pdf";
			case "txt": return "text/plain; charset=utf-8";
			default: return "application/octet-stream";
		}
	}

	static String url(LibFile f, Req r) {
		return r.base + "/files/" + f.guid + "?k=" + f.key;
	}

	private static byte[] bytes(LibFile f) {
		try {
			return Files.readAllBytes(f.data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The file named by guid in parameter key; callers must be logged in. */
	private LibFile file(Req r, String key) throws Fail {
		s.auth(r);
		String guid = r.req(key);
		for (LibFile f : s.files.values()) {
			if (f.guid.equals(guid) && !f.folder) {
				return f;
			}
		}
		throw new Fail(404002, "file not found");
	}

	/** Whether caid opens the publisher's private libraries; a bad caid is refused. */
	private boolean credential(User u, Company pub, String caid) throws Fail {
		if (caid == null) {
			return false;
		}
		Credential cr = null;
		for (Credential c : s.credentials) {
			if (c.caid.equals(caid) && c.publisher.equals(pub.cid) && c.company.equals(u.cid)) {
				cr = c;
			}
		}
		if (cr == null) {
			throw new Fail(401042, "credential not found");
		}
		if ("3".equals(cr.status)) {
			throw new Fail(401051, "credential expired");
		}
		if (!"1".equals(cr.status)) {
			throw new Fail(401043, "credential not granted");
		}
		return true;
	}

	private Object libraries(Req r) throws Fail {
		User u = s.auth(r);
		Company pub = s.company(r.req("cid"));
		boolean priv = credential(u, pub, r.opt("caid"));
		List<Object> out = new ArrayList<>();
		for (Lib l : pub.libs) {
			if (priv || !"1".equals(l.type)) {
				out.add(obj("id", l.id, "name", l.name, "desc", l.desc, "create_time", String.valueOf(l.created), "cid", l.cid, "type", l.type));
			}
		}
		return out;
	}

	/** One whole folder level (parent_id absent = root): the app sends no begin/nub and its file page loads no more. */
	private Object fileList(Req r) throws Fail {
		User u = s.auth(r);
		Lib lib = null;
		for (Company c : s.companies.values()) {
			for (Lib l : c.libs) {
				if (l.id.equals(r.req("libid"))) {
					lib = l;
				}
			}
		}
		if (lib == null) {
			throw new Fail(404002, "library not found");
		}
		if ("1".equals(lib.type) && !credential(u, s.company(lib.cid), r.opt("caid"))) {
			throw new Fail(401042, "credential needed");
		}
		String parent = r.opt("parent_id");
		if (parent != null && (s.files.get(parent) == null || s.files.get(parent).lib != lib || !s.files.get(parent).folder)) {
			throw new Fail(404002, "folder not found");
		}
		List<Object> all = new ArrayList<>();
		for (LibFile f : lib.files) {
			if (parent == null ? f.parent == null : parent.equals(f.parent)) {
				all.add(obj("id", f.id, "type", f.folder ? 1 : 0, "guid", f.guid, "file_name", f.name,
						"file_size", f.folder ? 0 : (int) f.data.toFile().length(), "file_type", f.folder ? "folder" : category(f.name),
						"fb_uuid", s.company(lib.cid).admin, "fb_time", f.time, "sid", Integer.parseInt(lib.id), "power", f.power,
						"url", f.folder ? "" : url(f, r), "thumbnail", !f.folder && "img".equals(category(f.name)) ? url(f, r) : ""));
			}
		}
		return all;
	}

	private Object downloadUrl(Req r) throws Fail {
		LibFile f = file(r, "docguid");
		if (f.power != 2) {
			throw new Fail(403003, "download not allowed");
		}
		return obj("url", url(f, r));
	}

	/** Audio and video report Transcoding until polled a few times, unless the data says otherwise. */
	private Object avPreview(Req r) throws Fail {
		LibFile f = file(r, "docguid");
		String cat = category(f.name);
		if (!"audio".equals(cat) && !"video".equals(cat)) {
			return new ArrayList<>();
		}
		if ("Transcoding".equals(f.transcode) && ++f.polls > s.transcodePolls) {
			f.transcode = "TranscodeSuccess";
		}
		return new ArrayList<>(Arrays.asList(obj("status", f.transcode, "url", "TranscodeSuccess".equals(f.transcode) ? url(f, r) : "")));
	}

	private Object readNumber(Req r) throws Fail {
		s.auth(r);
		LibFile f = s.files.get(r.req("docid"));
		if (f == null) {
			throw new Fail(404002, "file not found");
		}
		f.reads += Math.max(0, r.num("number", 1));
		return obj("count", f.reads);
	}

	private LibFile byKey(String guid, Req r) throws Fail {
		for (LibFile f : s.files.values()) {
			if (f.guid.equals(guid) && f.key.equals(r.opt("k"))) {
				return f;
			}
		}
		throw new Fail(404002, "file not found");
	}

	/** GET /files/{guid}?k=key: the bytes, with a single byte range when asked. */
	private Object serve(Req r) throws Fail {
		LibFile f = byKey(r.path.substring(r.path.indexOf('/') + 1), r);
		byte[] b = bytes(f);
		String range = r.headers.getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
		if (m != null && m.matches() && !m.group(1).isEmpty()) {
			int from = Math.min(Integer.parseInt(m.group(1)), b.length);
			int to = m.group(2).isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(m.group(2)), b.length - 1);
			Reply part = new Reply(206, contentType(f.name), Arrays.copyOfRange(b, from, Math.max(from, to + 1)));
			part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			return part;
		}
		Reply reply = new Reply(200, contentType(f.name), b);
		reply.headers.put("Accept-Ranges", "bytes");
		return reply;
	}

	/** GET /wopi/view/{guid}?k=key: the text of an Office (OOXML) document as a page. */
	private Object office(Req r) throws Fail {
		LibFile f = byKey(r.path.substring(r.path.lastIndexOf('/') + 1), r);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(esc(f.name)).append("</title></head><body><h3>").append(esc(f.name)).append("</h3>");
		Pattern text = Pattern.compile("<(?:w:t|a:t|t)(?:\\s[^>]*)?>([^<]*)</|</(?:w:p|a:p|si)>");
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(f.data))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				String n = e.getName();
				if (n.equals("word/document.xml") || n.matches("ppt/slides/slide\\d+\\.xml") || n.equals("xl/sharedStrings.xml")) {
					Matcher m = text.matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
					StringBuilder para = new StringBuilder();
					while (m.find()) {
						if (m.group(1) != null) {
							para.append(m.group(1));
						} else if (para.length() > 0) {
							html.append("<p>").append(para).append("</p>");
							para.setLength(0);
						}
					}
				}
			}
		} catch (IOException e) {
			html.append("<p>无法预览该文档</p>");
		}
		return Reply.html(html.append("</body></html>").toString());
	}

	/** GET /pdf/viewer.html?uuid=..&token=..?docid=guid (the app writes a second '?'). */
	private Object pdfViewer(Req r) throws Fail {
		String q = r.query == null ? "" : r.query;
		String token = null, uuid = null, guid = null;
		for (String kv : q.split("[&?]")) {
			String[] p = kv.split("=", 2);
			String v = p.length > 1 ? java.net.URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "";
			token = p[0].equals("token") ? v : token;
			uuid = p[0].equals("uuid") ? v : uuid;
			guid = p[0].equals("docid") ? v : guid;
		}
		r.p.put("token", token);
		r.p.put("uuid", uuid);
		r.p.put("docid", guid);
		LibFile f = file(r, "docid");
		String src = url(f, r);
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(f.name) + "</title></head><body style=\"margin:0\"><object data=\"" + esc(src) + "\" type=\"application/pdf\" style=\"width:100%;height:100vh\">"
				+ "<p>" + esc(f.name) + "</p><a href=\"" + esc(src) + "\">下载 PDF</a></object></body></html>");
	}
}
