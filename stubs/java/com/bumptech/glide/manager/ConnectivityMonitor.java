// Stand-in for Glide's ConnectivityMonitor: what GlideBuilder's connectivity factory makes. This stand-in restarts no
// requests when the network returns, so it builds none.
package com.bumptech.glide.manager;

public interface ConnectivityMonitor {
    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
