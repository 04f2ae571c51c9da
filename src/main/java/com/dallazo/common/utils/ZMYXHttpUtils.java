/*
 * Blocking HTTP helpers built on HttpURLConnection with 20-second connect and read timeouts. Each
 * map overload turns its entries into name/value pairs and delegates to the list overload, which
 * form-encodes the pairs as UTF-8. httpGet appends the encoded text as a query string and reports
 * the outcome in a MessageJson. httpPost writes the same text as the request body and returns the
 * response text, or null on any exception. Both join response lines without line separators.
 */
package com.dallazo.common.utils;

import android.text.TextUtils;

import com.dallazo.common.net.MessageJson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ZMYXHttpUtils {
    /**
     * Timeouts are in milliseconds, so 20000 is 20 seconds.
     */
    private static final int HTTP_CONNECT_TIMEOUT = 20000;
    private static final int HTTP_SOCKET_TIMEOUT = 20000;

    public static MessageJson httpGet(String url, Map<String, Object> params) {
        List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object tempValue = params.get(key);
                // Concatenation turns null into "null" and other values into their toString(). For
                // example, Integer 5 becomes "5".
                String value = tempValue + "";
                paramsValue.add(new BasicNameValuePair(key, value));
            }
        }
        return httpGet(url, paramsValue);
    }

    public static MessageJson httpGet(String url, List<NameValuePair> httpParams) {

        String params = "";
        // Starts with status 0 and a null reason. It stays a success only if a non-empty 200 body
        // is read below.
        MessageJson msg = new MessageJson();
        if (httpParams != null) {
            params = URLEncodedUtils.format(httpParams, "UTF-8");
        }
        // The "?" is appended even with no parameters, so a base "/api" becomes "/api?". Pairs a=1
        // and b=2 give "/api?a=1&b=2".
        url += "?" + params;

        HttpURLConnection huc = null;
        InputStreamReader in = null;
        try {
            huc = (HttpURLConnection) new URL(url).openConnection();
            huc.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            huc.setReadTimeout(HTTP_SOCKET_TIMEOUT);
            // Sends the request. Only 200 is treated as success; any other code, such as 404 or
            // 500, yields status -1.
            int responseCode = huc.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(huc.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer stringBuffer = new StringBuffer();
                String tempString = null;
                // readLine strips line terminators, so a multi-line body is concatenated into one
                // line.
                while ((tempString = bufferedReader.readLine()) != null) {
                    stringBuffer.append(tempString);
                }
                String result = stringBuffer.toString();
                // A 200 response with an empty body is reported as a failure with status -1.
                if (!TextUtils.isEmpty(result)) {
                    msg.root = result;
                } else {
                    msg.set(-1, "无法返回数据，请检查网络连接", null);
                }
            } else {
                msg.set(-1, "请检查服务器是否开启！", null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            msg.set(-1, "联网参数错误", null);
        } catch (IOException e) {
            e.printStackTrace();
            msg.set(-1, "网络错误", null);
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close overwrites even a successful result with status -1.
                    msg.set(-1, "网络错误", null);
                }
            }
        }

        return msg;
    }

    public static String httpPost(String url, Map<String, String> params) {
        List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                paramsValue.add(new BasicNameValuePair(key, value));
            }
        }
        return httpPost(url, paramsValue);
    }

    /**
     * Returns null on any exception. For HTTP error statuses, getInputStream throws, so those also
     * yield null.
     */
    public static String httpPost(String url, List<NameValuePair> httpParams) {
        String result = null;
        String params = "";
        if (httpParams != null) {
            params = URLEncodedUtils.format(httpParams, "UTF-8");
        }

        HttpURLConnection huc = null;
        InputStreamReader in = null;
        try {
            huc = (HttpURLConnection) new URL(url).openConnection();
            huc.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            huc.setReadTimeout(HTTP_SOCKET_TIMEOUT);

            huc.setDoInput(true);
            huc.setDoOutput(true);
            huc.setRequestMethod("POST");
            // Declares the form-encoded format that matches the params written below.
            huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            huc.setRequestProperty("Charset", "utf-8");
            DataOutputStream printout = new DataOutputStream(huc.getOutputStream());
            // writeBytes keeps only the low byte of each char. The form-encoded text is pure
            // ASCII, so nothing is lost.
            printout.writeBytes(params);
            printout.flush();
            printout.close();

            in = new InputStreamReader(huc.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer stringBuffer = new StringBuffer();
            String tempString = null;
            while ((tempString = bufferedReader.readLine()) != null) {
                stringBuffer.append(tempString);
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
