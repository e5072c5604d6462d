package com.mitanix.dimelosdk.main;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import model.Message2;
import resources.IdRes;

/**
 * Stand-in for the chat SDK's base of a user message row: the row's views, looked up once, and the
 * binding common to every message (its text, and its attachment part shown or not).
 */
abstract class BaseMessageViewHolder extends MessageAdapter.BaseViewHolder {

    final AppCompatTextView messageText;
    final View contentLayout;
    final View textContainer;
    final View bubbleView;
    final CardView bubbleCard;
    final View attachmentView;
    final View attachmentTimeView;
    final View imagePreview;
    final View filePreview;
    final View rowBackground;
    final View bubbleOverlay;

    /** The message the row shows. */
    Message2 currentMessage;

    BaseMessageViewHolder(View view, ChatFragment chat, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState state) {
        super(view);
        messageText = view.findViewById(IdRes.messageText);
        contentLayout = view.findViewById(IdRes.contentLayout);
        textContainer = view.findViewById(IdRes.textContainer);
        bubbleView = view.findViewById(IdRes.bubbleView);
        bubbleCard = view.findViewById(IdRes.bubbleCard);
        attachmentView = view.findViewById(IdRes.attachmentView);
        attachmentTimeView = view.findViewById(IdRes.attachmentTimeView);
        imagePreview = view.findViewById(IdRes.imagePreview);
        filePreview = view.findViewById(IdRes.filePreview);
        rowBackground = view.findViewById(IdRes.rowBackground);
        bubbleOverlay = view.findViewById(IdRes.bubbleOverlay);
    }

    /**
     * The text goes in its bubble (hidden when empty); the attachment part shows when the message
     * has one, with the image or the file preview as its type says.
     */
    @Override
    protected void bindMessage(Message2 message, int position) {
        currentMessage = message;
        messageText.setText(message.text);
        textContainer.setVisibility(message.text == null || message.text.isEmpty() ? View.GONE : View.VISIBLE);
        boolean attached = message.hasAttachment() && !message.isDeleted();
        attachmentView.setVisibility(attached ? View.VISIBLE : View.GONE);
        imagePreview.setVisibility(attached && message.hasImage() ? View.VISIBLE : View.GONE);
        filePreview.setVisibility(attached && message.hasFile() ? View.VISIBLE : View.GONE);
        rowBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        bubbleOverlay.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}
