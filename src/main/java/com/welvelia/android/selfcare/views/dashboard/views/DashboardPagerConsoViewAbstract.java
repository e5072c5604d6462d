package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import text.TextFormatter;

import com.welvelia.android.selfcare.views.conso.ConsoSICProgressBar;
import com.welvelia.android.selfcare.views.TextViewUtils;
import com.welvelia.android.theme.widget.SFRLinearLayout;

import flavor.AppConfig;

import org.slf4j.LoggerFactory;

import brand.Brand;

import consumption.ConsoItem;
import consumption.ConsoPart;
import consumption.ConsoType;

import resources.ColorResources;
import resources.DimenResources;
import resources.DrawableResources;
import resources.IdResources;
import resources.LayoutResources;
import resources.StringResources;

/**
 * This view is used on the dashboard fragment to show the consommation screen
 *
 */
public abstract class DashboardPagerConsoViewAbstract extends DashboardPagerView {

    static {
        LoggerFactory.getLogger(DashboardPagerConsoViewAbstract.class);
    }
    /**
     * Constructor, default behavior
     * @param context the application/activity context
     * @param attrs the xml attributes
     */
    public DashboardPagerConsoViewAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires getProgress().getCurrent() to be non-null. The caller checks this before posting.
     * The value is cast to int before it is applied.
     */
    private static void updateProgress(ConsoSICProgressBar progressBar, ConsoItem data) {
        progressBar.setProgress((int) data.getProgress().getCurrent().getValue());
    }

    /**
     * Create a default row around a {@link consumption.ConsoItem} value and title preoperties
     * @param data the data of the conso item
     * @param gravity the param passed to the setter which exists only on some line type
     * @param flag an optional flag passed to manage the progress bar visibility on some line type
     * @return a view corresponding to the conso item row
     */
    protected View createDefaultRow(ConsoItem data, int gravity, int flag, int maxLineData) {
        // Rows are inflated without a parent, so their layout params are set by the caller, as
        // addRowViews does.
        View row = inflate(getContext(), LayoutResources.conso_default_item, null);
        TextView titleView = (TextView)row.findViewById(IdResources.title);
        TextView valueView = (TextView)row.findViewById(IdResources.value);

        if(TextUtils.isEmpty(data.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(TextFormatter.format(data.getTitle(), 0));
            // Turning off horizontal scrolling lets long titles and values wrap onto several
            // lines.
            titleView.setHorizontallyScrolling(false);
        }

        if(TextUtils.isEmpty(data.getValue())) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(TextFormatter.format(data.getValue(), 0));
            valueView.setHorizontallyScrolling(false);
        }

        return row;
    }

    /**
     * Create a row for simple line type, with value described by an icon
     * @param data the data of the conso item
     * @param gravity the param passed to the setter which exists only on some line type
     * @param flag an optional flag passed to manage the progress bar visibility on some line type
     * @return a view corresponding to the conso item row
     */
    protected View createIconRow(ConsoItem data, int gravity, int flag, int maxLineData) {
        View row = inflate(getContext(), LayoutResources.conso_icon_item, null);
        TextView titleView = (TextView)row.findViewById(IdResources.title);
        TextView valueView = (TextView)row.findViewById(IdResources.value);
        ImageView iconView = (ImageView)row.findViewById(IdResources.icon);

        if(TextUtils.isEmpty(data.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
        }

        if(TextUtils.isEmpty(data.getValue())) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(data.getValue());
        }

        // Only vod and god get an icon, and createRowForType sends only those two types here.
        if(ConsoType.vod == data.getType()) {
            iconView.setImageResource(DrawableResources.ic_vod_25x26);
            // The tint is applied only when shouldTint allows it. Otherwise the drawable keeps its
            // own colors.
            if(TextViewUtils.shouldTint(getContext())) {
                iconView.setColorFilter(
                        getResources().getColor(ColorResources.conso_not_illimited_theme),
                        PorterDuff.Mode.SRC_ATOP);
            }
        } else if(ConsoType.god == data.getType()) {
            iconView.setImageResource(DrawableResources.ic_god_24x29);
            if(TextViewUtils.shouldTint(getContext())) {
                iconView.setColorFilter(
                        getResources().getColor(ColorResources.conso_not_illimited_theme),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        return row;
    }


    /**
     * Create a row for simple line type, with a progress bar
     * @param data the data of the conso item
     * @param gravity the param passed to the setter which exists only on some line type
     * @param flag an optional flag passed to manage the progress bar visibility on some line type
     * @return a view corresponding to the conso item row
     */
    protected View createProgressRow(ConsoItem data, int gravity, int flag, int maxLineData ) {
        View row = inflate(getContext(), LayoutResources.conso_progress_item, null);
        TextView titleView = (TextView)row.findViewById(IdResources.title);
        TextView valueView = (TextView)row.findViewById(IdResources.value);
        final ConsoSICProgressBar progress = (ConsoSICProgressBar)row.findViewById(IdResources.progress);

        if(TextUtils.isEmpty(data.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
            titleView.setGravity(gravity);
        }

        if(TextUtils.isEmpty(data.getValue())) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setGravity(gravity);
            // For out-of-plan usage under SFR_MON_COMPTE, the value turns to the warning color
            // when the second part (index 1) exists and its value is above zero.
            if (data.getType() == ConsoType.horsforfait && AppConfig.brand == Brand.SFR_MON_COMPTE) {
                // Get horsfortait's second data line
                ConsoPart part = data.getPart(1);
                if(part != null && part.getValue() > 0) {
                    valueView.setTextColor(getResources().getColor(ColorResources.red_orange_warning));
                }
            }

            if (data.getType() == ConsoType.carbone) {
                valueView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenResources.dimen_carbon_view_padding));
                valueView.setCompoundDrawablesWithIntrinsicBounds(0,0, DrawableResources.ic_helpicon, 0);
            }
            // When the extra amount has text, the value and that amount are combined through
            // message_horsforfait_value and the help icon is added. Otherwise
            // message_carbonne_value is used. In both cases the string is parsed as HTML.
            if(data.getExtra() != null && data.getExtra().getAmount() != null && data.getExtra().getAmount().getText() != null) {
                valueView.setText(Html.fromHtml(getContext().getString(StringResources.message_horsforfait_value, data.getValue(), data.getExtra().getAmount().getText())));
                valueView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenResources.dimen_carbon_view_padding));
                valueView.setCompoundDrawablesWithIntrinsicBounds(0,0,DrawableResources.ic_helpicon, 0);
            } else {
                valueView.setText(Html.fromHtml(getContext().getString(StringResources.message_carbonne_value, data.getValue())));
            }
        }

        boolean progressVisible;

        // Progress visibility by brand: SFR_MON_COMPTE shows it only for flag 1 when the progress
        // is not indeterminate. RED_ET_MOI shows it only for flag 1. Any other brand always shows
        // it.
        if(AppConfig.brand == Brand.SFR_MON_COMPTE) {
            progressVisible = flag == 1;
            if(data.getProgress()!= null && data.getProgress().isIndeterminate()) {
                progressVisible = false;
            }
        } else if(AppConfig.brand == Brand.RED_ET_MOI) {
            progressVisible = flag == 1;
        } else {
            progressVisible = true;
        }

        if(!data.hasProgress() || !progressVisible) {
            // When hidden, flag 1 keeps the bar's space (INVISIBLE) and flag 2 removes it (GONE).
            // Any other flag leaves the visibility from the layout.
            if(flag == 1) {
                progress.setVisibility(View.INVISIBLE);
            } else if(flag == 2) {
                progress.setVisibility(View.GONE);
            }
        } else {
            progress.setVisibility(View.VISIBLE);
            progress.setOnClickListener(null);
            // This branch uses getProgress() without a null check, so it relies on hasProgress()
            // being true only when a progress object exists.
            if(AppConfig.brand == Brand.SFR_MON_COMPTE) {
                progress.showLibelle(false);
            } else if(AppConfig.brand == Brand.RED_ET_MOI) {
                progress.showLibelle(true);
                progress.setIndeterminate(data.getProgress().isIndeterminate());
                progress.setIndeterminateDrawableRounded(BitmapFactory.decodeResource(getResources(), DrawableResources.progress_indeterminate));
            }
            progress.setEncours(data);
            // The maximum is set before the current value. The current value is posted to the main
            // looper, so it runs after the current main-thread task. That task includes the caller
            // adding this row.
            if(data.getProgress().getMax() != null) {
                progress.setMax((int) data.getProgress().getMax().getValue());
            }
            if(data.getProgress().getCurrent() != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        updateProgress(progress, data);
                    }
                });
            }
        }
        return row;
    }

    /**
     * Create a view representing a {@link consumption.ConsoItem} element
     * @param data the data of the conso item
     * @param gravity the param passed to the setter which exists only on some line type
     * @param flag an optional flag passed to manage the progress bar visibility on some line type
     * @return a view corresponding to the conso item row
     */
    protected View createRowForType(ConsoItem data, int gravity, int flag, int maxLineData ) {

        // date_fake gets a plain text row and vod and god get an icon row. Every other type gets a
        // progress row.
        switch (data.getType()) {
            case date_fake:
                return createDefaultRow(data, gravity, flag, maxLineData);
            case vod:
            case god:
                return createIconRow(data, gravity, flag, maxLineData);
            default:
                return createProgressRow(data, gravity, flag, maxLineData);
        }
    }

    /**
     * Add two row views inside a container row view
     * @param row a view used to be the parent container for the two rows added
     * @param flag an optional flag passed to manage the progress bar visibility on some line type
     * @param data the first element data to add to the container row
     * @param data2 the second element data to add to the container row
     * @param maxLineData the value passed on to the creation of each row
     * @param withMargins the flag indicating that the card item margins have to be applied
     */
    protected void addRowViews(ViewGroup row, int flag, ConsoItem data, ConsoItem data2, int maxLineData, boolean withMargins) {
        // Both rows share one params object. A width of 0 with weight 1 splits the container
        // equally, so a single non-null item takes the full width.
        ViewGroup.MarginLayoutParams rowsLayoutParams = new SFRLinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        rowsLayoutParams.topMargin = withMargins ? getContext().getResources().getDimensionPixelSize(DimenResources.card_item_conso_margin_top) : 0;
        rowsLayoutParams.bottomMargin = withMargins ? getContext().getResources().getDimensionPixelSize(DimenResources.card_item_conso_margin_bottom) : 0;

        // A null item adds no row.
        if(data != null) {
            View view = createRowForType(data, Gravity.CENTER_HORIZONTAL, flag, maxLineData);
            view.setLayoutParams(rowsLayoutParams);
            row.addView(view);
        }
        if(data2 != null) {
            View view2 = createRowForType(data2, Gravity.CENTER_HORIZONTAL, flag, maxLineData);
            view2.setLayoutParams(rowsLayoutParams);
            row.addView(view2);
        }
    }
}
