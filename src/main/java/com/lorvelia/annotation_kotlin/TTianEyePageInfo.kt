package com.lorvelia.annotation_kotlin

/**
 * Names a page class for its "appPageCycle" reports: page_name, bizlevel and is_show.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TTianEyePageInfo(
    val page_name: String = "",
    val bizlevel: String = "",
    val is_show: Int = 1
)
