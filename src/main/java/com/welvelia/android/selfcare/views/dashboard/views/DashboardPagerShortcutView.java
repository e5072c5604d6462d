package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fi.ChipItem;

import org.slf4j.LoggerFactory;

import wh.IdResources;
import wh.LayoutResources;
import wh.StringResources;

/**
 * Vue Dashboard : Pager - Raccourcis.
 *
 */
public class DashboardPagerShortcutView extends DashboardPagerView {

    static {
        LoggerFactory.getLogger(DashboardPagerShortcutView.class);
    }

    private OnClickListener clickListener;

    private ViewGroup chipContainer;
    private LayoutInflater inflater;

    /**
     * @param context Android context
     * @param attrs   Layout attributes
     */
    public DashboardPagerShortcutView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inflater is kept for the chips built in setData.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        chipContainer = (ViewGroup) findViewById(IdResources.shortcutChipContainer);
    }

    /**
     * Only the first listener is used, and it is shared by every chip. A chip can be told apart by
     * its tags.
     */
    @Override
    public void setAdditionalClickListeners(OnClickListener... clickListeners) {
        if (clickListeners != null && clickListeners.length != 0) {
            clickListener = clickListeners[0];
        }
    }

    /**
     * {@inheritDoc}. Peut prendre en paramètre des instances de {@link String} et/ou de {@link ChipItem}.
     * Si une {@link String} est présentée, elle va traiter une action spécifique.
     * <ul>
     * <li>Par exemple, le message "reset_chip_group" va supprimer tous les enfants du groupe</li>
     * </ul>
     *
     * @param data Instances de {@link String} et/ou de {@link ChipItem}
     */
    @Override
    public void setData(Object... data) {
        if (data == null || data.length == 0) {
            showMessageRes(StringResources.dashboardDefaultMessage);
            setOnClickListener(null);
        } else {
            // Chips are only ever appended. Repeated calls pile up chips unless a
            // "reset_chip_group" string comes first in the same call. A reset placed after chips
            // also removes those chips. Any other string or type is ignored.
            for (Object datum : data) {
                if (datum instanceof String) {
                    final String item = (String) datum;
                    if (item.equals("reset_chip_group")) {
                        chipContainer.removeAllViews();
                    }
                } else if (datum instanceof ChipItem) {
                    final ChipItem item = (ChipItem) datum;
                    // The chip is inflated against the container for its layout params but not
                    // attached. It is added explicitly below.
                    final ViewGroup chipGroup = (ViewGroup) inflater.inflate(LayoutResources.dashboardShortcutChip, chipContainer, false);

                    final ImageView iconView = chipGroup.findViewById(IdResources.shortcutChipIcon);
                    iconView.setImageResource(item.getIconRes());

                    // With a text resource of 0 the text view keeps the visibility set in its
                    // layout.
                    if (item.getTextRes() != 0) {
                        final TextView textView = chipGroup.findViewById(IdResources.shortcutChipText);

                        textView.setText(item.getTextRes());
                        textView.setVisibility(View.VISIBLE);
                    }

                    chipGroup.setTag(item.getTag());
                    // The text resource is stored under a keyed tag so the shared listener can
                    // read it next to the main tag.
                    chipGroup.setTag(IdResources.shortcutChipTextTag, item.getTextRes());
                    // The current listener is captured at creation, so listeners must be set
                    // before the data.
                    chipGroup.setOnClickListener(clickListener);

                    chipContainer.addView(chipGroup);
                }
            }
        }
    }
}
