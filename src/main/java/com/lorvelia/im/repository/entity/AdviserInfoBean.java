package com.lorvelia.im.repository.entity;

/**
 * The group adviser reply; its fields are read as a map (TImDesignApi.getAdviserInfoBean).
 */
public class AdviserInfoBean {
}
