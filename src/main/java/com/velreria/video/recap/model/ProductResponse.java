/*
 * Three strings whose meaning depends on who builds them: for source links the image slot holds
 * the server word instead of an image url, and headings have both urls empty. Being Parcelable
 * lets lists of them travel as Intent extras. writeToParcel and CREATOR must use the same order,
 * name then image then link, or the fields would swap.
 */
package com.velreria.video.recap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry read from a page: a serial, an episode, a source link or a section header.
 */
public class ProductResponse implements Parcelable {

    public static final Creator<ProductResponse> CREATOR = new Creator<ProductResponse>() {
        @Override
        public ProductResponse createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these three reads match the order in
            // which writeToParcel writes.
            return new ProductResponse(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ProductResponse[] newArray(int size) {
            return new ProductResponse[size];
        }
    };

    private String productName;
    private String productImageUrl;
    private String productLinkUrl;

    public ProductResponse(String productName, String productImageUrl, String productLinkUrl) {
        this.productName = productName;
        this.productImageUrl = productImageUrl;
        this.productLinkUrl = productLinkUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductLinkUrl() {
        return productLinkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productImageUrl);
        dest.writeString(productLinkUrl);
    }
}
