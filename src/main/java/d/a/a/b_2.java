package d.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides two views along translationX; when f is true only the first view moves. g is true while
 * set c runs, and both cancel and end reset it.
 */
public class b_2 {

    public static final String h = "translationX";

    public AnimatorSet c;
    public boolean g;
    public View a;
    public View b;
    public boolean f;
    public long d_4;
    public long e;

    public b_2(View firstView, View secondView, boolean singleView, long startDelay, long duration) {
        this.a = firstView;
        this.b = secondView;
        this.f = singleView;
        this.d_4 = startDelay;
        this.e = duration;
    }

    public boolean b() {
        return g;
    }

    /**
     * The new delay is read when the next slide-out is built; a running set keeps its own.
     */
    public void a(long startDelay) {
        this.d_4 = startDelay;
    }

    // Slides the views in if one of them is hidden
    public void c() {
        if (a == null || b == null) {
            return;
        }
        if (g) {
            c.end();
        }
        // Only an INVISIBLE view starts a slide-in; a view that is GONE does not count.
        if (a.getVisibility() == View.INVISIBLE || b.getVisibility() == View.INVISIBLE) {
            a.setVisibility(View.VISIBLE);
            b.setVisibility(View.VISIBLE);
            c = a(a, b, true);
            c.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    b(a, b);
                    g = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    b(a, b);
                    g = false;
                }
            });
            c.start();
            g = true;
        }
    }

    public void b(View firstView, View secondView) {
    }

    // Slides the views out and hides them afterwards
    public void a() {
        if (a == null || b == null) {
            return;
        }
        if (g) {
            // Stop running animator and hide view.
            c.cancel();
        }
        c = a(a, b, false);
        c.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                a(a, b);
                g = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                a(a, b);
                g = false;
            }
        });
        c.start();
        g = true;
    }

    /**
     * With a single value, each animator starts from the view's current translation. Slide-out
     * moves each view right by its own width read now, so a view with width 0 does not move. Only
     * slide-out uses the start delay d_4.
     */
    public AnimatorSet a(View firstView, View secondView, boolean slideIn) {
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(firstView, h,
                slideIn ? 0 : firstView.getWidth());
        AnimatorSet set = new AnimatorSet();
        if (f) {
            set.play(animator0);
        } else {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(secondView, h,
                    slideIn ? 0 : secondView.getWidth());
            set.playTogether(animator0, animator1);
        }
        set.setDuration(this.e);
        if (!slideIn) {
            set.setStartDelay(d_4);
        }
        return set;
    }

    /**
     * Hides the views after a slide-out; the second one stays visible when f is true, but both
     * have translationX reset to 0.
     */
    public void a(View firstView, View secondView) {
        firstView.setVisibility(View.INVISIBLE);
        if (!f) {
            secondView.setVisibility(View.INVISIBLE);
        }
        firstView.setTranslationX(0);
        secondView.setTranslationX(0);
    }

}
