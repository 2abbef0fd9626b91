/*
 * Stand-in for qpsamba.httpd.NanoStreamer, which no registry serves: an HTTP server on NanoHTTPD
 * that streams the local file that the request's path names, 404 when there is none.
 */
package qpsamba.httpd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import fi.iki.elonen.NanoHTTPD;

public class NanoStreamer extends NanoHTTPD {

    public NanoStreamer(int port) {
        super(port);
    }

    @Override
    public void start() {
        try {
            super.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stopStream() {
        stop();
    }

    @Override
    public Response serve(IHTTPSession session) {
        File file = new File(session.getUri());
        if (file.isFile()) {
            try {
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
                        new FileInputStream(file), file.length());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }
}
