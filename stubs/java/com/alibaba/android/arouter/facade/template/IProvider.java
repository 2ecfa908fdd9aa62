/*
 * Stand-in for ARouter's IProvider (com.alibaba:arouter-api is served only as an AAR): a service
 * that the router hands out by path or by type. init runs once, when the router first hands it on.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
