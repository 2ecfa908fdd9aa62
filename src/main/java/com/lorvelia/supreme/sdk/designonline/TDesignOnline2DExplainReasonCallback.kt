/*
 * Leaves the explain-reason step empty, so no rationale dialog is shown for denied permissions.
 */
package com.lorvelia.supreme.sdk.designonline

import com.lorvelia.supreme.sdk.permission.callback.ExplainReasonCallback
import com.lorvelia.supreme.sdk.permission.request.ExplainScope

/**
 * 要求开启权限的弹窗的回调
 */
internal class TDesignOnline2DExplainReasonCallback : ExplainReasonCallback {
    override fun onExplainReason(explainScope: ExplainScope, deniedList: List<String>) {
        // 不展示说明弹窗
    }
}
