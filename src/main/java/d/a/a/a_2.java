package d.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades one view with alpha animations lasting duration milliseconds. animating is true while animator runs,
 * and both cancel and end reset it. A null view makes both methods no-ops.
 */
public class a_2 {

    public ObjectAnimator animator;
    public boolean animating;
    public View view;
    public long duration;

    public a_2(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    // Fades the view in if it is not visible yet
    public void fadeIn() {
        if (view == null) {
            return;
        }
        // Ending a running fade-out runs its end listener, which hides the view, so the
        // check below starts a fresh fade-in from alpha 0. Ending a running fade-in leaves the
        // view visible at full alpha, so nothing restarts.
        if (animating) {
            animator.end();
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            if (animating) {
                animator.cancel();
            }
            animator = createFadeIn(view);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    onFadeInStop(view);
                    animating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onFadeInStop(view);
                    animating = false;
                }
            });
            animator.start();
            animating = true;
        }
    }

    // Fades the view out and hides it afterwards
    public void fadeOut() {
        if (view == null) {
            return;
        }
        if (animating) {
            animator.cancel();
        }
        // The fade-out always runs, even on a view already hidden, and leaves alpha at 0; the view
        // is hidden on end or cancel.
        animator = createFadeOut(view);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onFadeOutStop(view);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onFadeOutStop(view);
                animating = false;
            }
        });
        animator.start();
        animating = true;
    }

    public void onFadeOutStop(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public ObjectAnimator createFadeOut(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(duration);
    }

    public ObjectAnimator createFadeIn(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(duration);
    }

    public void onFadeInStop(View view) {

    }

}
