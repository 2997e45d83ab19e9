/*
 * Wraps the given list without copying it; headings and their links stay interleaved in one list,
 * in the order read.
 */
package com.velreria.video.recap.model;

import java.util.List;

/**
 * An episode's sources: each server's heading followed by its links, in page order.
 */
public class AllLinks {

    private List<ProductResponse> products;

    public AllLinks(List<ProductResponse> products) {
        this.products = products;
    }

    public List<ProductResponse> getProducts() {
        return products;
    }
}
