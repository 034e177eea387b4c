/*
 * Adds an ad banner to the header or footer container of the given activity, but only when
 * ConnectivityManager reports an active network that is connected.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raj.bcw.R;

/**
 * Shows the banners of the Settings screen when the device is online.
 */
public class InternetDetector {
	private Context context;

	public InternetDetector(Context context) {
		this.context = context;
	}

	private boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// When there is no active network the call returns null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public void displayAdHeader(Activity activity) {
		displayBanner(activity, R.id.llAdHeader);
	}

	public void displayAdFooter(Activity activity) {
		displayBanner(activity, R.id.llAdFooter);
	}

	private void displayBanner(Activity activity, int containerId) {
		if (isConnected()) {
			// Each call builds a new AdView and appends it to the container, so calling twice adds
			// a second banner.
			AdView adView = new AdView(activity);
			((LinearLayout) activity.findViewById(containerId)).addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}
}
