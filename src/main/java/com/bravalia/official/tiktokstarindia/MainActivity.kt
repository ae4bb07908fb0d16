/*
 * Hosts the main screen. onCreate checks for any connected network and either starts
 * FetchConfigTask or shows a warning dialog whose OK button finishes the activity. FetchConfigTask
 * reads a JSON document on a background thread into the shared companion fields latestVersion and
 * updateAppUrl. Its onPostExecute then does the rest of the setup on the main thread: it measures
 * the status bar, stores a country code, creates videolistFragment, wires the tab icons, compares
 * versions and loads ads. Because videolistFragment is assigned only there, getVideolistFragment
 * and disableCurrentPlayer throw if called before the fetch finishes or when the device was
 * offline.
 */
package com.bravalia.official.tiktokstarindia

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import cn.pedant.SweetAlert.SweetAlertDialog

import com.bravalia.official.tiktokstarindia.model.Settings
import com.bravalia.official.tiktokstarindia.temp.VideolistFragment
import com.bravalia.official.tiktokstarindia.temp.utils.Const
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference
import com.bravalia.official.tiktokstarindia.temp.utils.Utils

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

class MainActivity : PermissionActivity() {
    /**
     * Starts at 0 and changes only through setTabsHeight; getTabsHeight returns whatever was last
     * stored.
     */
    private var tabsHeight = 0
    /**
     * Set to true by the first back press that matches no visible fragment; while it is true, the
     * next such press exits. It is cleared only through setExitPending.
     */
    private var exitPending = false
    /**
     * Assigned only in FetchConfigTask.onPostExecute; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videolistFragment: VideolistFragment
    /**
     * Stays null when offline or when the package lookup throws; the version check in
     * onPostExecute then throws on the !! and the update dialog is skipped.
     */
    private var appVersion: String? = null
    /**
     * Created lazily by findCachedView, mapping view ids to findViewById results.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         * Shared by every instance as a companion field. It is replaced by the fetched "updateapp"
         * value when the parse gets that far, and it is the link opened by the update dialog's
         * confirm button.
         */
        var updateAppUrl = "https://play.google.com/store/apps/details?id="
        /**
         * Compared part by part against appVersion. It stays "1.0" when the fetch or the JSON parse
         * fails.
         */
        var latestVersion = "1.0"

        @JvmStatic
        fun getVideolistFragment(activity: MainActivity): VideolistFragment {
            return activity.videolistFragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Each lookup returns null for a fragment that was never added with that tag. The chain
        // below tests visibility in a fixed order, so if several are visible the first match wins,
        // for example the country fragment before the saved detail list.
        val countryFragment = supportFragmentManager.findFragmentByTag(Const.Instance()!!.fragmentCountryTag)
        val savedGridFragment = supportFragmentManager.findFragmentByTag(Const.Instance()!!.fragmentVideoGridListSavedTag)
        val settingsFragment = supportFragmentManager.findFragmentByTag(Const.Instance()!!.fragmentSettingsTag)
        val savedDetailFragment = supportFragmentManager.findFragmentByTag(Const.Instance()!!.fragmentSavedDetailList)
        val uploadFragment = supportFragmentManager.findFragmentByTag(Const.Instance()!!.fragmentUploadTag)
        val splashFragment = supportFragmentManager.findFragmentByTag(Const.Instance()!!.fragmentSplashTag)
        if (countryFragment != null && countryFragment.isVisible) {
            showTabs()
            super.onBackPressed()
        } else if (savedDetailFragment != null && savedDetailFragment.isVisible) {
            // This is the only fragment branch that pops without calling showTabs, so the tab bar
            // keeps its current visibility.
            super.onBackPressed()
        } else if (savedGridFragment != null && savedGridFragment.isVisible) {
            showTabs()
            super.onBackPressed()
        } else if (settingsFragment != null && settingsFragment.isVisible) {
            showTabs()
            super.onBackPressed()
        } else if (uploadFragment != null && uploadFragment.isVisible) {
            showTabs()
            super.onBackPressed()
        } else if (splashFragment != null && splashFragment.isVisible) {
            showTabs()
            super.onBackPressed()
        } else if (exitPending) {
            super.onBackPressed()
        } else {
            // A second press while exitPending is still true leaves through super.onBackPressed().
            // ExitPendingResetTask runs 2000 ms after the first press.
            val mHandler = Handler()
            mHandler.postDelayed(ExitPendingResetTask(this), 2000L)
            Utils.Instance()!!.showToast(this, "Press again to exit")
            exitPending = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        try {
            // Both the config fetch and the appVersion lookup happen only when a network is
            // connected; offline, none of the setup in onPostExecute runs.
            if (isNetworkAvailable()) {
                // onPostExecute is posted to the main thread, so it cannot run before onCreate
                // returns, and appVersion is assigned by the time the versions are compared.
                FetchConfigTask().execute()
                try {
                    appVersion = packageManager.getPackageInfo(packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

            } else {
                val sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                sweetAlertDialog.setCanceledOnTouchOutside(false)
                sweetAlertDialog.setTitleText("OOps!")
                sweetAlertDialog.setContentText("Network Not Available! Please Check your Internet Connection!!")
                sweetAlertDialog.setConfirmText("OK")
                sweetAlertDialog.showCancelButton(false)
                sweetAlertDialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                        sweetAlertDialog.cancel()
                        this@MainActivity.finish()
                    }
                })
                sweetAlertDialog.show()
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

    }

    private fun loadAds() {
        AdLoader.Instance()!!.load(UpdateResultListener(this))
    }

    /**
     * Stores a country code only when none is saved; the default "null" string marks a missing
     * preference. The network ISO code is tried first, then the locale country, and the result is
     * upper-cased, so a network "in" is stored as "IN".
     */
    private fun initCountryCode() {
        val myPreference = MyPreference.Instance()!!
        val countryCode = myPreference.getStringvalue(myPreference.PREF_SELECTED_COUNTY_CODE, "null")!!
        if (countryCode == "null") {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var ctryCode: String? = telephonyManager.networkCountryIso
            // Fall back to the device locale when the network gives no country
            if (ctryCode == null || ctryCode == "" || ctryCode == "null") {
                // Configuration.locales exists from API 24; older versions read the single locale
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ctryCode = resources.configuration.locales.get(0).country
                } else {
                    ctryCode = resources.configuration.locale.country
                }
            }
            val preference = MyPreference.Instance()!!
            preference.putStringPref(preference.PREF_SELECTED_COUNTY_CODE, ctryCode!!.toUpperCase())
        } else {
            myPreference.getStringvalue(myPreference.PREF_SELECTED_COUNTY_CODE, "IN")!!
        }
    }

    /**
     * Overwrites statusBarHeight with the platform's status_bar_height dimension in pixels.
     * getIdentifier returns 0 when that resource is absent, and the previous value is then kept.
     */
    private fun measureStatusBar() {

        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        Log.e("statusBarSize ", Utils.Instance()!!.pxToDp(statusBarHeight).toString())


    }

    /**
     * Holds 24 only until onPostExecute resets it to dpToPx(24) before measuring, so from then on
     * it is in pixels.
     */
    private var statusBarHeight = 24

    fun getStatusBarHeight(): Int {
        return statusBarHeight
    }

    fun getTabsHeight():Int {
        return tabsHeight
    }

    fun hideTabs() {
        val parent = findViewById<ConstraintLayout>(R.id.clTabs)
        parent.visibility = View.GONE
    }

    /**
     * Returns true as soon as any entry from allNetworkInfo is CONNECTED. It returns false when
     * the service or the list is null or no entry is connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            val infos = connectivityManager.allNetworkInfo
            if (infos != null) {
                for (info in infos) {
                    if (info.state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun setExitPending(pending: Boolean) {
        exitPending = pending
    }

    /**
     * A null result from findViewById is stored as well, but a null entry reads like a miss, so
     * that id is looked up again on every call.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById<View>(i)
            viewCache!![i] = view
        }
        return view
    }

    fun disableCurrentPlayer(flag:Boolean) {
        videolistFragment.setUpCurrantPlayer(false)
    }

    fun setTabsHeight(height: Int) {
        tabsHeight = height
    }

    /**
     * Each call adds the fragment rather than replacing one, so earlier fragments stay in the
     * frame underneath. Only the addToStack branch tags the fragment and records a back-stack
     * entry, which lets onBackPressed find it by tag and pop it through super.onBackPressed.
     */
    fun showFragment(addToStack: Boolean, fragment: Fragment, tag: String?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (addToStack) {
            fragmentTransaction.add(findViewById<FrameLayout>(R.id.frame).id, fragment, tag)
            fragmentTransaction.addToBackStack(tag)
        } else {
            fragmentTransaction.add(findViewById<FrameLayout>(R.id.frame).id, fragment)
        }
        fragmentTransaction.commit()
    }

    fun showTabs() {
        val parent = findViewById<ConstraintLayout>(R.id.clTabs)
        parent.visibility = View.VISIBLE
    }

    /**
     * The dialog message comes from settings.title, and settings.enabled decides whether the
     * dialog can be dismissed.
     */
    fun showUpdateDialog(settings: Settings) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Update")
        var updateMessage = Const.Instance()!!.DEFAULT_UPDATE_MESSAGE
        // A missing, empty or "null" message keeps the default text
        if (settings.title != null) {
            if (settings.title!!.length > 0 && !settings.title.equals("null", false)) {
                updateMessage = settings.title!!
            }
        }
        builder.setMessage(updateMessage)
        val negativeText: String
        // enabled changes the negative label to "Exit" and passes false instead of true to
        // setCancelable. Both listeners receive settings.
        if (settings.enabled) {
            builder.setCancelable(false)
            negativeText = "Exit"
        } else {
            builder.setCancelable(true)
            negativeText = "Ignore"
        }
        builder.setPositiveButton("Update", UpdateDialogOkListener(this, settings))
        builder.setNegativeButton(negativeText, ForceUpdateCancelListener(this, settings))
        val dialog: Dialog = builder.create()
        dialog.show()
    }


    /**
     * Network work happens only in doInBackground; views are touched only in onPostExecute on the
     * main thread. An AsyncTask instance can execute only once, so each fetch needs a new
     * FetchConfigTask.
     */
    inner class FetchConfigTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            try {
                var urlConnection: HttpURLConnection? = null
                val builder = StringBuilder()
                try {
                    // The address is Const.configBaseUrl followed by the demo string resource.
                    val url = URL(Const.configBaseUrl + getString(R.string.demo))
                    urlConnection = url.openConnection() as HttpURLConnection
                    val inputStream = urlConnection.inputStream
                    val bufferedInputStream = BufferedInputStream(inputStream)

                    //Create bufferreader to read
                    val bufferedReader = BufferedReader(InputStreamReader(bufferedInputStream))
                    //Read response from bufferedReader to string builder
                    var inputString: String?
                    while (true) {
                        // readLine strips line breaks, so a multi-line response is joined into one
                        // string before parsing.
                        inputString = bufferedReader.readLine()
                        if (inputString == null) {
                            break
                        }
                        builder.append(inputString)
                    }
                    if (builder.toString() != null) {
                        // getString throws JSONException for a missing key. If "appversion" is
                        // present but "updateapp" is not, latestVersion is already updated while
                        // updateAppUrl keeps its previous value.
                        val topLevel = JSONObject(builder.toString())
                        latestVersion = topLevel.getString("appversion")
                        updateAppUrl = topLevel.getString("updateapp")
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    // Runs on success and after each caught failure. doInBackground always returns
                    // normally, so onPostExecute still runs and setup continues with whatever the
                    // companion fields hold.
                    urlConnection?.disconnect()
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null

        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            val viewTreeObserver = findViewById<ConstraintLayout>(R.id.clTabs).viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(TabsLayoutListener(this@MainActivity))
            // Reset before measureStatusBar so that a missing system dimension leaves 24 dp
            // converted to pixels.
            statusBarHeight = Utils.Instance()!!.dpToPx(24)
            measureStatusBar()
            initCountryCode()
            videolistFragment = VideolistFragment()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val w = this@MainActivity.window
                val attributes = w.attributes
                // Clears only the translucent-status bit and keeps every other window flag; the
                // layout is then drawn under the status bar with stable insets.
                attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
                w.attributes = attributes
                w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            this@MainActivity.findViewById<ImageView>(R.id.imgDownloads).setOnClickListener(SavedVideosClickListener(this@MainActivity))
            this@MainActivity.findViewById<ImageView>(R.id.imgSettings).setOnClickListener(SettingsClickListener(this@MainActivity))
            this@MainActivity.findViewById<ImageView>(R.id.imgUpload).setOnClickListener(UploadClickListener(this@MainActivity))
            this@MainActivity.findViewById<ImageView>(R.id.imgHome).setOnClickListener(CountryChangeClickListener(this@MainActivity))
            try {
                // Compared part by part as whole numbers, so "1.10" is newer than "1.9". A null or
                // non-numeric version throws, the exception is caught, and the dialog is skipped.
                val installed = appVersion!!.split(".").map { it.toInt() }
                val latest = latestVersion.split(".").map { it.toInt() }
                // Missing parts count as 0: installed "1.2" against latest "1.2.1" gives [1,2,0]
                // against [1,2,1], the first difference is -1, and the dialog shows. "2.0" against
                // "2" compares equal and gives 0.
                val firstDifference = (0 until maxOf(installed.size, latest.size))
                        .map { installed.getOrElse(it) { 0 }.compareTo(latest.getOrElse(it) { 0 }) }
                        .firstOrNull { it != 0 } ?: 0
                // The dialog appears only when the installed version is older. It cannot be
                // cancelled, and its one button opens updateAppUrl and then finishes the activity
                // even when no app can handle the link.
                if (firstDifference < 0) {
                    val sweetAlertDialog = SweetAlertDialog(this@MainActivity, SweetAlertDialog.WARNING_TYPE)
                    sweetAlertDialog.setCanceledOnTouchOutside(false)
                    sweetAlertDialog.setCancelable(false)
                    sweetAlertDialog.setTitleText("Update App!")
                    sweetAlertDialog.setContentText("New Update Available Please update App!!")
                    sweetAlertDialog.setConfirmText("Update Now")
                    sweetAlertDialog.showCancelButton(false)
                    sweetAlertDialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                            try {
                                this@MainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateAppUrl)))
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                            }
                            sweetAlertDialog.cancel()
                            this@MainActivity.finish()
                        }
                    })
                    sweetAlertDialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs whether or not the update dialog was shown.
            this@MainActivity.loadAds()
        }
    }


}
