/*
 * Stand-in for the recorder (the dash-cam device) that the app talks to over TCP; not part of the
 * app. A plain server on 127.0.0.1 that answers the app's frames from what was last set on it: its
 * clock (starting at 2020-01-01 00:00:00), the recording quality and the park-monitor duration.
 * A request whose XOR or final 13 is wrong is answered with error byte 1 and changes nothing.
 * Run on its own: java recorder.RecorderStandIn (port TcpClient.DEFAULT_SERVERPORT).
 */
package recorder;

import com.tellavex.navigationvideoplayer.TcpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class RecorderStandIn {
    private final ServerSocket server;
    private final List<Socket> links = new ArrayList<>();
    private volatile long clockOffset;
    private volatile int quality;
    private volatile int parkDuration;

    public RecorderStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Calendar start = Calendar.getInstance();
        start.set(2020, Calendar.JANUARY, 1, 0, 0, 0);
        clockOffset = start.getTimeInMillis() - System.currentTimeMillis();
        new Thread(this::accept).start();
    }

    public static void main(String[] args) throws IOException {
        new RecorderStandIn(TcpClient.DEFAULT_SERVERPORT);
    }

    public int quality() {
        return quality;
    }

    public int parkDuration() {
        return parkDuration;
    }

    /** Closes the server and every open link. */
    public synchronized void stop() throws IOException {
        server.close();
        for (Socket link : links) {
            link.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket link = server.accept();
                synchronized (this) {
                    links.add(link);
                }
                new Thread(() -> serve(link)).start();
            }
        } catch (IOException closed) {
            // stop() ends the server.
        }
    }

    private void serve(Socket link) {
        byte[] buffer = new byte[256];
        int length = 0;
        try (Socket closing = link) {
            InputStream in = link.getInputStream();
            for (int read; (read = in.read(buffer, length, buffer.length - length)) > 0; ) {
                length += read;
                for (int frame; length >= 3 && (frame = frameLength(buffer)) <= length; length -= frame) {
                    if (frame == 0) {
                        frame = 1; // not the start of a known frame: skip a byte
                    } else {
                        link.getOutputStream().write(answer(Arrays.copyOf(buffer, frame)));
                    }
                    System.arraycopy(buffer, frame, buffer, 0, length - frame);
                }
            }
        } catch (IOException closed) {
            // The app or stop() closed the link.
        }
    }

    /** A frame's length is told by its ID, since a payload byte may be 13; 0 for no frame. */
    private static int frameLength(byte[] data) {
        if (data[0] != 41 || data[1] != 41) {
            return 0;
        }
        switch (data[2]) {
            case 52:
            case 54:
                return 11;
            case 53:
                return 13;
            case 51:
                return 17;
            default:
                return 0;
        }
    }

    private byte[] answer(byte[] request) {
        int end = request.length - 1;
        boolean valid = request[end] == 13
                && request[end - 1] == TcpClient.XORBytes(Arrays.copyOf(request, end - 1));
        byte[] payload = {};
        if (valid && request[2] == 52) {
            Calendar clock = Calendar.getInstance();
            clock.setTimeInMillis(System.currentTimeMillis() + clockOffset);
            payload = new byte[] {(byte) (clock.get(Calendar.YEAR) - 2000),
                    (byte) (clock.get(Calendar.MONTH) + 1), (byte) clock.get(Calendar.DAY_OF_MONTH),
                    (byte) clock.get(Calendar.HOUR_OF_DAY), (byte) clock.get(Calendar.MINUTE),
                    (byte) clock.get(Calendar.SECOND)};
        } else if (valid && request[2] == 51) {
            Calendar clock = Calendar.getInstance();
            clock.set(2000 + request[9], request[10] - 1, request[11], request[12], request[13], request[14]);
            clockOffset = clock.getTimeInMillis() - System.currentTimeMillis();
        } else if (valid && request[2] == 54) {
            payload = new byte[] {(byte) quality, (byte) parkDuration};
        } else if (valid && request[2] == 53) {
            quality = request[9];
            parkDuration = request[10];
        }

        byte[] reply = new byte[11 + payload.length];
        reply[0] = 41;
        reply[1] = 41;
        reply[2] = request[2];
        reply[4] = (byte) (payload.length == 6 ? 11 : payload.length == 2 ? 8 : 6);
        reply[8] = (byte) (valid ? 0 : 1);
        System.arraycopy(payload, 0, reply, 9, payload.length);
        reply[reply.length - 2] = TcpClient.XORBytes(Arrays.copyOf(reply, reply.length - 2));
        reply[reply.length - 1] = 13;
        return reply;
    }
}
