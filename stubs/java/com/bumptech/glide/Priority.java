// Stand-in for Glide's Priority: accepted by priority(...); this stand-in runs loads in the order they start.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
