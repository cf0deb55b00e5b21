// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: headers and body of a request (form-urlencoded UTF-8, multipart when a file is added).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final List<String[]> headers = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<String> fileNames = new ArrayList<String>();
    private final List<FileBody> files = new ArrayList<FileBody>();

    /** A null value is left out. */
    public void addHeader(String name, String value) {
        if (value != null) {
            headers.add(new String[] {name, value});
        }
    }

    /** A null value is left out. */
    public void addBodyParameter(String name, String value) {
        if (value != null) {
            bodyParams.add(new String[] {name, value});
        }
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        fileNames.add(name);
        files.add(new FileBody(file, mimeType));
    }

    /** The body fields as name=value&... (UTF-8), or "" when there are none. */
    String formEncoded() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }

    /** The request body, or null when nothing was added. */
    HttpEntity getEntity() {
        if (!files.isEmpty()) {
            MultipartEntity multipart = new MultipartEntity();
            for (String[] p : bodyParams) {
                multipart.addPart(p[0], new StringBody(p[1]));
            }
            for (int i = 0; i < files.size(); i++) {
                multipart.addPart(fileNames.get(i), files.get(i));
            }
            return multipart;
        }
        if (bodyParams.isEmpty()) {
            return null;
        }
        ByteArrayEntity form = new ByteArrayEntity(formEncoded().getBytes(StandardCharsets.UTF_8));
        form.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        return form;
    }
}
