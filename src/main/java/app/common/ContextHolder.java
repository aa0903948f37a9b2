/*
 * Keeps one process-wide Context, preferring the application context; setting and clearing both
 * run under the class lock.
 */
package app.common;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    public synchronized static void setContext(Context context) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        if (appContext == null) appContext = context;
        ContextHolder.appContext = appContext;
    }

    public synchronized static void clearContext(Context context) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        // Clears only when the caller's application context is the stored one, so a value stored
        // for another caller survives.
        if (ContextHolder.appContext != appContext) return;
        ContextHolder.appContext = null;
    }
}
