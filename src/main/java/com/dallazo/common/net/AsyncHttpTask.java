/*
 * Runs an HTTP GET off the UI thread and reports the result to a listener. asyncHttpGetTask stores
 * the listener on this instance and starts a GetTask. GetTask calls ZMYXHttpUtils.httpGet in the
 * background, then on the main thread maps status 0 to onSucceed(root) and any other status to
 * onFailed(status, reason). onPostExecute reads the listener from the instance field, so a second
 * call on the same instance before the first finishes sends the first result to the second
 * listener.
 */
package com.dallazo.common.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dallazo.common.utils.ZMYXHttpUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//通用的Http请求异步请求工具
public class AsyncHttpTask {
    /**
     * Shared by every instance. Its single thread runs GETs one at a time in submission order on
     * Honeycomb and later.
     */
    private static ExecutorService exec = Executors.newSingleThreadExecutor();
    private HttpResponseListener response;
    /**
     * GetTask reads the map passed to its own constructor rather than this field.
     */
    Map<String, Object> httpParams;

    public interface HttpResponseListener {
        void onSucceed(Object result);

        void onFailed(int code, String reason);
    }

    @SuppressLint("NewApi")
    private void getExecute(Context context, String url, Map<String, Object> httpParams) {
        // Before Honeycomb, executeOnExecutor is not available, so execute() uses the platform's
        // default executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new GetTask(context, httpParams).execute(url);
        } else {
            new GetTask(context, httpParams).executeOnExecutor(exec, url);
        }
    }

    public void asyncHttpGetTask(Context context, String url, Map<String, Object> httpParams, HttpResponseListener response) {
        this.httpParams = httpParams;
        this.response = response;
        getExecute(context, url, httpParams);
    }

    class GetTask extends AsyncTask<String, Void, MessageJson> {
        protected Map<String, Object> httpParams;
        protected Context context;

        public GetTask(Context context, Map<String, Object> httpParams) {
            this.context = context;
            this.httpParams = httpParams;
        }

        @Override
        protected MessageJson doInBackground(String... params) {
            return ZMYXHttpUtils.httpGet(params[0], httpParams);
        }

        @Override
        protected void onPostExecute(MessageJson result) {
            super.onPostExecute(result);
            if (response != null) {
                // httpGet returns a MessageJson on every path, so result is not null here. Every
                // failure path sets status to -1.
                if (result.status != 0) {
                    response.onFailed(result.status, result.reason);
                } else {
                    response.onSucceed(result.root);
                }
            }
        }
    }
}
