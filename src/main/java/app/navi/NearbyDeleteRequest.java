/*
 * Builds a request that deletes nearby data for one user. The URL is ServerConfig's base plus a
 * fixed path, and the body carries the app key and the user id.
 */
package app.navi;

import android.content.Context;

import app.util.text.TextHelper;

public final class NearbyDeleteRequest extends UrlEncoder {
    public Context context;

    public String userId;

    public NearbyDeleteRequest(Context context, String userId){
        super(context, userId);
        this.context = context;
        this.userId = userId;
    }

    /**
     * The response text is ignored and the result is always 0.
     */
    @Override
    public final Object parseResponse(String response) {
        return 0;
    }

    @Override
    public final String getURL() {
        return ServerConfig.getBaseUrl() + "/nearby/data/delete";
    }

    @Override
    public final String buildRequestBody() {
        // For userId "abc" the body reads key=<app key>&userid=abc.
        return TextHelper.newStringBuffer("key=").append(AppKeyProvider.getKey(this.context)).append("&userid=").append(this.userId).toString();
    }

}
