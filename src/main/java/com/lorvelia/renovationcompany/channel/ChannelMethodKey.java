/*
 * Holds the key string projectId as a shared constant.
 */
package com.lorvelia.renovationcompany.channel;

public class ChannelMethodKey {

    public static final String projectId = "projectId";
}
