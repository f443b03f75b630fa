/*
 * Sets the spacing around each row of the supported-players list. Position 0 is treated as the
 * title and gets its own top, bottom and side offsets. The last position gets bottomOffset plus
 * navBottomHeight below it. Every other row keeps its own top padding as the top offset and gets
 * sideOffset on both sides and rowPadding below.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ProfileSupportedPlayerItemDecorator extends RecyclerView.ItemDecoration {

	private final int navBottomHeight;
	private final int bottomOffset;

	ProfileSupportedPlayerItemDecorator(int titleOffsetTop, int titleOffsetBottom, int titleSideOffset,
	                                    int rowPadding, int sideOffset, int bottomOffset, int navBottomHeight) {
		this.titleOffsetTop = titleOffsetTop;
		this.titleOffsetBottom = titleOffsetBottom;
		this.rowPadding = rowPadding;
		this.sideOffset = sideOffset;
		this.titleSideOffset = titleSideOffset;
		this.bottomOffset = bottomOffset;
		this.navBottomHeight = navBottomHeight;
	}

	private final int titleOffsetTop;
	private final int titleOffsetBottom;
	private final int rowPadding;
	private final int sideOffset;
	private final int titleSideOffset;

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
	                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		int count = state.getItemCount();
		int position = parent.getChildAdapterPosition(view);

		// Views that are being removed or are not yet bound have no adapter position, so the rect
		// stays as the superclass left it.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}

		if (position == 0) {
			outRect.set(titleSideOffset, titleOffsetTop, titleSideOffset, titleOffsetBottom);
			return;
		}

		// The count > 0 check covers an empty adapter. With a count of 1, position 0 has already
		// returned as the title, so a lone title never gets the navigation-bar gap.
		if (count > 0 && position == count - 1) {
			outRect.set(sideOffset, view.getPaddingTop(), sideOffset, bottomOffset + navBottomHeight);
			return;
		}

		outRect.set(sideOffset, view.getPaddingTop(), sideOffset, rowPadding);
	}
}
