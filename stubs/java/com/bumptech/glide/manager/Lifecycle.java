// Stand-in for Glide's Lifecycle: a RequestManager's host; this stand-in ties no requests to it (delivery to a destroyed
// activity is dropped instead), so it has no members.
package com.bumptech.glide.manager;

public interface Lifecycle {
}
