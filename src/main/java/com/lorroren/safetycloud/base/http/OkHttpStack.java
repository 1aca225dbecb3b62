/*
 * Lets Volley send its requests through OkHttp. performRequest clones the shared client and gives
 * it the request's timeout for connect, read and write. It then copies the request's headers
 * followed by the additional headers, picks the method and body, and executes the call
 * synchronously. Finally it turns the OkHttp response into an Apache BasicHttpResponse that Volley
 * can read: status line, an entity wrapping the body stream, and every header. The body is passed
 * on as an unread stream, so Volley reads it after this method returns.
 */
package com.lorroren.safetycloud.base.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley 的 HttpStack，用 OkHttp 发送请求。
 * 每个请求用 client 的副本，超时取自 Request.getTimeoutMs()。
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        this.mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Timeouts are set on the clone, so per-request values never change the shared client used
        // by other requests running at the same time.
        OkHttpClient client = mClient.clone();
        int timeoutMs = request.getTimeoutMs();
        client.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        // addHeader appends rather than replaces, so a name present in both maps is sent twice.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        // Blocks the calling thread until the response headers arrive. A network failure surfaces
        // here as IOException, thrown on to Volley.
        Response okResponse = client.newCall(builder.build()).execute();

        // 状态行
        BasicStatusLine statusLine = new BasicStatusLine(toProtocolVersion(okResponse.protocol()),
                okResponse.code(), okResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(statusLine);

        // 响应体
        ResponseBody body = okResponse.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The stream is not buffered here. contentLength can be -1 when the server gives no
        // length.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        // Null when the response has no Content-Encoding header.
        entity.setContentEncoding(okResponse.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        response.setEntity(entity);

        // 响应头
        Headers headers = okResponse.headers();
        // Headers are walked by index, so repeated names such as several Set-Cookie lines are all
        // kept.
        for (int i = 0; i < headers.size(); i++) {
            response.addHeader(headers.name(i), headers.value(i));
        }
        return response;
    }

    private static void setMethodAndBody(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // For the legacy method, the presence of a post body decides between POST (with the
            // post-body content type) and GET.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE carry no body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                // Any method constant not listed above fails the request before it is sent.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * 请求体为 null 时发送空体（POST/PUT/PATCH 必须有请求体）
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        // POST, PUT and PATCH with no body from Volley get an empty byte array, e.g. a POST with
        // no parameters sends Content-Length 0.
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                // SPDY_3 becomes protocol "SPDY" version 3.1 in the Apache status line.
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                // Any other protocol value fails the whole request after it has already been
                // executed.
                throw new IllegalStateException("Unknown protocol");
        }
    }
}
