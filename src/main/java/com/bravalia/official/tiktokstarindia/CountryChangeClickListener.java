/*
 * Passes a click on the attached view to MainActivity's video list fragment, which changes the
 * country list and reloads its data.
 */
package com.bravalia.official.tiktokstarindia;

import android.view.View;

final class CountryChangeClickListener implements View.OnClickListener {
    final MainActivity activity;

    CountryChangeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.getVideolistFragment(this.activity).changeCountryListandRefrashData();
    }
}
