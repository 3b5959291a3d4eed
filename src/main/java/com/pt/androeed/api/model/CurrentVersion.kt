/*
 * Every property has a default, so fields missing from the JSON stay empty strings.
 */
package com.pt.androeed.api.model

data class CurrentVersion(
    val version: String = "",
    val date: String = "",
    val up_date: String = "",
    val url: String = "",
    val text: String = ""
)
