/*
 * One tutorial page. newInstance stores the TutorialItem as a Parcelable argument. onViewCreated
 * reads it back and sets its four resource ids on the image, title, description and wave views.
 */
package com.rentefen.beat2beatapp.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialItem;
import com.rentefen.beat2beatapp.ui.base.MoxyXFragment;

public class TutorialFragment extends MoxyXFragment {

    private static final String EXTRA_ITEM = "extra_item";

    private ImageView imageView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView waveView;

    /**
     * Arguments survive fragment recreation. A fragment not made through this method has no
     * arguments, so onViewCreated fails on getArguments.
     */
    public static TutorialFragment newInstance(@NonNull TutorialItem item) {

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ITEM, item);

        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // pager container.
        return inflater.inflate(R.layout.tutorial_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on the argument written by newInstance under EXTRA_ITEM.
        TutorialItem item = getArguments().getParcelable(EXTRA_ITEM);

        imageView = view.findViewById(R.id.tutorial_fragment_image);
        titleView = view.findViewById(R.id.tutorial_fragment_title);
        descriptionView = view.findViewById(R.id.tutorial_fragment_text);
        waveView = view.findViewById(R.id.tutorial_fragment_wave);

        // Each value is a resource id from the item; no text or image data is stored in the
        // fragment.
        imageView.setImageResource(item.getImageResId());
        titleView.setText(item.getTitleResId());
        descriptionView.setText(item.getTextResId());
        waveView.setImageResource(item.getWaveResId());
    }
}
