/*
 * Handles taps on the auto-next row of SettingsFragment. It flips the switch, saves the switch's
 * new checked state under PREF_AUTO_NEXT, and passes that same value to
 * MainActivity.disableCurrentPlayer.
 */
package com.bravalia.official.tiktokstarindia.upload

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.bravalia.official.tiktokstarindia.MainActivity
import com.bravalia.official.tiktokstarindia.R
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference

class AutoNextClickListener(private val settingsFragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The toggle runs before the reads below, so the saved preference and the player call both
        // see the state after the tap; a switch that was off is saved as true.
        SettingsFragment.getRootView(settingsFragment).findViewById<SwitchCompat>(
            R.id.switchAutoNext
        ).toggle()

        val preference = MyPreference.Instance()!!
        preference.putBooleanPref(
            preference.PREF_AUTO_NEXT,
            SettingsFragment.getRootView(settingsFragment).findViewById<SwitchCompat>(R.id.switchAutoNext).isChecked
        )
        // When the fragment has no host activity this step is skipped, but the preference is still
        // saved.
        if (settingsFragment.activity != null) {
            (settingsFragment.activity as MainActivity).disableCurrentPlayer(
                SettingsFragment.getRootView(settingsFragment).findViewById<SwitchCompat>(R.id.switchAutoNext).isChecked
            )
        }
    }
}
