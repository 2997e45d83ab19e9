/*
 * Holds one absolute iframe address, built by GetVideoUrlRequest when that address ends in neither
 * .mp4 nor .m3u8.
 */
package com.velreria.video.recap.model;

/**
 * A player page, whose source the screens read for the stream address.
 */
public class PlayerLinkResponse {

    private String productLinkUrl;

    public PlayerLinkResponse(String productLinkUrl) {
        this.productLinkUrl = productLinkUrl;
    }

    public String getProductLinkUrl() {
        return productLinkUrl;
    }
}
