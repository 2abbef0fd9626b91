/*
 * Checks what happens at start. The crash handler is already installed before any activity runs,
 * and MainActivity starts StreamService and opens the link. With nothing granted, a hint dialog
 * leads to the app's details in Settings. Without RecorderStandIn the failed connect shows the
 * link-break notice, and destroying the activity afterwards still works. The last test feeds one
 * exception straight to the installed handler and reads crash.log back.
 */
package com.tellavex.navigationvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import recorder.RecorderStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startConnectsStartsTheServiceAndSendsDeniedPermissionsToSettings() throws Exception {
        RecorderStandIn recorder = new RecorderStandIn(TcpClient.DEFAULT_SERVERPORT);
        try {
            // Checked before the activity starts, so the install must come from the application.
            assertSame(MyCrashHandler.instance(), Thread.getDefaultUncaughtExceptionHandler());
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            assertEquals(StreamService.class.getName(),
                    shadowOf(activity).getNextStartedService().getComponent().getClassName());
            Wait.until(() -> activity.mTcpClient.isConnected());

            // Nothing is granted and there is no rationale to show: a permanent denial.
            MaterialDialog hint = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The hint names the storage and location groups. Its positive button opens the app's
            // details settings.
            assertEquals("Permission request failed, please grant the storage,location permissions by hand",
                    hint.getContentView().getText().toString());
            hint.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            // finally frees the port even when an assert fails, so later tests can listen on it.
            recorder.stop();
        }
    }

    @Test
    public void withoutADeviceTheFailedLinkIsToldAndClosingWorks() throws Exception {
        // No RecorderStandIn is running, so the connect fails. The destroy after it goes through a
        // disconnect on a link that never opened.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String linkBreak = controller.get().getString(R.string.linkbreak);
        Wait.until(() -> linkBreak.equals(((MaterialDialog) ShadowDialog.getLatestDialog())
                .getContentView().getText().toString()));
        controller.destroy();
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> earlier = new ArrayList<>();
        // This handler stands as the earlier default, and init keeps it as the one to hand on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> earlier.add(ex));
        MyCrashHandler.instance().init(app);

        RuntimeException crash = new RuntimeException("boom");
        // The handler is called directly, with an unstarted thread that only supplies the name
        // "worker".
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()));
        assertTrue(log.startsWith("Thread: worker" + EnvironmentHelper.newLine()
                + "java.lang.RuntimeException: boom" + EnvironmentHelper.newLine() + "\tat "));
        // The earlier handler receives the very same exception once.
        assertEquals(Collections.singletonList(crash), earlier);
    }
}
