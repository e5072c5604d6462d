/*
 * Fills a banner layout from an ArrowItem. Each text or image child is shown only when its source
 * value is non-empty and is set to GONE otherwise, so empty parts collapse. The action child
 * receives the item and the click listener.
 */
package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import banner.ArrowItem;
import flavor.AppConfig;
import resources.ColorResources;
import resources.IdResources;
import brand.Brand;

public class ArrowBannerView extends ConstraintLayout {
    public ArrowBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up its children by id, so it must run after the layout holding them is inflated. It
     * can be called again to rebind.
     */
    public void bind(ArrowItem arrow, OnClickListener listener) {
        ImageView image = findViewById(IdResources.arrow_banner_image);
        TextView title = findViewById(IdResources.arrow_banner_title);
        TextView description = findViewById(IdResources.arrow_banner_description);
        TextView action = findViewById(IdResources.arrow_banner_action);

        String titleStr = arrow.getTitle();
        String description_ = arrow.getSubtitle();
        String action_ = arrow.getActionLabel();
        String actionTag = arrow.getActionTag();
        String url = arrow.getIconUrl();

        if (!TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        } else {
            title.setVisibility(View.GONE);
        }

        if (url != null && !url.isEmpty()) {
            image.setVisibility(View.VISIBLE);
            // A URL that is null or empty hides the image without a load. Otherwise Glide loads
            // the icon URL into the image.
            Glide.with(getContext()).load(url).O0(b9.c_2.l()).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(description_)) {
            description.setText(description_);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(action_)) {
            // The plain tag is set only when actionTag is non-empty, so a rebind with an empty tag
            // keeps whatever tag was set before. The keyed tag always holds the item so the
            // listener can read it back.
            if (!TextUtils.isEmpty(actionTag)) {
                action.setTag(actionTag);
            }
            action.setTag(IdResources.arrow_banner_item_tag, arrow);
            action.setText(action_);
            action.setOnClickListener(listener);
            action.setVisibility(View.VISIBLE);
        } else {
            action.setVisibility(View.GONE);
        }

        // Only the SFR_MON_COMPTE brand recolours the action text; other brands keep the colour
        // from the layout.
        if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
            action.setTextColor(getResources().getColor(ColorResources.brand_action_text));
        }
    }
}
