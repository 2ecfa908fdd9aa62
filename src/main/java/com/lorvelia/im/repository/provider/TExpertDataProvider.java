package com.lorvelia.im.repository.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvelia.im.repository.entity.TOwnerVerifyCity;
import com.lorvelia.im.repository.remote.TSubscriber;

/**
 * The host app's expert-online service ({@code /data/expert}): connects the owner to an online
 * expert and invites the expert's comment on a group.
 */
public interface TExpertDataProvider extends IProvider {

    /**
     * The result arrives through subscriber as a TOwnerVerifyCity.
     */
    void connectExpert(TSubscriber<TOwnerVerifyCity> subscriber);

    /**
     * The subscriber receives an Integer result for groupId.
     */
    void inviteComment(String groupId, TSubscriber<Integer> subscriber);
}
