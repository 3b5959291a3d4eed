/*
 * Two GET endpoints resolved against Networking's base URL, and Response lets callers see a null
 * body() on failed calls.
 */
package com.pt.androeed.api

import com.pt.androeed.api.model.CurrentVersion
import com.pt.androeed.api.model.Reklama

import retrofit2.Response
import retrofit2.http.GET

interface Api {
    @GET("index.php?m=app&f=last_version")
    suspend fun getCurrentVersion(): Response<CurrentVersion>

    @GET("index.php?m=app&f=rekl")
    suspend fun getReklama(): Response<Reklama>
}
