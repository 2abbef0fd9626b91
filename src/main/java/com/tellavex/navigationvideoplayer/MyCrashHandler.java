package com.tellavex.navigationvideoplayer;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default uncaught exception handler: appends each exception, with its thread's name and stack
 * trace, to crash.log in the app's files directory, then hands it on to the handler that was
 * installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * A single instance lets init recognise itself as the current default handler.
     */
    private static final MyCrashHandler sInstance = new MyCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static MyCrashHandler instance() {
        return sInstance;
    }

    public void init(Context context) {
        // Only init installs this handler, so mContext is set whenever uncaughtException runs.
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not keep this handler as its own predecessor.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        StringBuilder log = new StringBuilder("Thread: ").append(thread.getName());
        // Splitting and rejoining gives every trace line EnvironmentHelper's line ending, whatever
        // printStackTrace wrote.
        for (String line : trace.toString().split("\\r?\\n")) {
            log.append(EnvironmentHelper.newLine()).append(line);
        }
        log.append(EnvironmentHelper.newLine());

        // The file is opened for appending, so crash.log keeps every crash.
        try (FileWriter writer = new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true)) {
            writer.write(log.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The log is written first because the earlier handler may end the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
