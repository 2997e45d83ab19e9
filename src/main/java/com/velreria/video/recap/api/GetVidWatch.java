/*
 * Adds nothing to GetVideoUrlRequest except its own Builder, so it reads the first iframe in the
 * same way and delivers a VideoResponse or a PlayerLinkResponse.
 */
package com.velreria.video.recap.api;

import com.android.volley.Response;

/**
 * A Vidwatch page, read as any page with an embedded player.
 */
public class GetVidWatch extends GetVideoUrlRequest {

    GetVidWatch(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public GetVidWatch build(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
            return new GetVidWatch(url, listener, errorListener);
        }
    }
}
