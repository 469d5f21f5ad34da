/*
 * Runs a JDK HttpServer on the loopback address at a port the system picks, serving a fixed config
 * body and a location body, and stores its URLs in the ad settings. The tests start the
 * initializer, the location fetcher and AdLoader and join what these return. They also advance the
 * main looper, then read the stored results back through GgclRepository, AdManager and
 * LocationInfoBean.
 */
package com.belrivan.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belrivan.dc.external.config.AdInitializer;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.config.AdLoader;
import com.belrivan.dc.internal.config.LocationFetcher;
import com.belrivan.dc.internal.data.GgclRepository;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Ad config and location (J21), fetched from a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * One descriptor for position 2002 with partner 2, style 3 and tag fb-native, plus the
     * notification-ad flag set to "1"; the first test checks each of these values after loading.
     */
    private static final String CONFIG = "{\"ggcl\":[{\"key\":\"n1\",\"position\":2002,\"partner\":2,\"style\":3,\"tag\":\"fb-native\"}],"
            + "\"config\":{\"remote_notificatonadstate_key\":\"1\"}}";
    private HttpServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/config", CONFIG);
        serve("/location", "{\"country\":\"DE\"}");
        server.start();
    }

    private void serve(String path, String text) {
        server.createContext(path, exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // Giving the body length up front sends a fixed Content-Length response instead of a
            // chunked one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges; each test then
        // starts a new one on a fresh port.
        server.stop(0);
        OrmDBHelper.forceRelease();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void configAndCountryAreStoredFromTheServersInTheSettings() throws Exception {
        // Both URLs are stored before startAdLoading; these keys are the only way the tests point
        // the loaders at the local server.
        AdManager.putString(app, AdManager.KEY_CONFIG_URL, url("/config"));
        AdManager.putString(app, AdManager.KEY_LOCATION_URL, url("/location"));

        AdInitializer.startAdLoading(app);
        // join waits until the location request ends; the main looper is then run through 500 ms
        // of fake time so work posted to it executes.
        LocationFetcher.getInstance(app).fetchLocation().join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // This config load is started and joined here, so the assertions that follow run after it
        // has ended.
        AdLoader.getInstance(app, "PbApplication").start().join();

        List<AdConfig> configs = GgclRepository.loadDescriptors(2002);
        assertEquals(1, configs.size());
        assertEquals(2, configs.get(0).getPartner());
        // The config's "style" value of 3 is read back through getType.
        assertEquals(3, configs.get(0).getType());
        assertEquals("fb-native", configs.get(0).getTag());
        assertTrue(AdManager.isNotificationAdEnabled(app));
        // DE, the country in the location body, comes back through LocationInfoBean.
        assertEquals("DE", new LocationInfoBean(app).getCountry());
    }

    @Test
    public void withNoUrlSetTheDefaultsStay() {
        AdInitializer.startAdLoading(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<AdConfig> configs = GgclRepository.loadDescriptors(2002);
        assertEquals(1, configs.size());
        assertEquals(1, configs.get(0).getPartner());
        assertFalse(AdManager.isNotificationAdEnabled(app));
        assertEquals("null", new LocationInfoBean(app).getCountry());
    }

    @Test
    public void aServerErrorLeavesTheStoredConfig() throws Exception {
        AdManager.putString(app, AdManager.KEY_CONFIG_URL, url("/config"));
        // The first load, from /config, stores partner 2; the second uses /missing, which has no
        // handler, so the server answers 404 and partner 2 must remain.
        AdLoader.getInstance(app, "PbApplication").start().join();
        AdManager.putString(app, AdManager.KEY_CONFIG_URL, url("/missing"));
        AdLoader.getInstance(app, "PbApplication").start().join();

        assertEquals(2, GgclRepository.loadDescriptors(2002).get(0).getPartner());
    }
}
