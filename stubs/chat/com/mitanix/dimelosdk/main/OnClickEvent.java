package com.mitanix.dimelosdk.main;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import model.Message2;
import resources.IdRes;

/**
 * Stand-in for the chat SDK's locked-thread row (the name is the code's): the line telling that
 * the conversation is closed.
 */
class OnClickEvent extends MessageAdapter.BaseViewHolder {
    final AppCompatTextView messageText;
    final ChatBaseFragment.DialogTheme theme;

    OnClickEvent(View view, ChatBaseFragment.DialogTheme theme) {
        super(view);
        this.theme = theme;
        messageText = view.findViewById(IdRes.message_text);
    }

    @Override
    protected void bindMessage(Message2 message, int position) {
        messageText.setText(message.text);
        messageText.setTextColor(theme.timeTextColor);
    }
}
