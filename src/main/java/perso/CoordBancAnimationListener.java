/*
 * Completes the bank-details submit. When the form's fade-out ends, it hides the form, shows the
 * success panel, sets the success title and resets that panel on the fragment given at
 * construction.
 */
package perso;

import android.animation.Animator;
import android.view.View;

import app.resources.ResourceIds;

class CoordBancAnimationListener implements Animator.AnimatorListener {

    final CoordBancFragment fragment;

    CoordBancAnimationListener(CoordBancFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha is reset to 1 so the form is visible again if back press restores it, and the
        // unchecked boxes keep confirm disabled.
        fragment.mainContent.setVisibility(View.GONE);
        fragment.mainContent.setAlpha(1.0f);
        fragment.successContainer.setVisibility(View.VISIBLE);
        fragment.navigator.getToolbar().setTitle(fragment.getResources().getString(ResourceIds.iban_success_title));
        fragment.checkbox1.setChecked(false);
        fragment.checkbox2.setChecked(false);
        fragment.confirmButton.setEnabled(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
