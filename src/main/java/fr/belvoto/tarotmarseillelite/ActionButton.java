/*
 * Holds a title, an icon name and an action string for one button, and turns the icon name into a
 * drawable resource id only when asked. Title and action are returned exactly as given.
 */
package fr.belvoto.tarotmarseillelite;

import android.content.Context;
import android.content.ContextWrapper;

public class ActionButton {
	private String title;
	private String icon;
	private String action;

	private Context context;
	private ContextWrapper contextWrapper;

	public ActionButton(Context context, String title, String icon, String action) {
		this.context = context;
		this.contextWrapper = new ContextWrapper(context);
		this.title = title;
		this.icon = icon;
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	/**
	 * The app's own package is searched before the platform's, so an app drawable with the same
	 * name wins over a framework one. A result of 0 means neither package has it, and callers must
	 * treat that as no icon.
	 */
	public int getIconResId() {
		if (this.contextWrapper.getResources().getIdentifier(icon, "drawable",
				this.context.getPackageName()) != 0) {
			return this.contextWrapper.getResources().getIdentifier(icon,
					"drawable", this.context.getPackageName());
		} else if (this.contextWrapper.getResources().getIdentifier(icon,
				"drawable", "android") != 0) {
			return this.contextWrapper.getResources().getIdentifier(icon,
					"drawable", "android");
		} else {
			return 0;
		}
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return "ActionButton [title=" + title + ", icon=" + icon + ", action="
				+ action + "]";
	}
}
