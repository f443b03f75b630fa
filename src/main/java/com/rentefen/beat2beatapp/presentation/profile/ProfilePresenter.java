/*
 * Builds the profile screen by combining a user, their photos and their favorite genres with the
 * full genre catalog, then renders the user and the matching genre entities as a pair. The
 * constructor's action picks the source. The chat, default and top picks cases fetch a user by id
 * or the current user. The two match cases read the user from the cached match and show only
 * genres shared with the current user. reloadProfile replaces any running subscription, and when a
 * fetch fails the code falls back to the repository's get calls.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.Pair;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@InjectViewState
public class ProfilePresenter extends BasePresenter<ProfileView> {

	/**
	 * Subscription of the reload in progress. reloadProfile disposes it before starting another,
	 * and onDestroy disposes the last one.
	 */
	private Disposable reloadDisposable;
	private final Repository repository;
	private final GenreUseCase genreUseCase;
	private Disposable logoutDisposable;
	/**
	 * Null or empty means the profile shown is the current user's; otherwise it is the user with
	 * this id.
	 */
	private final String userId;
	private final ProfileViewAction action;

	public ProfilePresenter(Repository repository,
							GenreUseCase genreUseCase,
							String userId,
							ProfileViewAction action)
	{
		this.repository = repository;
		this.genreUseCase = genreUseCase;
		this.userId = userId;
		this.action = action;
	}

	/**
	 * Returns the genres whose id is contained in favoriteGenres
	 */
	private static List<GenreEntity> genresCombiner(List<GenreEntity> genres,
													List<String> favoriteGenres)
	{
		// The result keeps catalog order, not favorite order. Example: catalog [A id 1, B id 2, C
		// id 3] with favorites [3, 1] gives [A, C]. Favorite ids that are not in the catalog are
		// dropped.
		return Stream.of(genres)
				.filter(genre -> favoriteGenres.contains(genre.id))
				.collect(Collectors.toList());
	}

	private Single<UserEntity> getUser(boolean showErrors)
	{
		// TextUtils.isEmpty treats both null and an empty string as empty, so either one selects
		// the current user.
		boolean isCurrent = TextUtils.isEmpty(userId);
		return (isCurrent ? repository.fetchCurrentUser() : repository.fetchUserById(userId))
				.onErrorResumeNext(throwable -> {
					if (showErrors)
					{
						// The error is posted to the main thread because this handler runs on the
						// thread where the failure surfaced, and callers subscribe on io. The
						// fallback below runs even when showErrors is false.
						AndroidSchedulers.mainThread().scheduleDirect(() -> getViewState().renderError(throwable));
					}
					// A failed fetch is replaced by the repository's get call for the same user,
					// so the profile can still render.
					return isCurrent
							? repository.getCurrentUser()
							: repository.getUserById(userId);
				});
	}

	private Single<UserEntity> getCurrentUser(boolean showErrors)
	{
		// Same fallback as getUser but always for the current user. The match pipeline uses it to
		// find the genres it compares against.
		return repository.fetchCurrentUser()
				.onErrorResumeNext(throwable -> {
					if (showErrors)
					{
						AndroidSchedulers.mainThread().scheduleDirect(() -> getViewState().renderError(throwable));
					}
					return repository.getCurrentUser();
				});
	}

	/**
	 * Returns the given user genres unchanged unless profilePicks is set,
	 * otherwise only the genres the user has in common with the current user
	 */
	private Flowable<List<UserGenreEntity>> getUserGenres(Flowable<List<UserGenreEntity>> userGenres,
														  boolean profilePicks)
	{
		if (!profilePicks)
		{
			return userGenres;
		}
		// zip pairs emissions one to one, so each viewing-user list is filtered against the
		// current user's list emitted in the same position, using UserGenreEntity equality.
		// Example: viewing [A, B, C] and current [B, D] give [B].
		return Flowable.zip(
				repository
						.getCurrentUser()
						.toFlowable()
						.map(user -> user.id)
						.switchMap(repository::getCachedGenresForUser)
						.subscribeOn(Schedulers.io()),
				userGenres,
				(currentUserGenres, viewingUserGenres) -> Stream.of(viewingUserGenres)
						.filter(currentUserGenres::contains)
						.collect(Collectors.toList())
		);
	}

	/**
	 * Requests actual user info from network
	 * If it's failed shows error on view (when requested), and renders data from cache
	 * Once other UI update (like genres) happens - simply emits cached data to view
	 */
	public void reloadProfile(boolean profilePicks, boolean showErrors)
	{
		// Disposing first stops the earlier pipeline, so it no longer pushes profiles to the view.
		safeDispose(reloadDisposable);
		// An action outside these five cases starts no pipeline, and a null action throws
		// NullPointerException.
		switch (action)
		{
			case ACTION_CHAT:
			case ACTION_DEFAULT:
			case ACTION_TOP_PICKS:
				fetchProfileFromPicksOrDefault(profilePicks, showErrors);
				break;

			case ACTION_MATCHES:
			case ACTION_MATCHES_ACCEPTED:
				fetchProfileFromMatches(showErrors);
				break;
		}
	}

	/**
	 * If profile action == {@link ProfileViewAction#ACTION_DEFAULT}, {@link ProfileViewAction#ACTION_TOP_PICKS}
	 * or {@link ProfileViewAction#ACTION_CHAT}
	 */
	private void fetchProfileFromPicksOrDefault(boolean profilePicks,
												boolean showErrors)
	{
		// share with cacheWithInitialCapacity makes the fetch run once and replay its user to each
		// of the three branches below; without the cache, each branch would fetch the user again.
		Flowable<UserEntity> userEntity = getUser(showErrors)
				.toFlowable()
				.share()
				.cacheWithInitialCapacity(1)
				.subscribeOn(Schedulers.io());

		// zip waits for one user, its file list and its genre list, then writes the photos and
		// genres into that same UserEntity before passing it on.
		Flowable<UserEntity> user = Flowable.zip(
				userEntity,
				userEntity
						.map(usr -> usr.id)
						.switchMap(id -> repository.getAllUserFiles(id).toFlowable())
						.subscribeOn(Schedulers.io()),
				getUserGenres(
						userEntity
								.switchMap(profileUser -> repository.getCachedGenresForUser(profileUser.id))
								.subscribeOn(Schedulers.io()),
						profilePicks
				),
				(usr, files, userGenres) -> {
					usr.setPhotos(files);
					usr.setFavoriteGenres(userGenres);
					return usr;
				});

		// An empty list from observeGenres triggers a getGenres load instead of an empty catalog.
		// combineLatest runs genresCombiner again whenever the catalog or the favorite id list
		// changes.
		Flowable<List<GenreEntity>> genreEntity = Flowable.combineLatest(
				repository
						.observeGenres()
						.flatMap(genres -> genres.isEmpty()
								? repository.getGenres().toFlowable()
								: Flowable.just(genres)),
				user.map(UserEntity::getFavoriteGenres)
						.flatMapIterable(complexGenres -> complexGenres)
						.map(UserGenreEntity::getId)
						.toList().toFlowable(),
				ProfilePresenter::genresCombiner
		).subscribeOn(Schedulers.io());

		// Each new user or genre list sends another Pair to renderUserProfile. A failure reaches
		// renderError only when showErrors is true; in either case it ends the pipeline.
		reloadDisposable = Flowable.combineLatest(
				user,
				genreEntity,
				Pair::new
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getViewState()::renderUserProfile, throwable -> {
					if (showErrors)
					{
						getViewState().renderError(throwable);
					}
				});
	}

	/**
	 * If profile action == {@link ProfileViewAction#ACTION_MATCHES} or {@link ProfileViewAction#ACTION_MATCHES_ACCEPTED}
	 */
	@SuppressLint("CheckResult")
	private void fetchProfileFromMatches(boolean showErrors)
	{
		// Produces the current user's favorite genre ids. The cache keeps the fetched user so that
		// later subscribers reuse it instead of fetching again.
		Flowable<List<String>> currentUserGenres = getCurrentUser(showErrors).toFlowable()
				.subscribeOn(Schedulers.io())
				.share()
				.cacheWithInitialCapacity(1)
				.switchMap(user -> repository.getCachedGenresForUser(user.id))
				.map(genres -> Stream.of(genres)
						.map(genre -> genre.getId())
						.collect(Collectors.toList())
				)
				.subscribeOn(Schedulers.io());

		// The cached match supplies the viewed user. BackpressureStrategy.LATEST drops
		// intermediate matches when downstream is slower and keeps the newest.
		Flowable<UserEntity> matchUser = repository.getMatchEntityCache()
				.map(match -> match.user)
				.toFlowable(BackpressureStrategy.LATEST)
				.subscribeOn(Schedulers.io());

		Flowable<List<String>> viewingUserGenresFlowable = matchUser
				.map(UserEntity::getFavoriteGenres)
				.map(genres -> Stream.of(genres)
						.map(genre -> genre.getId())
						.collect(Collectors.toList())
				)
				.subscribeOn(Schedulers.io());

		// Keeps the current user's ids that the viewed user also has, in the current user's order.
		// Example: current [1, 2, 3] and viewed [3, 1] give [1, 3]. The result is shared and
		// cached, so the latest list is replayed to each subscriber.
		Flowable<List<String>> commonGenresFlowable = Flowable.zip(
				currentUserGenres,
				viewingUserGenresFlowable,
				(curUserGenres, viewingUserGenres) -> Stream.of(curUserGenres)
						.filter(viewingUserGenres::contains)
						.collect(Collectors.toList())
		)
				.share()
				.cacheWithInitialCapacity(1);

		Flowable<List<GenreEntity>> genreEntity = Flowable.combineLatest(
				repository.observeGenres()
						.flatMap(genres -> genres.isEmpty()
								? repository.getGenres().toFlowable()
								: Flowable.just(genres)),
				commonGenresFlowable,
				ProfilePresenter::genresCombiner
		).subscribeOn(Schedulers.io());

		// Pairs the match user with the shared genre entities. On this path showErrors only
		// affects the getCurrentUser fallback.
		reloadDisposable = Flowable.combineLatest(
				matchUser,
				genreEntity,
				Pair::new
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getViewState()::renderUserProfile);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		safeDispose(logoutDisposable);
		// Stops the running reload so it cannot render after the presenter is destroyed.
		safeDispose(reloadDisposable);
	}
}
