/*
 * Service that, while it exists, runs four NanoStreamer instances created with the consecutive
 * values 12256 to 12259. They are started together in onCreate and stopped together in onDestroy;
 * onBind returns null, so binding gives clients no interface.
 */
package com.tellavex.navigationvideoplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import qpsamba.httpd.NanoStreamer;

public class StreamService extends Service {
    private NanoStreamer streamsrvOne;
    private NanoStreamer streamsrvTwo;
    private NanoStreamer streamsrvThree;
    private NanoStreamer streamsrvFour;

    @Override
    public void onCreate() {
        super.onCreate();
        streamsrvOne = new NanoStreamer(12256);
        streamsrvTwo = new NanoStreamer(12257);
        streamsrvThree = new NanoStreamer(12258);
        streamsrvFour = new NanoStreamer(12259);

        streamsrvOne.start();
        streamsrvTwo.start();
        streamsrvThree.start();
        streamsrvFour.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        streamsrvOne.stopStream();
        streamsrvTwo.stopStream();
        streamsrvThree.stopStream();
        streamsrvFour.stopStream();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
