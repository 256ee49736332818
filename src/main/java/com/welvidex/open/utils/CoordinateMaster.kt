/*
 * Turns a free-text address into a Location through Android's Geocoder, keeping only the first
 * match and returning null when there is none or when the lookup throws IOException.
 */
package com.welvidex.open.utils

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location

import java.io.IOException

class CoordinateMaster(private val application: Application) {
    
    fun getCoordinates(address: String): Location? {
        val coder = Geocoder(application)
        var addresses: List<Address>? = null
        
        try {
            // May throw an IOException
            addresses = coder.getFromLocationName(address, 1)
            
            // A null result list and an empty one both yield null.
            if ((addresses?.size ?: 0) > 0) {
                
                // Only latitude and longitude are set; the provider name is a fixed label.
                val location = Location("provider")
                location.latitude = addresses!![0].latitude
                location.longitude = addresses[0].longitude
                return location
            } else {
                return null
            }
            
        } catch (ex: IOException) {
            
            ex.printStackTrace()
            return null
        }
    }
}
