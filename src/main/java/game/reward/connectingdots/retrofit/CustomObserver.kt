package game.reward.connectingdots.retrofit

import io.reactivex.observers.DisposableObserver
import java.net.HttpURLConnection
import retrofit2.HttpException

/**
 * Rx observer of the server's String replies that sorts failures: HTTP 400 goes to onBadRequest,
 * 502 to onBadGateway, any other code or failure to onCommonError.
 */
abstract class CustomObserver : DisposableObserver<String>() {

    /**
     * Empty by default; subclasses override it to use the reply.
     */
    override fun onNext(res: String) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        // A null message becomes "", so the handlers always get a string.
        val message = e.message ?: ""
        // A failure that is not an HttpException has no code and goes to onCommonError.
        when ((e as? HttpException)?.code()) {
            HttpURLConnection.HTTP_BAD_REQUEST -> onBadRequest(message)
            HttpURLConnection.HTTP_BAD_GATEWAY -> onBadGateway(message)
            else -> onCommonError(message)
        }
    }

    abstract fun onBadRequest(e: String)

    abstract fun onBadGateway(e: String)

    abstract fun onCommonError(e: String)
}
