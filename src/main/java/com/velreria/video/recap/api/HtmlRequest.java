/*
 * Subclasses supply only read. parseNetworkResponse decodes the body with the charset named in the
 * response headers, parses it with getUrl() as the base, and wraps read's result with the
 * response's cache headers. Any exception from decoding, parsing or read becomes an error
 * response: a ParseError passes through unchanged and anything else is wrapped in one. On success,
 * Volley then calls deliverResponse, which hands the result to the stored listener.
 */
package com.velreria.video.recap.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velreria.video.recap.model.ProductListResponse;
import com.velreria.video.recap.model.ProductResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * What the requests have in common: each fetches the page at its url, reads it as HTML on Volley's
 * worker thread with links made absolute against the page's address, and hands what it read to
 * the listener. A page that lacks what a request reads goes to the error listener.
 */
public abstract class HtmlRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;

    protected HtmlRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Every request here is a GET; Volley's Request keeps the error listener, and this class
        // keeps the success listener.
        super(Method.GET, url, errorListener);
        mListener = listener;
    }

    /** Reads the request's result from the page; throws ParseError where the page lacks it. */
    protected abstract T read(Document page) throws ParseError;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // A response with no charset in its Content-Type is read as UTF-8.
            String html = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(read(Jsoup.parse(html, getUrl())), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Passing an existing ParseError on unchanged avoids nesting it, so the error listener
            // sees the same error firstSrc threw.
            return Response.error(e instanceof ParseError ? (ParseError) e : new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    /** The absolute src of the first element matching the query. */
    static String firstSrc(Document page, String query) throws ParseError {
        Element element = page.selectFirst(query);
        // A page with no match counts as a failure of the whole request rather than giving an
        // empty url.
        if (element == null) {
            throw new ParseError();
        }
        // absUrl resolves against the base given to Jsoup.parse, so a src of "/media/c.mp4"
        // becomes the page's scheme and host followed by that path.
        return element.absUrl("src");
    }

    /** One product per link that has a title: named by the title, with the link's img and href. */
    static ProductListResponse readTitledLinks(Document page) {
        List<ProductResponse> products = new ArrayList<>();
        for (Element link : page.select("a[title]")) {
            // Only the first img inside the link is used; a link without an img gets an empty
            // image url.
            Element image = link.selectFirst("img");
            products.add(new ProductResponse(link.attr("title"), image == null ? "" : image.absUrl("src"), link.absUrl("href")));
        }
        // Entries keep page order; a page with zero titled links gives an empty array, not an
        // error.
        return new ProductListResponse(products.toArray(new ProductResponse[0]));
    }
}
