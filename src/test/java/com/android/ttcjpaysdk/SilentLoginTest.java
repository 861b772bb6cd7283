/*
 * Exercises the login service's silent passport calls against a local gateway. setUp points
 * CashierManager at the gateway with a recording observer, and await() turns each callback-style
 * call into a blocking one that returns the reply JSON. The tests decide the signed-in state by
 * setting the sessionid cookie or leaving it out, then compare the reply code, the user's passport
 * token and the gateway's call list.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.service.TTCJPayLoginIService;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host signs the user in to the pay passport silently with its own account. */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {
    private PayGatewayServer gateway;
    /**
     * Records onEvent names, so the signed-out test can check which event the SDK reported.
     */
    private final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();
    private TTCJPayLoginIService login;
    private PayGatewayServer.User user;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        user = gateway.addUser("u7", "13900001111", "654321", 0);
        Application app = RuntimeEnvironment.getApplication();
        CashierManager.getInstance().setContext(app).setObserver(observer);
        CashierManager.getInstance().serverDomainStr = gateway.url();
        // set up by AwemeApplication.onCreate
        login = ServiceManager2.getInstance().loginService;
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        PayTestSupport.resetSdk();
    }

    /**
     * Both callbacks store into the same reference, so a success and a failure reply are returned
     * alike and the test reads the code from the body; waitFor stops at the first reply and fails
     * after 30 seconds if none comes.
     */
    private JSONObject await(java.util.function.Consumer<NetworkCallback> call) {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        call.accept(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                result.set(json);
            }

            @Override
            public void onFailure(JSONObject json) {
                result.set(json);
            }
        });
        PayTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void checkThenSilentLoginActivatesThePassport() {
        assertNotNull(login);
        // With the sessionid cookie for u7 the gateway treats the host as signed in; the
        // signed-out test leaves the cookie unset.
        CashierManager.getInstance().setCookies(Collections.singletonMap("sessionid", "u7"));
        Application app = RuntimeEnvironment.getApplication();

        JSONObject check = await(cb -> login.senselessCheckAndLogin(app, "m1", "a1", "d1", "1001", "page", "1", "wallet", cb));
        // The first check answers need_login "1": no passport is bound yet.
        assertEquals("MP000000", check.optString("code"));
        assertEquals("1", check.optString("need_login"));

        // The login binds "cj_u7", after which the gateway holds the passport token "PTu7" for
        // this user.
        JSONObject bind = await(cb -> login.senselessLogin(app, "m1", "a1", "d1", "1001", "1001", "cj_u7", "", "page", "1", "wallet", cb));
        assertEquals("MP000000", bind.optString("code"));
        assertEquals("PTu7", user.passportToken);

        // After the bind, the same check answers need_login "0".
        JSONObject again = await(cb -> login.senselessCheckAndLogin(app, "m1", "a1", "d1", "1001", "page", "1", "wallet", cb));
        assertEquals("0", again.optString("need_login"));
        // The gateway's call list records both the bind path and the activate method, showing that
        // the login made both calls.
        assertTrue(gateway.calls.contains("/passport/mobile/user_auth_bind/"));
        assertTrue(gateway.calls.contains("tp.passport.activate_passport_v2"));
    }

    @Test
    public void aPassportThatIsNotActivatedStillAnswersTheHost() {
        CashierManager.getInstance().setCookies(Collections.singletonMap("sessionid", "u7"));
        Application app = RuntimeEnvironment.getApplication();
        // The merchant id is empty here; the gateway answers MP010002 and the service still
        // forwards that reply to the callback.
        JSONObject bind = await(cb -> login.senselessLogin(app, "", "a1", "d1", "1001", "1001", "cj_u7", "", "page", "1", "wallet", cb));
        assertEquals("MP010002", bind.optString("code"));
    }

    @Test
    public void signedOutHostGetsThePassportErrorForwardedAndReported() {
        Application app = RuntimeEnvironment.getApplication();
        // No cookie is set, so the gateway answers MP010001; besides forwarding the reply, the SDK
        // reports finance_account_jruid_create_result to the observer.
        JSONObject bind = await(cb -> login.senselessLogin(app, "m1", "a1", "d1", "1001", "1001", "cj_u7", "", "page", "1", "wallet", cb));
        assertEquals("MP010001", bind.optString("code"));
        assertTrue(observer.events.contains("finance_account_jruid_create_result"));
    }
}
