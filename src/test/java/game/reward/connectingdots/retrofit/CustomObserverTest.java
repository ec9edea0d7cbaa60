/*
 * Checks how CustomObserver.onError sorts failures: an HttpException with code 400 goes to
 * onBadRequest and one with 502 to onBadGateway. Code 500 and an IOException both go to
 * onCommonError.
 */
package game.reward.connectingdots.retrofit;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CustomObserverTest {

	/**
	 * Each handler appends its own tag, so the returned string shows which handlers ran; a double
	 * call would show as two tags.
	 */
	private static String sort(Throwable t) {
		StringBuilder got = new StringBuilder();
		new CustomObserver() {
			@Override public void onBadRequest(String e) { got.append("400"); }
			@Override public void onBadGateway(String e) { got.append("502"); }
			@Override public void onCommonError(String e) { got.append("common"); }
		}.onError(t);
		return got.toString();
	}

	private static HttpException http(int code) {
		// Retrofit's Response.error accepts only codes of 400 or more; an empty body is enough
		// here.
		return new HttpException(Response.error(code, ResponseBody.create(null, "")));
	}

	@Test
	public void sortsFailures() {
		assertEquals("400", sort(http(400)));
		assertEquals("502", sort(http(502)));
		assertEquals("common", sort(http(500)));
		assertEquals("common", sort(new IOException()));
	}
}
