/*
 * Drives the settings screen's update-check row under Robolectric and checks what the user is
 * shown for each source of an answer. setUp resets the update SDK's static guard, moves the clock
 * on and leaves the device with no active network, so the tests that need one call connect()
 * first. installMarket and offerInMarket register the market package and the answer its provider
 * gives, while serve binds a local HTTP server on the port of the configured base URL and records
 * each request. The check answers from a worker thread, so tests poll with waitFor, and tearDown
 * stops any server so the next test can bind the same port.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.android.deskclock.AlarmClockSettingActivity;
import com.hihonor.appmarket.AppMarketProvider;
import com.hihonor.deskclock.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.updater.sdk.UpdateManager;

/**
 * The update check of the settings screen: the market app (a provider stand-in) and the update
 * server (a local HTTP server at the server_base_url the app is pointed at) are asked for a newer
 * version of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> serverRequests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() {
        // The product locale properties are fixed, so every test runs with the same region
        // settings.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        // commit writes synchronously, unlike apply, so the agreement flag is stored before any
        // activity in the test is built.
        DeskUtils.getMigratedPreferences(app, "setting_activity").edit().putBoolean("has_agree_net_check", true).commit();
        // A new process on a device up for an hour: the update SDK's guard against repeated checks is clear.
        UpdateManager.lastCheckTime = 0;
        // Static fields outlive a single test in the same sandbox, so a check left marked as
        // loading by an earlier test is cleared here too.
        UpdateManager.loading = false;
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // With every network removed and no active network info, each test starts offline until it
        // calls connect().
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Only serve creates the server, so tests that never call it leave this null; stop(0)
        // frees the port at once for the next test's bind.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void withoutNetworkTheCheckOffersNetworkSettingsAndWithoutMarketItStopsAtTheToast() {
        AlarmClockSettingActivity settings = Robolectric.buildActivity(AlarmClockSettingActivity.class).setup().get();
        settings.findViewById(R.id.check_update_layout).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.menu_check_update), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());

        connect();
        // Clearing the recorded dialogs makes the later null check see only what the second click
        // shows.
        ShadowDialog.reset();
        settings.findViewById(R.id.check_update_layout).performClick();
        idle();
        assertEquals(app.getString(R.string.update_checking_now), ShadowToast.getTextOfLatestToast());
        assertNull("no market, no check", ShadowDialog.getLatestDialog());
    }

    @Test
    public void marketWithTheInstalledVersionTellsUpToDate() {
        connect();
        installMarket(1);
        // The package manager's record of this app is given the same code the market offers, so
        // the comparison finds them equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(170005300L);
        offerInMarket(170005300L);
        AlarmClockSettingActivity settings = Robolectric.buildActivity(AlarmClockSettingActivity.class).setup().get();
        settings.findViewById(R.id.check_update_layout).performClick();
        String upToDate = app.getString(R.string.update_no_new_version);
        waitFor(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("the market's answer is kept", 170005300L, DeskUtils.getMigratedPreferences(app, "setting_activity")
                .getLong("market_new_version_code_sp", 0));
    }

    @Test
    public void updateServerOfferOfANewerVersionShowsTheDialogAndUpdateOpensTheMarket() throws Exception {
        connect();
        // A market without the update provider: the app asks the update server.
        installMarket(0);
        // errorCode "0" with a data object is the shape of a successful answer; every field,
        // verCode included, goes as a string except fileSize, and forced "N" leaves the dialog
        // dismissible.
        serve(new JSONObject().put("errorCode", "0").put("errorMessage", "ok").put("data", new JSONObject()
                .put("appName", "Clock").put("packageName", app.getPackageName()).put("verName", "17.1")
                .put("verCode", "170005200").put("verUptDes", "Faster alarms").put("fileSize", 5242880L)
                .put("pkgChannel", "7").put("subChannel", "1").put("forced", "N")).toString());
        AlarmClockSettingActivity settings = Robolectric.buildActivity(AlarmClockSettingActivity.class).setup().get();
        settings.findViewById(R.id.check_update_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // One entry means the server was asked exactly once, with a POST to the query path.
        assertEquals(List.of("POST /distapi/updatersdkapi/v1/detail/base/query"), serverRequests);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster alarms", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertTrue("a newer version is recorded for the settings row", AppMarketUpdater.hasNewVersion(app));
        // The positive button starts an intent aimed at the market package, with a market URI
        // whose id parameter is this app's package name, and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.hihonor.appmarket", market.getPackage());
        assertEquals("market", market.getData().getScheme());
        assertEquals(app.getPackageName(), market.getData().getQueryParameter("id"));
        assertFalse(dialog.isShowing());
    }

    private void connect() {
        // A connected Wi-Fi network becomes the active one; whether the device counts as online
        // follows from this alone.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The market app, a system app; updateSdk 1 says it answers update queries through its provider. */
    private void installMarket(int updateSdk) {
        PackageInfo market = new PackageInfo();
        market.packageName = "com.hihonor.appmarket";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        market.applicationInfo.metaData = new Bundle();
        // The app reads update_sdk from the package's application metadata; 0 sends the check to
        // the update server instead.
        market.applicationInfo.metaData.putInt("update_sdk", updateSdk);
        shadowOf(app.getPackageManager()).installPackage(market);
    }

    private void offerInMarket(long versionCode) {
        // The authority comes from the same URI string the app queries, so the provider registered
        // here is the one the app's query reaches.
        String authority = Uri.parse(app.getString(R.string.app_market_provider_uri_string)).getAuthority();
        Robolectric.setupContentProvider(AppMarketProvider.class, authority);
        ContentValues offer = new ContentValues();
        offer.put("packageName", app.getPackageName());
        offer.put("appName", "Clock");
        offer.put("versionCode", String.valueOf(versionCode));
        offer.put("versionName", "1.0");
        offer.put("apkSize", 1024L);
        offer.put("forced", "N");
        app.getContentResolver().insert(Uri.parse(app.getString(R.string.app_market_provider_uri_string)), offer);
    }

    private void serve(String answer) throws Exception {
        // Taking the port from the app's own base URL makes its requests land on this server
        // without any change to the app's settings.
        int port = URI.create(AppConfig.getBaseUrl(app)).getPort();
        // A server from the previous test may still hold the port, so binding is retried every 100
        // ms; attempts run for tries 0 to 100, 101 in all, about ten seconds, and the last
        // BindException is rethrown.
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (tries == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // The handler answers every path; it runs on the server's threads, so each "METHOD /path"
        // entry is added under the list's lock.
        server.createContext("/", exchange -> {
            synchronized (serverRequests) {
                serverRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent with the headers before writing, and closing the
            // stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The check runs on a worker thread and shows its answer on the main thread. */
    private static void waitFor(BooleanSupplier condition) {
        // Each try advances the main looper two seconds of fake time and sleeps 20 ms of real time
        // so the worker thread can progress; after 20 real seconds the final assertion fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Also lets the update SDK's one-second guard between two checks pass. */
    private static void idle() {
        // idleFor moves the main looper's clock on two seconds and runs every task that comes due
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
