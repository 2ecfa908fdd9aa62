package com.lorvelia.im.repository.entity;

/**
 * A city of the standard district list, as the city query returns it.
 */
public class TIMCityInfo {
}
