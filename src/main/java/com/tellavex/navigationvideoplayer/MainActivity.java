/*
 * Opens the TCP link to the device at TcpClient's default address and port, starts StreamService,
 * asks for storage and location permissions, and wires the setting and protocol buttons. Link
 * failures and breaks both end in showLinkBreak. Byte replies go to showReply together with the
 * order the application last recorded. Both post their work with runOnUiThread, so the thread
 * calling them does not matter. The same TcpClient is handed to every settings dialog. onDestroy
 * ends the link and the service that onCreate started.
 */
package com.tellavex.navigationvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.Locale;

/**
 * Launcher activity: connects to the device, starts the stream service, asks for the permissions
 * and opens the settings dialog or the protocol information.
 */
public class MainActivity extends AppCompatActivity {
    /** Quality codes 0 to 2 and park-duration codes 0 to 10, in the order the pickers list them. */
    private static final int[] QUALITY_NAMES = {R.string.normal, R.string.standard, R.string.best};
    /**
     * The device's code is the array index, as the tests show: quality 1 shows "Standard" and 2
     * shows "Best", while park-duration 5 shows "30 minutes" and 10 shows "24 hours".
     */
    private static final int[] PARK_DURATION_NAMES = {R.string.close, R.string.oneminute,
            R.string.threeminute, R.string.fiveminute, R.string.tenminute, R.string.thridminute,
            R.string.sixtyminute, R.string.threehour, R.string.sixhour, R.string.twelevehour,
            R.string.thedayhour};

    /**
     * Package-private so tests can check isConnected and send on it.
     */
    TcpClient mTcpClient;
    /**
     * Null until the first press of the setting button, and each press replaces it with a new
     * dialog. After dismiss it stays set, so showReply still writes to that dialog's views.
     */
    CustomSettingDialog mSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only the failure callbacks and the byte reply do anything; the other callbacks are
        // empty.
        mTcpClient = new TcpClient() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onConnectFalied() {
                showLinkBreak();
            }

            @Override
            public void onConnectBreak() {
                showLinkBreak();
            }

            @Override
            public void onSendSuccess(String message) {
            }

            @Override
            public void onSendSuccess(byte[] message) {
            }

            @Override
            public void onReceive(String receive) {
            }

            @Override
            public void onReceive(byte[] receive) {
                // The order is read from the application instance when the reply arrives, not when
                // the request was sent.
                showReply(receive, navigationVideoPlayerApplication.getInstance().GetCurrSendSockOrder());
            }
        };
        mTcpClient.connect(TcpClient.DEFAULT_SERVERIP, TcpClient.DEFAULT_SERVERPORT);

        // The service lives as long as this activity, because onDestroy stops it.
        startService(new Intent(this, StreamService.class));

        // The results are only logged, and onCreate goes on without waiting for them.
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_BACKGROUND_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Log.d("permissions", "granted " + permissions);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Log.d("permissions", "denied " + permissions);
                    }
                });

        findViewById(R.id.id_btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given the activity's own TcpClient, so its sends and this
                // activity's showReply share one link.
                mSettingDialog = new CustomSettingDialog(MainActivity.this, mTcpClient);
                mSettingDialog.setOnCustomSettingEventListener(new CustomSettingDialog.OnCustomSettingEventListener() {
                    @Override
                    public void onExitButtonClick() {
                        mSettingDialog.dismiss();
                    }
                });
                mSettingDialog.show();
            }
        });

        findViewById(R.id.id_btn_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ProtocolInfoDialog(MainActivity.this, "protocol.html").show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The link is closed before the service stops and before super.onDestroy tears the
        // activity down.
        mTcpClient.disConnected();
        stopService(new Intent(this, StreamService.class));
        super.onDestroy();
    }

    private void showLinkBreak() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from TcpClient callbacks, so the dialog is built on the UI thread via the
                // Runnable.
                new MaterialDialog.Builder(MainActivity.this)
                        .title(R.string.tips)
                        .content(R.string.linkbreak)
                        .positiveText(R.string.ok)
                        .onPositive(new MainActivityDismissCallback(MainActivity.this))
                        .show();
            }
        });
    }

    /**
     * Shows a reply of the device in the settings dialog when it answers the pending order: the
     * time (ID 52) as yyyy-MM-dd HH:mm:ss, the parameters (ID 54) as the pickers' strings.
     */
    void showReply(final byte[] reply, final int order) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Eleven bytes is the least that lets byte 8 (a nonzero value rejects the reply)
                // and bytes 9 and 10 be read. A reply with byte 8 set to 1 is dropped even when
                // everything else fits.
                if (mSettingDialog == null || reply.length < 11 || reply[8] != 0) {
                    return;
                }
                // Both the pending order and the ID at byte 2 must match. Example: bytes 9 to 14
                // of 24, 3, 5, 14, 7, 9 give 2000 + 24 and show "2024-03-05 14:07:09". Locale.US
                // keeps the digits ASCII.
                if (order == TcpClient.SOCK_ORDER_READTIME && reply[2] == 52 && reply.length >= 17) {
                    mSettingDialog.getCurTimeValueText().setText(String.format(Locale.US,
                            "%04d-%02d-%02d %02d:%02d:%02d", 2000 + reply[9], reply[10], reply[11],
                            reply[12], reply[13], reply[14]));
                } else if (order == TcpClient.SOCK_ORDER_GETPARAMS && reply[2] == 54 && reply.length >= 13
                        && reply[9] >= 0 && reply[9] < QUALITY_NAMES.length
                        && reply[10] >= 0 && reply[10] < PARK_DURATION_NAMES.length) {
                    mSettingDialog.getRecQualityValueText().setText(QUALITY_NAMES[reply[9]]);
                    mSettingDialog.getMonitorValueText().setText(PARK_DURATION_NAMES[reply[10]]);
                }
            }
        });
    }
}
