/*
 * Unchecked wrapper that presents a checked Exception as if it were that exception: message,
 * string form, stack trace, printing, equality and hash all delegate to the wrapped instance.
 */
package com.tellavex.navigationvideoplayer;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 3685892054016909266L;

    final private Exception cause;

    WrappedRuntimeException(Exception e) {
        super(e);
        cause = e;
    }

    @Override
    public void printStackTrace() {
        cause.printStackTrace();
    }

    @Override
    public void printStackTrace(PrintStream err) {
        cause.printStackTrace(err);
    }

    @Override
    public void printStackTrace(PrintWriter err) {
        cause.printStackTrace(err);
    }

    /**
     * Returns the wrapped exception's own cause, not the wrapped exception, so a walk down the
     * cause chain skips one level.
     */
    @Override
    public Throwable getCause() {
        return cause.getCause();
    }

    @Override
    public String getLocalizedMessage() {
        return cause.getLocalizedMessage();
    }

    @Override
    public String getMessage() {
        return cause.getMessage();
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        return cause.getStackTrace();
    }

    @Override
    public void setStackTrace(StackTraceElement[] stackTrace) {
        cause.setStackTrace(stackTrace);
    }

    @Override
    public String toString() {
        return cause.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the wrapped exception with o, so a wrapper equals another object only if the
        // wrapped exception says so.
        return cause.equals(o);
    }

    @Override
    public int hashCode() {
        return cause.hashCode();
    }
}
