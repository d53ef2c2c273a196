package com.draratix.android.sdk.api.data

/**
 * Data model for a tracking pixel
 */
data class TrackingPixel @JvmOverloads constructor(
    val name: String,
    val url: String,
    val offset : Int? = null
)
