/*
 * Sends HEAD, so only headers are exchanged. parseNetworkResponse ignores the body and succeeds
 * with a null result, and deliverResponse does nothing. A caller can therefore only observe a
 * failure, such as an HTTP error status or a network error, through the error listener.
 */
package com.velreria.video.recap.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A HEAD request of a video file the player opened: its success hands nothing on, its failure
 * reaches the error listener.
 */
public class VideoRequest extends Request<Object> {

    VideoRequest(String url, Response.ErrorListener errorListener) {
        super(Method.HEAD, url, errorListener);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public VideoRequest build(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
            return new VideoRequest(url, errorListener);
        }
    }
}
