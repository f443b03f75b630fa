package com.rentefen.beat2beatapp.data.external;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mikhaellopez.androidwebserver.ActivityUtil;
import com.mikhaellopez.androidwebserver.db.DBHelper;
import com.mikhaellopez.androidwebserver.db.DefaultCrud;
import com.mikhaellopez.androidwebserver.db.model.Message;
import com.mikhaellopez.androidwebserver.intercept.Level;
import com.mikhaellopez.androidwebserver.intercept.LoggingInterceptor;
import com.mikhaellopez.androidwebserver.logging.Log;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote-logging module: its log store, Log, the HTTP interceptor ApiFactory builds, and shake-to-show-address. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoggingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer http;
    private final List<String> versions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            versions.add(exchange.getRequestHeaders().getFirst("version"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        http.start();
    }

    @After
    public void tearDown() {
        http.stop(0);
        DBHelper.init(false, null);
    }

    @Test
    public void logLinesAreStoredOnlyWhileEnabledWithACrud() {
        DBHelper.init(true, new DefaultCrud(context));
        Log.d("Tag", "hello");
        List<Message> log = DBHelper.getInstance().getLog();
        assertEquals(1, log.size());
        assertEquals("Tag: hello", log.get(0).getMessage());
        assertEquals("Debug", log.get(0).getLogLevel());
        DBHelper.getInstance().deleteLog();
        assertTrue(DBHelper.getInstance().getLog().isEmpty());

        DBHelper.init(false, new DefaultCrud(context));
        Log.d("Tag", "dropped");
        assertTrue(DBHelper.getInstance().getLog().isEmpty());
        DBHelper.init(true, null);
        Log.d("Tag", "dropped");
        assertTrue(DBHelper.getInstance().getLog().isEmpty());
    }

    @Test
    public void interceptorAddsHeadersAndLogsOnlyWhenLoggable() throws Exception {
        DBHelper.init(true, new DefaultCrud(context));
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
        ApiFactory.createOkHttp().newCall(new Request.Builder().url(url).build()).execute().close();
        assertEquals("1.0.4.1", versions.get(0));
        assertTrue(DBHelper.getInstance().getLog().isEmpty());

        OkHttpClient loggable = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor.Builder()
                .loggable(true).setLevel(Level.BASIC).log(4).request("REQUEST").response("RESPONSE")
                .addHeader("version", "2").build()).build();
        loggable.newCall(new Request.Builder().url(url).build()).execute().close();
        assertEquals("2", versions.get(1));
        List<Message> log = DBHelper.getInstance().getLog();
        assertEquals(2, log.size());
        assertTrue(log.get(0).getMessage().startsWith("REQUEST: GET " + url));
        assertTrue(log.get(1).getMessage().startsWith("RESPONSE: 200 " + url));
        assertEquals("Info", log.get(1).getLogLevel());
    }

    @Test
    public void shakeShowsTheAddressOnlyWhenEnabled() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityUtil disabled = new ActivityUtil(false);
        disabled.onCreate(activity);
        disabled.onResume();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        ActivityUtil util = new ActivityUtil(true);
        util.onCreate(activity);
        util.onResume();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        shake(sensors, accelerometer);
        assertEquals(context.getString(com.example.remoteloggingandroid.R.string.ip_is_zero),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Thread.sleep(600);
        shake(sensors, accelerometer);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("http://192.168.1.20:8080"));

        util.onPause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).build());
    }
}
