/*
 * Builds the Retrofit instance used for the app's API calls. It reads an X.509 certificate from a
 * raw resource, pins it to the host returned by Urls, and attaches that pinner to an OkHttp client
 * with one-minute timeouts. The first call stores the Retrofit built from that client and baseUrl,
 * and every later call returns that same instance.
 */
package game.reward.connectingdots.retrofit

import android.content.Context
import game.reward.connectingdots.R
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {

    /**
     * Set on the first getClient call and never reset here, so it lasts as long as the process.
     */
    private var retrofit: Retrofit? = null

    @Throws(FileNotFoundException::class)
    fun getClient(context: Context, baseUrl: String): Retrofit {

        var certificateStream: InputStream? = null
        var certificate: Certificate? = null

        try {
            val cf = CertificateFactory.getInstance("X.509")
            certificateStream = context.resources.openRawResource(R.raw.myc)

            // If parsing throws CertificateException, the trace is printed and certificate stays
            // null.
            certificate = cf.generateCertificate(certificateStream)

        } catch (ex: CertificateException) {
            ex.printStackTrace()
        } finally {
            try {
                certificateStream!!.close()
            } catch (ignored: IOException) {
            }

        }
        // Pin the pinning host to the certificate bundled in res/raw
        val host = Urls().url_Pinnig(context)
        val certificatePinner = CertificatePinner.Builder()
            .add(host, CertificatePinner.pin(certificate!!))
            .build()

        val httpClient = OkHttpClient.Builder()
            .certificatePinner(certificatePinner)
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .build()

        // Only the first call builds Retrofit, so a different baseUrl or client passed on a later
        // call is not used.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        }
        return retrofit!!
    }
}
