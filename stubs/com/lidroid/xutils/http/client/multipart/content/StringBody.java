// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a text field of a multipart body (UTF-8).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StringBody implements ContentBody {

    private final byte[] content;

    public StringBody(String text) {
        content = text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
