package com.mitanix.dimelosdk.main;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import model.ConversationItem;

/**
 * Wraps an optional caller listener: each event goes to it first, and the result is then applied
 * to the owning list fragment. Every success and error stops the refresh timer.
 */
class ThreadLoadCallback implements ChatClient.ThreadLoadListener {
    final ChatClient.ThreadLoadListener delegate;
    final ThreadListFragment owner;

    ThreadLoadCallback(ThreadListFragment owner, ChatClient.ThreadLoadListener userCallback) {
        this.delegate = userCallback;
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if (this.delegate != null) {
            this.delegate.onStart();
        }
    }

    @Override
    public void onSuccess(final List newThreads) {
        if (this.delegate != null) {
            this.delegate.onSuccess(newThreads);
        }

        this.owner.emptyView.setVisibility(View.GONE);

        // The fragment may already be destroyed
        if (this.owner.state == null) {
            this.owner.stopThrottle();
            return;
        }

        // An empty result keeps the current list. It opens a new chat only before the first load
        // has been applied, and only while shown.
        if (newThreads.size() == 0) {
            if (this.owner.loaded) {
                return;
            }

            // No threads: open a new chat
            if (this.owner.isShownToUser()) {
                this.owner.openNewChat(true);
            }

        } else {
            // Clear and set!
            this.owner.state.chatClient.getThreads().clear();

            // When the profile has a header item, it goes at position 0, so the unread and open
            // positions below count it.
            if (this.owner.state.chatClient.getUserProfile().getHeaderItem().isHeader()) {
                newThreads.add(0, this.owner.state.chatClient.getUserProfile().getHeaderItem());
            }

            this.owner.state.chatClient.getThreads().addAll(newThreads);

            // unreadIndices was already replaced in loadThreads, so only the open list needs
            // clearing.
            this.owner.pendingUnreadIndices.clear();

            for (ConversationItem item : (ArrayList<ConversationItem>) this.owner.state.chatClient.getThreads()) {
                if (item.unreadCount > 0) {
                    this.owner.unreadIndices.add(this.owner.state.chatClient.getThreads().indexOf(item));
                }

                if (!item.closed) {
                    this.owner.pendingUnreadIndices.add(this.owner.state.chatClient.getThreads().indexOf(item));
                }
            }

            // After the first load, results only refresh the list and the FAB.
            if (this.owner.loaded) {
                // FAB visibility
                this.owner.updateFabVisibility(newThreads);
                this.owner.adapter.replaceItems(newThreads);
                this.owner.stopThrottle();

                return;
            }

            if (this.owner.isShownToUser()) {
                // Open the first unread thread
                if (this.owner.unreadIndices.size() > 0) {
                    this.owner.onUnreadChanged((Integer)this.owner.unreadIndices.get(0), true);

                    // The list and FAB update 400 ms after the thread is opened.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        ThreadLoadCallback.this.owner.updateFabVisibility(newThreads);
                        ThreadLoadCallback.this.owner.adapter.replaceItems(newThreads);
                    }, 400);

                    // If you have 1 open thread then open that automatically
                } else if (this.owner.pendingUnreadIndices.size() == 1) {
                    this.owner.onUnreadChanged((Integer)this.owner.pendingUnreadIndices.get(0), true);

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        ThreadLoadCallback.this.owner.updateFabVisibility(newThreads);
                        ThreadLoadCallback.this.owner.adapter.replaceItems(newThreads);
                    }, 400);

                } else {
                    // FAB visibility
                    this.owner.updateFabVisibility(newThreads);
                    this.owner.adapter.replaceItems(newThreads);
                }

            } else {
                // FAB visibility
                this.owner.updateFabVisibility(newThreads);
                this.owner.adapter.replaceItems(newThreads);
            }

            this.owner.loaded = true;
        }

        this.owner.stopThrottle();
    }

    @Override
    public void onCancel() {
        if (this.delegate != null) {
            this.delegate.onCancel();
        }
    }

    @Override
    public void onError(MessagingClient.ApiError error) {
        if (this.delegate != null) {
            this.delegate.onError(error);
        }

        // The spinner and timer are cleared even on failure; the FAB follows the list already
        // held.
        this.owner.emptyView.setVisibility(View.GONE);

        // Update FAB visibility
        this.owner.updateFabVisibility(this.owner.state.chatClient.getThreads());

        this.owner.stopThrottle();
    }
}
