package com.lorvelia.im.repository.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Routes a message tap to the host app: the action tag and its data, as {@code IMRouter} receives
 * them.
 */
public interface TMsgRouteProvider extends IProvider {

    /**
     * action is the route tag and data its payload string.
     */
    void route(int action, String data);
}
