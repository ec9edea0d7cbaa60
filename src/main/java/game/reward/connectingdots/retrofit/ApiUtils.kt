/*
 * Creates an ApiInterface from the decrypted base URL. It returns null when decryption yields null
 * or getClient throws FileNotFoundException, so callers must handle null.
 */
package game.reward.connectingdots.retrofit

import android.content.Context
import java.io.FileNotFoundException

object ApiUtils {

    fun getAPIService(ct: Context): ApiInterface? {
        var apiService: ApiInterface? = null

        try {
            val baseUrl = Urls().url_api_utils(ct)
            if (baseUrl != null) {
                apiService = ApiClient.getClient(ct, baseUrl)
                    .create(ApiInterface::class.java)
            }
        } catch (e: FileNotFoundException){
            apiService = null
        }

        return apiService
    }
}
