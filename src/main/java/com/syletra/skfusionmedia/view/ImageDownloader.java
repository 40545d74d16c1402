/*
 * Declares an empty class with no fields or methods.
 */
package com.syletra.skfusionmedia.view;

public class ImageDownloader {
}
