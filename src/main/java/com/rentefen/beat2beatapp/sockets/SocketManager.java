/*
 * Keeps one socket.io connection for a signed-in user and turns two server events into Rx streams.
 * A new chat message is parsed, saved through the repository and then published; a new-match event
 * publishes true. createSocket builds the socket lazily, with a websocket-only transport,
 * automatic reconnection and the access token sent as the sessionId query. Callers connect and
 * then register event handlers through updateMessagesSubscriptions and updateMatchesSubscriptions.
 * disconnect tears the socket down, so those registrations must be repeated after the next
 * connect, and a server error starts a two-second poll that reconnects until the socket reports
 * connected.
 */
package com.rentefen.beat2beatapp.sockets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.Preferences;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SocketManager {


    private static final String MATCH_RECEIVED_EVENT_NAME = "matches:newMatches";
    private static final String CHAT_MESSAGE_RECEIVED_EVENT_NAME = "chats:newMessage";

    /**
     * Milliseconds between the client's automatic reconnection attempts, passed on as
     * reconnectionDelay.
     */
    private static final int RECONNECT_DELAY = 500;

    /**
     * Null for guests and after disconnect; set by createSocket, and read under the instance lock
     * by the reconnect poll.
     */
    private Socket socket;
    /**
     * Handle of the reconnect poll started by serverErrorListener; it is non-null only while a
     * poll is running.
     */
    @Nullable
    private Disposable socketConnectionCheck;
    private Repository repository;
    private Preferences preferences;

    public SocketManager(@NonNull Preferences preferences,
                         Repository repository) {
        this.repository = repository;
        this.preferences = preferences;

        // no sockets for guests
        if (!preferences.isUserSigned()) {
            return;
        }
        // Field initializers, including the listener fields declared further down, run before this
        // body, so the error listeners already exist when createSocket registers them.
        createSocket();
    }

    private void createSocket() {
        // One socket per manager: repeated connect calls reuse it until disconnect clears the
        // field.
        if (socket != null) {
            return;
        }
        IO.Options options = new IO.Options();
        options.reconnection = true;
        options.reconnectionDelay = RECONNECT_DELAY;
        options.query = "sessionId=" + preferences.getAccessToken();
        options.transports = new String[]{"websocket"};

        // Without a backend.url system property, the default URI is used unchanged. When the
        // property is set with an explicit port, the socket goes to the same scheme and host on
        // the next port, so port 8080 becomes 8081. A property without a port (getPort() == -1) is
        // used as is.
        URI backend = URI.create(System.getProperty("backend.url", "https://api.example"));
        socket = IO.socket(System.getProperty("backend.url") == null || backend.getPort() == -1 ? backend
                : URI.create(backend.getScheme() + "://" + backend.getHost() + ":" + (backend.getPort() + 1)), options);

        // Connection-level failures are only logged, and recovery is left to the client's own
        // reconnection. Only EVENT_ERROR goes to serverErrorListener, which starts the poll.
        socket.on(Socket.EVENT_RECONNECT_FAILED, socketErrorListener);
        socket.on(Socket.EVENT_RECONNECT_ERROR, socketErrorListener);
        socket.on(Socket.EVENT_CONNECT_TIMEOUT, socketErrorListener);
        socket.on(Socket.EVENT_CONNECT_ERROR, socketErrorListener);
        socket.on(Socket.EVENT_ERROR, serverErrorListener);

    }

    /**
     * PublishSubjects, so subscribers receive only events emitted after they subscribe.
     */
    private PublishSubject<ChatMessageEntity> newMessageFromSocketHandler = PublishSubject.create();

    private PublishSubject<Boolean> newMatchesFromSocketHandler = PublishSubject.create();

    private Emitter.Listener messageReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Timber.d("message: received %s", args);
            // The first argument is expected to be the message JSON as a String; Gson then maps
            // the parsed object onto ChatMessage.
            String msgData = (String) args[0];

            JsonObject jsonMessage = new JsonParser().parse(msgData).getAsJsonObject();

            ChatMessage chatMessage = new Gson().fromJson(jsonMessage, ChatMessage.class);

            ChatMessageEntity entity = ChatMessageEntity.toEntity(chatMessage, null);

            // The message is stored whether or not anyone subscribes; the subject below only
            // notifies current subscribers.
            repository.addChatMessage(entity);

            if (newMessageFromSocketHandler != null) {
                newMessageFromSocketHandler.onNext(entity);
            }
        }
    };

    private Emitter.Listener matchesReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Timber.d("match: received %s", args);
            if (newMatchesFromSocketHandler != null) {
                // The payload is ignored; subscribers learn only that new matches arrived.
                newMatchesFromSocketHandler.onNext(true);
            }
        }
    };

    private Emitter.Listener socketErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Timber.d("socket failure %s", args);

        }
    };

    private Emitter.Listener serverErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Timber.d("socket server error %s", args);

            // Only one poll runs at a time, so further server errors during a poll are only
            // logged.
            if (socketConnectionCheck == null) {
                socketConnectionCheck = Observable.interval(2, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                        .subscribe(aLong -> {
                          // Locks the same monitor as disconnect, so the socket cannot be nulled
                          // between the null check and connect.
                          synchronized (SocketManager.this) {
                            if (socket == null) {
                                return;
                            }
                            if (!socket.connected()) {
                                Timber.d("reconnect attempt after error");
                                socket.connect();
                            } else {
                                // Once connected, the poll cancels itself and clears the handle,
                                // which lets a later server error start a new poll.
                                disposeReconnectHandler();
                            }
                          }
                        });
            }
        }
    };

    @NonNull
    public Flowable<ChatMessageEntity> subscribeToNewChatMessages() {
        // DROP discards messages that arrive while the downstream has no outstanding requests.
        return newMessageFromSocketHandler.toFlowable(BackpressureStrategy.DROP);
    }

    @NonNull
    public Flowable<Boolean> subscribeToNewMatches() {
        return newMatchesFromSocketHandler.toFlowable(BackpressureStrategy.DROP);
    }

    public void connect() {
        // Creates the socket if it is missing, even for a manager built for a guest, so socket is
        // non-null below.
        createSocket();
        if (!socket.connected()) {
            socket.connect();
        }
    }

    public synchronized void disconnect() {
        if (socket == null) {
            return;
        }
        socket.disconnect();
        // off() removes every listener, including the error listeners and event handlers. The next
        // connect builds a fresh socket that registers the error listeners again, but event
        // handlers must be added anew.
        socket.off();
        disposeReconnectHandler();
        socket = null;
    }

    public void updateMessagesSubscriptions(boolean subscribe) {
        updateSubscriptions(CHAT_MESSAGE_RECEIVED_EVENT_NAME, messageReceived, subscribe);
    }

    public void updateMatchesSubscriptions(boolean subscribe) {
        updateSubscriptions(MATCH_RECEIVED_EVENT_NAME, matchesReceived, subscribe);
    }

    private void updateSubscriptions(String eventName, Emitter.Listener listener, boolean subscribe) {
        // Only logs the state; a missing socket is then skipped silently.
        checkSocketState();
        if (socket == null) {
            return;
        }
        if (subscribe) {
            socket.on(eventName, listener);
         } else {
            // Removes every listener for this event name, not only the given one.
            socket.off(eventName);
        }
    }

    private void disposeReconnectHandler() {
        // Nulling the handle matters because serverErrorListener starts a new poll only while it
        // is null.
        if (socketConnectionCheck != null && !socketConnectionCheck.isDisposed()) {
            socketConnectionCheck.dispose();
            socketConnectionCheck = null;
        }
    }

    private void checkSocketState() {
        if (socket == null) {
            Timber.e("Socket is null!");
        } else {
            Timber.d("socket is connected: %b", socket.connected());
        }
    }

}
