// Stand-in for Glide's RequestManagerTreeNode: the nesting of request managers, which this stand-in does not keep.
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}
