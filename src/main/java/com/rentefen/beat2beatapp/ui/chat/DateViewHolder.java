/*
 * Row holder for the date headers between day groups. inflate builds it from the item_date layout,
 * and setTime writes the already formatted header text into its one text view.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;

public class DateViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    @Nullable
    private MessageHolder.OnClickListener mOnClickListener;

    private TextView timeView;

    private DateViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        timeView = itemView.findViewById(R.id.time);
    }

    @NonNull
    public static DateViewHolder inflate(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_date, parent, false);
        return new DateViewHolder(view);
    }

    /**
     * Receives the string built by DateUtils in ChatUtils or ChatAdapter and shows it with no
     * further formatting.
     */
    public void setTime(@NonNull String time) {
        timeView.setText(time);
    }
}
