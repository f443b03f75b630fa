/*
 * Chat screen for one conversation: it lists messages, sends text, attaches camera or gallery
 * images and opens the partner's profile. Ids arrive as intent extras built by newIntent.
 * Dependencies are injected before the superclass onCreate, and user input is forwarded to
 * ChatPresenter, which answers through the ChatView callbacks to render messages, progress, upload
 * state and errors. While the screen is started, the partner's id is saved in the repository, and
 * it is cleared on stop. An image selector slides up from the bottom on the attach button and is
 * hidden by the overlay, by back press or by closeBottomSheet.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.presentation.chat.ChatPresenter;
import com.rentefen.beat2beatapp.presentation.chat.ChatState;
import com.rentefen.beat2beatapp.presentation.chat.ChatView;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.settings.BasePickerClickListener;
import com.rentefen.beat2beatapp.ui.settings.ImageSources;
import com.rentefen.beat2beatapp.ui.views.OpacityViewGroup;
import com.rentefen.beat2beatapp.ui.views.ProfileToolbarView;
import com.rentefen.beat2beatapp.ui.views.bottomsheet.BottomSheetLayout;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.KeyboardUtils;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

import timber.log.Timber;

public class ChatActivity extends TrackingServiceActivity implements ChatView,
        ChatAdapter.UpdateMessagesListener {

    /**
     * Also used as the result extra carrying the blocked user's id in onBlockSuccess.
     */
    public static final String USER_ID_EXTRA = "user_id_extra";
    /**
     * Result action checked in onActivityResult: when the profile screen returns it, this chat
     * closes as well.
     */
    public static final String ACTION_USER_BLOCKED = "action_user_blocked";

    private static final String USERNAME_EXTRA = "username_extra";
    private static final String USERPIC_EXTRA = "userpic_extra";
    private static final String CHAT_ID_EXTRA = "chat_id_extra";
    private static final String CONVERSATIONALIST_EXTRA = "conversationalist_extra";

    private RecyclerView recyclerView;
    private AppCompatEditText messageEdit;
    private AppCompatImageView sendBtn;
    private AppCompatImageView fab;
    private ProfileToolbarView toolbarView;
    private BottomSheetLayout bottomSheetView;

    private View progressContainer;
    private ErrorView errorLayout;

    @InjectPresenter
    ChatPresenter presenter;
    @Inject
    ChatsUseCase chatsUseCase;
    @Inject
    MatchesUseCase matchesUseCase;
    ChatAdapter chatAdapter;

    private String userName;
    private String userpicUrl;
    private String userId;
    private String chatId;
    private String conversationalistId;

    private ConstraintLayout imageSelector;
    private View imageSelectorOverlay;
    private OpacityViewGroup rootLayout;

    /**
     * REORDER_TO_FRONT brings an existing chat activity forward instead of stacking a new one. The
     * chat id and user id are always put and may be null. The partner id, name and picture are
     * only put when chat.user exists.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull ChatEntity chat) {
        Intent intent = new Intent(context, ChatActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Each link of the chain is checked so that getUrl is only called on a non-null first
        // photo; a user with an empty photo list gets no picture extra.
        if (chat.user != null && chat.user.getPhotos() != null && !chat.user.getPhotos().isEmpty()
                && chat.user.getPhotos().get(0) != null) {
            intent.putExtra(USERPIC_EXTRA, chat.user.getPhotos().get(0).getUrl());
        }
        if (chat.user != null) {
            intent.putExtra(CONVERSATIONALIST_EXTRA, chat.user.id);
            intent.putExtra(USERNAME_EXTRA, chat.user.name);
        }

        intent.putExtra(CHAT_ID_EXTRA, chat.id);
        intent.putExtra(USER_ID_EXTRA, chat.userId);

        return intent;
    }

    /**
     * Reads the ids with "" as the default, unlike parseBundle, which leaves missing values null.
     * It passes the injected repository and use cases, so injection must already have happened
     * when this runs.
     */
    @ProvidePresenter
    ChatPresenter getPresenter() {
        return new ChatPresenter(getIntent().getExtras().getString(CHAT_ID_EXTRA, ""),
                getIntent().getExtras().getString(CONVERSATIONALIST_EXTRA, ""),
                repository,
                chatsUseCase,
                matchesUseCase);
    }

    /**
     * Injection runs first, before super.onCreate, so the fields getPresenter needs are set if the
     * presenter is created there. parseBundle must run before the view setup because the toolbar
     * uses userName and the adapter uses conversationalistId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        transparentStatusAndNavigation();
        parseBundle();

        bottomSheetView = findViewById(R.id.activity_settings_bottom_view);
        errorLayout = findViewById(R.id.activity_setting_error_layout);
        progressContainer = findViewById(R.id.progress_container);

        toolbarView = findViewById(R.id.activity_chat_toolbar);
        toolbarView.setTitle(userName);
        toolbarView.setUserPic(userpicUrl);
        // The toolbar title and picture both open the profile of userId, the value of the chat's
        // userId extra, not conversationalistId.
        toolbarView.setOnNavigationClickListener(this::finish);
        toolbarView.setOnTitleClickListener(() -> showProfile(userId));
        toolbarView.setOnUserPickClickListener(() -> showProfile(userId));

        imageSelector = findViewById(R.id.sign_in_bottom_root);
        imageSelectorOverlay = findViewById(R.id.image_selector_overlay);
        // The overlay disables itself until the attach button enables it again, and it consumes
        // the touch, so a touch starts the slide-out only once.
        imageSelectorOverlay.setOnTouchListener((v, event) -> {
            imageSelectorOverlay.setEnabled(false);
            hideImageSelector();
            return true;
        });
        // Each picker listener gets the presenter and uses the source's ordinal as its number;
        // both pickers pass false.
        findViewById(R.id.view_image_picker_camera)
                .setOnClickListener(new BasePickerClickListener(ImageSources.CAMERA,
                        presenter, false, ImageSources.CAMERA.ordinal()));
        findViewById(R.id.view_image_picker_library)
                .setOnClickListener(new BasePickerClickListener(ImageSources.GALLERY,
                        presenter, false, ImageSources.GALLERY.ordinal()));
        rootLayout = findViewById(R.id.activity_chat_container);

        fab = findViewById(R.id.chat_fab);
        // Hides the keyboard, shows the overlay and starts a bottom slide transition.
        // beginDelayedTransition must come before the visibility change, or the selector appears
        // without animation.
        fab.setOnClickListener(v -> {
            imageSelectorOverlay.setEnabled(true);
            KeyboardUtils.hide(v.getContext(), v.getWindowToken());
            imageSelectorOverlay.setVisibility(View.VISIBLE);
            Transition transition = new Slide(Gravity.BOTTOM);
            transition.addTarget(imageSelector);
            TransitionManager.beginDelayedTransition(rootLayout, transition);
            imageSelector.setVisibility(View.VISIBLE);
        });
        messageEdit = findViewById(R.id.input_message);
        sendBtn = findViewById(R.id.send_button);
        chatAdapter = new ChatAdapter(conversationalistId);
        chatAdapter.setMatchProfileClickListener(user -> showProfile(userId));
        chatAdapter.setOnTopReachedListener(presenter);
        chatAdapter.setUpdateMessagesListener(this);
        chatAdapter.setImageHolderClickListener(presenter);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setAdapter(chatAdapter);
        // With reverseLayout set to true, position 0 sits at the bottom, which is why
        // scrollToBottom scrolls to position 0.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        // Only truly empty input is ignored here, so whitespace-only text could still be sent if
        // the button were visible. The input is cleared only in renderNewMessage, after the
        // presenter reports the message.
        sendBtn.setOnClickListener(view -> {
            if (TextUtils.isEmpty(messageEdit.getText()))
                return;
            presenter.sendMessage(messageEdit.getText().toString());
        });

        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    if (sendBtn.getVisibility() == View.GONE)
                        sendBtn.setVisibility(View.VISIBLE);
                } else {
                    if (sendBtn.getVisibility() == View.VISIBLE)
                        sendBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Saves the partner's id while the chat is started, and onStop resets it to "", so the
        // stored value names the partner of the chat on screen.
        repository.saveUserChatId(conversationalistId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        repository.saveUserChatId("");
    }

    private void showProfile(String userId) {
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(ProfileActivity.newIntentFromChat(this, userId, chatId), 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * When there are no extras, or a key is missing, the fields stay null.
     */
    private void parseBundle() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString(USERNAME_EXTRA);
            userpicUrl = extras.getString(USERPIC_EXTRA);
            userId = extras.getString(USER_ID_EXTRA);
            chatId = extras.getString(CHAT_ID_EXTRA);
            conversationalistId = extras.getString(CONVERSATIONALIST_EXTRA);
        }
    }

    @Override
    public void renderError(Throwable throwable) {
        Timber.e(throwable);
        showProgress(false);
        errorBinding(errorLayout, throwable);
    }

    @Override
    public void renderMessages(final ChatState chatState, boolean scrollToTop) {
        chatAdapter.swapData(chatState, scrollToTop);
        showProgress(false);
    }

    @Override
    public void showProgress(boolean isShow) {
        progressContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableSendMessageButton(boolean disable) {
        sendBtn.setEnabled(!disable);
    }

    @Override
    public void renderNewMessage(ChatMessageEntity newMessageEntity) {
        messageEdit.setText("");
        chatAdapter.renderNewMessage(newMessageEntity);
    }

    @Override
    public void onBlockSuccess(String userId) {
        Intent intent = new Intent();
        intent.setAction(ACTION_USER_BLOCKED);
        intent.putExtra(USER_ID_EXTRA, userId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showUploadProgress(String imageId, int progress) {
        if (progress == 0) {
            chatAdapter.onImageUploadStarted(imageId);
            scrollToBottom();
        } else {
            chatAdapter.onImageUploadProgressChanged(imageId, progress);
        }
    }

    @Override
    public void completeUpload(String imageId, @Nullable String url) {
        chatAdapter.onImageUploadStopped(imageId);
        if (url == null)
            return;
        Glide.with(this).load(url).submit();
    }

    @Override
    public void removeUploadingImage(String imageId) {
        chatAdapter.removeUploadingImage(imageId, this);
    }

    @Override
    public void repeatUpload(String imageId) {
        chatAdapter.onImageUploadRepeat(imageId);
    }

    @Override
    public void handleUploadError(String imageId) {
        chatAdapter.onImageUploadFailed(imageId);
    }

    @Override
    public void openFullscreenImage(String imageUrl) {
        startActivity(FullScreenImageActivity.newIntent(imageUrl, this));
    }

    @Override
    public void scrollToBottom() {
        recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(0), 100);
    }

    @Override
    public void onBackPressed() {
        if (imageSelector.getVisibility() == View.VISIBLE) {
            hideImageSelector();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Mirrors the attach button's show sequence: the transition starts before the visibility
     * change, so the selector slides down.
     */
    private void hideImageSelector() {
        imageSelectorOverlay.setVisibility(View.GONE);
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.addTarget(imageSelector);
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        imageSelector.setVisibility(View.GONE);
    }

    @Override
    protected void onBlockAccountActionAccepted() {
        presenter.onBlockClicked(userId, chatId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != 1 || data == null
                || data.getAction() == null)
            return;
        if (data.getAction().equals(ACTION_USER_BLOCKED))
            finish();
    }

    @Override
    public void closeBottomSheet() {
        if (imageSelector.getVisibility() == View.VISIBLE) {
            imageSelector.setVisibility(View.GONE);
            imageSelectorOverlay.setVisibility(View.GONE);
        }
    }
}
