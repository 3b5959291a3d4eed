/*
 * Builds one shared Retrofit client with a Gson converter and a fixed base URL on first use of the
 * object. MainViewModel makes its requests through api.
 */
package com.pt.androeed.api

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Networking {
    var okHttpClient = OkHttpClient.Builder()
        .build()

    lateinit var retrofit: Retrofit
    lateinit var api: Api

    init {
        retrofit = Retrofit.Builder()
            .baseUrl("https://androeed.store/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        api = retrofit.create(Api::class.java)
    }
}
