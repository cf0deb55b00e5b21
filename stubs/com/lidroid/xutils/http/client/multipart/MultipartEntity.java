// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a multipart/form-data body (an Apache HttpEntity).
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity extends AbstractHttpEntity {

    private final String boundary = "----xUtilsBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    private byte[] head(int i) {
        ContentBody body = bodies.get(i);
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
        if (body.getFilename() != null) {
            sb.append("; filename=\"").append(body.getFilename()).append('"');
        }
        sb.append("\r\n");
        if (body.getMimeType() != null) {
            sb.append("Content-Type: ").append(body.getMimeType()).append("\r\n");
        }
        return sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public long getContentLength() {
        long length = tail().length;
        for (int i = 0; i < bodies.size(); i++) {
            length += head(i).length + bodies.get(i).getContentLength() + 2;
        }
        return length;
    }

    /**
     * Parts are written with no upload progress, whereas the xUtils 2 entity reports progress to
     * the request's callback through onLoading with isUploading true as bytes go out; this stub
     * never calls onLoading.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(head(i));
            bodies.get(i).writeTo(out);
            out.write(new byte[] {'\r', '\n'});
        }
        out.write(tail());
        out.flush();
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
