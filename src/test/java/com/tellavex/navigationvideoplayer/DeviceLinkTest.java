/*
 * Runs MainActivity under Robolectric against a RecorderStandIn on TcpClient's default port. The
 * setup waits for the link and opens the settings dialog, and every test then works through that
 * dialog. Tests press the dialog's buttons, pick list items or call showReply directly. They check
 * the dialog's texts, the values RecorderStandIn reports, the link state and the dialogs shown.
 * Replies and link events arrive on other threads, so most checks go through Wait.until rather
 * than plain asserts.
 */
package com.tellavex.navigationvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import recorder.RecorderStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private RecorderStandIn recorder;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CustomSettingDialog dialog;

    @Before
    public void openSettings() throws Exception {
        // The listener must exist before onCreate connects, or the activity would go straight to
        // its link-break dialog.
        recorder = new RecorderStandIn(TcpClient.DEFAULT_SERVERPORT);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Wait.until(() -> activity.mTcpClient.isConnected());
        // The click creates the dialog that the next line reads from the activity.
        activity.findViewById(R.id.id_btn_setting).performClick();
        dialog = activity.mSettingDialog;
    }

    @After
    public void close() throws Exception {
        // The activity goes first, so its onDestroy closes the link before RecorderStandIn stops.
        controller.destroy();
        recorder.stop();
    }

    private void press(int button) {
        dialog.findViewById(button).performClick();
    }

    private String shown(TextView text) {
        return text.getText().toString();
    }

    /** Opens a value text's picker and picks the item at the position. */
    private void pick(TextView value, int position) {
        value.performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getCustomView().findViewById(R.id.id_listview_monitorvalue);
        // The item view comes from the list's own adapter so the click reaches the picker's item
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        picker.getCustomView().findViewById(R.id.id_btn_exitmonitor).performClick();
    }

    @Test
    public void hostTimeIsReadAndSetToThePhonesClock() throws Exception {
        // The first read shows RecorderStandIn's starting clock, which the test expects to begin
        // with "2020-01-01 00:00:0".
        press(R.id.id_btn_settingone);
        Wait.until(() -> shown(dialog.getCurTimeValueText()).startsWith("2020-01-01 00:00:0"));

        press(R.id.id_btn_settingtwo);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Wait.until(() -> {
            // Each poll presses read again, so the shown time comes from a fresh reply after the
            // set. It must be within 3000 ms of the phone's clock.
            press(R.id.id_btn_settingone);
            try {
                long shown = format.parse(shown(dialog.getCurTimeValueText())).getTime();
                return Math.abs(shown - System.currentTimeMillis()) < 3000;
            } catch (java.text.ParseException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void parametersAreShownPickedAndStored() throws Exception {
        ((RadioGroup) dialog.findViewById(R.id.id_radiogroup_setting)).check(R.id.id_radio_sysset);
        Wait.until(() -> shown(dialog.getRecQualityValueText()).equals("Normal")
                && shown(dialog.getMonitorValueText()).equals("Off"));

        // Positions 1 and 5 are picked; the store button then sends them, and RecorderStandIn
        // reports 1 and 5.
        pick(dialog.getRecQualityValueText(), 1);
        pick(dialog.getMonitorValueText(), 5);
        press(R.id.id_btn_settingtwo);
        Wait.until(() -> recorder.quality() == 1 && recorder.parkDuration() == 5);

        // The texts are cleared so the awaited "Standard" and "30 minutes" can only come from the
        // new read, not from the picks.
        dialog.getRecQualityValueText().setText("");
        dialog.getMonitorValueText().setText("");
        press(R.id.id_btn_settingone);
        Wait.until(() -> shown(dialog.getRecQualityValueText()).equals("Standard")
                && shown(dialog.getMonitorValueText()).equals("30 minutes"));
    }

    @Test
    public void reSetQualityValueSendsItsFrame() throws Exception {
        // The awaited values are quality 1 and park duration 7.
        dialog.ReSetQualityValue(7);
        Wait.until(() -> recorder.quality() == 1 && recorder.parkDuration() == 7);
    }

    @Test
    public void lostLinkIsToldAndAPressReconnects() throws Exception {
        // Stopping RecorderStandIn breaks the link, and the wait holds until a dialog other than
        // the settings one appears.
        recorder.stop();
        Wait.until(() -> !activity.mTcpClient.isConnected() && ShadowDialog.getLatestDialog() != dialog);
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.linkbreak), shown(notice.getContentView()));
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(notice.isShowing());

        recorder = new RecorderStandIn(TcpClient.DEFAULT_SERVERPORT);
        // A press while the link is down shows the link-break notice again, and the test then
        // waits for the link to come back.
        press(R.id.id_btn_settingone);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.linkbreak),
                shown(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView()));
        Wait.until(() -> activity.mTcpClient.isConnected());

        press(R.id.id_btn_settingexit);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSendAfterDisconnectingIsDroppedWithoutACrash() throws Exception {
        // The send after the disconnect must not end in an uncaught exception. MyCrashHandler
        // would write crash.log, and the 500 ms sleep lets the send thread finish first.
        activity.mTcpClient.disConnected();
        activity.mTcpClient.sendBytesInThread(new byte[] {41, 41, 52, 0, 6, 0, 0, 0, 0, 6, 13});
        Thread.sleep(500);
        assertFalse(new File(activity.getFilesDir(), "crash.log").exists());
    }

    @Test
    public void onlyAnErrorFreeReplyToThePendingOrderIsShown() throws Exception {
        // Both frames follow showReply's layout: ID at byte 2, error flag at byte 8, values from
        // byte 9.
        byte[] time = {41, 41, 52, 0, 11, 0, 0, 0, 0, 24, 3, 5, 14, 7, 9, 0, 13};
        byte[] params = {41, 41, 54, 0, 8, 0, 0, 0, 0, 2, 10, 0, 13};

        // Three replies that must be dropped: a time reply against the parameters order, a
        // parameters reply against the time order, and quality code 3, which is out of range.
        activity.showReply(time, TcpClient.SOCK_ORDER_GETPARAMS);
        activity.showReply(params, TcpClient.SOCK_ORDER_READTIME);
        params[9] = 3;
        activity.showReply(params, TcpClient.SOCK_ORDER_GETPARAMS);
        // showReply posts to the main looper, so idle runs the posted work before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown(dialog.getCurTimeValueText()));
        assertEquals("", shown(dialog.getRecQualityValueText()));

        time[8] = 1;
        activity.showReply(time, TcpClient.SOCK_ORDER_READTIME);
        time[8] = 0;
        params[9] = 2;
        activity.showReply(time, TcpClient.SOCK_ORDER_READTIME);
        activity.showReply(params, TcpClient.SOCK_ORDER_GETPARAMS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-05 14:07:09", shown(dialog.getCurTimeValueText()));
        assertEquals("Best", shown(dialog.getRecQualityValueText()));
        assertEquals("24 hours", shown(dialog.getMonitorValueText()));
    }

    @Test
    public void xorCoversEveryByte() {
        assertEquals(0, TcpClient.XORBytes(null));
        assertEquals(2, TcpClient.XORBytes(new byte[] {1, 3}));
        // The two 41s cancel and the zeros change nothing, so the expected value is 52 ^ 6 = 50.
        assertEquals(0x29 ^ 0x29 ^ 52 ^ 6, TcpClient.XORBytes(new byte[] {41, 41, 52, 0, 6, 0, 0, 0, 0}));
    }
}
