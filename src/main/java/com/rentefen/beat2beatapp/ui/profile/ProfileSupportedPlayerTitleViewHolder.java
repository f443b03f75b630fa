/*
 * Row holder for title items in the supported-players list. bind copies in the title text and a
 * flag. When the flag is set, the text loses its underlines and tapping it opens the notification
 * settings.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerItem;
import com.rentefen.beat2beatapp.services.music_tracker.NotificationManager;
import com.rentefen.beat2beatapp.utils.FormatterUtils;

public class ProfileSupportedPlayerTitleViewHolder extends RecyclerView.ViewHolder {

	public static final int TYPE = 0;

	private TextView textView;

	/**
	 * Reassigned on every bind, so a recycled holder drops the clickable behaviour of the title it
	 * showed before.
	 */
	private boolean isPermissionRequestClicker;

	ProfileSupportedPlayerTitleViewHolder(@NonNull View itemView) {
		super(itemView);
		textView = itemView.findViewById(R.id.text);
	}

	@NonNull
	public static ProfileSupportedPlayerTitleViewHolder inflate(@NonNull LayoutInflater inflater,
	                                                            @NonNull ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.view_player_subtitle_holder, parent, false);
		ProfileSupportedPlayerTitleViewHolder viewHolder = new ProfileSupportedPlayerTitleViewHolder(itemView);
		// The listener is attached once, at inflation, and reads the flag when clicked, so
		// rebinding alone switches the text between plain and clickable.
		viewHolder.textView.setOnClickListener(viewHolder::onClick);
		return viewHolder;
	}

	private void onClick(View view) {
		if (isPermissionRequestClicker) {
			NotificationManager.openNotificationSettings(view.getContext());
		}
	}

	void bind(ProfileSupportedPlayerItem.Title title) {
		textView.setText(title.getTitle());
		isPermissionRequestClicker = title.isPermissionRequestClicker();
		// stripUnderlines is called only for clickable titles; a non-clickable bind just sets the
		// text.
		if (isPermissionRequestClicker) {
			FormatterUtils.stripUnderlines(textView);
		}
	}
}
