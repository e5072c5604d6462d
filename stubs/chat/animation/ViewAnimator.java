package animation;

import android.view.View;

/**
 * Stand-in for the chat SDK's view animations: slides the attachment
 * sheet in or out (its caller reads the sheet as open at translation 0, collapsed otherwise), and
 * runs a change between a fade-out and a fade-in.
 */
public final class ViewAnimator {
    private static final long DURATION_MS = 150;

    private ViewAnimator() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0f).setDuration(DURATION_MS).start();
    }

    public static void hide(final View view) {
        view.animate().translationY(view.getHeight()).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    public static void animateChange(final View view, final Runnable change) {
        view.animate().alpha(0f).setDuration(DURATION_MS / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                change.run();
                view.animate().alpha(1f).setDuration(DURATION_MS / 2).start();
            }
        }).start();
    }
}
