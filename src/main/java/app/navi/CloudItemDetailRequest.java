/*
 * Builds a by-id lookup against the cloud point data search service and parses its reply. getURL
 * picks HTTP or HTTPS from the global protocol setting, getParams assembles and signs the query,
 * and parseResponse turns the raw text into a CloudItemDetail through parseDetail.
 */
package app.navi;

import android.content.Context;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.core.ServiceSettings;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.FileUtils;
import app.util.text.TextHelper;

/**
 * 点云id查询请求类
 */
public final class CloudItemDetailRequest extends BaseCloudRequest {

    public CloudItemDetailRequest(Context context, CloudQuery query) {
        super(context, query);
    }

    /**
     * 根据请求返回的JSON对象解析CloudItemDetail
     */
    public static CloudItemDetail parseDetail(JSONObject json) throws JSONException {
        CloudItemDetail detail = null;
        JSONObject dataJson = json.optJSONObject("data");
        JSONArray jsonArray = null;
        if (dataJson != null) {
            jsonArray = dataJson.optJSONArray("list");
        }
        // A missing data object, a missing list or an empty list all yield null; when the list
        // holds several items, only index 0 is used.
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject item = jsonArray.getJSONObject(0);
            detail = parseItemDetail(item);
            // fillItemDetail is handed the object parseItemDetail just built from the same item,
            // so it must run second.
            fillItemDetail(detail, item);
        }
        return detail;
    }

    /**
     * 返回查询结果的CloudItemDetail
     */
    @Override
    public Object parseResponse(String raw) {
        CloudItemDetail detail = null;
        try {
            // Null or empty text, and any exception raised while parsing, both end in a null
            // result instead of a throw.
            if (raw != null && !raw.equals("")) {
                JSONObject jsonObject = new JSONObject(raw);
                detail = parseDetail(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public String getSignKey() {
        return null;
    }

    @Override
    public String getURL() {
        // A protocol value of 1 selects plain HTTP; any other value selects HTTPS.
        String base = ServiceSettings.getInstance().getProtocol() == 1 ? "http://restsdk.amap.com/rest/me/cpoint" : "https://restsdk.amap.com/rest/me/cpoint";
        return TextHelper.appendTwo(new StringBuilder(), base, "/datasearch/id");

    }

    /**
     * 返回请求参数
     */
    @Override
    public Map<String, String> getParams() {
        // Hashtable rejects null values, so a null key, layerId or id makes put throw
        // NullPointerException.
        Map<String, String> params = new Hashtable<String, String>(16);
        params.put("key", AppKeyProvider.getKey(context));
        params.put("layerId", query.layerId);
        params.put("output", "json");
        params.put("id", query.id);
        String ts = FileUtils.getTimestamp();
        // The signed string covers only key, layerId, output and id, because ts and scode are
        // added after it is computed.
        String sign = FileUtils.computeSignCode(context, ts, ParamUtil.toQueryString(params));
        params.put("ts", ts);
        params.put("scode", sign);
        return params;
    }

}
