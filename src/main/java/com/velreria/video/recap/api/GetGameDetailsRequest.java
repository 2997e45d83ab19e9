/*
 * read builds the episodes with readTitledLinks and then overwrites both AppConstants fields on
 * Volley's worker thread, before the listener runs. The stored links therefore always describe the
 * page parsed most recently, whichever screen requested it, and a page without such links clears
 * the old value.
 */
package com.velreria.video.recap.api;

import com.android.volley.Response;
import com.velreria.video.recap.AppConstants;
import com.velreria.video.recap.model.ProductListResponse;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * A page of a serial's episodes. It also keeps the page's next and previous links in AppConstants
 * for the episode screen's menu, or "" where the page has none.
 */
public class GetGameDetailsRequest extends HtmlRequest<ProductListResponse> {

    GetGameDetailsRequest(String url, Response.Listener<ProductListResponse> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected ProductListResponse read(Document page) {
        ProductListResponse episodes = readTitledLinks(page);
        AppConstants.NEXT = relLink(page, "next");
        AppConstants.PREVIOUS = relLink(page, "prev");
        return episodes;
    }

    private static String relLink(Document page, String rel) {
        // Only the first matching anchor counts; an href of "/serial/one/2" comes back absolute,
        // prefixed with the page's scheme and host.
        Element link = page.selectFirst("a[rel=" + rel + "]");
        return link == null ? "" : link.absUrl("href");
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public GetGameDetailsRequest build(Response.Listener<ProductListResponse> listener, Response.ErrorListener errorListener) {
            return new GetGameDetailsRequest(url, listener, errorListener);
        }
    }
}
