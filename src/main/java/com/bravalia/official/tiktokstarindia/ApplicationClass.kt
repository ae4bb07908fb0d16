package com.bravalia.official.tiktokstarindia

import android.app.Application

import com.bravalia.official.tiktokstarindia.data.ApiClient
import com.bravalia.official.tiktokstarindia.model.UserProfile
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdsManager

import okhttp3.ResponseBody

import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Starts the preferences, the shared native ads and the promo banners once per process. The lists
 * live here so that every list adapter shows the same ads and banners.
 */
class ApplicationClass : Application() {
    var nativeAdsManager: NativeAdsManager? = null
    /**
     * Filled by the adapters' setUpAdsToList once the manager has loaded.
     */
    val arrNativeAds = ArrayList<NativeAdBase>()
    var arrPromoBanner = ArrayList<UserProfile>()
    private var adLoadedListener: AdLoadedListener? = null
    private var adClosedListener: AdClosedListener? = null

    interface AdLoadedListener {
        fun onAdLoaded()
    }

    interface AdClosedListener {
        fun onAdClosed()
    }

    companion object {
        var instance: ApplicationClass? = null
    }

    /**
     * Only the last listener set is told when the native ads have loaded.
     */
    fun setAdLoadedListener(listener: AdLoadedListener) {
        adLoadedListener = listener
    }

    /**
     * Only the last listener set is told when the promo banners have arrived.
     */
    fun setAdClosedListener(listener: AdClosedListener) {
        adClosedListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MyPreference.Instance()!!.initPref(this)

        val adsManager = NativeAdsManager(this, getString(R.string.facebook_native_ads), 5)
        adsManager.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                adLoadedListener?.onAdLoaded()
            }

            // Ad rows keep their placeholder when no ads arrive.
            override fun onAdError(adError: AdError?) {
            }
        })
        nativeAdsManager = adsManager
        adsManager.loadAds()

        loadPromoBanners()
    }

    private fun loadPromoBanners() {
        ApiClient.holder.instance.promoService.getPromo().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val jsonArray = JSONArray(response.body()!!.string())
                    val promos = ArrayList<UserProfile>()
                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.getJSONObject(i)
                        // UserProfile's fields are reused for the banner, as the grid adapter
                        // reads them.
                        val promo = UserProfile()
                        promo.shareLink = item.optString("title")
                        promo.url = item.optString("description")
                        promo.name = item.optString("button")
                        promo.description = item.optString("button_color")
                        promo.avatar = item.optString("text_color")
                        promo.thumbnail = item.optString("logo")
                        promo.duration = item.optString("link")
                        promos.add(promo)
                    }
                    arrPromoBanner = promos
                    // The saved-videos grid waits for this to put its promo row on top.
                    if (promos.size > 0) {
                        adClosedListener?.onAdClosed()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }
}
