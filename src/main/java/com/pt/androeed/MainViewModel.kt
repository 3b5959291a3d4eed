/*
 * Picks a site address from the device language and fetches an ad link when created.
 * checkCurrentVersion fetches the server's version record, and both requests run in viewModelScope
 * through Networking.api. onError logs any exception, so a failed call leaves the fields
 * unchanged. liveDataIsCurrentVersion turns false once the server reports a version newer than
 * 5.1.
 */
package com.pt.androeed

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pt.androeed.api.Networking
import com.pt.androeed.api.model.CurrentVersion

import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {

    var currentVersion: CurrentVersion? = null
    /**
     * Starts true, and this class only ever sets it to false.
     */
    val liveDataIsCurrentVersion = MutableLiveData(true)
    lateinit var url: String
    /**
     * Stays null until the ad request returns a body.
     */
    var urlReklama: String? = null

    var urlDownload = ""
    var mimeTypeDownload = ""
    var userAgentDownload = ""
    var contentDescriptionDownload = ""

    private val onError = CoroutineExceptionHandler { _, e -> Log.w("MainViewModel", e) }

    init {
        Log.d("MainViewModel", "init")

        // Portuguese and Spanish share one address, and any language not listed gets the default.
        when (Locale.getDefault().language) {
            "de" -> url = "https://androeed.de/"
            "zh" -> url = "https://androeed.cn/"
            "ru" -> url = "https://androeed.ru/"
            "pt" -> url = "https://androeed.es/"
            "es" -> url = "https://androeed.es/"
            "ar" -> url = "https://androeed.ae/"
            else -> url = "https://androeed.store/"
        }

        viewModelScope.launch(onError) {
            val responseReklama = Networking.api.getReklama()
            urlReklama = responseReklama.body()?.link
        }
    }

    fun checkCurrentVersion() {
        viewModelScope.launch(onError) {
            val response = Networking.api.getCurrentVersion()
            currentVersion = response.body()
            Log.d("MainViewModel", "currentVersion=$currentVersion")
            if(currentVersion!=null){
                // An exception thrown inside compareVersion, such as for a version with no dot, is
                // caught and logged by onError.
                if (compareVersion(currentVersion!!.version, "5.1")) {
                    liveDataIsCurrentVersion.value = false
                }
            }
        }
    }

    //сравнение текущей версии программы с версией с сервера
    //если на сервере версия больше -> return true
    fun compareVersion(versionName1: String, versionName2: String): Boolean {

        // Only the first two parts count, so "5.2" against "5.1" gives 50200 > 50100 and returns
        // true, while "5.1.3" against "5.1" gives 50100 against 50100 and returns false. Fewer
        // than two parts, or a non-numeric part, throws.
        val versionCode1 = versionName1.split('.')
        val versionCode2 = versionName2.split('.')

        if (versionCode1[0].toInt() * 10000 + versionCode1[1].toInt() * 100 > versionCode2[0].toInt() * 10000 + versionCode2[1].toInt() * 100) {
            //версия с сервериа больше
            return true
        } else {
            return false
        }
    }
}
