// Stand-in for Glide's Option: a named decoder setting; this stand-in's decoders read none, so set(option, value) only keeps the value.
package com.bumptech.glide.load;

public final class Option<T> {
}
