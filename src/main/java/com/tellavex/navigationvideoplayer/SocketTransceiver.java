package com.tellavex.navigationvideoplayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads a connected socket on its own thread and writes to it; every read, break and send is
 * handed to the callbacks.
 */
public abstract class SocketTransceiver {

    private Socket socket;
    /**
     * Volatile because stop() runs on a different thread from the receive loop.
     */
    private volatile boolean running = false;

    public void start(Socket socket) {
        this.socket = socket;
        // running is set before the thread starts, so an immediate end of stream still counts as a
        // break.
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }).start();
    }

    public void stop() {
        running = false;
        try {
            // TcpClient makes the transceiver before its socket opens: a failed connect leaves none.
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void receive() {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            // The buffer is reused, so each chunk is copied. A chunk is whatever one read returns,
            // not necessarily one whole frame.
            for (int length; (length = in.read(buffer)) > 0; ) {
                onReceive(Arrays.copyOf(buffer, length));
            }
        } catch (IOException e) {
            // A read error ends the link as an end of stream does.
        }
        // A stop() closes the socket on purpose: only an end of stream or a read error while
        // running is a break.
        if (running) {
            // Clearing the flag first means onConnectBreak fires at most once per start.
            running = false;
            onConnectBreak();
        }
    }

    public void sendBytes(byte[] data, int offset, int length) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data, offset, length);
            out.flush();
            // The callback gets a copy of exactly the range that was sent. A failed write only
            // prints and gives no callback.
            onSendSuccess(Arrays.copyOfRange(data, offset, offset + length));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract void onReceive(String receive);

    public abstract void onReceive(byte[] receive);

    public abstract void onConnectBreak();

    public abstract void onSendSuccess(String message);

    public abstract void onSendSuccess(byte[] message);
}
