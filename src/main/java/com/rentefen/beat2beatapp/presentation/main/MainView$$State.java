/*
 * Keeps a replayable record of calls on MainView and forwards each call to whichever views are
 * attached. Each interface method wraps its arguments in a matching ViewCommand and passes it to
 * mViewCommands.beforeApply, where the command's strategy decides whether to store it. The method
 * then delivers the call directly to every attached view and calls afterApply. Each command class
 * holds the captured arguments, and its apply repeats the call on a view being restored, so a
 * recreated view gets back the state last set. The strategy class given to each command
 * constructor decides what stays in the queue and for how long.
 */
package com.rentefen.beat2beatapp.presentation.main;

import android.util.Pair;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.ui.ResultState;

import java.util.Date;
import java.util.List;

public class MainView$$State extends MvpViewState<MainView> implements MainView {
  @Override
  public void renderUserProfile(UserEntity meEntity) {
    RenderUserProfileCommand renderUserProfileCommand = new RenderUserProfileCommand(meEntity);
    // The command is recorded before the attached-view check, so a call made while no view is
    // attached is still kept for replay if its strategy stores it. For AddToEndSingleStrategy, an
    // earlier command of the same kind is dropped first, so only the latest profile is replayed.
    mViewCommands.beforeApply(renderUserProfileCommand);

    // Returning here skips afterApply, so a strategy that removes commands after delivery leaves
    // the command queued until a view attaches and restores it.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.renderUserProfile(meEntity);
    }

    // afterApply runs only once the call has reached at least one view, so the strategy can act on
    // a delivered command, for example by removing a one-time command.
    mViewCommands.afterApply(renderUserProfileCommand);
  }

  @Override
  public void showErrorEmptyState(Throwable error) {
    ShowErrorEmptyStateCommand showErrorEmptyStateCommand = new ShowErrorEmptyStateCommand(error);
    mViewCommands.beforeApply(showErrorEmptyStateCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showErrorEmptyState(error);
    }

    mViewCommands.afterApply(showErrorEmptyStateCommand);
  }

  @Override
  public void showError(Throwable e) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
    // SkipStrategy stores nothing, so an error raised with no view attached is lost, and a
    // recreated view does not show it again.
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showError(e);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  @Override
  public void showContent(ResultState<List<ChatEntity>> data) {
    ShowContentCommand showContentCommand = new ShowContentCommand(data);
    mViewCommands.beforeApply(showContentCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showContent(data);
    }

    mViewCommands.afterApply(showContentCommand);
  }

  @Override
  public void showProgress(long delay) {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand(delay);
    // The delay travels inside the command, so a view restored later gets the same delay value.
    mViewCommands.beforeApply(showProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showProgress(delay);
    }

    mViewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void showEmptyState() {
    ShowEmptyStateCommand showEmptyStateCommand = new ShowEmptyStateCommand();
    mViewCommands.beforeApply(showEmptyStateCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showEmptyState();
    }

    mViewCommands.afterApply(showEmptyStateCommand);
  }

  @Override
  public void updatePlaystate(Pair<Boolean, Song> state) {
    UpdatePlaystateCommand updatePlaystateCommand = new UpdatePlaystateCommand(state);
    mViewCommands.beforeApply(updatePlaystateCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.updatePlaystate(state);
    }

    mViewCommands.afterApply(updatePlaystateCommand);
  }

  @Override
  public void setMatchesCount(int totalCount) {
    SetMatchesCountCommand setMatchesCountCommand = new SetMatchesCountCommand(totalCount);
    mViewCommands.beforeApply(setMatchesCountCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.setMatchesCount(totalCount);
    }

    mViewCommands.afterApply(setMatchesCountCommand);
  }

  @Override
  public void startMusicTrackerService(boolean needShowDialog) {
    StartMusicTrackerServiceCommand startMusicTrackerServiceCommand = new StartMusicTrackerServiceCommand(needShowDialog);
    // Under OneExecutionStateStrategy the command is queued here and removed by afterApply once
    // delivered. If no view is attached, the early return keeps it queued, so the service starts
    // once on the next attach rather than on every recreation.
    mViewCommands.beforeApply(startMusicTrackerServiceCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.startMusicTrackerService(needShowDialog);
    }

    mViewCommands.afterApply(startMusicTrackerServiceCommand);
  }

  @Override
  public void renderNewMessage(ChatMessageEntity messageEntity) {
    RenderNewMessageCommand renderNewMessageCommand = new RenderNewMessageCommand(messageEntity);
    // Only the latest message command is kept. If two messages arrive while the view is detached,
    // only the second is replayed on attach.
    mViewCommands.beforeApply(renderNewMessageCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.renderNewMessage(messageEntity);
    }

    mViewCommands.afterApply(renderNewMessageCommand);
  }

  @Override
  public void updateLikeTime(Date likeDate, int time) {
    UpdateLikeTimeCommand updateLikeTimeCommand = new UpdateLikeTimeCommand(likeDate,time);
    // Both arguments are captured together, so a restored view receives the last date and int as a
    // matched pair.
    mViewCommands.beforeApply(updateLikeTimeCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.updateLikeTime(likeDate,time);
    }

    mViewCommands.afterApply(updateLikeTimeCommand);
  }

  @Override
  public void renderNewChat(ChatEntity chatEntity) {
    RenderNewChatCommand renderNewChatCommand = new RenderNewChatCommand(chatEntity);
    mViewCommands.beforeApply(renderNewChatCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.renderNewChat(chatEntity);
    }

    mViewCommands.afterApply(renderNewChatCommand);
  }

  @Override
  public void showRateDialog() {
    ShowRateDialogCommand showRateDialogCommand = new ShowRateDialogCommand();
    mViewCommands.beforeApply(showRateDialogCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showRateDialog();
    }

    mViewCommands.afterApply(showRateDialogCommand);
  }

  @Override
  public void showSpotifyPopup() {
    ShowSpotifyPopupCommand showSpotifyPopupCommand = new ShowSpotifyPopupCommand();
    // Under AddToEndStrategy each call appends another command. Three calls before a recreation
    // replay the popup three times on the new view.
    mViewCommands.beforeApply(showSpotifyPopupCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.showSpotifyPopup();
    }

    mViewCommands.afterApply(showSpotifyPopupCommand);
  }

  @Override
  public void startTrackNotifications() {
    StartTrackNotificationsCommand startTrackNotificationsCommand = new StartTrackNotificationsCommand();
    // Each call is appended and never removed by this strategy, so every start request is repeated
    // on each later attach.
    mViewCommands.beforeApply(startTrackNotificationsCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.startTrackNotifications();
    }

    mViewCommands.afterApply(startTrackNotificationsCommand);
  }

  @Override
  public void openGooglePlay() {
    OpenGooglePlayCommand openGooglePlayCommand = new OpenGooglePlayCommand();
    // Under SkipStrategy the call is not stored, so it is lost if no view is attached, and a
    // restored view does not open the store again.
    mViewCommands.beforeApply(openGooglePlayCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MainView view : mViews) {
      view.openGooglePlay();
    }

    mViewCommands.afterApply(openGooglePlayCommand);
  }

  /**
   * Each command keeps its arguments in final fields. apply repeats the original call with them on
   * a view during restoration.
   */
  public class RenderUserProfileCommand extends ViewCommand<MainView> {
    public final UserEntity userEntity;

    RenderUserProfileCommand(UserEntity userEntity) {
      // The first argument is the command's tag, and the second selects the strategy that decides
      // how this command is kept in the queue.
      super("renderUserProfile", AddToEndSingleStrategy.class);
      this.userEntity = userEntity;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.renderUserProfile(userEntity);
    }
  }

  public class ShowErrorEmptyStateCommand extends ViewCommand<MainView> {
    public final Throwable error;

    ShowErrorEmptyStateCommand(Throwable error) {
      super("showErrorEmptyState", AddToEndSingleStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showErrorEmptyState(error);
    }
  }

  public class ShowErrorCommand extends ViewCommand<MainView> {
    public final Throwable error;

    ShowErrorCommand(Throwable error) {
      // This strategy means the command is never stored. Its apply therefore is not reached
      // through normal restoration.
      super("showError", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showError(error);
    }
  }

  public class ShowContentCommand extends ViewCommand<MainView> {
    public final ResultState<List<ChatEntity>> chats;

    ShowContentCommand(ResultState<List<ChatEntity>> chats) {
      super("showContent", AddToEndSingleStrategy.class);
      this.chats = chats;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showContent(chats);
    }
  }

  public class ShowProgressCommand extends ViewCommand<MainView> {
    public final long delay;

    ShowProgressCommand(long delay) {
      super("showProgress", AddToEndSingleStrategy.class);
      this.delay = delay;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showProgress(delay);
    }
  }

  public class ShowEmptyStateCommand extends ViewCommand<MainView> {
    ShowEmptyStateCommand() {
      super("showEmptyState", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showEmptyState();
    }
  }

  public class UpdatePlaystateCommand extends ViewCommand<MainView> {
    public final Pair<Boolean, Song> state;

    UpdatePlaystateCommand(Pair<Boolean, Song> state) {
      super("updatePlaystate", AddToEndSingleStrategy.class);
      this.state = state;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.updatePlaystate(state);
    }
  }

  public class SetMatchesCountCommand extends ViewCommand<MainView> {
    public final int totalCount;

    SetMatchesCountCommand(int totalCount) {
      super("setMatchesCount", AddToEndSingleStrategy.class);
      this.totalCount = totalCount;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.setMatchesCount(totalCount);
    }
  }

  public class StartMusicTrackerServiceCommand extends ViewCommand<MainView> {
    /**
     * Holds the boolean passed to startMusicTrackerService as needShowDialog, and apply hands it
     * back unchanged.
     */
    public final boolean wasAlreadyShownDialog;

    StartMusicTrackerServiceCommand(boolean wasAlreadyShownDialog) {
      // Once delivered, this command is removed from the queue by afterApply, so repeated attaches
      // do not start the service again.
      super("startMusicTrackerService", OneExecutionStateStrategy.class);
      this.wasAlreadyShownDialog = wasAlreadyShownDialog;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.startMusicTrackerService(wasAlreadyShownDialog);
    }
  }

  public class RenderNewMessageCommand extends ViewCommand<MainView> {
    public final ChatMessageEntity result;

    RenderNewMessageCommand(ChatMessageEntity result) {
      super("renderNewMessage", AddToEndSingleStrategy.class);
      this.result = result;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.renderNewMessage(result);
    }
  }

  public class UpdateLikeTimeCommand extends ViewCommand<MainView> {
    public final Date date;

    /**
     * Receives the int passed to updateLikeTime as time and returns it to the same parameter
     * position in apply.
     */
    public final int likesCount;

    UpdateLikeTimeCommand(Date date, int likesCount) {
      super("updateLikeTime", AddToEndSingleStrategy.class);
      this.date = date;
      this.likesCount = likesCount;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.updateLikeTime(date, likesCount);
    }
  }

  public class RenderNewChatCommand extends ViewCommand<MainView> {
    public final ChatEntity chatEntity;

    RenderNewChatCommand(ChatEntity chatEntity) {
      super("renderNewChat", AddToEndSingleStrategy.class);
      this.chatEntity = chatEntity;
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.renderNewChat(chatEntity);
    }
  }

  /**
   * Applied once to the next attached view and then dropped, so a recreated view does not show
   * the dialog again.
   */
  public class ShowRateDialogCommand extends ViewCommand<MainView> {
    ShowRateDialogCommand() {
      super("showRateDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showRateDialog();
    }
  }

  /**
   * With AddToEnd each call is kept and shown again on every attach.
   */
  public class ShowSpotifyPopupCommand extends ViewCommand<MainView> {
    ShowSpotifyPopupCommand() {
      super("showSpotifyPopup", AddToEndStrategy.class);
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.showSpotifyPopup();
    }
  }

  public class StartTrackNotificationsCommand extends ViewCommand<MainView> {
    StartTrackNotificationsCommand() {
      // AddToEndStrategy matches the behaviour given to startTrackNotifications, which has no
      // strategy annotation in MainView.
      super("startTrackNotifications", AddToEndStrategy.class);
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.startTrackNotifications();
    }
  }

  public class OpenGooglePlayCommand extends ViewCommand<MainView> {
    OpenGooglePlayCommand() {
      // Stored nowhere, so opening the store happens only on a live call to attached views.
      super("openGooglePlay", SkipStrategy.class);
    }

    @Override
    public void apply(MainView mvpView) {
      mvpView.openGooglePlay();
    }
  }
}
