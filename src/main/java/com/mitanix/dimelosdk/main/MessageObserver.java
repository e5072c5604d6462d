/*
 * Forwards message-store change events to the chat list. Each event posts the matching adapter
 * notification through ChatFragment.runOnChatUi and then calls updateSystemMessage, so the
 * temporary system message follows whether the thread is empty. Changes that reach the end keep
 * the list at the newest message, with an extra offset for file and image messages. It reads the
 * fragment's adapter, layoutManager, recyclerView and chatController directly, so events have to
 * arrive while the fragment has a view; ChatFragment registers it in onResume and removes it in
 * onPause.
 */
package com.mitanix.dimelosdk.main;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.Message2;

/**
 * Extends AdapterDataObserver so the message store can drive it with RecyclerView-style change
 * events.
 */
class MessageObserver extends RecyclerView.AdapterDataObserver {

    final ChatFragment fragment;

    MessageObserver(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        Runnable adapterAction = () -> {
            fragment.adapter.notifyDataSetChanged();
            // Do not scroll where there is a saved scroll state.
            if (!fragment.restoreScrollPending && (fragment.adapter.getItemCount() > 0)) {
                int position = fragment.adapter.getItemCount() - 1;

                fragment.recyclerView.scrollToPosition(position);

                Message2 message = (Message2) fragment.chatController.chatClient.getMessages().get(position);

                if (message.hasFile() || message.hasImage()) {
                    View targetView = fragment.layoutManager.findViewByPosition(position);
                    if (targetView == null) {
                        // The item is not laid out yet, scroll a fixed amount a bit later
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (fragment.recyclerView != null) {
                                fragment.recyclerView.scrollBy(0, 100);
                            }
                        }, 50);
                    } else {
                        fragment.recyclerView.scrollBy(0, targetView.getHeight() / 2);
                    }

                }
            }
            fragment.restoreScrollPending = false;
        };
        fragment.runOnChatUi(adapterAction, true);
        fragment.updateSystemMessage(false);

        // When the first child is at or above the top padding, stacking from the end is turned on.
        if (fragment.adapter.getItemCount() > 0) {
            fragment.getActivity().runOnUiThread(() -> {
                View view = fragment.layoutManager.getChildAt(0);
                if ((view != null) && !fragment.layoutManager.getStackFromEnd() && (view.getY() <= fragment.recyclerView.getPaddingTop())) {
                    fragment.layoutManager.setStackFromEnd(true);
                }
            });
        }

    }

    /**
     * @param positionStart start index
     * @param itemCount total count
     */
    @Override
    public void onItemRangeChanged(final int positionStart, final int itemCount) {

        // Captures the last index now; the posted action scrolls only if the count is unchanged
        // when it runs. With 10 items, 9 is captured, and an insert in between makes the check
        // fail, so nothing scrolls.
        final int position = fragment.adapter.getItemCount() - 1;

        Runnable notifyAction;
        if (itemCount == 1) {
            notifyAction = () -> {
                MessageObserver.this.fragment.adapter.notifyItemRangeChanged(positionStart, itemCount);

                if (position != (MessageObserver.this.fragment.adapter.getItemCount() - 1)) {
                    return;
                }

                MessageObserver.this.fragment.recyclerView.scrollToPosition(position);

                Message2 message =
                        (Message2) MessageObserver.this.fragment.chatController.chatClient.getMessages().get(position);
                if (message.hasFile() || message.hasImage()) {
                    View targetView = MessageObserver.this.fragment.layoutManager.findViewByPosition(position);
                    MessageObserver.this.fragment.recyclerView.scrollBy(0, targetView == null ? 0 : targetView.getHeight() / 2);
                }
            };
        } else {
            notifyAction = () -> {
                MessageObserver.this.fragment.adapter.notifyItemRangeChanged(positionStart, itemCount);

                if (position != (MessageObserver.this.fragment.adapter.getItemCount() - 1)) {
                    return;
                }

                View targetView = MessageObserver.this.fragment.layoutManager.findViewByPosition(position);
                MessageObserver.this.fragment.layoutManager.scrollToPositionWithOffset(position, targetView == null ? 0 : targetView.getHeight());
            };
        }

        fragment.runOnChatUi(notifyAction, true);
        fragment.updateSystemMessage(false);
    }

    /**
     * @param positionStart start index
     * @param itemCount total count
     */
    @Override
    public void onItemRangeInserted(final int positionStart, final int itemCount) {
        // Flags an auto-open URL on the newest message for notifyItemsInserted, then returns
        // without notifying when threads are off and the fragment has arguments.
        if (fragment.chatController.chatClient.getMessages() != null && fragment.chatController.chatClient.getMessages().size() > 0) {
            final Message2 lastMessage =
                    (Message2) fragment.chatController.chatClient.getMessages().get(fragment.chatController.chatClient.getMessages().size() - 1);
            fragment.hasPendingAction = lastMessage.hasUrlContent() && lastMessage.payload.content.autoOpen;
        }
        if (!MessengerCore.getInstance().isThreadEnabled() && fragment.getArguments() != null) {
            return;
        }
        fragment.notifyItemsInserted(positionStart, itemCount);
        fragment.updateSystemMessage(false);
    }

    /**
     * @param fromPosition from index
     * @param toPosition to index
     * @param itemCount total count
     */
    @Override
    public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {

        // Moves the item and rebinds it at its new position; moves pass false, so they do not call
        // onMessagesDisplayed.
        Runnable adapterAction = () -> {
            MessageObserver.this.fragment.adapter.notifyItemMoved(fromPosition, toPosition);
            MessageObserver.this.fragment.adapter.notifyItemChanged(toPosition);
        };

        fragment.runOnChatUi(adapterAction, false);

        fragment.updateSystemMessage(false);

    }

    @Override
    public void onItemRangeRemoved(final int positionStart, final int itemCount) {

        // Removal does not scroll; runOnChatUi still schedules the mark-read check.
        fragment.notifyItemsRemoved(positionStart, itemCount);

        fragment.updateSystemMessage(false);

    }
}
