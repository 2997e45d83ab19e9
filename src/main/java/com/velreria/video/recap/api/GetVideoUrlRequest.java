/*
 * read takes the first iframe's absolute src, failing with ParseError when the page has none, and
 * picks the result type only from how that address ends. The listener receives the result as
 * Object and must check its class.
 */
package com.velreria.video.recap.api;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velreria.video.recap.model.PlayerLinkResponse;
import com.velreria.video.recap.model.VideoResponse;

import org.jsoup.nodes.Document;

/**
 * A page with an embedded player: its first iframe, as a VideoResponse where that is a video file,
 * else as a PlayerLinkResponse whose page holds the stream.
 */
public class GetVideoUrlRequest extends HtmlRequest<Object> {

    GetVideoUrlRequest(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Object read(Document page) throws ParseError {
        String player = firstSrc(page, "iframe");
        // Only exact endings count: a src ending in "/c.mp4" gives a VideoResponse, while one with
        // a query string after ".mp4" gives a PlayerLinkResponse.
        if (player.endsWith(".mp4") || player.endsWith(".m3u8")) {
            return new VideoResponse(player);
        }
        return new PlayerLinkResponse(player);
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public GetVideoUrlRequest build(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
            return new GetVideoUrlRequest(url, listener, errorListener);
        }
    }
}
