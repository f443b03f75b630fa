package com.rentefen.beat2beatapp.ui.chat;

/**
 * Day header between chat messages. The date is the text shown, already formatted (for example
 * the "today" string).
 */
public class DateItem extends MessageItem {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return TYPE_DATE;
    }
}
