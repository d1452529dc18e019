/*
 * Starts UploadDataService from the given Context; the activity argument is not used. Calls made
 * while a run is active only spawn a thread that returns at once.
 */
package com.bravoria.actadigital.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UploadDataServiceManager {

	private final static String TAG = "UploadServiceManager";

	public static void StartSend(Context ctx, Activity activity) {
		Log.d(TAG, "StartSend");
		ctx.startService(new Intent(ctx, UploadDataService.class));
	}
}
