package d.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides two views along translationX; when singleView is true only the first view moves.
 * animating is true while animatorSet runs, and both cancel and end reset it.
 */
public class b_2 {

    public static final String TRANSLATION_X = "translationX";

    public AnimatorSet animatorSet;
    public boolean animating;
    public View firstView;
    public View secondView;
    public boolean singleView;
    public long startDelay;
    public long duration;

    public b_2(View firstView, View secondView, boolean singleView, long startDelay, long duration) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.singleView = singleView;
        this.startDelay = startDelay;
        this.duration = duration;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * The new delay is read when the next slide-out is built; a running set keeps its own.
     */
    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    // Slides the views in if one of them is hidden
    public void slideIn() {
        if (firstView == null || secondView == null) {
            return;
        }
        if (animating) {
            animatorSet.end();
        }
        // Only an INVISIBLE view starts a slide-in; a view that is GONE does not count.
        if (firstView.getVisibility() == View.INVISIBLE || secondView.getVisibility() == View.INVISIBLE) {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);
            animatorSet = createAnimatorSet(firstView, secondView, true);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    onSlideInStop(firstView, secondView);
                    animating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onSlideInStop(firstView, secondView);
                    animating = false;
                }
            });
            animatorSet.start();
            animating = true;
        }
    }

    public void onSlideInStop(View firstView, View secondView) {
    }

    // Slides the views out and hides them afterwards
    public void slideOut() {
        if (firstView == null || secondView == null) {
            return;
        }
        if (animating) {
            // Stop running animator and hide view.
            animatorSet.cancel();
        }
        animatorSet = createAnimatorSet(firstView, secondView, false);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onSlideOutStop(firstView, secondView);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onSlideOutStop(firstView, secondView);
                animating = false;
            }
        });
        animatorSet.start();
        animating = true;
    }

    /**
     * With a single value, each animator starts from the view's current translation. Slide-out
     * moves each view right by its own width read now, so a view with width 0 does not move. Only
     * slide-out uses startDelay.
     */
    public AnimatorSet createAnimatorSet(View firstView, View secondView, boolean slideIn) {
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(firstView, TRANSLATION_X,
                slideIn ? 0 : firstView.getWidth());
        AnimatorSet set = new AnimatorSet();
        if (singleView) {
            set.play(animator0);
        } else {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(secondView, TRANSLATION_X,
                    slideIn ? 0 : secondView.getWidth());
            set.playTogether(animator0, animator1);
        }
        set.setDuration(this.duration);
        if (!slideIn) {
            set.setStartDelay(startDelay);
        }
        return set;
    }

    /**
     * Hides the views after a slide-out; the second one stays visible when singleView is true, but
     * both have translationX reset to 0.
     */
    public void onSlideOutStop(View firstView, View secondView) {
        firstView.setVisibility(View.INVISIBLE);
        if (!singleView) {
            secondView.setVisibility(View.INVISIBLE);
        }
        firstView.setTranslationX(0);
        secondView.setTranslationX(0);
    }

}
