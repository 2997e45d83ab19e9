/*
 * Holds two mutable shared strings, NEXT and PREVIOUS, both starting empty.
 */
package com.velreria.video.recap;

public class AppConstants {

    public static String NEXT = "";
    public static String PREVIOUS = "";
}
