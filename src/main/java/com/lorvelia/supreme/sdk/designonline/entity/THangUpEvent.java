/*
 * Empty marker type; its class alone identifies a hang-up event.
 */
package com.lorvelia.supreme.sdk.designonline.entity;

public class THangUpEvent {
}
