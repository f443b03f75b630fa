// Stand-in for the card stack library's swipe animation setting (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

/**
 * Direction and length of the animation run by CardStackView.swipe().
 */
public class SwipeAnimationSetting {

    private final Direction direction;
    private final int duration;

    private SwipeAnimationSetting(Direction direction, int duration) {
        this.direction = direction;
        this.duration = duration;
    }

    Direction getDirection() {
        return direction;
    }

    int getDuration() {
        return duration;
    }

    public static class Builder {

        private Direction direction = Direction.Right;
        private int duration = Duration.Normal.duration;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, duration);
        }
    }
}
