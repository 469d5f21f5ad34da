package com.belrivan.dc.internal.util;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 使用HttpGet从网上读入文本
 */
public class HttpTextLoader {
    /**
     * 读入资源文件的网址
     */
    private String url = null;

    /**
     * 构造时传入的字节数据
     */
    private byte[] postData = null;

    /**
     * 上下文
     */
    private Context context = null;

    public HttpTextLoader(Context context, String url, byte[] postData) {
        this.context = context;
        this.url = url;
        this.postData = postData;
    }

    /**
     * 创建HttpClient
     */
    public static synchronized HttpClient createHttpClient(Context context) {
        BasicHttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, false);

        // set time out
        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);
        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

        DefaultHttpClient client = new DefaultHttpClient(manager, params);

        return client;

    }

    /**
     * 从网络获取文本字符串
     *
     * @return 读取的文本字符串,或读取失败返回空
     */
    public String load() {
        String result = null;
        HttpGet request = new HttpGet(url);
        HttpClient httpClient = null;

        try {
            httpClient = createHttpClient(context);
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result = EntityUtils.toString(new BufferedHttpEntity(entity), HTTP.UTF_8);
                }
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            request.abort();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }

}
