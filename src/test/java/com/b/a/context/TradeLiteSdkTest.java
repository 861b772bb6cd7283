/*
 * Checks SdkManager start-up against a local rule server. setUp switches to the TEST environment
 * and points its ruleHost at the server before any init. One test checks that init succeeds,
 * exposes the expected security key, and that the signed rules fetched in the background turn on
 * the report and upload switches. Another checks that a null application fails, and a third that a
 * tampered or unreachable rule fetch reaches RuleRequest's failure callback.
 */
package com.b.a.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.b.a.config.SdkConfig;
import com.brilaria.lite.context.remote.ConfigManager;
import com.brilaria.lite.context.remote.RuleRequest;
import com.brilaria.lite.context.remote.RuleVerifyTask;
import com.brilaria.lite.server.RuleServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeLiteSdkTest {
    /**
     * One server per test instance, stopped in tearDown.
     */
    private final RuleServer server = new RuleServer();

    @Before
    public void setUp() throws Exception {
        // Must be set before init, so that the rule fetch goes to this server.
        SdkManager.environment = SdkEnvironment.TEST;
        SdkEnvironment.TEST.ruleHost = server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void initStartsTheGuardAndFetchesSignedRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.InitResult result = SdkManager.init(app);
        assertTrue(result.success);
        assertTrue(SdkManager.isInitialized());
        assertEquals("24681357", SdkManager.getSecurityKey());
        assertEquals(2, com.b.a.security.SecurityHelper.getInstance().init().result);

        ConfigManager manager = ConfigManager.getInstance();
        // wait for this test's own fetch (an earlier test's may have left a config) and its listener to finish
        for (int i = 0; i < 600 && (server.lastRequest == null || !SecurityGuardManager.getInstance(app).getReportSwitch()); i++) Thread.sleep(50);
        SdkConfig config = manager.getConfig();
        assertNotNull(config);
        assertEquals(1, config.getUploadSwitch());
        assertTrue(SecurityGuardManager.getInstance(app).getReportSwitch());
        assertEquals(1, com.alibaba.a.a.a.uploadSwitch);
        // The security key is sent to the rule server as query parameter k.
        assertEquals("24681357", server.lastRequest.getRequestUrl().queryParameter("k"));
    }

    @Test
    public void initWithoutApplicationFails() {
        assertFalse(SdkManager.init(null).success);
    }

    @Test
    public void aTamperedOrFailedRuleFetchIsReported() throws Exception {
        SdkManager.init(RuntimeEnvironment.getApplication());
        // After tamper the server's answer fails verification, which is reported as code 3100 with
        // its message.
        server.tamper();
        final AtomicReference<String> failure = new AtomicReference<>();
        RuleRequest.RequestListener listener = new RuleRequest.RequestListener() {
            @Override
            public void onSuccess(Object config, String result) {
                failure.set("accepted");
            }

            @Override
            public void onFailure(String code, String msg) {
                failure.set(code + " " + msg);
            }
        };
        // run() works on the test thread, so the listener has already been called when it returns.
        new RuleVerifyTask(new RuleRequest(RuntimeEnvironment.getApplication(), listener)).run();
        assertEquals("3100 数据校验失败", failure.get());

        // With the server stopped the fetch fails without a code, and code + " " + msg then starts
        // with "null ".
        server.stop();
        new RuleVerifyTask(new RuleRequest(RuntimeEnvironment.getApplication(), listener)).run();
        assertTrue(failure.get(), failure.get().startsWith("null "));
    }
}
