/*
 * Mutable holder for an enabled flag, an Android context, a signing key and log settings.
 */
package app.navi;

import android.content.Context;

public final class SdkConfig {

    public boolean enabled = true;
    public Context context;
    public SecretKeyHolder signKey = new SecretKeyHolder("YOUR_SIGN_KEY");
    public LogConfig settings;
}
