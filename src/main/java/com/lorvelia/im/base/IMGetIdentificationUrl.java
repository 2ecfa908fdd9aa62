package com.lorvelia.im.base;

/**
 * The default avatar url of a contact by its identification type and category; empty when the app
 * has none for them.
 */
public interface IMGetIdentificationUrl {

    IMGetIdentificationUrl DEFAULT = (identificationType, categoryId) -> "";

    String getGetIdentificationUrl(int identificationType, int categoryId);
}
