package com.lorvelia.supreme.sdk.net;

/**
 * Body encoding of a POST; toString gives the MIME type. FORM sends each param as a form field,
 * the others send the params as one JSON body (IMAGE is also the type of uploaded file parts).
 */
public enum PostMediaType {
    FORM("application/x-www-form-urlencoded"),
    JSON("application/json; charset=utf-8"),
    IMAGE("image/*");

    private final String mime;

    PostMediaType(String mime) {
        this.mime = mime;
    }

    @Override
    public String toString() {
        // Gives the MIME type. Use name() to get the constant's name.
        return mime;
    }
}
