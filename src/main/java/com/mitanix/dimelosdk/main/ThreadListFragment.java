/*
 * Shows the user's chat threads in a list and opens a chat fragment for the thread the user picks,
 * for a new thread, or for one chosen automatically when the view is created. The thread list and
 * the network requester come from an SdkState kept in a retained fragment. onCreate must fill that
 * state before onViewCreated reads it, and onDestroy sets it back to null. A chat is opened by
 * removing any fragment tagged mitanix_activity_chat_fragment and then adding a fresh one with a
 * Bundle of unread counts, title and flags. While paused, a refresh timer runs; it reloads the
 * list while the fragment is shown and stops itself otherwise. updateFromLastMessage copies the
 * newest chat message into the matching list row.
 */
package com.mitanix.dimelosdk.main;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.RetainedFragment;

import resources.ChatDrawables;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes2;

import model.ConversationItem;
import model.Message2;
import model.MessageAttachment;

import util.RefreshTimer;
import util.ViewUtils;

/**
 * The thread list fragment. Shows a list of existing thread.
 */
public class ThreadListFragment extends ChatBaseFragment implements MessengerCore.UnreadStateListener {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Scroll state of the list, taken in onPause and applied once by restoreScrollPosition in
     * onResume, which then clears it.
     */
    private Parcelable scrollState;

    /**
     * Shared SDK state taken from the retained fragment. It is null after onDestroy, and
     * loadThreads returns early in that case.
     */
    MessengerCore.SdkState state;

    ConversationAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton fabNewThread;

    /**
     * Refresh timer: it starts in onPause, and onResume reloads the list while it is still
     * running. It is null after onDestroy, so the start and stop helpers check for null.
     */
    private RefreshTimer throttler;

    /**
     * UUID of the last thread opened by openThread. When a different thread is opened, the chat
     * client's cache is cleared first.
     */
    private String lastThreadUuid;

    /**
     * List positions of threads whose unreadCount is above zero. loadThreads replaces it with a
     * new empty list before each fetch.
     */
    List unreadIndices;

    /**
     * List positions of threads that are not closed. The new-thread button is shown only while
     * this list is shorter than the requester's maximum number of parallel threads.
     */
    ArrayList pendingUnreadIndices = new ArrayList();

    /**
     * Thread UUID passed in the threadUuidFromNotif argument. onResume opens that thread once it
     * shows up in a loaded list, and then clears this field.
     */
    private String pendingThreadUuid;

    private ChatFragment chatFragment;

    private String threadUuid;

    /**
     * chatHeight is the height in use. The portrait and landscape values are caches where 0 means
     * not measured yet. All three are saved in onSaveInstanceState and read back in onCreate.
     */
    private int chatHeight;
    private int chatHeightPortrait;
    private int chatHeightLandscape;

    private boolean chatActive;

    /**
     * Header visibility passed to new chat fragments. Null means no value was set; openThread and
     * openNewChat then show the header.
     */
    private Boolean chatUserVisibleHint;

    private int containerId;

    private boolean fromThreadActivity;

    View emptyView;
    private View rootView;

    private View backgroundView;

    /**
     * Position of the row opened by openThread, used by updateFromLastMessage to refresh that row.
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;

    boolean loaded = false;

    /**
     * Shared counter that onDestroy decrements.
     */
    public static final AtomicInteger liveCount = new AtomicInteger(0);

    private static final String RETAINED_FRAGMENT_ID = "mitanix_threads_internal_retained_fragment";

    /**
     * Finds the retained fragment by tag, or adds one with commitAllowingStateLoss if none exists.
     * An empty retained state is seeded with MessengerCore's config. The result becomes
     * this.state, so later code reuses the same state object as long as the tagged fragment is
     * found.
     */
    private void initRetainedState() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        RetainedFragment retained = (RetainedFragment)fragmentManager.findFragmentByTag(RETAINED_FRAGMENT_ID);

        if (retained == null) {
            retained = new RetainedFragment();
            fragmentManager.beginTransaction().add(retained, RETAINED_FRAGMENT_ID).commitAllowingStateLoss();
        }

        if (retained.getState() == null) {
            retained.setState(MessengerCore.getOrCreate(this.getActivity()).config);
        }

        this.state = (MessengerCore.SdkState)retained.getState();
    }

    private static final String SCROLL_POSITION_KEY = "mitanix_threads_scroll_position";

    /**
     * Gives a chat fragment the same dialog theme values as this list.
     */
    private void bindChatFragment(ChatFragment fragment) {
        fragment.getDialogTheme().copyFrom(this.getDialogTheme());
    }

    /**
     * Shows the swipe spinner and loads threads. Success and error hide the spinner again; onStart
     * and onCancel leave it as it is.
     */
    private void refreshThreads() {
        this.swipeRefresh.setRefreshing(true);

        loadThreads(new ChatClient.ThreadLoadListener() {
            private void cleanUp() {
                ThreadListFragment.this.swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onStart() {

            }

            public void onSuccess(List items) {
                cleanUp();
            }

            public void onCancel() {

            }

            public void onError(MessagingClient.ApiError error) {
                cleanUp();
            }

        });

    }

    /**
     * Starts a fetch through ThreadLoadCallback and passes it userCallback, which is null when
     * called from reloadThreads. The empty view is shown before the fetch only if the current list
     * is known and has no rows.
     */
    private void loadThreads(final ChatClient.ThreadLoadListener userCallback) {
        if (this.state == null) {
            return;
        }

        if (this.emptyView != null
                && this.state.chatClient.getThreads() != null
                && this.state.chatClient.getThreads().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        unreadIndices = new ArrayList();

        this.state.chatClient.fetchThreads(new ThreadLoadCallback(ThreadListFragment.this, userCallback));
    }

    /**
     * Opens a chat for a brand-new thread with a random UUID, in the container that holds this
     * fragment's view. The sum of every thread's unreadCount goes into globalUnreadCount; for
     * example, threads with 2, 0 and 3 unread give 5.
     */
    private void openNewThread(boolean visible, boolean fromCreateThread) {
        if (!this.isAdded() || this.getView() == null) {
            return;
        }

        this.loaded = true;

        // Get parent view
        ViewGroup parentView = ((ViewGroup)this.getView().getParent());
        // The new chat goes into the same parent view as the list, so that parent needs a view id.
        this.containerId = parentView.getId();

        if (this.containerId == -1) {
            // can't add a new fragment without an id
            return;
        }

        this.chatActive = true;

        ChatFragment foundChatFragment =  (ChatFragment)this.getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("mitanix_activity_chat_fragment");
        // Removing the old tagged chat fragment first keeps at most one of them in the activity.
        if (foundChatFragment != null) {
            this.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(
                            foundChatFragment)
                    .commit();
        }

        // Create chat fragment
        ChatFragment chatFragment = MessengerCore.getInstance().newThreadDisplay();
        // The chat fragment is linked back to this list only when the list is not hosted by the
        // thread activity.
        if (!this.fromThreadActivity) {
            chatFragment.setActivityThreadFragment(this);
        }

        this.threadUuid = UUID.randomUUID().toString();

        Bundle arguments = new Bundle();

        if (this.threadUuid != null && this.threadUuid.length() > 0) {
            arguments.putString("threadUuid", this.threadUuid);
        }

        // The client, the chat fragment header and MessengerCore are all told about the new UUID
        // before the fragment is added.
        this.state.chatClient.setSelectedThread(this.threadUuid);
        chatFragment.setHeaderVisible(this.chatUserVisibleHint);
        MessengerCore.getInstance().setActiveThreadUuid(this.threadUuid);

        arguments.putBoolean("isNewThread", true);
        arguments.putInt("localUnreadCount", 0);

        int globalUnreadCount = 0;

        for (ConversationItem item : (ArrayList<ConversationItem>) this.state.chatClient.getThreads()) {
            globalUnreadCount += item.unreadCount;
        }

        arguments.putInt("globalUnreadCount", globalUnreadCount);
        arguments.putBoolean("backDisabled", false);
        arguments.putBoolean("fromThreadActivity", this.fromThreadActivity);
        arguments.putBoolean("fromCreateThreadButton", fromCreateThread);

        // Set title
        int titleResId = getResources().getIdentifier("mitanix_toolbar_title", "string", getActivity().getPackageName());
        // getIdentifier returns 0 when the host app defines no mitanix_toolbar_title string, and
        // the title is then left out.
        if (titleResId != 0) {
            arguments.putString("title", getString(titleResId));
        }

        chatFragment.setArguments(arguments);
        chatFragment.setUserVisibleHint(visible);

        FragmentTransaction ft = this.getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        ft.add(this.containerId, chatFragment, "mitanix_activity_chat_fragment");
        ft.commit();

        this.bindChatFragment(chatFragment);
    }

    /**
     * Regulate the chat height depending on orientation
     *
     * @param orientation Device orientation
     */
    private void adjustChatHeight(int orientation) {
        // The first branch computes the height from the display each time. Example: display 1920,
        // status bar 60, toolbar 140 gives (1920 - 60 - 140) / 3 = 573 in portrait, or 1720 / 2 =
        // 860 in landscape.
        int displayHeight = ViewUtils.getDisplayHeight(getActivity());
        int statusBarHeight = ViewUtils.getStatusBarHeight(getActivity());
        int toolbarHeight = ViewUtils.getToolbarHeight(getActivity(), false);

        if ((MessengerCore.getInstance().isThreadEnabled() && this.fromThreadActivity)
                || (!MessengerCore.getInstance().isThreadEnabled()
                && (getActivity().getSupportFragmentManager().findFragmentByTag("mitanix_activity_thread_fragment") != null))) {
            this.chatHeight = (displayHeight - statusBarHeight - toolbarHeight)/(orientation == Configuration.ORIENTATION_LANDSCAPE? 2 : 3);
            adapter.setMaxHeight(this.chatHeight);
            this.recyclerView.setItemAnimator(null);

        } else  if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Adjust chat height
            if (this.chatHeightLandscape != 0) {
                this.chatHeight = chatHeightLandscape;
                adapter.setMaxHeight(this.chatHeightLandscape);
                this.recyclerView.setItemAnimator(null);


            } else {
                this.rootView.post(() -> {
                    // Half the root view's measured height in landscape, for example 1000 gives
                    // 500. The portrait branch below uses a third.
                    chatHeightLandscape = ThreadListFragment.this.rootView.getMeasuredHeight()/2;
                    chatHeight = this.chatHeightLandscape;
                    adapter.setMaxHeight(this.chatHeight);
                    recyclerView.setItemAnimator(null);
                });
            }
        } else {
            if (this.chatHeightPortrait != 0) {
                this.chatHeight = chatHeightPortrait;
                adapter.setMaxHeight(this.chatHeight);
                recyclerView.setItemAnimator(null);
            } else {
                this.rootView.post(() -> {
                    chatHeightPortrait = ThreadListFragment.this.rootView.getMeasuredHeight()/3;
                    chatHeight = this.chatHeightPortrait;
                    adapter.setMaxHeight(this.chatHeight);
                    recyclerView.setItemAnimator(null);
                });
            }
        }
    }

    /**
     * Applies the saved scroll state at most once; clearing it stops later resumes from jumping
     * back.
     */
    private void restoreScrollPosition() {
        if (this.scrollState != null) {
            this.layoutManager.onRestoreInstanceState(this.scrollState);

            this.scrollState = null;
        }
    }

    /**
     * Safe to call after onDestroy, when throttler is null.
     */
    final void stopThrottle() {
        if (this.throttler != null) {
            this.throttler.stop();
        }
    }

    private void startThrottle() {
        if (this.throttler != null) {
            this.throttler.start();
        }
    }

    private void decrementLiveCount() {
        liveCount.decrementAndGet();
    }

    /**
     * Changes the button on the UI thread through runOnUiThread. An empty list hides the button.
     * Otherwise, with a limit of 3, two open threads show the button and three hide it.
     */
    final void updateFabVisibility(final List items) {
        if (this.fabNewThread != null && this.getActivity() != null) {
            this.getActivity().runOnUiThread(() -> {
                if (items.isEmpty()) {
                    ThreadListFragment.this.fabNewThread.setVisibility(View.GONE);
                } else {
                    ThreadListFragment.this.fabNewThread.setVisibility(pendingUnreadIndices.size() < state.apiRequester.getMaxParallelThreads() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * True only when the fragment is visible and its user-visible hint is set. When nested, the
     * parent fragment must meet both conditions too.
     */
    boolean isShownToUser() {
        boolean wasVisibleBefore;
        boolean visibleNow;

        if (this.getParentFragment() == null) {
            wasVisibleBefore = this.getUserVisibleHint();
            visibleNow = this.isVisible();

        } else {
            wasVisibleBefore = this.getUserVisibleHint() && this.getParentFragment().getUserVisibleHint();
            visibleNow = this.isVisible() && this.getParentFragment().isVisible();
        }

        return visibleNow && wasVisibleBefore;
    }

    void reloadThreads() {
        this.loadThreads(null);
    }

    public void onOrientationChanged(int orientation) {
        this.adjustChatHeight(orientation);
    }

    /**
     * Opens the chat for an existing list item. From the thread activity the chat goes into the
     * tablet right-hand container; otherwise it goes into this view's parent. selectedIndex
     * becomes the item's position, or -1 if the item is not in the list.
     */
    public void openThread(ConversationItem item, boolean visible) {
        if (!this.isAdded() || this.getView() == null) {
            return;
        }

        this.loaded = true;

        if (this.fromThreadActivity) {
            this.containerId = IdRes.mitanix_tablet_right_container_activity;
        } else {
            ViewGroup parentView = ((ViewGroup)this.getView().getParent());
            this.containerId = parentView.getId();
        }

        if (containerId == -1) {
            // can't add a new fragment without an id
            return;
        }

        this.swipeRefresh.setRefreshing(false);

        // chatActive is false for an existing thread, while the new-thread and new-chat paths set
        // it to true.
        this.chatActive = false;

        // Get selected index
        this.selectedIndex = this.state.chatClient.getThreads().indexOf(item);

        // Get chat fragment
        this.threadUuid = item.threadUuid;

        if (this.lastThreadUuid == null || !this.lastThreadUuid.equals(this.threadUuid)) {
            this.state.chatClient.clearCache();
            this.lastThreadUuid = this.threadUuid;
        }

        // Any existing tagged chat fragment is removed so the new one replaces it.
        ChatFragment foundChatFragment =  (ChatFragment)this.getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("mitanix_activity_chat_fragment");
        if (foundChatFragment != null) {
            this.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(
                            foundChatFragment)
                    .commit();
        }

        // Create chat fragment
        ChatFragment chatFragment = MessengerCore.getInstance().newThreadDisplay();
        if (!this.fromThreadActivity) {
            chatFragment.setActivityThreadFragment(this);
        }

        MessengerCore.getInstance().setActiveThreadUuid(this.threadUuid);

        Bundle arguments = new Bundle();

        int globalUnreadCount = 0;

        for (ConversationItem getItem : (ArrayList<ConversationItem>) this.state.chatClient.getThreads()) {
            globalUnreadCount += getItem.unreadCount;
        }

        arguments.putInt("globalUnreadCount", globalUnreadCount);
        // localUnreadCount is this thread's own count, while globalUnreadCount is the sum over all
        // threads.
        arguments.putInt("localUnreadCount", item.unreadCount);
        arguments.putBoolean("backDisabled", false);
        // An empty or missing subject falls back to the mitanix_no_subject string.
        arguments.putString("title", item.subject != null && item.subject.length() > 0 ? item.subject : getActivity().getString(StringRes2.mitanix_no_subject));
        arguments.putBoolean("threadClosed", item.closed);
        arguments.putBoolean("disableTextInput", item.textInputDisabled);
        arguments.putBoolean("fromThreadActivity", this.fromThreadActivity);

        if (this.threadUuid != null && this.threadUuid.length() > 0) {
            arguments.putString("threadUuid", this.threadUuid);
        }

        chatFragment.setArguments(arguments);
        chatFragment.setUserVisibleHint(visible);

        // A null hint shows the header.
        if (this.chatUserVisibleHint == null) {
            chatFragment.setHeaderVisible(true);
        } else {
            chatFragment.setHeaderVisible(this.chatUserVisibleHint);
        }

        FragmentTransaction ft = this.getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        ft.add(this.containerId, chatFragment, "mitanix_activity_chat_fragment");
        ft.commit();

        this.bindChatFragment(chatFragment);
    }

    /**
     * Opens a new chat only if no tagged chat fragment exists yet and the parent view has an id.
     * Otherwise it only updates the flags and the cached chatFragment.
     */
    public void openNewChat(boolean visible) {
        if (!this.isAdded() || this.getView() == null) {
            return;
        }

        this.loaded = true;

        this.chatActive = true;

        this.selectedIndex = -1;

        this.chatFragment =  (ChatFragment)this.getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("mitanix_activity_chat_fragment");

        // Get parent view
        ViewGroup parentView = ((ViewGroup)this.getView().getParent());
        this.containerId = parentView.getId();

        if (this.chatFragment == null && this.containerId != -1) {
            this.threadUuid = UUID.randomUUID().toString();
            this.state.chatClient.setSelectedThread(this.threadUuid);

            // Create chat fragment
            this.chatFragment = MessengerCore.getInstance().newThreadDisplay();
            MessengerCore.getInstance().setActiveThreadUuid(this.threadUuid);

            Bundle arguments = new Bundle();

            int globalUnreadCount = 0;

            for (ConversationItem item : (ArrayList<ConversationItem>) this.state.chatClient.getThreads()) {
                globalUnreadCount += item.unreadCount;
            }

            arguments.putInt("localUnreadCount", 0);
            arguments.putInt("globalUnreadCount", globalUnreadCount);
            // backDisabled is true here, unlike in openThread and openNewThread.
            arguments.putBoolean("backDisabled", true);

            arguments.putString("threadUuid", this.threadUuid);
            arguments.putBoolean("isNewThread", true);
            arguments.putBoolean("fromThreadActivity", this.fromThreadActivity);

            // Set title
            int titleResId = getResources().getIdentifier("mitanix_toolbar_title", "string", getActivity().getPackageName());
            if (titleResId != 0) {
                arguments.putString("title", getString(titleResId));
            }

            this.chatFragment.setArguments(arguments);

            if (this.chatUserVisibleHint == null) {
                this.chatFragment.setHeaderVisible(true);
            } else {
                this.chatFragment.setHeaderVisible(this.chatUserVisibleHint);
            }

            // setHeaderVisible(false) runs after the hint check above, so in this path the header
            // ends up hidden.
            chatFragment.setThreadExpanded(true);
            this.chatFragment.setHeaderVisible(false);
            this.chatFragment.setUserVisibleHint(visible);

            if (!this.fromThreadActivity) {
                chatFragment.setActivityThreadFragment(this);

            }

            FragmentTransaction ft = this.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            ft.add(this.containerId, this.chatFragment, "mitanix_activity_chat_fragment");
            ft.commit();

            // mitanix_toolbar_display_title is an optional bool in the host app. When it is present
            // and false, the action bar title is hidden; otherwise it is shown if an action bar
            // exists.
            int toolbarDisplayResId = getResources().getIdentifier("mitanix_toolbar_display_title",
                    "bool", getActivity().getPackageName());
            if (toolbarDisplayResId != 0 && !getResources().getBoolean(toolbarDisplayResId)) {
                if (((AppCompatActivity)this.getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                }
            } else {
                if (((AppCompatActivity)this.getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
                }
            }

            this.bindChatFragment(this.chatFragment);
        }
    }

    /**
     * Updates the list from the chat client's newest message. Nothing happens if there are no
     * messages, if the newest is deleted, or if it equals the message store's latest. The update
     * flag decides between inserting a new row and changing the selected row.
     */
    public void updateFromLastMessage(Boolean update) {
        // Ensure that we have messages to show!
        if (this.state.chatClient.getMessages().size() == 0) {
            return;
        }

        // The empty view is hidden as soon as any message exists.
        this.emptyView.setVisibility(View.GONE);

        // Get last message
        Message2 message = (Message2) this.state.chatClient.getMessages().get(this.state.chatClient.getMessages().size() - 1);
        String subject = this.state.chatClient.getSummaryFor(this.threadUuid);

        Message2 storeLastMessage = this.state.chatClient.getMessageStore().latest();

        boolean areSame = message.equals(storeLastMessage);

        if (!message.isDeleted() && !areSame) {
            // Update the adapter itself
            if (this.adapter != null) {
                // A pending message is previewed by the one before it
                if (message.pending && this.state.chatClient.getMessages().size() > 1) {
                    message = (Message2) this.state.chatClient.getMessages().get(this.state.chatClient.getMessages().size() - 2);
                }

                // Get text to show in preview
                String displayText;

                // Preview text, in order of preference: the message text, a pin for a location,
                // the first attachment's name, or an empty string.
                if (message.text != null && message.text.length() > 0) {
                    displayText = message.text;

                } else if (message.isLocation()) {
                    displayText = "📍";

                } else if (message.hasAttachments()) {
                    displayText = ((MessageAttachment) message.attachments.getItems().get(0)).getName();

                } else {
                    displayText = "";
                }

                if (update) {
                    // The new row starts with an unread count of 0.
                    ConversationItem conversationItem = new ConversationItem(message.threadUuid,
                            message.senderName,
                            displayText,
                            message.timestamp,
                            subject,
                            0);

                    // Insert at the top, after the header if there is one
                    int insertAt = !this.state.chatClient.getThreads().isEmpty() && ((ConversationItem) this.state.chatClient.getThreads().get(0)).isHeader() ? 1 : 0;
                    this.state.chatClient.getThreads().add(insertAt, conversationItem);

                    this.adapter.notifyItemInserted(insertAt);
                    this.recyclerView.setItemAnimator(null);
                    // Scrolls to the row just inserted, using the same header check as insertAt.
                    this.layoutManager.scrollToPosition(((ConversationItem) this.state.chatClient.getThreads().get(0)).isHeader() ? 1 : 0);

                } else if (this.selectedIndex != -1) {
                    ConversationItem conversationItem = (ConversationItem) this.state.chatClient.getThreads().get(this.selectedIndex);
                    conversationItem.unreadCount = 0;
                    conversationItem.senderName = message.senderName;
                    conversationItem.timestamp = message.timestamp;
                    conversationItem.subject = subject;
                    conversationItem.body = displayText;

                    this.state.chatClient.getThreads().set(this.selectedIndex, conversationItem);
                    this.adapter.notifyItemChanged(this.selectedIndex);
                    this.recyclerView.setItemAnimator(null);

                    this.selectedIndex = -1;
                }

                // With a single row, lastThreadUuid is set to that thread, so a later openThread
                // for it does not clear the cache.
                if (this.state.chatClient.getThreads().size() == 1) {
                    this.lastThreadUuid = message.threadUuid;
                }

                // reloadThreads replaces unreadIndices with a new empty list before the loop below
                // fills it from the current rows.
                this.reloadThreads();

                if (!this.state.chatClient.getThreads().isEmpty()) {
                    // Set conversations and unread indices
                    this.pendingUnreadIndices.clear();

                    for (ConversationItem getItem : (ArrayList<ConversationItem>) this.state.chatClient.getThreads()) {
                        if (getItem.unreadCount > 0) {
                            // indexOf returns the position of the first equal item, so duplicate
                            // items share one position.
                            this.unreadIndices.add(this.state.chatClient.getThreads().indexOf(getItem));
                        }

                        if (!getItem.closed) {
                            this.pendingUnreadIndices.add(this.state.chatClient.getThreads().indexOf(getItem));
                        }
                    }
                }

                this.updateFabVisibility(this.state.chatClient.getThreads());
            }
        }
    }

    public void setThreadUuid(String threadUuid) {
        this.threadUuid = threadUuid;
    }

    public void setChatUserVisibleHint(Boolean visible) {
        this.chatUserVisibleHint = visible;
    }

    /**
     * A backgroundColor of -2 leaves the view's background untouched.
     */
    void applyBackgroundColor() {
        if (this.theme.backgroundColor != -2) {
            this.backgroundView.setBackgroundColor(this.theme.backgroundColor);
        }
    }

    /**
     * Opens the thread at threadIndex in the client's list, so the index must be a valid position
     * there. The opened chat gets userVisible as its hint.
     */
    @Override
    public void onUnreadChanged(int threadIndex, boolean userVisible) {
        if (!this.isAdded() || this.getView() == null) {
            return;
        }

        this.openThread((ConversationItem) this.state.chatClient.getThreads().get(threadIndex), userVisible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before applyConfiguration, which reads this.state.
        this.initRetainedState();

        ViewUtils.applyConfiguration(this.getActivity(), this.state.configuration);

        // Set up throttle & timer
        if (this.throttler == null) {
            // Each time it runs, the callback drops this fragment from MessengerCore's open chats
            // if it has no activity. It reloads the list while the fragment is shown and stops the
            // timer otherwise.
            this.throttler = new RefreshTimer(() -> {
                if (ThreadListFragment.this.getActivity() == null) {
                    MessengerCore.getInstance().removeOpenChat(ThreadListFragment.this);
                }

                if (ThreadListFragment.this.isShownToUser()) {
                    ThreadListFragment.this.reloadThreads();

                } else {
                    ThreadListFragment.this.stopThrottle();
                }

            });
        }

        // Heights of 0 mean not measured yet, so adjustChatHeight measures again.
        if (savedInstanceState != null) {
            this.chatHeight = savedInstanceState.getInt("chatViewHeight", 0);
            this.chatHeightPortrait = savedInstanceState.getInt("chatViewHeightPortrait", 0);
            this.chatHeightLandscape = savedInstanceState.getInt("chatViewHeightLandscape", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
        if (notificationDelegate != null) {
            notificationDelegate.onResume(MessengerCore.getInstance());
        }

        // Retaining the instance keeps this fragment's fields across activity recreation.
        this.setRetainInstance(true);
        this.rootView = inflater.inflate(LayoutRes.mitanix_fragment_conversation_list, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Invoke notification delegate
        MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();

        if (notificationDelegate != null) {
            notificationDelegate.onPause(MessengerCore.getInstance());
        }

        // State and timer are released. stopThrottle runs before throttler is nulled so the timer
        // is stopped first.
        this.decrementLiveCount();
        this.pendingThreadUuid = null;

        this.state = null;
        this.stopThrottle();
        this.throttler = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (MessengerCore.getInstance() != null) {
            MessengerCore.getInstance().removeOpenChat(this);
        }

        // Detaching the adapter before dropping the list view lets the adapter release its hold on
        // the view.
        this.recyclerView.setAdapter(null);
        this.recyclerView = null;

        this.chatFragment = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessengerCore.getInstance().removeOpenChat(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden fragments leave MessengerCore's open chats, and shown ones rejoin it.
        if (hidden) {
            MessengerCore.getInstance().removeOpenChat(this);
        } else {
            MessengerCore.getInstance().addOpenChat(this);
        }
    }

    /**
     * The timer starts here, and onResume loads the list while the timer is still running or a
     * notification's thread is pending.
     */
    @Override
    public void onPause() {
        if (this.getActivity() != null) {
            MessengerCore.getInstance().unregisterConnectionReceiver(this.getActivity().getApplicationContext());
        }

        this.startThrottle();

        MessengerCore.getInstance().removeOpenChat(this);
        // Saved here and applied again in onResume through restoreScrollPosition.
        this.scrollState = this.layoutManager.onSaveInstanceState();

        this.state.chatClient.saveState();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Heights are adjusted on every resume, so a rotation made while paused is picked up.
        this.adjustChatHeight(this.getResources().getConfiguration().orientation);

        if (this.getActivity() != null) {
            MessengerCore.getInstance().registerConnectionReceiver(this.getActivity().getApplicationContext());
        }

        MessengerCore.getInstance().addOpenChat(this);

        // The list is loaded only if the timer started in onPause is still running, or a
        // notification's thread is waiting to be opened.
        if (this.throttler.isRunning() || this.pendingThreadUuid != null) {
            this.loadThreads(new ChatClient.ThreadLoadListener() {
                @Override
                public void onStart() {

                }

                public void onSuccess(List items) {
                    // Open the thread from the notification if it is in the list
                    if (ThreadListFragment.this.pendingThreadUuid != null) {
                        ConversationItem conversation = state.chatClient.findThread(ThreadListFragment.this.pendingThreadUuid, items);

                        // If the thread is not in the list yet, pendingThreadUuid stays set, so a
                        // later resume that loads the list tries again.
                        if (conversation != null) {
                            ThreadListFragment.this.openThread(conversation, true);
                            ThreadListFragment.this.pendingThreadUuid = null;
                        }
                    }
                }

                public void onCancel() {
                    // Fail silently
                }

                public void onError(MessagingClient.ApiError error) {
                    // Fail silently
                }

            });
        }

        this.restoreScrollPosition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Scroll state is saved only when the last row is not fully visible. With 10 rows and row
        // 9 fully on screen, 9 equals 10 - 1 and nothing is saved.
        boolean saveScroll = this.layoutManager != null
                && this.adapter != null
                && this.layoutManager.findLastCompletelyVisibleItemPosition() != this.adapter.getItemCount() - 1;

        if (saveScroll) {
            outState.putParcelable(SCROLL_POSITION_KEY, this.layoutManager.onSaveInstanceState());
        }

        outState.putInt("chatViewHeight", this.chatHeight);
        outState.putInt("chatViewHeightPortrait", this.chatHeightPortrait);
        outState.putInt("chatViewHeightLandscape", this.chatHeightLandscape);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Read arguments
        Bundle arguments = this.getArguments();

        if (arguments != null) {
            // The flag and the notification thread come from arguments and must be set before the
            // views and auto-open logic below use them.
            this.fromThreadActivity = arguments.getBoolean("fromThreadActivity");
            this.pendingThreadUuid = arguments.getString("threadUuidFromNotif");
        }

        if (this.getActivity().findViewById(IdRes.mitanix_expanded_chat_container) != null) {
            this.getActivity().findViewById(IdRes.mitanix_expanded_chat_container).setVisibility(View.GONE);
        }

        // Invoke notification delegate
        MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
        if (notificationDelegate != null) {
            notificationDelegate.onResume(MessengerCore.getInstance());
        }

        // Views
        this.fabNewThread = (FloatingActionButton) view.findViewById(IdRes.mitanix_fab_open);
        this.emptyView = view.findViewById(IdRes.mitanix_conversation_empty_view);

        this.backgroundView = view.findViewById(IdRes.mitanix_conversation_list_fragment);

        this.swipeRefresh = (SwipeRefreshLayout)view.findViewById(IdRes.mitanix_swipe_refresh_root);
        // A swipe reconnects first and refreshes only when the requester reports a connection;
        // otherwise the spinner stops at once.
        this.swipeRefresh.setOnRefreshListener(() -> {
            ThreadListFragment.this.state.apiRequester.reconnect();
            if (ThreadListFragment.this.state.apiRequester.isConnected()) {
                ThreadListFragment.this.refreshThreads();
            } else {
                ThreadListFragment.this.swipeRefresh.setRefreshing(false);
            }

        });

        this.recyclerView = view.findViewById(IdRes.mitanix_fragment_list_recycler_view);
        this.recyclerView.setHasFixedSize(true);

        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Builds the unread and not-closed position lists from the threads already held, so the
        // auto-open checks below can use them before any fetch.
        if (this.state.chatClient.getThreads().size() > 0) {
            // Set conversations and unread indices
            this.unreadIndices = new ArrayList();
            this.pendingUnreadIndices.clear();

            for (ConversationItem item : (ArrayList<ConversationItem>) this.state.chatClient.getThreads()) {
                if (item.unreadCount > 0) {
                    this.unreadIndices.add(this.state.chatClient.getThreads().indexOf(item));
                }

                if (!item.closed) {
                    this.pendingUnreadIndices.add(this.state.chatClient.getThreads().indexOf(item));
                }
            }
        }

        // Restore scroll position
        if (savedInstanceState != null) {
            Parcelable parcelable;

            // From API level 33, getParcelable takes the expected class; older versions use the
            // untyped call.
            if (Build.VERSION.SDK_INT >= 33) {
                parcelable = savedInstanceState.getParcelable(SCROLL_POSITION_KEY, Parcelable.class);
            } else {
                parcelable = savedInstanceState.getParcelable(SCROLL_POSITION_KEY);
            }

            if (parcelable != null) {
                this.layoutManager.onRestoreInstanceState(parcelable);
            }
        }

        Runnable backgroundColorUpdate = this::applyBackgroundColor;
        // Defaults are loaded into a new theme, the existing theme's values are copied over them,
        // and the result is copied back into this.theme. The listener is then set and notified so
        // the background color is applied.
        if (this.theme != null) {
            DialogTheme newTheme = new DialogTheme(backgroundColorUpdate);
            newTheme.loadDefaults(this.getContext(), this.getResources());
            newTheme.copyFrom(this.theme);

            this.theme.copyFrom(newTheme);

            this.theme.setOnChangeListener(backgroundColorUpdate);
            this.theme.notifyChanged();

        } else {
            this.theme = new DialogTheme(backgroundColorUpdate);
            this.theme.loadDefaults(this.getContext(), this.getResources());
        }

        this.swipeRefresh.setColorSchemeResources(this.theme.colorScheme);
        this.fabNewThread.setBackgroundTintList(ColorStateList.valueOf(this.theme.fabColor));

        // A missing theme image resource falls back to the default add icon.
        try {
            this.fabNewThread.setImageResource(this.theme.fabImage);

        } catch (Resources.NotFoundException exception) {
            this.fabNewThread.setImageResource(ChatDrawables.mitanix_ic_add);
        }

        this.fabNewThread.setColorFilter(this.theme.iconColor);

        // Init adapter
        this.adapter = new ConversationAdapter(this.state.chatClient.getThreads(), this, this.theme);

        // With a notification thread pending, the adapter is attached 400 ms later on the main
        // looper instead of at once.
        if (this.pendingThreadUuid != null && !this.pendingThreadUuid.isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> ThreadListFragment.this.recyclerView.setAdapter(ThreadListFragment.this.adapter), 400L);
        } else {
            this.recyclerView.setAdapter(this.adapter);
        }

        this.recyclerView.setItemAnimator(null);

        this.emptyView = view.findViewById(IdRes.mitanix_conversation_empty_view);

        // The empty view is shown only when the requester is connected after reconnecting and the
        // thread list is known to be empty.
        this.state.apiRequester.reconnect();

        if (this.state.apiRequester.isConnected()
                && this.state.chatClient.getThreads() != null
                && this.state.chatClient.getThreads().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        this.fabNewThread.setOnClickListener((v) -> ThreadListFragment.this.openNewThread(ThreadListFragment.this.getUserVisibleHint(), true));

        // Auto-open runs only while shown. With no threads a new chat opens. Otherwise the first
        // unread thread opens; else the only open thread opens; else, if no thread is open, a new
        // thread starts. Two or more open threads with none unread open nothing.
        if (this.isShownToUser()) {
            // If you have no threads open the chat view
            if (MessengerCore.getInstance().config.chatClient.getThreads().size() == 0) {
                this.openNewChat(true);

                // Open the first unread thread
            } else if (this.unreadIndices.size() > 0) {
                this.onUnreadChanged((Integer)this.unreadIndices.get(0), true);

                // If you have 1 open thread then open that automatically
            } else if (this.pendingUnreadIndices.size() == 1) {
                this.onUnreadChanged((Integer)this.pendingUnreadIndices.get(0), true);
            } else if (this.pendingUnreadIndices.size() == 0) {
                this.openNewThread(true, false);
            }
        }

    }

    /** A chat of the list sent or received: the list is loaded again. */
    void onThreadUpdated(Boolean isNewThread) {
        reloadThreads();
    }
}
