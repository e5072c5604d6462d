package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.slf4j.LoggerFactory;

import oi.StatusInfo;

import wh.LayoutResources;
import wh.StringResources;
import wh.StyleableResources;

/**
 * Vue Panel Dashboard.
 *
 */
public abstract class DashboardPagerView extends RelativeLayout {

    static {
        LoggerFactory.getLogger(DashboardPagerView.class);
    }

    /**
     * Indicateur.
     */
    protected View indicatorView;
    /**
     * La vue a un indicateur
     */
    protected boolean hasIndicator = false;

    /**
     * @param context Android context
     * @param attrs   Layout attributes
     */
    public DashboardPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs in the constructor, before any children declared in XML are added, so the
        // indicator comes first among the children.
        readAttributes(attrs);
    }

    /**
     * Lecture des attributs du layout.
     *
     * @param attrs Attributs du layout
     */
    public void readAttributes(AttributeSet attrs) {
        // Without attributes hasIndicator stays false and addIndicator adds nothing.
        if (attrs != null) {
            final TypedArray style = getContext().getTheme().obtainStyledAttributes(attrs, StyleableResources.dashboardPagerView, 0, 0);
            try {
                hasIndicator = style.getBoolean(StyleableResources.dashboardPagerViewHasIndicator, false);
            } finally {
                style.recycle();
            }
        }

        // Each call adds a new indicator view when hasIndicator is true.
        addIndicator();
    }


    /**
     * Affichage d'un message simple par son identifiant resource.
     *
     * @param msgRes Identifiant resource du message
     */
    protected void showMessageRes(final int msgRes) {
        final String msg = getContext().getString(msgRes);
        showMessage(msg);
    }

    /**
     * Affichage d'un message simple.
     *
     * @param msg Le message à afficher
     */
    protected void showMessage(final String msg) {
        // This also removes the indicator and every view the subclass looked up in
        // onFinishInflate. The panel is then disabled.
        removeAllViews();
        // Inflated with no parent. The size comes from the MATCH_PARENT params passed to addView.
        final TextView messageText = (TextView) RelativeLayout.inflate(getContext(), LayoutResources.dashboardPagerMessage, null);
        addView(messageText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        messageText.setText(msg);
        setEnabled(false);
    }

    /**
     * Affichage d'un message simple.
     *
     * @param statusInfo Le statut avec un message à afficher
     */
    protected void showStatus(final StatusInfo statusInfo) {
        // Priority: non-empty text, then a positive resource id, otherwise the default message.
        // statusInfo must not be null.
        String message = statusInfo.getText();
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        } else {
            int rcs = statusInfo.getResId();
            if (rcs > 0) {
                showMessageRes(rcs);
            } else {
                showMessageRes(StringResources.dashboardDefaultMessage);
            }
        }
    }

    /**
     * Ajout de l'indicateur.
     */
    protected void addIndicator() {
        if (hasIndicator) {
            indicatorView = inflate(getContext(), LayoutResources.dashboardPagerIndicator, null);

            // A 15dp square. For example, at density 2.0 it is 30 px; the cast truncates
            // fractions.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            int size2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = new LayoutParams(size, size2);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            indicatorView.setLayoutParams(params);
            addView(indicatorView);
        }
    }

    /**
     * Visibilité de l'indicateur.
     *
     * @param visible {@code true} si l'indicateur doit être visible
     */
    public void setIndicatorVisible(boolean visible) {
        if (hasIndicator) {
            if (indicatorView != null) {
                // INVISIBLE keeps the indicator's space, while GONE below releases it.
                indicatorView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            if (indicatorView != null) {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ajout d'un {@link OnClickListener onClickListener} pour les actions de la vue, pour les vues qui ont des actions supplémentaires à
     * celle du click sur tout le panel.
     *
     * @param clickListeners {@link OnClickListener onClickListeners} pour chaque action de la vue
     */
    public void setAdditionalClickListeners(OnClickListener... clickListeners) {
        // Pas d'actions supplémentaires par défaut
    }

    /**
     * Modification de la données de la vue. La vue peut prendre n'importe quel type de données.
     *
     * @param data Les données à afficher dans la vue
     */
    public abstract void setData(Object... data);
}
