/*
 * Tests the network SDK's response handling under Robolectric: the error mapping in
 * ResponseHandler.errorResumeFunction and the ComposeEntityData and ComposeScanData transformers.
 * setUp hands AppContext the Robolectric application before each test. run feeds a built Response
 * through a transformer and idles the main looper until the observer terminates, since results are
 * delivered there. The last check removes the active network to show the transformers then report
 * the no-network code.
 */
package com.beltelix.networksdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.beltelix.networksdk.compose.ComposeEntityData;
import com.beltelix.networksdk.compose.ComposeScanData;
import com.beltelix.networksdk.exception.ErrorThrowable;
import com.beltelix.networksdk.exception.NoNetworkException;
import com.beltelix.networksdk.handler.ResponseHandler;
import com.beltelix.networksdk.model.BaseInfo;
import com.beltelix.networksdk.model.Response;
import com.beltelix.networksdk.utils.AppContext;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.observers.TestObserver;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSdkTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a response by setting its public fields directly, with no JSON involved.
     */
    private static <T> Response<T> response(int code, String message, T data) {
        Response<T> response = new Response<>();
        response.code = code;
        response.message = message;
        response.data = data;
        return response;
    }

    /** Runs the request through the transformer and waits for the result on the main looper. */
    private static <T> TestObserver<T> run(Response<T> response, ObservableTransformer<Response<T>, T> transformer)
            throws InterruptedException {
        TestObserver<T> observer = Observable.just(response).compose(transformer).test();
        // Idles first and then sleeps, for at most 500 rounds of 10 ms. An observer that never
        // terminates makes the later assertions fail.
        for (int i = 0; i < 500 && !observer.isTerminated(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    private static ErrorThrowable error(TestObserver<?> observer) {
        // Casts the first error, so the test fails if the stream ended without an error or with a
        // different type.
        return (ErrorThrowable) observer.errors().get(0);
    }

    @Test
    public void errorResumeFunctionMapsEachErrorKindToItsCode() throws Exception {
        ResponseBody body = ResponseBody.create(null, "");
        ErrorThrowable server = new ErrorThrowable(500, "server");
        // Each pair is an exception and the code it must map to. Unknown host, bad JSON, HTTP 500
        // and unexpected errors map to 65792. Timeouts and refused or broken sockets map to 65794.
        // HTTP 401 maps to 302, NoNetworkException maps to 65793, and an ErrorThrowable keeps its
        // own code.
        Object[][] cases = {
                {new UnknownHostException(), 65792}, {new JsonParseException("json"), 65792},
                {new SocketTimeoutException(), 65794}, {new ConnectException(), 65794}, {new SocketException(), 65794},
                {new HttpException(retrofit2.Response.error(401, body)), 302},
                {new HttpException(retrofit2.Response.error(500, body)), 65792},
                {new NoNetworkException(), 65793}, {server, 500}, {new IllegalStateException("other"), 65792}};
        for (Object[] item : cases) {
            ErrorThrowable error = error(ResponseHandler.errorResumeFunction().apply((Throwable) item[0]).test());
            assertEquals(item[0].toString(), item[1], error.code);
        }
        // An ErrorThrowable comes back as the very same instance.
        assertSame(server, ResponseHandler.errorResumeFunction().apply(server).test().errors().get(0));
    }

    @Test
    public void composeEntityDataEmitsTheDataWithTheSuccessMessage() throws Exception {
        BaseInfo info = new BaseInfo();
        run(response(200, "ok", info), new ComposeEntityData<>()).assertResult(info);
        // The transformer copies the response message onto the BaseInfo payload as its success
        // message.
        assertEquals("ok", info.getSuccessMessage());
    }

    @Test
    public void composeBranches() throws Exception {
        // success without data: the message is emitted
        run(response(200, "done", (String) null), new ComposeEntityData<>()).assertResult("done");
        // failed response: its code and message
        ErrorThrowable failed = error(run(response(500, "bad", null), new ComposeEntityData<>()));
        // The 500 response becomes an ErrorThrowable that carries its own code and message.
        assertEquals(500, failed.code);
        assertEquals("bad", failed.message);
        // 298: an error carrying the key to poll with
        ErrorThrowable pending = error(run(response(298, "wait", (Object) "key-1"), new ComposeScanData<>()));
        assertEquals(298, pending.code);
        assertEquals("key-1", pending.data);
        // no network: the request is not made
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a 200 response fails with 65793, the same code
        // NoNetworkException maps to.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(65793, error(run(response(200, "ok", "x"), new ComposeEntityData<>())).code);
    }
}
