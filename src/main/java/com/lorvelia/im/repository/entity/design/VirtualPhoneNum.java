package com.lorvelia.im.repository.entity.design;

/**
 * The virtual phone number reply of a design group call.
 */
public class VirtualPhoneNum {
}
