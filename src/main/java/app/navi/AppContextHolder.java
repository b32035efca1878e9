/*
 * Keeps the application-wide Context obtained from whichever Context it is built with.
 */
package app.navi;

import android.content.Context;

public final class AppContextHolder implements NaviModule {
    public Context context;

    public AppContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
