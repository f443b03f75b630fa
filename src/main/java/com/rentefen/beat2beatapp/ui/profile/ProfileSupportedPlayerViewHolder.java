/*
 * Row holder for one supported player. The three bind methods set its name, icon and link, and
 * tapping anywhere on the row opens the bound link in a browser view.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.IntentUtils;

public class ProfileSupportedPlayerViewHolder extends RecyclerView.ViewHolder {

	public static final int TYPE = 1;

	private TextView textView;

	private ImageView imageView;

	ProfileSupportedPlayerViewHolder(@NonNull View itemView) {
		super(itemView);
		textView = itemView.findViewById(R.id.text);
		imageView = itemView.findViewById(R.id.image);
		// The URL is read at click time, so the last bindUrl call wins, and while currentUrl is
		// null a tap does nothing.
		itemView.setOnClickListener(view -> {
			if (currentUrl != null) {
				IntentUtils.openBrowserView(itemView.getContext(), currentUrl);
			}
		});
	}

	private String currentUrl;

	@NonNull
	public static ProfileSupportedPlayerViewHolder inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.view_players_holder, parent, false);
		return new ProfileSupportedPlayerViewHolder(itemView);
	}

	/**
	 * Passing null turns off the row's tap until a non-null URL is bound.
	 */
	void bindUrl(String url) {
		currentUrl = url;
	}

	void bindTitle(@StringRes int title) {
		textView.setText(title);
	}

	void bindDrawable(@DrawableRes int drawable) {
		imageView.setImageResource(drawable);
	}
}
