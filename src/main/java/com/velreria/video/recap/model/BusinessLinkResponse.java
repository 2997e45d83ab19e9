/*
 * Holds one absolute iframe address, built by BusinessLinkRequest when the page has no h3
 * headings.
 */
package com.velreria.video.recap.model;

/**
 * The embedded player's page of an episode that has a single source.
 */
public class BusinessLinkResponse {

    private String productLinkUrl;

    public BusinessLinkResponse(String productLinkUrl) {
        this.productLinkUrl = productLinkUrl;
    }

    public String getProductLinkUrl() {
        return productLinkUrl;
    }
}
