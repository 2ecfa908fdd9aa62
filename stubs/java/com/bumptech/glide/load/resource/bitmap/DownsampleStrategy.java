// Stand-in for Glide's DownsampleStrategy: only a type that downsample(...) accepts; this stand-in always samples
// down by powers of two while the image stays at least the target size.
package com.bumptech.glide.load.resource.bitmap;

/**
 * Has none of Glide's constants, such as AT_LEAST or FIT_CENTER, nor its methods.
 */
public abstract class DownsampleStrategy {
}
