/*
 * Finishes an action-button tap: it is posted on the main looper 400 ms after the tap in
 * MessageViewHolder.applyMessageStyle. It resets the button from its pressed colors to the theme
 * button text color and the button_gray background, then passes the action to the chat fragment.
 * If the opened dialog is cancelled, the callback clears the fragment's URL state and reopens the
 * shared MessageViewHolder.clickHandled gate.
 */
package com.mitanix.dimelosdk.main;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import model.Action;
import model.MessageContent;

import resources.ChatColors;

class ItemClickTask implements Runnable {

    final MessageViewHolder viewHolder;
    final AppCompatTextView textView;
    final MessageContent content;
    final Action action;
    final View itemView;

    ItemClickTask(MessageViewHolder viewHolder, AppCompatTextView textView, MessageContent content, Action action, View itemView) {
        this.viewHolder = viewHolder;
        this.textView = textView;
        this.content = content;
        this.action = action;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        textView.setTextColor(viewHolder.theme.buttonTextColor);

        // Only the last button is given a GradientDrawable background when the buttons are built,
        // so its fill is recolored in place to keep that shape; every other button takes a flat
        // color.
        if (content.actions.indexOf(action) == content.actions.size() - 1) {
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
            gradientDrawable.setColor(ContextCompat.getColor(itemView.getContext(), ChatColors.button_gray));
            textView.setBackground(gradientDrawable);
        } else {
            textView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), ChatColors.button_gray));
        }

        viewHolder.chatFragment.onSendRequest(action, new WebViewDialogFragment.DismissCallback() {
            @Override
            public void onCancel() {
                viewHolder.chatFragment.clearUrlState();
                MessageViewHolder.clickHandled = false;
            }
        });
    }
}
