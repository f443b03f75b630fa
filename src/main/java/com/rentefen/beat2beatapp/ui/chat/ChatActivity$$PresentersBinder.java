/*
 * Tells the Moxy MVP library how to create ChatActivity's presenter and attach it.
 * getPresenterFields returns a list with exactly one field description. Its providePresenter asks
 * the activity to build a ChatPresenter, and its bind writes the presenter the library hands back
 * into the activity's presenter field.
 */
package com.rentefen.beat2beatapp.ui.chat;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.chat.ChatPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity$$PresentersBinder extends PresenterBinder<ChatActivity> {

    @Override
    public List<PresenterField<ChatActivity>> getPresenterFields() {
        List<PresenterField<ChatActivity>> rtn = new ArrayList<>(1);

        rtn.add(new presenterBinder());

        return rtn;
    }

    public class presenterBinder extends PresenterField<ChatActivity> {
        public presenterBinder() {
            // The name matches the activity field it fills, the LOCAL type scopes the presenter to
            // this view, the tag is null and ChatPresenter.class is the presenter type.
            super("presenter",
                    PresenterType.LOCAL,
                    null,
                    ChatPresenter.class);
        }

        @Override
        public void bind(ChatActivity target, MvpPresenter presenter) {
            target.presenter = (ChatPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChatActivity target) {
            // Delegates to the activity's @ProvidePresenter method, so the presenter is built from
            // the activity's intent extras and injected dependencies.
            return target.getPresenter();
        }
    }

}
