/*
 * Builds the live-weather query string and parses the JSON reply into a LocalWeatherLive. buildUrl
 * always sends output=json, extensions=base and the key from AppKeyProvider, and adds an encoded
 * city only when one is set. parseResponse reads the first entry of the lives array, stores the
 * result in liveResult and also returns it.
 */
package app.navi;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.WeatherSearchQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.text.TextHelper;

public final class LiveWeatherRequest extends BaseWeatherRequest {
	/**
	 * Holds the last parsed result; parseResponse overwrites it, and sets it to null when the
	 * reply has no lives key.
	 */
	public LocalWeatherLive liveResult = new LocalWeatherLive();

	public LiveWeatherRequest(Context context, WeatherSearchQuery query) {
		super(context, query);
	}

	@Override
	public final Object parseResponse(String response) throws AMapException {
		LocalWeatherLive live = null;

		try {
			JSONObject object = new JSONObject(response);
			// A reply without lives yields null, while a lives key holding an empty array or a
			// non-object first entry yields an empty LocalWeatherLive.
			if (object.has("lives")) {
				live = new LocalWeatherLive();
				JSONArray array = object.optJSONArray("lives");
				JSONObject item;
				if (array != null && array.length() > 0 && (item = array.optJSONObject(0)) != null) {
					live.setAdCode(JsonUtils.getString(item, "adcode"));
					live.setProvince(JsonUtils.getString(item, "province"));
					live.setCity(JsonUtils.getString(item, "city"));
					live.setWeather(JsonUtils.getString(item, "weather"));
					live.setTemperature(JsonUtils.getString(item, "temperature"));
					live.setWindDirection(JsonUtils.getString(item, "winddirection"));
					live.setWindPower(JsonUtils.getString(item, "windpower"));
					live.setHumidity(JsonUtils.getString(item, "humidity"));
					live.setReportTime(JsonUtils.getString(item, "reporttime"));
				}
			}

			liveResult = live;
			return live;
		} catch (JSONException e) {
			// Malformed JSON is rethrown as the exception that TextHelper.createException builds,
			// carrying the protocol-parse message.
			throw TextHelper.createException(e, "JSONHelper", "WeatherForecastResult", "协议解析错误 - ProtocolException");
		}
	}

	@Override
	public final String buildUrl() {
		StringBuffer buffer = TextHelper.newBuffer("output=json");
		String city = ((WeatherSearchQuery) query).getCity();
		if (!JsonUtils.isEmpty(city)) {
			// The city is URL-encoded before it is appended, so names with non-ASCII characters or
			// reserved characters stay intact in the query.
			city = UrlEncoder.encode(city);
			buffer.append("&city=");
			buffer.append(city);
		}

		buffer.append("&extensions=" + "base");
		buffer.append("&key=" + AppKeyProvider.getKey(context));
		return buffer.toString();
	}
}
