package com.velrito.jsq.util;

/** Shared by the recommended-app rows; they load their icons through Picasso, so it holds nothing. */
public class ImageCache {
}
