package com.bravalia.official.tiktokstarindia

import com.bravalia.official.tiktokstarindia.data.ApiClient
import com.bravalia.official.tiktokstarindia.listener.DataCallback
import com.bravalia.official.tiktokstarindia.model.Settings

/**
 * Fetches the update settings (extra/setting.json) for MainActivity's update prompt.
 */
class AdLoader {
    companion object {
        private val instance = AdLoader()

        fun Instance(): AdLoader? {
            return instance
        }
    }

    /**
     * The answer reaches callback later, through UpdateCallback.
     */
    fun load(callback: DataCallback<Settings>) {
        ApiClient.holder.instance.promoService.getSettings().enqueue(UpdateCallback(callback))
    }
}
