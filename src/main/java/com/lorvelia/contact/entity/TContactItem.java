package com.lorvelia.contact.entity;

import java.io.Serializable;

/**
 * One row of the contact lists: a contact, an organization or a company. Items travel in intents,
 * so they are serializable.
 */
public interface TContactItem extends Serializable {
    int getCategoryId();

    String getImg();

    String getTitle();

    String getShowName();

    int getParentId();

    int getItemId();

    /**
     * The row's list type; TOrganization always returns 1.
     */
    int getType();
}
