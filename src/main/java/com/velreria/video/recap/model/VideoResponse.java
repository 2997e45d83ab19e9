/*
 * Holds an absolute address that GetVideoUrlRequest found ending in .mp4 or .m3u8.
 */
package com.velreria.video.recap.model;

/**
 * A video file the player opens as it is.
 */
public class VideoResponse {

    private String productLinkUrl;

    public VideoResponse(String productLinkUrl) {
        this.productLinkUrl = productLinkUrl;
    }

    public String getProductLinkUrl() {
        return productLinkUrl;
    }
}
