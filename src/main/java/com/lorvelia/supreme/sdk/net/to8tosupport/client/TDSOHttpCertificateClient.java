package com.lorvelia.supreme.sdk.net.to8tosupport.client;

/** The client of the design-online screens: the same as THttpCertificateClient.defaultClient. */
public class TDSOHttpCertificateClient extends THttpCertificateClient {
}
