/*
 * Shows the draw screen: a home button and a three-cell grid of domain icons. Tapping a cell
 * stores its domain ("amour", "travail" or "entourage") through GameConfig.setSaveKey and starts
 * Melange. The home button and the back key return to TarotMarseilleLite with CLEAR_TOP and finish
 * this activity. Like the main screen, it registers with GameConfig from onStart and onResume
 * until onPause, and reports start and stop to Google Analytics.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

public class TirageGitan extends Activity {
	/**
	 * Kept as a field so onResume can remove the tint added when the button was pressed.
	 */
	private ImageView homeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Note: setContentView must follow requestWindowFeature(...)
		setContentView(R.layout.main_gitan);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView tvTitle = (TextView) findViewById(R.id.TextView01);
		// The title text drops to size 15 when GameConfig's base height is 880 or more; below
		// that, the layout's size stays.
		if (GameConfig.getInstance().getBaseHeight() >= 880) {
			tvTitle.setTextSize(15);
		}
		homeButton = (ImageView) findViewById(R.id.home_gitan);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TirageGitan.this,
						TarotMarseilleLite.class);
				homeButton.setColorFilter(Color.argb(153, 0, 0, 0),
						android.graphics.PorterDuff.Mode.SRC_ATOP);
				// CLEAR_TOP reuses the TarotMarseilleLite instance already in the task, if there
				// is one, and removes the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				TirageGitan.this.finish();
			}
		});
		homeButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Intent intent = new Intent(TirageGitan.this,
						TarotMarseilleLite.class);
				homeButton.setColorFilter(Color.argb(153, 0, 0, 0),
						android.graphics.PorterDuff.Mode.SRC_ATOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				TirageGitan.this.finish();
				return true;
			}
		});

		GridView gridTitle1 = (GridView) findViewById(R.id.gridview_gitan);
		gridTitle1.setAdapter(new DomainAdapter());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the home button but also sets GameConfig's fullscreen flag to false,
		// which makes TarotMarseilleLite run showRatePrompt on its next onCreate; the home button
		// leaves the flag alone.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(TirageGitan.this,
					TarotMarseilleLite.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			GameConfig.getInstance().setFullscreen(false);
			startActivity(intent);
			TirageGitan.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameConfig.getInstance().clearActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		GameConfig.getInstance().setActivity(this);
		// Removes the press tint the home button got before the user left.
		homeButton.setColorFilter(null);
		final DomainAdapter domains = new DomainAdapter();
		final GridView domainsView = (GridView) findViewById(R.id.gridview_gitan);
		// Each resume replaces the adapter set in onCreate with a new one.
		domainsView.setAdapter(domains);
	}

	/**
	 * Maps position 0 to "amour", 1 to "travail" and any other position to "entourage", both for
	 * the icon and for the domain saved on click; getCount fixes the grid at three cells.
	 */
	public class DomainAdapter extends BaseAdapter {
		private Intent intent;
		private String domain;

		public int getCount() {
			return 3;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled view is reused only for the position it was made for, since its icon
			// and listeners belong to that position.
			if (convertView == null || !Integer.valueOf(position).equals(convertView.getTag())) {
				LayoutInflater vi = getOwner()
						.getLayoutInflater();
				v = vi.inflate(R.layout.btn, null);
				// The tag records the position this view was built for, which the reuse test above
				// checks.
				v.setTag(position);
				final ImageView iconView = (ImageView) v.findViewById(R.id.butt);
				if (position == 0) {
					iconView.setImageResource(R.drawable.domaine_amour);
				} else if (position == 1) {
					iconView.setImageResource(R.drawable.domaine_travail);
				} else {
					iconView.setImageResource(R.drawable.domaine_entourage);
				}
				iconView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						iconView.setColorFilter(Color.argb(136, 0, 0, 0),
								android.graphics.PorterDuff.Mode.SRC_ATOP);
						// The domain is worked out at click time from the position captured by the
						// listener.
						if (position == 0)
						{
							domain = "amour";
						} else if (position == 1) {
							domain = "travail";
						} else {
							domain = "entourage";
						}
						// The save key is stored before Melange starts.
						GameConfig.getInstance().setSaveKey(domain);
						intent = new Intent(TirageGitan.this,
								Melange.class);
						// NO_HISTORY drops Melange from the back stack as soon as the user leaves
						// it.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getOwner().startActivity(intent);
					}

				});
				iconView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						iconView.setColorFilter(Color.argb(136, 0, 0, 0),
								android.graphics.PorterDuff.Mode.SRC_ATOP);
						if (position == 0)
						{
							domain = "amour";
						} else if (position == 1) {
							domain = "travail";
						} else {
							domain = "entourage";
						}
						GameConfig.getInstance().setSaveKey(domain);
						intent = new Intent(TirageGitan.this,
								Melange.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getOwner().startActivity(intent);
						return true;
					}

				});
			}
			return v;
		}
		/**
		 * Gives the adapter the enclosing activity for inflating views and starting Melange.
		 */
		final TirageGitan getOwner() {
			return TirageGitan.this;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and again in onResume, cleared in onPause.
		GameConfig.getInstance().setActivity(this);
		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
