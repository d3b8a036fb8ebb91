package d.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades one view with alpha animations lasting c milliseconds. d_4 is true while animator a runs,
 * and both cancel and end reset it. A null view makes both methods no-ops.
 */
public class a_2 {

    public ObjectAnimator a;
    public boolean d_4;
    public View b;
    public long c;

    public a_2(View view, long duration) {
        this.b = view;
        this.c = duration;
    }

    // Fades the view in if it is not visible yet
    public void b() {
        if (b == null) {
            return;
        }
        // Ending a running fade-out runs its end listener, which hides the view, so the
        // check below starts a fresh fade-in from alpha 0. Ending a running fade-in leaves the
        // view visible at full alpha, so nothing restarts.
        if (d_4) {
            a.end();
        }
        if (b.getVisibility() != View.VISIBLE) {
            b.setVisibility(View.VISIBLE);
            if (d_4) {
                a.cancel();
            }
            a = b(b);
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    d(b);
                    d_4 = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    d(b);
                    d_4 = false;
                }
            });
            a.start();
            d_4 = true;
        }
    }

    // Fades the view out and hides it afterwards
    public void a() {
        if (b == null) {
            return;
        }
        if (d_4) {
            a.cancel();
        }
        // The fade-out always runs, even on a view already hidden, and leaves alpha at 0; the view
        // is hidden on end or cancel.
        a = a(b);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                c(b);
                d_4 = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                c(b);
                d_4 = false;
            }
        });
        a.start();
        d_4 = true;
    }

    public void c(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public ObjectAnimator a(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(c);
    }

    public ObjectAnimator b(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(c);
    }

    public void d(View view) {

    }

}
