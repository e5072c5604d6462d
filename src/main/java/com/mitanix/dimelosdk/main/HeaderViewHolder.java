/*
 * Binds a day-header row in the message list. It fills the title with a fixed localized string
 * styled from the dialog theme, then passes the message, the date, count and container views and
 * the position to the shared timestamp binder in the base holder.
 */
package com.mitanix.dimelosdk.main;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import resources.IdRes;
import resources.StringRes2;

import model.Message2;

public class HeaderViewHolder extends MessageAdapter.BaseViewHolder {

    ChatBaseFragment.DialogTheme theme;
    protected final AppCompatTextView titleText, timeText, countText;
    protected final LinearLayoutCompat container;


    public HeaderViewHolder(View view, ChatBaseFragment.DialogTheme theme) {
        super(view);
        this.theme = theme;

        this.titleText = view.findViewById(IdRes.title);
        this.timeText = view.findViewById(IdRes.date);
        this.countText = view.findViewById(IdRes.messages_count);
        this.container = view.findViewById(IdRes.date_view);
    }

    @Override
    protected void bindMessage(Message2 currentMessage, int position) {
        titleText.setText(titleText.getContext().getResources().getString(StringRes2.msx_today_title));
        titleText.setTextColor(theme.headerTitleColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.headerTitleTextSize);

        // The identity check skips setTypeface when the same typeface object is already applied,
        // since this runs on every rebind; a null theme typeface keeps the view's own.
        if (theme.headerTitleTypeface != null && titleText.getTypeface() != theme.headerTitleTypeface) {
            titleText.setTypeface(theme.headerTitleTypeface);
        }


        MessageAdapter.BaseViewHolder.bindTimestamp(currentMessage, timeText, countText, container, position, theme);
    }

}
