/*
 * read decides by whether the page has any h3. With none, the episode has a single source: the
 * first iframe's src becomes the result, and a ParseError is thrown if there is no iframe.
 * Otherwise the headings and titled links are walked together in document order. The listener
 * receives either type as Object and must check which one arrived. Builder only holds the url
 * until build is called.
 */
package com.velreria.video.recap.api;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velreria.video.recap.model.AllLinks;
import com.velreria.video.recap.model.BusinessLinkResponse;
import com.velreria.video.recap.model.ProductResponse;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * An episode's page. With h3 headings it gives AllLinks: each heading, then each titled link under
 * it tagged in its image url with the heading's first word, the source the link screen routes on.
 * Without them it gives the page's embedded player as a BusinessLinkResponse.
 */
public class BusinessLinkRequest extends HtmlRequest<Object> {

    BusinessLinkRequest(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Object read(Document page) throws ParseError {
        if (page.select("h3").isEmpty()) {
            return new BusinessLinkResponse(firstSrc(page, "iframe"));
        }
        List<ProductResponse> links = new ArrayList<>();
        String source = null;
        // The combined selector returns both kinds of element in page order, which is what lets
        // each link take the heading above it.
        for (Element element : page.select("h3, a[title]")) {
            if (element.tagName().equals("h3")) {
                // A heading reading "Vidwatch Server" gives source "Vidwatch".
                source = element.text().split(" ")[0];
                // The heading itself becomes an entry with empty image and link urls, so it keeps
                // its own row ahead of its links.
                links.add(new ProductResponse(element.text(), "", ""));
            } else if (source != null) {
                // The source word goes into the image-url slot, so for these entries
                // getProductImageUrl returns the server name, not an image.
                links.add(new ProductResponse(element.attr("title"), source, element.absUrl("href")));
            }
        }
        return new AllLinks(links);
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public BusinessLinkRequest build(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
            return new BusinessLinkRequest(url, listener, errorListener);
        }
    }
}
