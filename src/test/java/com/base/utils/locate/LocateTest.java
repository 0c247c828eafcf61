package com.base.utils.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.StandIn;
import host.Ui;

/**
 * Locating: a GSM cell through the cell lookup service (the stand-in), the CDMA base station's own
 * coordinates and a GPS fix, each delivered to the caller's named method; the prompts when GPS,
 * network location or the SIM card is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final Application app = RuntimeEnvironment.getApplication();

	/** A caller: receives the fix in the method it names in the request. */
	public static class Caller extends ContextWrapper {
		/**
		 * volatile because fix may be written on a different thread from the one that asserts it,
		 * as in the GPS case.
		 */
		volatile LocateResponse fix;

		Caller(Context base) {
			super(base);
		}

		public void onLocated(LocateResponse response) {
			fix = response;
		}
	}

	/**
	 * Every request uses the same callback name; only the caller and the mode vary.
	 */
	private LocateRequest request(Caller caller, int mode) {
		LocateRequest request = new LocateRequest();
		request.setContext(caller);
		request.setLocateMode(mode);
		request.setInvokeMethod("onLocated");
		return request;
	}

	@Test
	public void gsmCellIsLocatedByTheLookupService() throws Exception {
		// Both location permissions are granted before locating; promptsWhenLocatingIsOff grants
		// none because it only calls the check methods.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(20801, 4101);
		shadowOf(telephony).setCellLocation(cell);
		Caller caller = new Caller(app);
		LocateUtil.getCurrentLocation(request(caller, 1));
		assertEquals("gsm_cell", caller.fix.getProvider());
		assertEquals(34.7466, caller.fix.getLatitude(), 1e-9);
		assertEquals(113.6253, caller.fix.getLongitude(), 1e-9);

		// a cell the service does not know: the caller gets the failure, no fix
		cell.setLacAndCid(20801, 4199);
		// The same GsmCellLocation is changed and set again, so the shadow now reports cell id
		// 4199.
		shadowOf(telephony).setCellLocation(cell);
		Caller unknown = new Caller(app);
		// The failure is thrown out of getCurrentLocation instead of being delivered, so fix stays
		// null.
		assertThrows(LocateException.class, () -> LocateUtil.getCurrentLocation(request(unknown, 1)));
		assertNull(unknown.fix);
	}

	@Test
	public void cdmaCellAndGpsFixReachTheCaller() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		CdmaCellLocation cell = new CdmaCellLocation();
		// base station position in quarter seconds: 34.75 N, 113.625 E
		cell.setCellLocationData(1001, 500400, 1636200, 13824, 1);
		shadowOf(telephony).setCellLocation(cell);
		Caller caller = new Caller(app);
		LocateUtil.getCurrentLocation(request(caller, 1));
		assertEquals("cdma_cell", caller.fix.getProvider());
		assertEquals(34.75, caller.fix.getLatitude(), 1e-9);
		assertEquals(113.625, caller.fix.getLongitude(), 1e-9);

		// no mode chosen: nothing is located
		Caller idle = new Caller(app);
		// Mode 0 returns without delivering anything and without throwing.
		LocateUtil.getCurrentLocation(request(idle, 0));
		assertNull(idle.fix);

		// GPS: the locating thread waits for the first fix, hands it over and ends
		final Caller gps = new Caller(app);
		// The GPS call waits, so it runs on its own thread while this thread feeds the fix. The
		// LocateException is rethrown unchecked because a Runnable cannot throw it.
		Thread locating = new Thread(() -> {
			try {
				LocateUtil.getCurrentLocation(request(gps, 2));
			} catch (LocateException e) {
				throw new RuntimeException(e);
			}
		});
		locating.start();
		final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A fix simulated before a listener exists would reach nobody, so the test polls until a
		// GPS listener is registered.
		Ui.waitFor(() -> !shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(34.7466);
		location.setLongitude(113.6253);
		shadowOf(locations).simulateLocation(location);
		// The 10-second cap keeps a hang from stalling the suite; isAlive then shows the thread
		// ended after the fix.
		locating.join(10000);
		assertFalse(locating.isAlive());
		assertEquals(LocationManager.GPS_PROVIDER, gps.fix.getProvider());
		assertEquals(34.7466, gps.fix.getLatitude(), 1e-9);
		// After handing over the fix, the GPS listener is gone, so no further updates reach the
		// caller.
		assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void promptsWhenLocatingIsOff() {
		// The checks get an Activity, so the settings intent they start can be read from its
		// shadow.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are off, so each check fails in turn and leaves its own toast and
		// settings intent.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertFalse(LocateUtil.isGPSOpen(screen));
		assertEquals("请开启GPS定位", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertFalse(LocateUtil.isNETWORKOpen(screen));
		assertEquals("请开启无线网络定位", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(LocateUtil.isGPSOpen(screen));
		TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// For a missing SIM only a toast is asserted; no settings screen is read here.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(LocateUtil.isSIMCardReady(screen));
		assertEquals("请插入SIM卡", ShadowToast.getTextOfLatestToast());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(LocateUtil.isSIMCardReady(screen));
	}
}
