package com.lorvelia.supreme.sdk.imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that Glide's annotation processor writes for the app (by hand here); {@link GlideRequests} keeps
 * its default options in it. The app defines no extension options, so it adds nothing to {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
