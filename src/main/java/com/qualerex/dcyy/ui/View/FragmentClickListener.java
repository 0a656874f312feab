/*
 * Declares a single callback that hands a country code string to its implementer.
 */
package com.qualerex.dcyy.ui.View;

public interface FragmentClickListener {

    void onCountryCode(String countryCode);
}
