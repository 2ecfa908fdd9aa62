package com.lorvelia.supreme.sdk.designonline.entity;

/**
 * 隐藏掉所有气泡
 */
public class THideBubbleEvent {

}
