/*
 * Starts StreamService with create, then requests a temp file over HTTP on each of the ports 12256
 * to 12259. A missing path gives 404, and the real one gives 200 with the file's text. After
 * destroy, a connect to each port must be refused.
 */
package com.tellavex.navigationvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StreamServiceTest {

    @Test
    public void fourPortsStreamFilesWhileTheServiceLives() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "frames".getBytes());
        ServiceController<StreamService> service = Robolectric.buildService(StreamService.class).create();

        for (int port = 12256; port <= 12259; port++) {
            // The URL path is the file's absolute path on disk.
            HttpURLConnection missing = open(port, clip.getPath() + ".missing");
            assertEquals(404, missing.getResponseCode());
            HttpURLConnection found = open(port, clip.getPath());
            assertEquals(200, found.getResponseCode());
            try (BufferedReader body = new BufferedReader(new InputStreamReader(found.getInputStream()))) {
                assertEquals("frames", body.readLine());
            }
        }

        service.destroy();
        // Every port must be closed by destroy, not only the first.
        for (int port = 12256; port <= 12259; port++) {
            final int closed = port;
            assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", closed).close());
        }
    }

    /**
     * openConnection only builds the request; getResponseCode sends it.
     */
    private static HttpURLConnection open(int port, String path) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    }
}
