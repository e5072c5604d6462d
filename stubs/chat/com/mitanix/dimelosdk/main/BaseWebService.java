package com.mitanix.dimelosdk.main;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import model.Message2;
import resources.IdRes;

/**
 * Stand-in for the chat SDK's "open for reply" row (the name is the code's): the agent's last
 * message that waits for the
 * user's typed answer, with its status line and avatar.
 */
class BaseWebService extends MessageAdapter.BaseViewHolder {
    final AppCompatTextView messageText;
    final View statusView;
    final AppCompatImageView avatarImage;
    final ChatBaseFragment.DialogTheme theme;

    BaseWebService(View view, ChatFragment host, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState state) {
        super(view);
        this.theme = theme;
        messageText = view.findViewById(IdRes.message_text);
        statusView = view.findViewById(IdRes.statusView);
        avatarImage = view.findViewById(IdRes.avatar_image);
    }

    /** The answer is typed in the chat's input: the message is marked as keeping it open. */
    @Override
    protected void bindMessage(Message2 message, int position) {
        message.inputOpen = true;
        messageText.setText(message.text);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.messageTextSize);
        messageText.setTextColor(theme.messageTextColor);
    }
}
