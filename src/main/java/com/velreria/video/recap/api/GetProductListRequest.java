/*
 * Every anchor with a title attribute on the fetched page becomes one entry through
 * readTitledLinks, named by its title, with its image and target made absolute. A page with no
 * titled anchors gives an empty array rather than an error.
 */
package com.velreria.video.recap.api;

import com.android.volley.Response;
import com.velreria.video.recap.model.ProductListResponse;

import org.jsoup.nodes.Document;

/**
 * The home page's serials.
 */
public class GetProductListRequest extends HtmlRequest<ProductListResponse> {

    GetProductListRequest(String url, Response.Listener<ProductListResponse> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected ProductListResponse read(Document page) {
        return readTitledLinks(page);
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public GetProductListRequest build(Response.Listener<ProductListResponse> listener, Response.ErrorListener errorListener) {
            return new GetProductListRequest(url, listener, errorListener);
        }
    }
}
