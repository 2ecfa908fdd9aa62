package com.lorvelia.im.repository.entity;

/**
 * The reply to a re-submitted house demand; nothing of it is read.
 */
public class TDesignReSubmitMyHome {
}
