/*
 * Runs a keyword request built from RequestParams, retries it on failure and turns every error
 * into an fa exception. executeWithRetry builds a DataRequest from the requester's application
 * context, sets the proxy, passes the request to b_2.a and hands the response body to the
 * request's parse method. An le or fa failure counts as one attempt, and after an le failure the
 * loop pauses for one second before the next attempt.
 */
package app.navi;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.col._3nsl.fa;
import com.amap.api.col._3nsl.le;
import com.amap.api.navi.core.network.b_2;

import java.util.ArrayList;
import java.util.Objects;

public final class DataRequester {
	public Context context;
	public RequestParams params;
	public DataSearch.Listener callback;

	public DataRequester(Context context, RequestParams params) {
		// Stores the application context rather than the context passed in, so the requester does
		// not keep a reference to an Activity.
		this.context = context.getApplicationContext();
		this.params = params;
	}

	/**
	 * Returns null when the request has no content or retryCount is zero or less, because the loop
	 * never runs; a null params or blank keyword throws instead.
	 */
	public static ArrayList executeWithRetry(DataRequester requester, RequestParams params) throws fa {
		Objects.requireNonNull(requester);
		Object result = null;

		if (params != null && !TextUtils.isEmpty(params.keyword)) {
			DataRequest request = new DataRequest(requester.context, params);
			if (request.content != null) {
				int attempt = 0;
				while (attempt < request.retryCount) {
					try {
						request.setProxy(app.util.FileUtils.getProxy(request.context));
						HttpResponse response = b_2.a(true, request);
						// A null response passes null to parse rather than failing at this step.
						result = request.parse(response != null ? response.body : null);
						break;
					} catch (le e) {
						attempt++;
						if (attempt < request.retryCount) {
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException ex) {
								if (!"http连接失败 - ConnectionException".equals(e.getMessage())
										&& !"socket 连接异常 - SocketException".equals(e.getMessage())
										&& !"服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
									throw new fa(e.a());
								}
								throw new fa("http或socket连接失败 - ConnectionException");
							}
						} else {
							// On the final le attempt, connection, socket and unknown-service
							// failures, or an e.a() equal to the unknown-error text, all become
							// one generic connection message; any other failure keeps e.a().
							if ("http连接失败 - ConnectionException".equals(e.getMessage())
									|| "socket 连接异常 - SocketException".equals(e.getMessage())
									|| "未知的错误".equals(e.a())
									|| "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
								throw new fa("http或socket连接失败 - ConnectionException");
							}
							throw new fa(e.a());
						}
					} catch (fa e) {
						// An fa failure is retried straight away, without the one-second pause
						// that follows an le failure.
						attempt++;
						if (attempt >= request.retryCount) {
							throw new fa(e.a());
						}
					} catch (Throwable t) {
						throw new fa("未知错误");
					}
				}
			}
			return (ArrayList) result;
		}
		throw new fa("无效的参数 - IllegalArgumentException");
	}
}
