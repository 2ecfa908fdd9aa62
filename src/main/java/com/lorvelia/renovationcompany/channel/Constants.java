/*
 * Names of the three MethodChannels that MainMethodChannel.connect opens; the Dart side must use
 * the same strings.
 */
package com.lorvelia.renovationcompany.channel;

public class Constants {

    public final static String callTelMethodChannelName  = "callChannel";

    public final static String mainMethodChannelName  = "methodChannel_main_local";
    public final static String routeMethodChannelName = "methodChannel_route";
}
