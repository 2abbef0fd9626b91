package com.tellavex.navigationvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.hjq.permissions.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import recorder.RecorderStandIn;

/**
 * The README's start command, not part of the test suite: runs the app in Robolectric against the
 * recorder stand-in, with the permissions granted as a user tapping Allow would, and prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The recorder must be listening before the activity is built, or the link fails.
        RecorderStandIn recorder = new RecorderStandIn(TcpClient.DEFAULT_SERVERPORT);
        // The permissions are granted before setup, so no permission hint dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE,
                Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_BACKGROUND_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The output is printed only once connected, so the link line reads "is up".
        Wait.until(() -> activity.mTcpClient.isConnected());

        System.out.println("== " + activity.getTitle() + " ==");
        System.out.println("[" + ((Button) activity.findViewById(R.id.id_btn_setting)).getText() + "]");
        System.out.println("[" + ((Button) activity.findViewById(R.id.id_btn_protocol)).getText() + "]");
        System.out.println("link to " + TcpClient.DEFAULT_SERVERIP + ":" + TcpClient.DEFAULT_SERVERPORT
                + (activity.mTcpClient.isConnected() ? " is up" : " is down"));
        // The activity is destroyed before the recorder stops, so the client disconnects first.
        controller.destroy();
        recorder.stop();
    }
}
