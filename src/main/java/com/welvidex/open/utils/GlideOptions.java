package com.welvidex.open.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options as GlideRequests stores them; the app has no Glide extension, so nothing is
 * added to {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
