/*
 * The result's link is the first iframe's absolute src and its image-url slot stays empty. A page
 * with no iframe makes firstSrc throw ParseError, so the error listener runs instead of the
 * listener.
 */
package com.velreria.video.recap.api;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velreria.video.recap.model.ProductResponse;

import org.jsoup.nodes.Document;

/**
 * A speedwatch page: named by its title, linking to its first iframe, the player page.
 */
public class GetSpeedWatchRequest extends HtmlRequest<ProductResponse> {

    GetSpeedWatchRequest(String url, Response.Listener<ProductResponse> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected ProductResponse read(Document page) throws ParseError {
        return new ProductResponse(page.title(), "", firstSrc(page, "iframe"));
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public GetSpeedWatchRequest build(Response.Listener<ProductResponse> listener, Response.ErrorListener errorListener) {
            return new GetSpeedWatchRequest(url, listener, errorListener);
        }
    }
}
