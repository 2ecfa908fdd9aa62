// Stand-in for Glide's RequestOptions: a set of load options on its own, to apply to requests.
package com.bumptech.glide.request;

/**
 * Has none of Glide's static factories, such as centerCropTransform.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
