/*
 * Holds a photo's height, width and reference, each as a string.
 */
package com.selvivio.nearmeplaces;

public class PhotoUtils {
    String height;
    String reference="";
    String width;
}
