/*
 * Builds the settings screen: it inflates the layout, moves it below the status bar, sets the
 * auto-next switch from MyPreference, gives each row its own click listener and requests a
 * Facebook native banner ad. onCreateView assigns rootView, and the listeners read it through
 * getRootView, so they work only after the view exists. When the ad loads, the listener passes it
 * to bindNativeAd, which fills a newly inflated ad layout inside nativeAdLayout. If the load
 * fails, a StartApp ad is shown instead.
 */
package com.bravalia.official.tiktokstarindia.upload

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.bravalia.official.tiktokstarindia.MainActivity
import com.bravalia.official.tiktokstarindia.R
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference
import com.bravalia.official.tiktokstarindia.temp.utils.Utils
import com.startapp.android.publish.adsCommon.StartAppAd

class SettingsFragment : Fragment() {
    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Holds the ad layout most recently inflated by bindNativeAd.
     */
    private lateinit var adView: LinearLayout

    /**
     * Shows the ads label, then starts an asynchronous load whose placement id comes from a string
     * resource; results arrive only through the listener.
     */
    private fun loadNativeBannerAd() {
        val txtAds = rootView.findViewById<TextView>(R.id.txtAds)
        txtAds.visibility = View.VISIBLE

        // Throws when the fragment has no host activity.
        val activity = activity ?: throw NullPointerException()
        val nativeBannerAd = NativeBannerAd(
            activity,
            resources.getString(R.string.native_banner_setting_screen_facebook)
        )
        nativeBannerAd.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {}
            override fun onAdLoaded(ad: Ad?) {
                // Ignores callbacks for any ad other than the one requested here.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return
                }
                // Inflate Native Banner Ad into Container
                if (this@SettingsFragment.activity == null) {
                    // Activity is not active
                    return
                }
                // Binds the ad only while the fragment still has a host activity, because the load
                // can finish after the fragment is detached.
                bindNativeAd(nativeBannerAd)
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // When the Facebook ad fails to load, a StartApp ad is shown from the host
                // activity instead.
                StartAppAd.showAd(this@SettingsFragment.activity)
            }

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        })
        nativeBannerAd.loadAd()
    }

    companion object {
        /**
         * Accessor the click listeners use to reach rootView, so the same lateinit rule applies.
         */
        fun getRootView(fragment: SettingsFragment) = fragment.rootView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false)

        val utils = Utils.Instance()!!
        // Adds a top margin equal to the status bar height reported by MainActivity, so the host
        // must be MainActivity.
        utils.setMargins(
            rootView.findViewById<ConstraintLayout>(R.id.clRoot),
            0,
            (activity as MainActivity).getStatusBarHeight(),
            0,
            0
        )

        rootView.findViewById<ImageView>(R.id.imgBack).setOnClickListener(
            ActivityBackClickListener(this)
        )
        val preference = MyPreference.Instance()!!
        // Defaults to false when no value is stored, so the switch starts in the same state that
        // AutoNextClickListener later toggles and saves.
        val booleanValue = preference.getBooleanvalue(preference.PREF_AUTO_NEXT, false)!!
        rootView.findViewById<SwitchCompat>(R.id.switchAutoNext).isChecked = booleanValue
        // Each listener receives this fragment so it can reach rootView and the host activity.
        rootView.findViewById<ConstraintLayout>(R.id.clAutoNext).setOnClickListener(
            AutoNextClickListener(this)
        )
        rootView.findViewById<ConstraintLayout>(R.id.clRateApp).setOnClickListener(
            RateAppClickListener(this)
        )
        rootView.findViewById<ConstraintLayout>(R.id.clFollowUs).setOnClickListener(
            InstagramClickListener(this)
        )
        rootView.findViewById<ConstraintLayout>(R.id.clPolicy).setOnClickListener(
            PrivacyPolicyClickListener(this)
        )
        rootView.findViewById<ConstraintLayout>(R.id.clShareApp).setOnClickListener(
            ShareAppClickListener(this)
        )
        // Starts the ad load only after every view is set up, because its callback writes into
        // rootView.
        loadNativeBannerAd()

        return rootView
    }

    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY; an
     * empty match list gives false.
     */
    fun canResolveIntent(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val list: List<ResolveInfo> = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from onAdLoaded; fills the ad template with the loaded ad's text and registers it for
     * clicks.
     */
    fun bindNativeAd(nativeBannerAd: NativeBannerAd) {
        if (activity == null) {
            // Activity is not active
            return
        }

        // Unregister last ad
        nativeBannerAd.unregisterView()

        val activity = activity ?: throw NullPointerException()
        val inflater = LayoutInflater.from(activity)

        // Inflated with nativeAdLayout as the parent so it gets layout params, but not attached
        // here; the next line adds it explicitly.
        adView = inflater.inflate(
            R.layout.native_banner_ad_layout,
            rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout),
            false
        ) as LinearLayout
        rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout).addView(adView)

        val adOptionsView =
            AdOptionsView(activity, nativeBannerAd, rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout))

        // Clears the container before adding the options view at index 0, so the container holds
        // only that view.
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container).removeAllViews()
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container).addView(adOptionsView, 0)

        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdCallToAction.text = nativeBannerAd.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        nativeAdTitle.text = nativeBannerAd.advertiserName
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        nativeAdSocialContext.text = nativeBannerAd.adSocialContext
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        sponsoredLabel.text = nativeBannerAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList<View>()
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_title))
        clickableViews.add(adView.findViewById<Button>(R.id.native_ad_call_to_action))

        // Only the title and the call-to-action button receive clicks; the icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, adView.findViewById<AdIconView>(R.id.native_icon_view), clickableViews)
    }
}
