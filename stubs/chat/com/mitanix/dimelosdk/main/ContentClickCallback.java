package com.mitanix.dimelosdk.main;

/**
 * Stand-in for the chat SDK's card-click callback:
 * when the page opened from a card is closed, the chat forgets it and the cards take clicks again.
 */
class ContentClickCallback implements WebViewDialogFragment.DismissCallback {
    final MessageViewHolder viewHolder;

    ContentClickCallback(MessageViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onCancel() {
        viewHolder.chatFragment.clearUrlState();
        MessageViewHolder.clickHandled = false;
    }
}
