package com.ss.android.ugc.aweme.language

import com.google.gson.annotations.SerializedName

/**
 * The CDN file "<country code>.json": the states of a country, each with its cities.
 */
class CountryData(@SerializedName("states") val states: List<State> = emptyList()) {
    class State(
            @SerializedName("id") val id: Int = 0,
            @SerializedName("name") val name: String = "",
            @SerializedName("cities") val cities: List<City>? = null
    )

    class City(
            @SerializedName("id") val id: Int = 0,
            @SerializedName("name") val name: String = ""
    )
}
