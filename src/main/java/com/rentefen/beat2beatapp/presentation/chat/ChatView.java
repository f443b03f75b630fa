/*
 * Lists every screen action the chat presenter can request, from rendering pages and single
 * messages to upload progress, blocking and closing the picker sheet.
 */
package com.rentefen.beat2beatapp.presentation.chat;

import androidx.annotation.Nullable;

import com.arellomobile.mvp.MvpView;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;

public interface ChatView extends MvpView {
    void renderError(Throwable throwable);
    void renderMessages(ChatState chatState, boolean forceRefresh);
    void showProgress(boolean show);
    void disableSendMessageButton(boolean disable);
    void renderNewMessage(ChatMessageEntity result);
    void onBlockSuccess(String userId);
    void showUploadProgress(String path, int progress);
    /**
     * serverPath is null when completion comes from the upload listener instead of the result
     * stream.
     */
    void completeUpload(String path, @Nullable String serverPath);
    void removeUploadingImage(String path);
    void repeatUpload(String path);
    void handleUploadError(String path);
    void openFullscreenImage(String uri);
    void closeBottomSheet();
}
