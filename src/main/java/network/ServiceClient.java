package network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import app.api.AppConfig;

/**
 * Posts a form to one method of the backend; the handler gets the answer on the caller's thread.
 */
public class ServiceClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void call(Context context, String method, RequestParams params, ResponseHandlerInterface handler) {
        client.post(context, AppConfig.baseUrl + method, params, handler);
    }
}
