/*
 * Client base class that opens a TCP socket on its own thread and hands it to a SocketTransceiver,
 * forwarding every transceiver event to abstract callbacks that subclasses implement. connect()
 * records the address and starts run(); run() opens the socket, sets the connected flag, calls
 * onConnect() and then starts the transceiver, or calls onConnectFalied() if opening throws.
 * Sending goes through getTransceiver() or sendBytesInThread(), and disConnected() stops the
 * transceiver and drops it. A separate flag exposed through GetSendPackageSocketState and
 * SetSendPackageSocketState is only stored here for callers to check.
 */
package com.tellavex.navigationvideoplayer;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public abstract class TcpClient implements Runnable {

    /**
     * Set true once the socket opens; cleared by disConnected() and when the link breaks.
     */
    volatile boolean connect = false;
    private String IP;
    private int port;
    /**
     * Assigned on the socket thread inside run() and cleared by disConnected(), so it is null
     * before connecting and after disconnecting.
     */
    private SocketTransceiver transceiver;
    private Socket socket;

    /**
     * The device's address; the system property device.ip points it elsewhere.
     */
    public static final String DEFAULT_SERVERIP = System.getProperty("device.ip", "192.168.1.254");
    public static final int DEFAULT_SERVERPORT = 2369;

    public static final int SOCK_ORDER_NONE = 0x0000;
    public static final int SOCK_ORDER_PACKAGEVIDEO = 0x0011;
    public static final int SOCK_ORDER_SETTIME = 0x0012;
    public static final int SOCK_ORDER_READTIME = 0x0013;
    public static final int SOCK_ORDER_SETPARAMS = 0x0014;
    public static final int SOCK_ORDER_GETPARAMS = 0x0015;

    public TcpClient() {

    }

    /**
     * Returns at once; success or failure is reported later through onConnect() or
     * onConnectFalied() on the new thread.
     */
    public void connect(String ip, int port) {
        this.IP = ip;
        this.port = port;
        Thread socketThread = new Thread(this);
        socketThread.start();
    }

    @Override
    public void run() {
        try {
            // Created before the socket opens, so it stays assigned even when opening fails.
            transceiver = new SocketTransceiver() {

                @Override
                public void onReceive(String receive) {
                    TcpClient.this.onReceive(receive);
                }

                @Override
                public void onConnectBreak() {
                    // Clears the flag before the subclass hears of the break, so isConnected()
                    // already reads false inside onConnectBreak().
                    connect = false;
                    TcpClient.this.onConnectBreak();
                }

                @Override
                public void onSendSuccess(String message) {
                    TcpClient.this.onSendSuccess(message);
                }

                @Override
                public void onReceive(byte[] receive) {
                    TcpClient.this.onReceive(receive);
                }

                @Override
                public void onSendSuccess(byte[] message) {
                    TcpClient.this.onSendSuccess(message);
                }
            };
            socket = new Socket(IP, port);
            connect = true;
            Log.d("connect", String.valueOf(connect));
            //出现异常说明连接失败
            onConnect();
            // onConnect() runs before the transceiver starts, on this socket thread rather than
            // the caller's.
            transceiver.start(socket);
        } catch (IOException e) {
            onConnectFalied();
            e.printStackTrace();
        }
    }

    public abstract void onConnect();

    public abstract void onConnectFalied();

    public abstract void onConnectBreak();

    public abstract void onSendSuccess(String message);

    public abstract void onSendSuccess(byte[] message);

    public abstract void onReceive(String receive);

    public abstract void onReceive(byte[] receive);

    protected boolean isConnected() {
        return connect;
    }

    public void disConnected() {
        this.connect = false;
        if (transceiver != null) {
            transceiver.stop();
            transceiver = null;
        }
    }

    public SocketTransceiver getTransceiver() {
        return this.transceiver;
    }


    /**
     * XOR of all bytes, e.g. {0x01, 0x02, 0x04} gives 0x07; null or empty input gives 0.
     */
    public static byte XORBytes(byte[] arrBytes) {
        byte xor = 0;

        if (arrBytes == null) {
            return xor;
        }

        for (int i = 0; i < arrBytes.length; i++) {
            xor ^= arrBytes[i];
        }
        return xor;
    }



    private int DoSendSpecialSocketCommand = 0;

    //获取特殊发送控制状态机（包发送与其他发送互斥访问控制）
    public int GetSendPackageSocketState(){
        return DoSendSpecialSocketCommand;
    }
    //设置特殊发送控制状态机（包发送与其他发送互斥访问控制）
    public void SetSendPackageSocketState(int state){
        // Normalised to 0 or 1: 5 stores 1, while 0 or -3 store 0.
        if(state > 0){
            DoSendSpecialSocketCommand = 1;
        }else{
            DoSendSpecialSocketCommand = 0;
        }
    }

    public void sendBytesInThread(byte[]sendData) {

        // Each call starts its own thread, so two sends made back to back are not ordered relative
        // to each other.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Reads the transceiver once when the thread runs; a disConnected() before then
                // leaves it null and drops the send.
                SocketTransceiver transceiver = TcpClient.this.transceiver;
                if (transceiver != null) {
                    transceiver.sendBytes(sendData,0,sendData.length);
                }

            }
        });
        thread.start();
    }


}
