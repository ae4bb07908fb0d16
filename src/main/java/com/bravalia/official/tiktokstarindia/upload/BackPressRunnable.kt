/*
 * Runnable that calls onBackPressed on the host MainActivity of the SplashFragment, and does
 * nothing when the fragment has no activity.
 */
package com.bravalia.official.tiktokstarindia.upload

import com.bravalia.official.tiktokstarindia.MainActivity

class BackPressRunnable(private val fragment: SplashFragment) : Runnable {
    override fun run() {
        if (fragment.activity != null) {
            (fragment.activity!! as MainActivity).onBackPressed()
        }
    }
}
