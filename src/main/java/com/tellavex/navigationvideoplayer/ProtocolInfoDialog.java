/*
 * Builds an AlertDialog whose content view is a WebView showing a page from the app's assets; both
 * constructors store the context and asset name before init(), which creates and attaches the
 * view.
 */
package com.tellavex.navigationvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

public class ProtocolInfoDialog extends AlertDialog.Builder {
    Context ctx;
    String mAssetFileName = "";

    public ProtocolInfoDialog(Context context, String AssetFileName) {
        super(context);
        ctx = context;
        mAssetFileName = AssetFileName;
        init();
    }

    public ProtocolInfoDialog(Context context, int alertDialogTheme, String AssetFileName) {
        super(context, alertDialogTheme);
        ctx = context;
        mAssetFileName = AssetFileName;
        init();
    }


    private void init() {
        WebView webview = new WebView(ctx);
        webview.loadUrl(String.format("file:///android_asset/%s", mAssetFileName));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links leave the dialog and open through an ACTION_VIEW intent;
                // returning false lets the WebView load every other link itself.
                if (url != null && url.startsWith("http://") || url != null && url.startsWith("https://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        setView(webview);
    }
}
