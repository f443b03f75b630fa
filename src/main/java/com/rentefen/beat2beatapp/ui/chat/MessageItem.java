/*
 * Base type for chat list rows; getType returns one of the four TYPE constants.
 */
package com.rentefen.beat2beatapp.ui.chat;

public abstract class MessageItem {
    public static final int TYPE_DATE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_MATCH = 2;
    public static final int TYPE_IMAGE = 3;
    public abstract int getType();
}
