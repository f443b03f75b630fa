/*
 * Stands between the presenter and any attached chat views. Each ChatView call is wrapped in a
 * command object, recorded in the command queue, sent to every attached view, and then reported
 * back to the queue. Every command uses AddToEndStrategy, so each call adds its own entry to the
 * end of the queue. A view that attaches later has the whole recorded sequence replayed to it, in
 * order, by the base class.
 */
package com.rentefen.beat2beatapp.presentation.chat;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;

public class ChatView$$State extends MvpViewState<ChatView> implements ChatView {
    /**
     * Every method below follows the same steps: build the command, let the queue record it
     * through beforeApply, stop if no view is attached, call each view, then call afterApply.
     */
    @Override
    public void renderError(Throwable throwable) {
        RenderErrorCommand renderErrorCommand = new RenderErrorCommand(throwable);
        // Recording happens before the view check, so the command is kept even when nothing is
        // attached.
        mViewCommands.beforeApply(renderErrorCommand);

        // With no view, afterApply is skipped and the command waits in the queue for the next
        // attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Every attached view gets the same arguments.
        for (ChatView view : mViews) {
            view.renderError(throwable);
        }

        // Lets the strategy act on the queue after delivery.
        mViewCommands.afterApply(renderErrorCommand);
    }

    /**
     * The ChatState object itself is stored, so a replay shows the same page and forceRefresh
     * value as the first delivery.
     */
    @Override
    public void renderMessages(ChatState chatState, boolean forceRefresh) {
        RenderMessagesCommand renderMessagesCommand = new RenderMessagesCommand(chatState, forceRefresh);
        mViewCommands.beforeApply(renderMessagesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.renderMessages(chatState, forceRefresh);
        }

        mViewCommands.afterApply(renderMessagesCommand);
    }

    /**
     * show carries the on or off state, and each call is queued as a separate entry.
     */
    @Override
    public void showProgress(boolean show) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(show);
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.showProgress(show);
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    /**
     * A true then false pair from sendMessage leaves two entries, so a replay ends on the last
     * state sent.
     */
    @Override
    public void disableSendMessageButton(boolean disable) {
        DisableSendMessageButtonCommand disableSendMessageButtonCommand = new DisableSendMessageButtonCommand(disable);
        mViewCommands.beforeApply(disableSendMessageButtonCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.disableSendMessageButton(disable);
        }

        mViewCommands.afterApply(disableSendMessageButtonCommand);
    }

    /**
     * Each live or sent message becomes its own queued entry.
     */
    @Override
    public void renderNewMessage(ChatMessageEntity result) {
        RenderNewMessageCommand renderNewMessageCommand = new RenderNewMessageCommand(result);
        mViewCommands.beforeApply(renderNewMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.renderNewMessage(result);
        }

        mViewCommands.afterApply(renderNewMessageCommand);
    }

    /**
     * userId is the id of the blocked user, as passed from onBlockClicked.
     */
    @Override
    public void onBlockSuccess(String userId) {
        OnBlockSuccessCommand onBlockSuccessCommand = new OnBlockSuccessCommand(userId);
        mViewCommands.beforeApply(onBlockSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.onBlockSuccess(userId);
        }

        mViewCommands.afterApply(onBlockSuccessCommand);
    }

    /**
     * Every progress tick is queued, so a replay walks the bar through each recorded value.
     */
    @Override
    public void showUploadProgress(String path, int progress) {
        ShowUploadProgressCommand showUploadProgressCommand = new ShowUploadProgressCommand(path, progress);
        mViewCommands.beforeApply(showUploadProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.showUploadProgress(path, progress);
        }

        mViewCommands.afterApply(showUploadProgressCommand);
    }

    /**
     * serverPath may be null, because onImageUploadCompleted passes null.
     */
    @Override
    public void completeUpload(String path, String serverPath) {
        CompleteUploadCommand completeUploadCommand = new CompleteUploadCommand(path, serverPath);
        mViewCommands.beforeApply(completeUploadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.completeUpload(path, serverPath);
        }

        mViewCommands.afterApply(completeUploadCommand);
    }

    /**
     * Follows a stop click that cancelled an upload.
     */
    @Override
    public void removeUploadingImage(String path) {
        RemoveUploadingImageCommand removeUploadingImageCommand = new RemoveUploadingImageCommand(path);
        mViewCommands.beforeApply(removeUploadingImageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.removeUploadingImage(path);
        }

        mViewCommands.afterApply(removeUploadingImageCommand);
    }

    /**
     * Queued before the new upload starts, so on replay it comes before that upload's progress.
     */
    @Override
    public void repeatUpload(String path) {
        RepeatUploadCommand repeatUploadCommand = new RepeatUploadCommand(path);
        mViewCommands.beforeApply(repeatUploadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.repeatUpload(path);
        }

        mViewCommands.afterApply(repeatUploadCommand);
    }

    /**
     * Called right after renderError when an upload fails.
     */
    @Override
    public void handleUploadError(String path) {
        HandleUploadErrorCommand handleUploadErrorCommand = new HandleUploadErrorCommand(path);
        mViewCommands.beforeApply(handleUploadErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.handleUploadError(path);
        }

        mViewCommands.afterApply(handleUploadErrorCommand);
    }

    /**
     * Kept in the queue like the other commands, so it is replayed to a view that attaches later.
     */
    @Override
    public void openFullscreenImage(String uri) {
        OpenFullscreenImageCommand openFullscreenImageCommand = new OpenFullscreenImageCommand(uri);
        mViewCommands.beforeApply(openFullscreenImageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.openFullscreenImage(uri);
        }

        mViewCommands.afterApply(openFullscreenImageCommand);
    }

    /**
     * Takes no arguments, so its command holds no fields.
     */
    @Override
    public void closeBottomSheet() {
        CloseBottomSheetCommand closeBottomSheetCommand = new CloseBottomSheetCommand();
        mViewCommands.beforeApply(closeBottomSheetCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            view.closeBottomSheet();
        }

        mViewCommands.afterApply(closeBottomSheetCommand);
    }

    /**
     * Each nested class stores one call's arguments in final fields; the string passed to super is
     * the command's tag, and apply repeats the call on a given view.
     */
    public class RenderErrorCommand extends ViewCommand<ChatView> {
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndStrategy.class);
            this.throwable = throwable;
        }

        /**
         * The queue calls this when it replays to a newly attached view.
         */
        @Override
        public void apply(ChatView mvpView) {
            mvpView.renderError(throwable);
        }
    }

    /**
     * Holds both arguments, so a replay repeats the forced or non-forced render exactly as first
     * sent.
     */
    public class RenderMessagesCommand extends ViewCommand<ChatView> {
        public final ChatState chatState;
        public final boolean forceRefresh;

        RenderMessagesCommand(ChatState chatState, boolean forceRefresh) {
            super("renderMessages", AddToEndStrategy.class);
            this.chatState = chatState;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.renderMessages(chatState, forceRefresh);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ChatView> {
        public final boolean show;

        ShowProgressCommand(boolean show) {
            super("showProgress", AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.showProgress(show);
        }
    }

    /**
     * disable is true while a send is pending.
     */
    public class DisableSendMessageButtonCommand extends ViewCommand<ChatView> {
        public final boolean disable;

        DisableSendMessageButtonCommand(boolean disable) {
            super("disableSendMessageButton", AddToEndStrategy.class);
            this.disable = disable;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.disableSendMessageButton(disable);
        }
    }

    /**
     * result is one message entity, from either the live stream or a send.
     */
    public class RenderNewMessageCommand extends ViewCommand<ChatView> {
        public final ChatMessageEntity result;

        RenderNewMessageCommand(ChatMessageEntity result) {
            super("renderNewMessage", AddToEndStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.renderNewMessage(result);
        }
    }

    /**
     * userId is stored, so a replay reports the same blocked user.
     */
    public class OnBlockSuccessCommand extends ViewCommand<ChatView> {
        public final String userId;

        OnBlockSuccessCommand(String userId) {
            super("onBlockSuccess", AddToEndStrategy.class);
            this.userId = userId;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.onBlockSuccess(userId);
        }
    }

    /**
     * Pairs the local path with a progress value, so the view can find the right item.
     */
    public class ShowUploadProgressCommand extends ViewCommand<ChatView> {
        public final String path;
        public final int progress;

        ShowUploadProgressCommand(String path, int progress) {
            super("showUploadProgress", AddToEndStrategy.class);
            this.path = path;
            this.progress = progress;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.showUploadProgress(path, progress);
        }
    }

    /**
     * path names the local image; serverPath is null when the upload listener reported completion.
     */
    public class CompleteUploadCommand extends ViewCommand<ChatView> {
        public final String path;
        public final String serverPath;

        CompleteUploadCommand(String path, String serverPath) {
            super("completeUpload", AddToEndStrategy.class);
            this.path = path;
            this.serverPath = serverPath;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.completeUpload(path, serverPath);
        }
    }

    /**
     * path is the local image path that keyed the cancelled upload.
     */
    public class RemoveUploadingImageCommand extends ViewCommand<ChatView> {
        public final String path;

        RemoveUploadingImageCommand(String path) {
            super("removeUploadingImage", AddToEndStrategy.class);
            this.path = path;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.removeUploadingImage(path);
        }
    }

    /**
     * path is the local image whose upload restarts.
     */
    public class RepeatUploadCommand extends ViewCommand<ChatView> {
        public final String path;

        RepeatUploadCommand(String path) {
            super("repeatUpload", AddToEndStrategy.class);
            this.path = path;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.repeatUpload(path);
        }
    }

    /**
     * path is the local image whose upload failed.
     */
    public class HandleUploadErrorCommand extends ViewCommand<ChatView> {
        public final String path;

        HandleUploadErrorCommand(String path) {
            super("handleUploadError", AddToEndStrategy.class);
            this.path = path;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.handleUploadError(path);
        }
    }

    /**
     * uri is the address of the clicked image.
     */
    public class OpenFullscreenImageCommand extends ViewCommand<ChatView> {
        public final String uri;

        OpenFullscreenImageCommand(String uri) {
            super("openFullscreenImage", AddToEndStrategy.class);
            this.uri = uri;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.openFullscreenImage(uri);
        }
    }

    /**
     * Has no state to store; apply just closes the sheet.
     */
    public class CloseBottomSheetCommand extends ViewCommand<ChatView> {
        CloseBottomSheetCommand() {
            super("closeBottomSheet", AddToEndStrategy.class);
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.closeBottomSheet();
        }
    }
}
