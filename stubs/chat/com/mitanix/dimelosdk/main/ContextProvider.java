package com.mitanix.dimelosdk.main;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import model.Message2;
import resources.IdRes;

/**
 * Stand-in for the chat SDK's header message row (the name is the code's): a message with a title
 * above its text and a
 * footer line under it, and the agent's avatar.
 */
class ContextProvider extends MessageAdapter.BaseViewHolder {
    final AppCompatTextView headerText;
    final AppCompatTextView messageText;
    final AppCompatTextView footerView;
    final AppCompatImageView avatarImage;
    final ChatBaseFragment.DialogTheme theme;

    ContextProvider(View view, ChatFragment host, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState state) {
        super(view);
        this.theme = theme;
        headerText = view.findViewById(IdRes.header_text);
        messageText = view.findViewById(IdRes.message_text);
        footerView = view.findViewById(IdRes.footer_text);
        avatarImage = view.findViewById(IdRes.avatar_image);
    }

    @Override
    protected void bindMessage(Message2 message, int position) {
        headerText.setText(message.payload.content.header);
        headerText.setTextColor(theme.headerTextColor != 0 ? theme.headerTextColor : theme.messageTextColor);
        messageText.setText(message.text);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.messageTextSize);
        messageText.setTextColor(theme.messageTextColor);
        String footer = message.payload.content.footer;
        footerView.setText(footer);
        footerView.setVisibility(footer == null ? View.GONE : View.VISIBLE);
    }
}
