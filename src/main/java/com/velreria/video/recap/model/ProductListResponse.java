/*
 * Wraps, without copying, the array that readTitledLinks builds in page order.
 */
package com.velreria.video.recap.model;

public class ProductListResponse {

    private ProductResponse[] products;

    public ProductListResponse(ProductResponse[] products) {
        this.products = products;
    }

    public ProductResponse[] getProducts() {
        return products;
    }
}
