/*
 * The JSON key direct_link fills link, which stays empty if absent.
 */
package com.pt.androeed.api.model

import com.google.gson.annotations.SerializedName

data class Reklama(
    @SerializedName("direct_link")
    val link: String = ""
)
