// Stand-in for Glide's ConnectivityMonitor: what GlideBuilder's connectivity factory makes. This stand-in restarts no
// requests when the network returns, so it builds none. Like Glide's, it hears its request manager's lifecycle.
package com.bumptech.glide.manager;

public interface ConnectivityMonitor {
    void onStart();

    void onStop();

    void onDestroy();

    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
