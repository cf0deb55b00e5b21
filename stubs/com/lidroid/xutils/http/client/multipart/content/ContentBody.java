// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one part of a multipart body.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {

    /** The part's file name, or null for a plain field. */
    String getFilename();

    /** The part's content type, or null for a plain field. */
    String getMimeType();

    long getContentLength();

    void writeTo(OutputStream out) throws IOException;
}
