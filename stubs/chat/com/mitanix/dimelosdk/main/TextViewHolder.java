package com.mitanix.dimelosdk.main;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.DateFormat;
import java.util.Date;

import model.Message2;
import resources.IdRes;

/**
 * Stand-in for the chat SDK's agent message row: the message's text, the sender and time line
 * under it, and the agent's
 * avatar.
 */
class TextViewHolder extends MessageAdapter.BaseViewHolder {
    final AppCompatTextView messageText;
    final AppCompatTextView metaView;
    final AppCompatImageView avatarImage;
    final ChatBaseFragment.DialogTheme theme;

    TextViewHolder(View view, ChatFragment host, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState state) {
        super(view);
        this.theme = theme;
        messageText = view.findViewById(IdRes.message_text);
        metaView = view.findViewById(IdRes.metaView);
        avatarImage = view.findViewById(IdRes.avatar_image);
    }

    @Override
    protected void bindMessage(Message2 message, int position) {
        messageText.setText(message.text);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.messageTextSize);
        messageText.setTextColor(theme.messageTextColor);
        if (theme.messageTypeface != null) {
            messageText.setTypeface(theme.messageTypeface);
        }
        String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(message.createdAt * 1000));
        metaView.setText(message.senderName == null ? time : message.senderName + " · " + time);
        metaView.setTextColor(theme.timeTextColor);
        metaView.setVisibility(message.userInfoHidden ? View.GONE : View.VISIBLE);
    }
}
