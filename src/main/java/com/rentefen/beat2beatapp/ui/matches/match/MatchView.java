/*
 * Renders one match card. setMatch turns a MatchEntity into a name-and-age line, a distance label,
 * a reason line (song, artist or shared genres) with its icon, and a swipeable photo pager with a
 * page indicator. The match is kept for getMatch. The listener given to
 * setOnMatchViewClickListener is stored, so both the buttons and every photo page created later
 * route taps to it. setActionsEnabled and setSwipeEnabled let the owner lock the card, and fadeOut
 * animates an overlay view's alpha to zero.
 */
package com.rentefen.beat2beatapp.ui.matches.match;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.artists.ArtistEntity;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchGenresEntity;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.domain.picks.MatchType;
import com.rentefen.beat2beatapp.ui.views.SwipeableViewPager;
import com.rentefen.beat2beatapp.ui.views.ViewPagerIndicatorWithStreak;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.FormatterUtils;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchView extends ConstraintLayout {

    /**
     * PhotosAdapter pages read this field at tap time, so pages created before a listener change
     * still call the new one; while it is null, photo taps do nothing.
     */
    private OnMatchViewClickListener onMatchViewClickListener;

    private SwipeableViewPager viewPager;
    private ViewPagerIndicatorWithStreak indicator;
    private TextView name;
    private TextView distance;
    private TextView type;

    private Button reject;
    private Button like;

    private View fadeView;

    /**
     * Last match passed to setMatch; null until then.
     */
    private MatchEntity match;

    public MatchView(Context context) {
        super(context);
        init(context);
    }

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the layout is inflated into this view before any child
     * lookup; an id missing from view_match leaves its field null.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_match, this);
        setBackgroundResource(R.drawable.bg_match_view);

        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);
        name = findViewById(R.id.name);
        distance = findViewById(R.id.distance);
        type = findViewById(R.id.type);
        reject = findViewById(R.id.reject);
        like = findViewById(R.id.like);
        fadeView = findViewById(R.id.fade_view);
    }

    public void setMatch(MatchEntity match, UserEntity currentUser, Map<String, GenreEntity> genresMap) {
        this.match = match;
        UserEntity userEntity = match.user;
        String userName = userEntity != null ? userEntity.name : null;
        // A missing user gives age 0, which setName treats as no age and leaves out of the text.
        int userAge = userEntity != null ? DateUtils.getAge(userEntity.birthday) : 0;
        setName(userName, userAge);

        // Without a user the distance falls back to 0 km; the text itself is produced by
        // FormatterUtils.
        float distanceInKm = userEntity == null ? 0 : userEntity.distance;
        FormatterUtils.showDistance(getContext(), distanceInKm, distance);

        String typeName = null;
        MatchType matchType = null;
        // The type string is compared case-insensitively with the enum names, so "song" and "SONG"
        // both select SONG. An unknown or null type leaves matchType and typeName null, which
        // hides the type line and its icon.
        if (MatchType.SONG.name().equalsIgnoreCase(match.type)) {
            matchType = MatchType.SONG;
            SongEntity song = match.song;
            if (song != null) {
                // A song reads as "artist - title"; without a song entity the text stays null and
                // the line is hidden.
                typeName = song.artist + " - " + song.title;
            }
        } else if (MatchType.ARTIST.name().equalsIgnoreCase(match.type)) {
            matchType = MatchType.ARTIST;
            ArtistEntity artist = match.artist;
            if (artist != null) {
                typeName = artist.name;
            }
        } else if (MatchType.GENRE.name().equalsIgnoreCase(match.type)) {
            matchType = MatchType.GENRE;
            List<String> genreIds = resolveMatchedGenresIds(userEntity, currentUser, match);
            // With 3 shared genre ids the line shows common_genres formatted with 3. With exactly
            // 1 it shows that genre's name from genresMap. With none, typeName stays null and the
            // line is hidden.
            if (!genreIds.isEmpty()) {
                typeName = genreIds.size() > 1  //размер списка больше одного?
                        ? getContext().getString(R.string.common_genres, genreIds.size())   //общие жанры
                        : resolveGenreName(genreIds.get(0), genresMap); //название
            }
        }
        setType(matchType, typeName);

        List<String> photos = new ArrayList<>();
        // Only non-empty URLs are kept, so blank file entries don't become pager pages. No user or
        // no photos yields an empty list, which the adapter shows as a single placeholder page.
        List<UserFileEntity> userFiles = userEntity != null ? userEntity.getPhotos() : null;
        if (userFiles != null) {
            for (UserFileEntity userFile : userFiles) {
                String url = userFile.url;
                if (!TextUtils.isEmpty(url)) {
                    photos.add(url);
                }
            }
        }
        setPhotos(photos);
    }

    public MatchEntity getMatch() {
        return match;
    }

    public void fadeOut(long animationDurationInMillis) {
        // Cancelling first stops an earlier fade so two animations don't compete for the alpha;
        // the new fade starts from the overlay's current alpha.
        fadeView.animate().cancel();
        fadeView.animate()
                .alpha(0)
                .setDuration(animationDurationInMillis);
    }

    private String resolveGenreName(String genreId, Map<String, GenreEntity> genresMap) {
        // An unknown id maps to an empty string, which setType treats as empty and hides the line.
        GenreEntity genreEntity = genresMap.get(genreId);
        return genreEntity != null ? genreEntity.name : "";
    }

    /**
     * Returns the ids of the opponent's genres that are also in the current user's favorites, in
     * the opponent's order; if either user is missing the list is empty.
     */
    private List<String> resolveMatchedGenresIds(UserEntity userEntity,
                                                 UserEntity currentUser, MatchEntity matchEntityGenre) {
        List<String> result = new ArrayList<>();
        if (userEntity != null && currentUser != null) {    //получение общего списка
            List<UserGenreEntity> opponentGenres = userEntity.getFavoriteGenres();  //жанры соперника
            List<UserGenreEntity> myGenres = currentUser.getFavoriteGenres();   //мои жанры
            // When the opponent entity carries no favorite genres, they are rebuilt from the
            // genres listed on the match and tagged with the opponent's id.
            if (opponentGenres == null) {
                opponentGenres = new ArrayList<>();
                List<MatchGenresEntity> opponentGenresInMatch = matchEntityGenre.genres;    //список общих жанров
                for (MatchGenresEntity g : opponentGenresInMatch) { //добавляем жанры соперника
                    opponentGenres.add(UserGenreEntity.fromMatchEntity(g, userEntity.id));
                }
            }
            for (UserGenreEntity g : opponentGenres) {
                // Membership relies on UserGenreEntity equality through List.contains. Example:
                // opponent [rock, jazz, pop] and mine [jazz, pop] give [jazz, pop].
                if (myGenres.contains(g)) { //сравнение жанров
                    result.add(g.genreId);
                }
            }
        }
        return result;
    }

    private void setName(@Nullable String userName, int userAge) {
        if (userName == null) {
            name.setText(null);
            name.setVisibility(GONE);
        } else {
            // For "Anna" aged 25 the text is "Anna 25"; an age of 0 or less drops the suffix. The
            // span covers only characters 0..4, so the age keeps the plain style.
            SpannableString spannable = new SpannableString(userName + (userAge > 0 ? " " + userAge : ""));
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_extrabold);
            if (typeface != null) {
                // StyleSpan applies only the font's style flag, such as bold, and not the font
                // face itself.
                spannable.setSpan(new StyleSpan(typeface.getStyle()), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            name.setText(spannable);    //установка текста
            name.setVisibility(VISIBLE);
        }
    }

    private void setType(MatchType matchType, @Nullable String typeText) {
        type.setText(typeText);
        // A drawable id of 0 clears the start icon, so a card with no match type shows no icon.
        type.setCompoundDrawablesWithIntrinsicBounds(resolveDrawable(matchType), 0, 0, 0);
        type.setVisibility(TextUtils.isEmpty(typeText) ? GONE : VISIBLE);
    }

    private void setPhotos(@Nullable List<String> photoUrls) {
        // A new adapter is built on every bind so pages from the previous match are dropped, and
        // the indicator is reattached to the pager each time.
        PhotosAdapter photosAdapter = new PhotosAdapter(photoUrls);
        viewPager.setAdapter(photosAdapter);    //адаптер
        indicator.setViewPager(viewPager);  //установка viewpager
        indicator.setTabSelector(R.drawable.tab_selector_inverse);  //установка селектора
        // The size counts real photos, so an empty list gives 0 dots while the pager still shows
        // its single placeholder page.
        indicator.setIndicatorSize(photoUrls != null ? photoUrls.size() : 0); //установка размера
    }

    //EVENTS
    public void setOnMatchViewClickListener(OnMatchViewClickListener onMatchViewClickListener) {
        this.onMatchViewClickListener = onMatchViewClickListener;
        // These handlers capture the parameter, not the field; each call replaces all three
        // handlers at once.
        reject.setOnClickListener(new RxClickDecorator(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onRejectClick();
            }
        }));
        like.setOnClickListener(new RxClickDecorator(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onLikeClick();
            }
        }));
        name.setOnClickListener(new RxClickDecorator(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onProfileClick();
            }
        }));
    }

    public void setSwipeEnabled(boolean enabled) {
        viewPager.setSwipeEnabled(enabled);
    }
    /**
     * Covers only the reject, like and name targets; taps on photo pages still reach
     * onProfileClick.
     */
    public void setActionsEnabled(boolean enabled) {
        reject.setEnabled(enabled);
        like.setEnabled(enabled);
        name.setEnabled(enabled);
    }

    //IMAGES
    @DrawableRes
    private int resolveDrawable(MatchType matchType) {
        // A null type, from an unknown or missing match type, maps to 0, which means no icon.
        if (matchType == null) {
            return 0;
        }
        switch (matchType) {
            case SONG:
                return R.drawable.ic_song;
            case ARTIST:
                return R.drawable.ic_artist;
            case GENRE:
                return R.drawable.ic_genre;
        }
        return 0;
    }

    //ViewPager
    private class PhotosAdapter extends PagerAdapter {
        private final List<String> photoUrls;

        PhotosAdapter(List<String> photoUrls) {
            this.photoUrls = photoUrls;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo, container, false);
            ImageView image = view.findViewById(R.id.image);
            // A null or empty list still yields one page (see getCount), loaded from an empty URL,
            // so only the stub placeholder appears.
            String imageUrl = photoUrls == null || photoUrls.isEmpty() ? "" : photoUrls.get(position);
            // The URL is the cache signature. RGB_565 is preferred, at 2 bytes per pixel against 4
            // for ARGB_8888. Only the center-cropped result is cached on disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_userpic_stub)
                    .signature(new ObjectKey(imageUrl))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideApp
                    .with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(image);
            // The foreground overlay makes the whole photo a profile tap target. It reads the
            // current listener field when tapped.
            view.findViewById(R.id.foreground).setOnClickListener(new RxClickDecorator(v -> {
                if (onMatchViewClickListener != null) {
                    onMatchViewClickListener.onProfileClick();
                }
            }));
            // The page has to be added to the container here before it is returned as its key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Never returns 0: with no photos, a single placeholder page is counted.
            return photoUrls == null || photoUrls.isEmpty() ? 1 : photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    /**
     * Callbacks from a card. Each fires only once a non-null listener is registered with
     * setOnMatchViewClickListener.
     */
    public interface OnMatchViewClickListener {
        void onRejectClick();

        void onLikeClick();

        void onProfileClick();
    }
}
