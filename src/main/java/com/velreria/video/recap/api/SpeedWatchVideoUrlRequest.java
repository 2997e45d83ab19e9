/*
 * The result is a bare String. For a page whose video holds a source at "/media/speed.mp4", the
 * listener receives that path resolved against the page's address; with no source element, the
 * error listener runs.
 */
package com.velreria.video.recap.api;

import com.android.volley.ParseError;
import com.android.volley.Response;

import org.jsoup.nodes.Document;

/**
 * A speedwatch player page: the video file of its first source element.
 */
public class SpeedWatchVideoUrlRequest extends HtmlRequest<String> {

    SpeedWatchVideoUrlRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected String read(Document page) throws ParseError {
        return firstSrc(page, "source");
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public SpeedWatchVideoUrlRequest build(Response.Listener<String> listener, Response.ErrorListener errorListener) {
            return new SpeedWatchVideoUrlRequest(url, listener, errorListener);
        }
    }
}
