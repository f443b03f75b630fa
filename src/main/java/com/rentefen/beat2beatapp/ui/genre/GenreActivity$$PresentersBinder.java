/*
 * Tells the MVP library how to fill GenreActivity's presenter field. getPresenterFields returns
 * one descriptor that names the field "presenter" as a LOCAL GenrePresenter. Its providePresenter
 * asks the activity's getPresenter for a new instance, and bind writes the result back into the
 * field.
 */
package com.rentefen.beat2beatapp.ui.genre;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.genre.GenrePresenter;

import java.util.ArrayList;
import java.util.List;

public class GenreActivity$$PresentersBinder extends PresenterBinder<GenreActivity> {
  @Override public List<PresenterField<GenreActivity>> getPresenterFields() {
    ArrayList<PresenterField<GenreActivity>> list = new ArrayList<>(1);

    list.add(new presenterBinder());

    return list;
  }

  public class presenterBinder extends PresenterField<GenreActivity> {
    public presenterBinder() {
      super("presenter", PresenterType.LOCAL, null, GenrePresenter.class);
    }

    @Override public void bind(GenreActivity target, MvpPresenter presenter) {
      target.presenter = ((GenrePresenter) presenter);
    }

    @Override public MvpPresenter<?> providePresenter(GenreActivity delegate) {
      return delegate.getPresenter();
    }
  }
}
