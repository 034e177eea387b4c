/*
 * Lets the user pick an audio file as an alarm tone and saves its path in the VARIABLE_DATA table
 * through DAO. onCreate reads which alarm the tone is for from the TONE_FOR extra and starts
 * SongAsyncManager, whose callback fills the list and audioList. Tapping a row stores its tag in
 * path and opens a dialog: SET writes path for that alarm, and PLAY hands path to an audio viewer.
 * Ticking the checkbox writes DEFAULT_TONE instead, and both writes finish the activity.
 */
package activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raj.bcw.R;

import constants.Constants;
import constants.EVariable;

import db.DAO;

import java.util.ArrayList;
import java.util.List;

import utility.ApplicationUtility;
import utility.ReportAdapter;
import utility.SongAsyncManager;

public class RingtoneActivity extends Activity implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener {
	private Button btSearch;

	private CheckBox cbSetDefaultRTone;

	private ListView searchList;

	private TextView etSearchRingTone;

	/**
	 * Full unfiltered list from the last non-empty load; the search button filters this list, not
	 * the one currently shown.
	 */
	private ArrayList<String> audioList = new ArrayList<String>();

	/**
	 * Only SET_BATTERY_LOW_ALARM, ignoring case, selects the BATTERY_LOW_ALARM_TONE row. Any other
	 * value selects the VARIABLE4 row, including null when the intent has no TONE_FOR extra,
	 * because equalsIgnoreCase(null) returns false.
	 */
	private String toneFor = Constants.SET_BATTERY_FULL_ALARM;

	SongAsyncManager.OnTaskCompleted listener = new SongAsyncManager.OnTaskCompleted() {
		@Override
		public void onTaskCompleted(ArrayList<String> songList) {
			Log.d("LISTENER", "Called onTaskCompleted()");
			if (songList != null)
				try {
					// A null or empty result leaves both audioList and the shown list as they
					// were.
					if (songList.size() > 0) {
						audioList = songList;
						String[] songs = songList.toArray(new String[songList.size()]);
						ReportAdapter reportAdapter = new ReportAdapter(getApplicationContext(), songs);
						searchList.setAdapter(reportAdapter);
					}
				}
			catch (Throwable e) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.search);

			setTitle(ApplicationUtility.getAppTitle());

			try {
				ActionBar ab = getActionBar();
				ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E3638")));
				ab.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + ApplicationUtility.getAppTitle() + "</font>"));
			} catch (Exception e) {}

			toneFor = getIntent().getStringExtra(Constants.TONE_FOR);

			SongAsyncManager songAsyncManager = new SongAsyncManager(this, listener);

			songAsyncManager.execute(new String[] { "Test" });

			searchList = (ListView) findViewById(R.id.searchList);

			etSearchRingTone = (TextView) findViewById(R.id.etSearchRingTone);

			btSearch = (Button) findViewById(R.id.btSearch);

			cbSetDefaultRTone = (CheckBox) findViewById(R.id.cbSetDefaultTone);

			cbSetDefaultRTone.setOnClickListener(this);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			btSearch.setOnClickListener(this);

			searchList.setOnItemClickListener(this);
		} catch (Throwable t) {}
	}

	/**
	 * Shows data, the row's display text, as the message; both buttons act on the path field that
	 * onItemClick set just before, not on data.
	 */
	private void setOrPlayRingtone(String data) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Set alarm Tone");
		alertDialogBuilder.setMessage(data);
		alertDialogBuilder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try {
					DAO dao = new DAO(getApplicationContext());
					// quotes in the file path are doubled so the SQL literal stays intact
					String safePath = path.replace("'", "''");
					// The UPDATE changes only an existing row for that variable name; no row is
					// inserted.
					String qry = (Constants.SET_BATTERY_LOW_ALARM.equalsIgnoreCase(toneFor)?
							"UPDATE VARIABLE_DATA SET VARVALUE = '" + safePath + "' where VARIABLE='" + EVariable.BATTERY_LOW_ALARM_TONE.name() + "';" :
							"UPDATE VARIABLE_DATA SET VARVALUE = '" + safePath + "' where VARIABLE='" + EVariable.VARIABLE4.name() + "';");
					dao.executeQuery(qry);
					Toast.makeText(getApplicationContext(), "Alarm tone Set Succesfully", Toast.LENGTH_SHORT).show();
					cbSetDefaultRTone.setChecked(false);
					finish();
				} catch (Throwable e) {}
			}
		});

		alertDialogBuilder.setNegativeButton("PLAY", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				playRingtone();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Absolute file path of the last tapped row, taken from its view tag; empty until a row with a
	 * tag is tapped.
	 */
	String path = "";

	private void playRingtone() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			String type = "audio/*";
			Uri uri = Uri.parse("file://" + path);
			intent.setDataAndType(uri, type);
			startActivity(intent);
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(), "Unable to play this tone", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("RT", "clicked");
		try {
			// Rows without a tag are ignored; the tag supplies the file path, while the adapter
			// item text supplies what the dialog shows.
			if (view.getTag() != null) {
				path = view.getTag().toString();
				String data = (String) searchList.getItemAtPosition(position);
				// Item text may hold several fields separated by "<>", and only the first is
				// shown, so "a<>b" shows "a".
				String[] split = data.split("<>");
				if (split != null && split.length > 0) {
					setOrPlayRingtone(split[0]);
				}
			}
		} catch (Throwable t) {
			Log.d("RT", "Error in OnItemClick. Reason: " + t.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Case-insensitive substring search over audioList; a blank or whitespace-only query
			// leaves the current list untouched, and no match shows an empty list.
			if (v.getId() == R.id.btSearch) {
				String data = etSearchRingTone.getText().toString();
				if (data != null && data.trim().length() > 0) {
					List<String> searchedList = new ArrayList<String>();
					for (String info : audioList)
						if (info.toLowerCase().contains(data.toLowerCase()))
							searchedList.add(info);

					String[] infos = searchedList.toArray(new String[searchedList.size()]);
					ReportAdapter reportAdapter = new ReportAdapter(getApplicationContext(), infos);
					searchList.setAdapter(reportAdapter);
				}
			} else if (v.getId() == R.id.cbSetDefaultTone) {
				// Checking writes DEFAULT_TONE into the row chosen by toneFor and closes the
				// activity; unchecking only shows a toast and writes nothing.
				if (cbSetDefaultRTone.isChecked()) {
					DAO dao = new DAO(getApplicationContext());
					String qry = "UPDATE VARIABLE_DATA SET VARVALUE = '" + Constants.DEFAULT_TONE + "' where VARIABLE='" + (Constants.SET_BATTERY_LOW_ALARM.equalsIgnoreCase(toneFor) ? EVariable.BATTERY_LOW_ALARM_TONE : EVariable.VARIABLE4).name() + "';";
					dao.executeQuery(qry);
					Toast.makeText(getApplicationContext(), "Default tone Set Succesfully", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Default tone Removed", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Throwable t) {
			Log.d("RT", "Error in onClick. Reason: " + t.getMessage());
		}
	}
}
