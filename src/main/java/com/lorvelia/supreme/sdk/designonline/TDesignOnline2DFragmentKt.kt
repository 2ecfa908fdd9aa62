/*
 * Holds the router path opened by the 2D detail page's appointment button.
 */
@file:JvmName("TDesignOnline2DFragmentKt")

package com.lorvelia.supreme.sdk.designonline

const val APPOINT_ROUTE = "/designOnline/Appointment/detail"
