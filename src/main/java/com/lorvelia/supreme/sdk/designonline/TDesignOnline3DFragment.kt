/*
 * 3D design fragment that only supplies its content layout to the base fragment.
 */
package com.lorvelia.supreme.sdk.designonline

class TDesignOnline3DFragment : TBaseDesignOnlineFragment() {
    override fun getContentLayoutId(): Int {
        return R.layout.dso_fragment_online_3d
    }
}
