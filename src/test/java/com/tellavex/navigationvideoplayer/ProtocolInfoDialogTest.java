/*
 * Opens the protocol dialog from MainActivity and checks that its WebView loads the protocol.html
 * asset. Only http and https links are handed to an ACTION_VIEW activity.
 */
package com.tellavex.navigationvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProtocolInfoDialogTest {

    @Test
    public void showsTheAssetAndSendsOnlyWebLinksOut() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.id_btn_protocol).performClick();
        // Other dialogs may be shown too, such as the link-break notice when no device answers.
        // Only the AlertDialog is taken.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof AlertDialog).findFirst().get();
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);

        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if protocol.html is not packaged, which fails the test.
        activity.getAssets().open("protocol.html").close();

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the WebView does not load the link itself; the next started activity
        // carries it instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/a"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.org/a", viewer.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/b"));
        assertEquals("http://example.org/b", shadowOf(activity).getNextStartedActivity().getDataString());

        // The asset link and a null URL both stay in the WebView, so no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/protocol.html"));
        assertFalse(client.shouldOverrideUrlLoading(web, (String) null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
