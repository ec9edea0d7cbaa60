/*
 * Declares the HTTP endpoints created through ApiUtils' Retrofit. Every response body is typed as
 * a String, which the scalars converter that ApiClient registers first can produce. Methods
 * returning Observable are adapted by RxJava2CallAdapterFactory, while Call methods do nothing
 * until the caller executes or enqueues them.
 */
package game.reward.connectingdots.retrofit

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiInterface {
    /**
     * RegId is inserted into the path without URL encoding.
     */
    @GET("v1/adApp/keyword/{RegId}")
    fun getAppFileterList(
        @Path(value = "RegId", encoded = true) reg: Int
    ): Observable<String>

    @GET("v1/ads/by")
    fun getSettings(
        @Query("package") packageName: String
    ): Observable<String>

    @POST("v1/joinPoints/add/coins")
    fun addCoinsjoinPoints(@Body req: RequestBody): Call<String>

    @POST("v2/inAppVisit/add")
    fun entryPoint(@Body responseData: RequestBody): Call<String>

    @POST("v2/inAppVisit/add/point")
    fun givePoint(@Body responseData: RequestBody): Observable<String>

    @POST("v2/visit/screenShot")
    fun screenShot(@Body responseData: RequestBody): Observable<String>

    @POST("v1/earnings/todayTaskBonus")
    fun todayTaskBonus(@Body responseData: RequestBody): Observable<String>

    @POST("v1/earnings/addCoins")
    fun getDiffInfo(@Body req: RequestBody): Call<String>

}
