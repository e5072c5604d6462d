package com.mitanix.dimelosdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import animation.ViewAnimator;

import app.media.BitmapLoader;
import app.media.ImageHolder;
import app.media.RetainedFragment;
import app.media.SdkLog;
import app.media.UriCallback;

import network.AttachmentData;

import model.Action;
import model.ChatConfig;
import model.Message2;
import model.MessageAttachment;
import model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionChecker2;

import resources.ChatColors;
import resources.DimenRes;
import resources.ChatDrawables;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes2;
import resources.StyleRes;

import util.BitmapCapture;
import utils.IconTinter;
import utils.MarginAnimation;
import util.RefreshTimer;
import utils.TypefaceBinder;
import utils.UrlOpenTask;
import util.ViewUtils;

/**
 * Implements UriCallback: the fragment passes itself to the notification delegate's onUri and to
 * UrlOpenTask, and its own onUri launches any Uri it receives as an ACTION_SEND intent through
 * attachmentLauncher.
 */
public class ChatFragment extends ChatBaseFragment implements UriCallback {
    protected RecyclerView recyclerView;
    private View footerContainer;
    private View secondaryContainer;
    private Parcelable savedScrollState;
    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;
    private View inputContainer;
    /**
     * Static, so every ChatFragment instance shares it and it outlives any one of them; set
     * through setActivityThreadFragment and told about thread updates in
     * updateActivityThreadFragment when this fragment was not opened from the thread activity.
     */
    private static ThreadListFragment activityThreadFragment;
    /**
     * Delayed task that checks unread messages 500 ms after the latest list update; runOnChatUi
     * cancels and replaces it on each update, so a burst of updates leads to a single mark-read
     * check.
     */
    Runnable pendingScrollRunnable;
    private AppCompatEditText inputEditText;
    private AppCompatImageView extraActionButton;

    /**
     * Raw list whose entries are either String file paths or Uri values; the send listener sends
     * only its first entry. It is created in onViewCreated and set to null in onDestroyView.
     */
    private ArrayList pendingAttachments;
    private FloatingActionButton scrollToBottomButton;

    private AppCompatImageView backIconView;
    private View backButtonView;
    private AppCompatTextView titleTextView;
    /**
     * The badge shows globalUnreadCount minus localUnreadCount when the view is created: with 7
     * unread overall and 3 in this thread it shows 4, and localUnreadCount is then zeroed.
     */
    private int localUnreadCount;
    private int globalUnreadCount;
    Handler handler;
    private boolean backDisabled;
    /**
     * Nullable: onViewCreated turns null into true in thread mode, and setupHeaderBackButton
     * unboxes it, so it has to hold a value before a send starts in thread mode.
     */
    private Boolean headerVisible;
    private Boolean threadClosed = false;
    private Boolean fromThreadActivity = false;
    private Boolean isNewThread = false;
    private Boolean threadExpanded = false;
    private RefreshTimer refreshTimer;
    private String inputText = "";
    private MarginAnimation inputMarginAnimation;
    /**
     * Starts true but onCreate overwrites it from the arguments in thread mode; onViewCreated
     * reads it only when thread mode has arguments.
     */
    private Boolean textInputDisabled = true;
    private boolean fromCreateThreadButton;
    private String threadUuid;
    private View rootView;
    /**
     * Set true when onResume starts the timer and false before each timer-driven load;
     * notifyItemsInserted applies a pending auto-open URL only while it is false.
     */
    boolean skipNextLoad;
    private AppCompatTextView unreadBadgeView;
    /**
     * Last value handed to setInputVisible; null until the first call.
     */
    private Boolean chatLockedState;
    /**
     * Set by sendAttachment; while it is non-null each successful send empties the cache
     * directory.
     */
    private String pendingAttachmentUrl = null;
    private String webUrl;
    private String webTarget;
    private String webViewHeightMode;
    /**
     * Base height for the web-view dialog. onResume copies the portrait or landscape value into it
     * for the current orientation; each of those is measured once after layout and then reused,
     * and all three are saved across recreation.
     */
    private int chatViewHeight;
    private int chatViewHeightPortrait;
    private int chatViewHeightLandscape;
    private WebViewDialogFragment webViewDialog;
    /**
     * Static guard against repeated openAttachment calls, shared by all instances and reset only
     * in onResume.
     */
    private static Boolean attachmentOpening = false;
    private boolean attachmentsEnabled;
    private Message2 lockedThreadMessage;
    /**
     * Set by MessageObserver.onItemRangeInserted when the newest message has URL content marked
     * autoOpen; notifyItemsInserted then calls applyPendingAutoLoad.
     */
    boolean hasPendingAction;
    /**
     * Tracks how the send button currently looks, so updateSendButtonState animates only when the
     * state flips between enabled and disabled.
     */
    private boolean sendButtonEnabled = false;
    /**
     * Static, so it is shared across instances; openAttachment builds a new one when the existing
     * dialog belongs to a different activity.
     */
    private static ProgressDialog progressDialog;

    // Location / Picture / Attach file ActivityResult launcher
    private ActivityResultLauncher permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                // A camera grant wins: it opens the picker with param 0, the same value
                // cameraClickListener uses. Otherwise a fine or coarse location grant hands this
                // fragment to the notification delegate. Any other result, such as a denial or the
                // notification permission asked for in onStart, only rebuilds the sheet buttons
                // without opening the sheet.
                if (result.containsKey("android.permission.CAMERA") && result.get("android.permission.CAMERA")) {
                    Bundle bundle = new Bundle();
                    final int param = 0;
                    bundle.putInt("param", param);
                    Intent theIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
                    theIntent.putExtras(bundle);
                    theIntent.putExtra("param", param);
                    launchIntent(theIntent);
                    // Reapplies the layout state saved by the last onPause, if there is one.
                    restoreScrollState();
                } else if (Boolean.TRUE.equals(result.get("android.permission.ACCESS_FINE_LOCATION")) || Boolean.TRUE.equals(result.get("android.permission.ACCESS_COARSE_LOCATION"))) {
                    MessengerCore.getInstance().getNotificationDelegate().onUri(this);
                    restoreScrollState();
                } else {
                    updateActionButtons(getView(), false);
                }
            });

    boolean restoreScrollPending;
    /**
     * Receives the picker activity's result. The param extra in the returned intent picks the
     * branch: 0 sends the captured bitmap held by BitmapCapture, 2 and 3 send a gallery or
     * document pick, and any other value is ignored.
     */
    ActivityResultLauncher attachmentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();

                    if (intent == null) {
                        return;
                    }
                    Bundle bundle = intent.getExtras();

                    if (!(bundle.get("param").equals(0) || bundle.get("param").equals(2) || bundle.get("param").equals(3))) {
                        return;
                    }

                    // For gallery and document results the provider either returns a fileUrl extra
                    // together with stored AttachmentData, or leaves a pending attachment that is
                    // sent under the returned data Uri's string.
                    if (bundle.get("param").equals(2) || bundle.get("param").equals(3)) {
                        if (bundle.get("fileUrl") != null) {
                            sendAttachment(StartAndValidateAttachmentProvider.getAttachmentData(), (String) bundle.get("fileUrl"));
                        } else {
                            AttachmentData imageData = StartAndValidateAttachmentProvider.getPendingAttachment();
                            sendAttachment(new ImageHolder(imageData), result.getData().getData().toString());
                        }
                    } else {
                        // Bitmap and name are read before BitmapCapture.clear, since both come
                        // from that shared store.
                        Bitmap bitmap = BitmapCapture.getBitmap();
                        String bitmapName = BitmapCapture.getFileName();
                        BitmapCapture.clear(getActivity());
                        AttachmentData imageData = new AttachmentData(bitmap, null);
                        sendAttachment(new ImageHolder(imageData), bitmapName);
                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED && getView() != null) {
                    View inputSecondaryContainer = getView().findViewById(IdRes.attachmentSheet);
                    collapseView(inputSecondaryContainer);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
    /**
     * When checkPermission returns true the delegate gets this fragment at once; otherwise the
     * request goes through permissionLauncher, whose callback takes the same step on a location
     * grant.
     */
    private final View.OnClickListener locationClickListener = view -> {
        if (PermissionHelper.checkPermission(ChatFragment.this, PermissionHelper.Permission.LOCATION, permissionLauncher)) {
            if (MessengerCore.getInstance().getNotificationDelegate() != null) {
                MessengerCore.getInstance().getNotificationDelegate().onUri(this);
                restoreScrollState();
            }
        }
    };
    /**
     * Param 0 makes attachmentLauncher take the BitmapCapture branch when the picker returns.
     */
    private final View.OnClickListener cameraClickListener = view -> {
        if (PermissionHelper.checkPermission(ChatFragment.this, PermissionHelper.Permission.CAMERA, permissionLauncher)) {
            Bundle bundle = new Bundle();
            final int param = 0;
            bundle.putInt("param", param);
            Intent theIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
            theIntent.putExtras(bundle);
            launchIntent(theIntent);
            restoreScrollState();
        }
    };
    /**
     * No permission check: the gallery button is always shown, and param 2 sends its result
     * through the 2/3 branch of attachmentLauncher.
     */
    private final View.OnClickListener galleryClickListener = view -> {
        Bundle bundle = new Bundle();
        Intent theIntent = new Intent(getContext(), StartAndValidateAttachmentProvider.class);

        final int param = 2;
        bundle.putInt("param", param);
        theIntent.putExtras(bundle);
        launchIntent(theIntent);
        restoreScrollState();
    };
    /**
     * Param 3 shares the result branch with the gallery; the button is visible only when
     * PermissionChecker2.isDocumentEnabled() is true.
     */
    private final View.OnClickListener documentClickListener = view -> {
        Bundle bundle = new Bundle();
        Intent theIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
        final int param = 3;
        bundle.putInt("param", param);
        theIntent.putExtras(bundle);
        launchIntent(theIntent);
        restoreScrollState();
    };
    /**
     * The sheet is open exactly when its translationY is 0. A non-zero value means it is hidden,
     * so a tap hides the keyboard and opens it through updateActionButtons; otherwise the tap
     * collapses it.
     */
    private final View.OnClickListener toggleClickListener = view -> {
        if (getView() == null) {
            return;
        }

        View uploadSheet = getView().findViewById(IdRes.attachmentSheet);

        if (uploadSheet.getTranslationY() != 0) {
            hideKeyboard();
            updateActionButtons(getView(), true);
        } else {
            collapseView(uploadSheet);
        }
    };

    /**
     * Sends the typed text and the first pending attachment independently, so one tap can send
     * both.
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Line breaks are stripped and the rest trimmed, so input of only newlines and spaces
            // is neither sent nor cleared.
            if (!inputEditText.getText().toString().replaceAll("\\r|\\n", "").trim().equals("")) {
                MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
                if (notificationDelegate != null) {
                    notificationDelegate.onMessageSending();
                }

                String utfContent;
                try {
                    // Encodes with the platform default charset and decodes as UTF-8, which leaves
                    // the text unchanged when the default is UTF-8, as it is on Android.
                    utfContent = new String(inputEditText.getText().toString().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    utfContent = null;
                }
                // Clearing the input fires the TextWatcher, which disables the send button unless
                // attachments are pending and slides the margin back if the chat is visible.
                inputEditText.setText("");
                prepareSend();
                chatController.chatClient.sendText(utfContent, null, null, threadUuid, sendMessageCallback, false);
                // Drafts are keyed by the thread uuid, or by "create_new_thread" while the thread
                // does not exist yet; without threads the single draft store is cleared.
                if (MessengerCore.getInstance().isThreadEnabled()) {
                    chatController.chatClient.drafts().clearDraft(isNewThread ? "create_new_thread" : threadUuid);
                } else {
                    chatController.chatClient.drafts().clearAllDrafts();
                }
            }

            // Only index 0 is sent. The list is emptied afterwards on the main thread by
            // collapseChatSheet, which collapses and clears only when the sheet is open.
            if (!pendingAttachments.isEmpty()) {
                final Object attachment = pendingAttachments.get(0);
                prepareSend();
                // A new single-thread executor per tap decodes the file off the main thread;
                // shutdown right after execute lets the queued task finish and then ends the
                // thread.
                ExecutorService service = Executors.newSingleThreadExecutor();
                // Decode the attachment off the main thread, then send it
                service.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap;
                        byte[] bytes;
                        // String entries are file paths and every other entry is treated as a Uri;
                        // a failed Uri read leaves the bitmap null.
                        if (attachment instanceof String) {
                            bitmap = BitmapLoader.decodeFile((String) attachment);
                            bytes = BitmapLoader.readFileBytes((String) attachment);
                        } else {
                            bytes = null;
                            bitmap = null;
                            try {
                                bitmap = BitmapLoader.decodeUri(getActivity(), (Uri) attachment);
                                bytes = BitmapLoader.readUriBytes(getActivity(), (Uri) attachment);
                            } catch (Exception ignored) {
                            }
                        }
                        // Without a decodable bitmap nothing is sent, only logged; the sheet still
                        // collapses below.
                        if (bitmap == null) {
                            SdkLog.debug("Cannot sendMessage: No image found for path or uri: " + String.valueOf(attachment));
                        } else {
                            AttachmentData imageData = new AttachmentData(bitmap, bytes);
                            chatController.chatClient.sendImage(new ImageHolder(imageData),
                                    attachment instanceof String ? (String) attachment : ViewUtils.getFileName(getActivity(), (Uri) attachment),
                                    threadUuid, sendMessageCallback);
                        }
                        // The fragment may have detached while the file was being decoded, so
                        // getActivity can be null here.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    collapseChatSheet();
                                }
                            });
                        }
                    }
                });
                service.shutdown();
            }
        }
    };

    /**
     * Hides the given view, resets the toggle to the themed attachment icon colour and empties
     * pendingAttachments; does nothing without a fragment view.
     */
    void collapseView(View view) {

        if (getView() == null) {
            return;
        }

        ViewAnimator.hide(view);

        AppCompatImageView toggle = getView().findViewById(IdRes.attachmentToggle);
        toggle.setImageDrawable(IconTinter.getTintedDrawable(getActivity(), theme.attachmentIcon, getThemeForColors().attachmentIconColor));
        clearAttachments();
    }

    /**
     * Given the thread's closed state after each thread-mode load in threadLoadCallback, when a
     * listener is set.
     */
    interface ThreadStateListener {
        void onLockChanged(boolean locked);
    }

    ThreadStateListener stateListener;


    /**
     * The sheet counts as expanded only when its translationY is exactly 0; without a view it
     * reports false.
     */
    private boolean isChatSheetExpanded() {
        if (getView() == null) {
            return false;
        }

        return getView().findViewById(IdRes.attachmentSheet).getTranslationY() == 0;
    }

    void clearAttachments() {
        pendingAttachments.clear();
        updateSendButtonState();
    }

    /**
     * Enabled when any attachment is pending or the input holds text, whitespace included. The
     * tint animates only on a transition: typing the first character switches to the enabled tint,
     * later characters change nothing, and emptying the input with no attachments switches back.
     */
    void updateSendButtonState() {
        if (getView() == null) {
            return;
        }

        int length = inputEditText.getText().length();
        View sendButton = getView().findViewById(IdRes.sendButton);
        AppCompatImageView sendIcon = getView().findViewById(IdRes.sendIcon);
        if (pendingAttachments.size() > 0) {
            if (!sendButtonEnabled) {
                ViewAnimator.animateChange(sendButton, () -> updateSendButtonTint(sendIcon, ChatDrawables.sendIcon));
                sendButtonEnabled = true;
            }
        } else if (pendingAttachments.size() == 0) {
            if (length > 0) {
                if (!sendButtonEnabled) {
                    ViewAnimator.animateChange(sendButton, () -> updateSendButtonTint(sendIcon, ChatDrawables.sendIcon));
                    sendButtonEnabled = true;
                }
            } else if (sendButtonEnabled) {
                ViewAnimator.animateChange(sendButton, () -> sendIcon.setImageDrawable(
                        IconTinter.getTintedDrawable(sendIcon.getContext(), ChatDrawables.sendIcon, getThemeForColors().sendButtonDisabledColor)));
                sendButtonEnabled = false;
            }
        }
        // Applied on every call, so the clickable state matches the flag even when no animation
        // ran.
        sendButton.setEnabled(sendButtonEnabled);
    }

    /**
     * Targets "webview" and "current" open in the in-app dialog. Any other target first lets the
     * notification delegate claim the URL through matchesUri, and otherwise starts an ACTION_VIEW
     * activity.
     */
    private void openUrlTarget(final WebViewDialogFragment.DismissCallback onDisposed) {
        if (webTarget.equals("webview") || webTarget.equals("current")) {
            // If the dialog is still shown keep its state and return
            hideKeyboard();
            WebViewDialogFragment webViewDialogFragmentByTag = (WebViewDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("rc_web_view_dialog");
            if (rootView != null && webViewDialogFragmentByTag != null) {
                return;
            }
            // Opens animated; showWebView gives the delegate its own chance to claim the URL
            // first.
            showWebView(null, true, onDisposed);
        } else {
            // A URL that cannot be parsed only logs and falls through to the external viewer.
            try {
                if (MessengerCore.getInstance() != null &&
                        MessengerCore.getInstance().getNotificationDelegate() != null &&
                        MessengerCore.getInstance().getNotificationDelegate().matchesUri(new URI(webUrl))) {
                    return;
                }
            } catch (Exception ignored) {
                SdkLog.debug("Invalid URL");
            }
            try {
                // When no installed app handles the URL this only logs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException ignored) {
                SdkLog.debug("Please configure your deeplink (AndroidManifest)");
            }
        }
    }

    /**
     * Resizes a dialog that is already shown to the current chatViewHeight without animation; used
     * after configuration changes and after the height is measured in onResume.
     */
    private void refreshWebViewDialog() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            WebViewDialogFragment webViewDialog = (WebViewDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("rc_web_view_dialog");
            if (rootView != null && webTarget != null && webViewDialog != null) {
                showWebView(webViewDialog, false, null);
            }
        }
    }

    private void hideKeyboard() {
        if (getView() == null || inputEditText == null) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Reuses the state held by a retained fragment under a fixed tag, or adds one seeded from
     * MessengerCore.getOrCreate(...).config, so every ChatFragment in the activity shares one
     * controller. commitAllowingStateLoss lets the add go through even after state was saved, and
     * the local reference is used at once rather than waiting for the transaction.
     */
    private void initRetainedFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        RetainedFragment flingerFragment = (RetainedFragment) fragmentManager.findFragmentByTag("mitanix_internal_retained_fragment");
        if (flingerFragment == null) {
            flingerFragment = new RetainedFragment();
            fragmentManager.beginTransaction().add(flingerFragment, "mitanix_internal_retained_fragment").commitAllowingStateLoss();
        }
        if (flingerFragment.getState() == null) {
            flingerFragment.setState(MessengerCore.getOrCreate(getActivity()).config);
        }
        // chatController has to be set here, because onCreate reads its configuration right after
        // this call.
        chatController = (MessengerCore.SdkState) flingerFragment.getState();
    }

    /**
     * A thread whose only message is the temporary system message also counts as empty.
     */
    private boolean isThreadEmpty() {
        return this.chatController.chatClient.getMessages().isEmpty() || (this.chatController.chatClient.getMessages().size() == 1 && hasPendingSystemMessage());
    }

    /**
     * Returns true only when the sheet was open and has just been collapsed; onBackPressed passes
     * this on as whether the back press was used.
     */
    private boolean collapseChatSheet() {
        if (getView() == null) {
            return false;
        }

        View uploadSheet = getView().findViewById(IdRes.attachmentSheet);

        if (uploadSheet.getTranslationY() == 0) {
            collapseView(uploadSheet);
            return true;
        }

        return false;
    }

    /**
     * Callbacks check this before touching views or the controller, which onDestroy sets to null.
     */
    private boolean isInvalidState() {
        return this.chatController == null || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Keeps at most one temporary system message. It returns early when emptiness already matches
     * whether one exists, unless forced; otherwise it removes the current one and, for an empty
     * thread with a configured system message, appends a new one. With one real message plus the
     * system message, isEmpty is false while one is pending, so the system message is removed.
     */
    final void updateSystemMessage(boolean forceUpdate) {
        boolean isEmpty = isThreadEmpty();

        if (isEmpty == hasPendingSystemMessage() && !forceUpdate) {
            return;
        }

        if (!this.chatController.chatClient.isReady()) {
            return;
        }

        Message2 message = this.chatController.chatClient.messageStore().getTemporaryMessage();
        int index = this.chatController.chatClient.messageStore().getTemporaryIndex();

        if (message != null) {
            this.chatController.chatClient.messageStore().removeMessage(message);
            notifyItemsRemoved(index, 0);
            message = null;
        }

        if (isEmpty && this.chatController.chatClient.chatConfig().getSystemMessage() != null) {
            message = new Message2(threadUuid
                    , threadClosed
                    , this.chatController.chatClient.chatConfig().getSystemMessage()
                    , null
                    , null
                    , null
                    , "system");
            this.chatController.chatClient.messageStore().addMessage(message);
            // The new message was appended, so its index is the last position.
            index = this.chatController.chatClient.getMessages().size() - 1;
            notifyItemsInserted(index, 0);
        }
        // Always runs last, with null when no message was added.
        this.chatController.chatClient.messageStore().insertMessage(message, index);
    }

    private boolean hasPendingSystemMessage() {
        return this.chatController.chatClient.messageStore().getTemporaryMessage() != null;
    }

    /**
     * Posts the insert to the adapter and keeps the list at the bottom when the inserted items
     * reach its end, unless the thread is closed; a single file or image message is scrolled a
     * further half of its height.
     */
    final void notifyItemsInserted(int position, int count) {
        if (hasPendingAction && !skipNextLoad) {
            applyPendingAutoLoad();
        }

        // An insert at the last message index brings the list to the bottom, so the jump button is
        // hidden.
        if (theme.scrollToBottomEnabled && (this.chatController.chatClient.getMessages().size() - 1) == position && getActivity() != null) {
            getActivity().runOnUiThread(() -> scrollToBottomButton.hide());
        }

        // lastPosition caps position + count at the adapter's last index: inserting 3 at position
        // 8 with 10 items gives 11, capped to 9.
        final int positionIndex = position + count;

        final int lastPosition;
        if (positionIndex > (this.adapter.getItemCount() - 1)) {
            lastPosition = this.adapter.getItemCount() - 1;
        } else {
            lastPosition = positionIndex;
        }

        Runnable adapterAction;
        // A single insert also handles a hidden fragment and file or image messages; every other
        // count takes the range branch.
        if (count == 1) {
            adapterAction = () -> {
                this.adapter.notifyItemInserted(position);

                // While hidden the list always jumps to the end, even for a closed thread, so the
                // newest message shows when it becomes visible.
                if (!isVisibleToUser()) {
                    this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
                    return;
                }

                if (this.threadClosed) {
                    return;
                }

                // Scrolls only when the inserted item is the last one, so inserts earlier in the
                // list do not move the view.
                if (lastPosition == (this.adapter.getItemCount() - 1)) {
                    this.recyclerView.scrollToPosition(lastPosition);
                    Message2 lastMessage = (Message2) this.chatController.chatClient.getMessages().get(lastPosition);
                    if (lastMessage.hasFile() || lastMessage.hasImage()) {
                        View targetView = this.layoutManager.findViewByPosition(lastPosition);
                        // findViewByPosition returns null until the item is laid out, in which
                        // case no extra offset is added.
                        this.recyclerView.scrollBy(0, targetView == null ? 0 : targetView.getHeight() / 2);
                    }
                }
            };
        } else {
            adapterAction = () -> {
                this.adapter.notifyItemRangeInserted(position, count);

                if (this.threadClosed || lastPosition != (this.adapter.getItemCount() - 1)) {
                    return;
                }

                View targetView = this.layoutManager.findViewByPosition(lastPosition);
                // Places the last item at an offset of its own height from the top edge, or 0
                // before it is laid out.
                this.layoutManager.scrollToPositionWithOffset(lastPosition, targetView == null ? 0 : targetView.getHeight());
            };
        }

        // true marks this as a display update, which also calls the delegate's
        // onMessagesDisplayed.
        runOnChatUi(adapterAction, true);

    }

    /**
     * Removals pass false, so they do not call onMessagesDisplayed.
     */
    final void notifyItemsRemoved(final int position, final int count) {
        runOnChatUi(() -> this.adapter.notifyItemRangeRemoved(position, count), false);
    }

    /**
     * Runs an adapter action on the main thread and then schedules the mark-read check. While
     * RecyclerView is computing a layout the callback is posted to the main looper instead, since
     * adapter notifications are not allowed during layout.
     */
    final void runOnChatUi(final Runnable action, final boolean isScrollOp) {
        Runnable callback = () -> {
            // Checked again inside the callback, because it may run after the fragment was
            // destroyed.
            if (isInvalidState()) {
                return;
            }

            MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
            if (isScrollOp && notificationDelegate != null) {
                notificationDelegate.onMessagesDisplayed();
            }

            action.run();
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }

            if (this.pendingScrollRunnable != null) {
                this.handler.removeCallbacks(this.pendingScrollRunnable);
            }
            // Replacing the previous runnable debounces the check: three updates 100 ms apart lead
            // to one check, 500 ms after the last.
            this.pendingScrollRunnable = () -> {
                if (getView() == null) {
                    return;
                }

                if (isVisibleToUser()) {
                    // Marks the thread read only if the chat is visible and the drafts store
                    // reports unread messages.
                    if (this.chatController.chatClient.drafts().getUnreadCount() > 0) {
                        this.chatController.chatClient.markThreadRead(this.threadUuid);
                    }
                }
                this.pendingScrollRunnable = null;
            };
            this.handler.postDelayed(this.pendingScrollRunnable, 500);
        };

        if (recyclerView.isComputingLayout()) {
            new Handler(Looper.getMainLooper()).post(callback);
        } else {
            getActivity().runOnUiThread(callback);
        }
    }

    /**
     * Loads the latest 20 messages through threadLoadCallback, whose completion reschedules the
     * refresh timer; callers pass null when threads are disabled.
     */
    private void loadMessages(String threadUuid) {
        this.chatController.chatClient.loadLatest(20, threadUuid, threadLoadCallback);
    }

    /**
     * Applies the state saved in onPause once and then drops it, so later calls do nothing until
     * the next pause.
     */
    private void restoreScrollState() {
        if (savedScrollState != null) {
            layoutManager.onRestoreInstanceState(savedScrollState);
            savedScrollState = null;
        }
    }

    /**
     * Saves the web-view target and measured heights so an open dialog can be resized after
     * recreation. The scroll state is saved only when the last item is not fully visible, so a
     * chat left at the bottom reopens at the bottom.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", webUrl);
        outState.putString("target", webTarget);
        outState.putString("webViewHeight", webViewHeightMode);

        outState.putInt("chatViewHeight", chatViewHeight);
        outState.putInt("chatViewHeightPortrait", chatViewHeightPortrait);
        outState.putInt("chatViewHeightLandscape", chatViewHeightLandscape);
        outState.putInt("globalUnreadCount", globalUnreadCount);
        if (layoutManager != null && adapter != null && layoutManager.findLastCompletelyVisibleItemPosition() != adapter.getItemCount() - 1) {
            outState.putParcelable("mitanix_chat_scroll_position", layoutManager.onSaveInstanceState());
        }
    }


    /**
     * Runs before each send, in thread mode only. It removes the temporary system message of an
     * empty new thread; on the first send after opening from the create-thread button it sets
     * identity_initiated_thread to true in the message context, creating the context if needed,
     * and on later sends it removes that key when it is true.
     */
    protected void prepareSend() {
        if (MessengerCore.getInstance().isThreadEnabled()) {
            removeTemporaryMessage(this.isNewThread);

            if (fromCreateThreadButton) {
                try {
                    if (MessengerCore.getInstance().getMessageContext() != null) {
                        MessengerCore.getInstance().getMessageContext().put("identity_initiated_thread", true);
                    } else {
                        JSONObject identityFlag = new JSONObject();
                        identityFlag.put("identity_initiated_thread", true);
                        MessengerCore.getInstance().setMessageContext(identityFlag);
                    }
                    // Reset, so only the first send carries the flag and the next send takes the
                    // removal branch.
                    fromCreateThreadButton = false;
                } catch (JSONException ignored) {
                }

            } else {
                if (MessengerCore.getInstance().getMessageContext() == null || !MessengerCore.getInstance().getMessageContext().has("identity_initiated_thread") || !MessengerCore.getInstance().getMessageContext().optBoolean("identity_initiated_thread")) {
                    return;
                } else {
                    MessengerCore.getInstance().getMessageContext().remove("identity_initiated_thread");
                }
            }
        }
    }

    /**
     * Updates on the UI thread. Counts above 99 show "99+", so 150 shows 99+ and 5 shows 5; a
     * count of 0 or less hides the badge and is not stored in globalUnreadCount.
     */
    void updateUnreadBadge(final int count) {
        if (unreadBadgeView == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            if (count <= 0) {
                unreadBadgeView.setVisibility(View.GONE);
                return;
            }

            globalUnreadCount = count; // store the global unread messages count

            unreadBadgeView.setVisibility(View.VISIBLE);

            ViewUtils.resizeBadge(unreadBadgeView, count);

            String text = count > 99 ? ("99+") : ("" + count);
            unreadBadgeView.setText(text);
        });
    }

    private void sendMessageFromIntent(Action action) {
        sendTextMessage(action.content, action.metadata, action.callToAction);
    }

    /**
     * A theme colour of -2 takes the tint from the host app's named colour resource when one
     * exists, and otherwise uses the drawable untinted; any other value is applied as the tint
     * directly.
     */
    private void updateIconTint(AppCompatImageView toggle, int resId) {

        if (getThemeForColors().bottomSheetIconsEnabledColor == -2) {
            // getIdentifier returns 0 when the host app defines no such resource.
            int inverseResId = getResources().getIdentifier("mitanix_bottom_sheet_icons_enabled_color", "color", getContext().getPackageName());
            if (inverseResId != 0) {
                toggle.setImageDrawable(IconTinter.getTintedDrawableFromColorRes(toggle.getContext(), resId, inverseResId));
            } else {
                toggle.setImageDrawable(IconTinter.getDrawable(toggle.getContext(), resId));
            }
        }
        else {
            toggle.setImageDrawable(IconTinter.getTintedDrawable(toggle.getContext(), resId, getThemeForColors().bottomSheetIconsEnabledColor));
        }
    }

    /**
     * Same resolution as updateIconTint, using the send button's enabled colour and its own
     * resource name.
     */
    private void updateSendButtonTint(AppCompatImageView send, int resString) {

        if (getThemeForColors().sendButtonEnabledColor == -2) {
            int inverseResId = getResources().getIdentifier("mitanix_send_button_enabled_color", "color", getContext().getPackageName());
            if (inverseResId != 0) {
                send.setImageDrawable(IconTinter.getTintedDrawableFromColorRes(send.getContext(), resString, inverseResId));
            } else {
                send.setImageDrawable(IconTinter.getDrawable(send.getContext(), resString));
            }
        }
        else {
            send.setImageDrawable(IconTinter.getTintedDrawable(send.getContext(), resString, getThemeForColors().sendButtonEnabledColor));
        }
    }

    /**
     * Shows the button with its listener when enabled and hides it otherwise.
     */
    private void setupActionButton(View rootView, int layoutId, Boolean permissionEnabled, View.OnClickListener clickListener) {
        View button = rootView.findViewById(layoutId);
        if (permissionEnabled) {
            button.setOnClickListener(clickListener);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
    /**
     * The toggle gets its listener only when attachments are enabled; otherwise it is hidden and
     * the sheet cannot be opened from it.
     */
    private void setupToggleButton(View rootView) {
        View button = rootView.findViewById(IdRes.attachmentToggle);
        if (PermissionChecker2.isAttachmentEnabled(getActivity())) {
            button.setOnClickListener(toggleClickListener);
        } else {
            button.setVisibility(View.GONE);
        }
    }


    /**
     * Reads each permission again and rebuilds the four sheet buttons. With toggleSheet true the
     * sheet opens only if camera, location or documents is enabled, so the gallery alone never
     * opens it.
     */
    private void updateActionButtons(View rootView, boolean toggleSheet) {
        Boolean cameraEnabled = PermissionChecker2.isCameraEnabled(rootView.getContext());
        Boolean locationEnabled = PermissionChecker2.isLocationEnabled(rootView.getContext());
        Boolean documentEnabled = PermissionChecker2.isDocumentEnabled();
        setupActionButton(rootView, IdRes.galleryButton, true, galleryClickListener);
        setupActionButton(rootView, IdRes.cameraButton, cameraEnabled, cameraClickListener);
        setupActionButton(rootView, IdRes.mapButton, locationEnabled, locationClickListener);
        setupActionButton(rootView, IdRes.documentButton, documentEnabled, documentClickListener);

        if (toggleSheet && (cameraEnabled || locationEnabled || documentEnabled)) {
            showAttachmentView(rootView.findViewById(IdRes.attachmentSheet));
        }
    }


    /**
     * Every picker, camera and shared-location intent reports back through attachmentLauncher.
     */
    private void launchIntent(Intent theIntent) {
        attachmentLauncher.launch(theIntent);
    }

    /**
     * When enable is true, slides the input left over the extra action button with a negative
     * margin and disables that button: if dpToPx(36) is 108 px and the button's right margin is 8
     * px, the margin is -116 px. When false, the margin returns to 0.
     */
    private void animateInputMargin(boolean enable, boolean animated, int durationMillis) {
        // Does nothing while attachments are disabled, since the extra action button is then
        // hidden.
        if (!this.attachmentsEnabled) {
            return;
        }

        LinearLayoutCompat.LayoutParams lp = (LinearLayoutCompat.LayoutParams) inputEditText.getLayoutParams();
        final int leftMargin;

        // Enabled first, so the button ends up disabled only when the input covers it.
        extraActionButton.setEnabled(true);

        if (enable) {
            // Shift the input over the 36dp extra action button and its margin.
            ViewGroup.MarginLayoutParams extraButtonMargin = (ViewGroup.MarginLayoutParams) extraActionButton.getLayoutParams();
            leftMargin = -Math.abs(ViewUtils.dpToPx(36) + extraButtonMargin.rightMargin);
            extraActionButton.setEnabled(false);
        }
        else {
            leftMargin = 0;
        }

        // Animated changes go through MarginAnimation; the direct path, used on resume and when
        // attachments become enabled, sets the margin at once.
        if (animated) {
            if (inputMarginAnimation != null) {
                inputMarginAnimation = null;
            }

            inputMarginAnimation = new MarginAnimation(lp, leftMargin, inputEditText);
            inputMarginAnimation.setDuration(durationMillis);
            inputEditText.startAnimation(inputMarginAnimation);
        } else {
            lp.leftMargin = leftMargin;
            inputEditText.requestLayout();
        }
    }

    /**
     * Called when a send starts: in thread mode outside the thread activity it shows a hidden
     * header once and routes taps on the back button and title to handleBackPressed.
     */
    private void setupHeaderBackButton() {
        if (MessengerCore.getInstance().isThreadEnabled() && !fromThreadActivity) {
            if(!headerVisible) {
                headerVisible = true;
                getActivity().findViewById(IdRes.threadHeader).setVisibility(View.VISIBLE);
                if (backButtonView != null) {
                    backButtonView.setOnClickListener(view -> handleBackPressed());
                }

                if (titleTextView != null) {
                    titleTextView.setOnClickListener(view -> handleBackPressed());
                }
            }
        }
    }

    /**
     * With back disabled and an empty thread (no messages, or only the temporary system message)
     * it defers to onBackPressed. Otherwise it removes the chat fragment found by tag, or pops the
     * back stack when there is none, and tells the thread list.
     */
    private void handleBackPressed() {
        if (backDisabled && (this.chatController.chatClient.getMessages().isEmpty() || (this.chatController.chatClient.getMessages().size() == 1 && hasPendingSystemMessage()))) {
            onBackPressed();
            return;
        }

        if (getActivity() != null) {
            hideKeyboard();
            ChatFragment chatFragment = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("mitanix_activity_chat_fragment");
            if (chatFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(chatFragment).commit();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            updateActivityThreadFragment();
        }
    }

    /**
     * Same empty check, encoding and prepareSend as the send button, but sends the action's
     * metadata and call-to-action and leaves the input and drafts alone.
     */
    private void sendTextMessage(String content, String metadata, String calltoaction) {
        if (content.replaceAll("\\r|\\n", "").trim().equals("")) {
            return;
        }

        MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
        if (notificationDelegate != null) {
            notificationDelegate.onMessageSending();
        }

        String utfContent = null;
        try {
            utfContent = new String(content.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        prepareSend();
        this.chatController.chatClient.sendText(utfContent, metadata, calltoaction, this.threadUuid, this.sendMessageCallback, false);
    }

    /**
     * Appends the locked-thread notice while locked and removes it when unlocked. The object is
     * kept in lockedThreadMessage so it can be removed later, including from the shared store in
     * onDestroy.
     */
    private void updateLockedThreadMessage(boolean locked) {
        final int position;
        if (locked) {
            if (this.lockedThreadMessage == null) {
                this.lockedThreadMessage = new Message2(this.threadUuid
                        , true
                        , getResources().getString(StringRes2.lockedThread)
                        , null
                        , null
                        , null
                        , "locked_thread");
            }
            this.chatController.chatClient.messageStore().addMessage(this.lockedThreadMessage);
            position = this.chatController.chatClient.getMessages().size() - 1;
            notifyItemsInserted(position, 0);
        } else {
            if (this.lockedThreadMessage != null) {
                this.chatController.chatClient.messageStore().removeMessage(this.lockedThreadMessage);
                this.lockedThreadMessage = null;
                position = this.chatController.chatClient.getMessages().size() - 1;
                notifyItemsRemoved(position, 0);
            }
        }
    }

    /**
     * After 5 ms, switches the list to stack from the end when the first visible item is not the
     * first one.
     */
    public void scrollToEndDelayed() {
        this.recyclerView.postDelayed(() -> {
            LinearLayoutManager mLayoutManager;
                mLayoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
            if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                mLayoutManager.setStackFromEnd(true);
            }
        },5);
    }


    public void setThreadExpanded(Boolean threadExpanded){this.threadExpanded = threadExpanded;}

    public void setHeaderVisible(Boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /**
     * Hides or shows the input bar with its footer. Disabling also collapses an open sheet;
     * enabling resets the toggle icon and clears pending attachments.
     */
    public void setInputEnabled(boolean enabled) {
        hideKeyboard();
        if (enabled) {
            ((AppCompatImageView) getView().findViewById(IdRes.attachmentToggle)).setImageDrawable(
                    IconTinter.getTintedDrawable(getActivity(), theme.attachmentIcon, getThemeForColors().attachmentIconColor));
            clearAttachments();
        } else {
            View uploadSheet = getView().findViewById(IdRes.attachmentSheet);
            if (uploadSheet != null && uploadSheet.getTranslationY() == 0) {
                collapseView(uploadSheet);
            }
        }
        inputContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The footer mirrors the input container's visibility in each of these setters.
        footerContainer.setVisibility(inputContainer.getVisibility());
    }

    /** While a message's menu is open the input is hidden; it comes back when the menu closes. */
    void setChatVisible(boolean visible) {
        inputContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        footerContainer.setVisibility(inputContainer.getVisibility());
    }

    /**
     * The parameter hides the input when true. CallStatusMapper.isInputHidden() overrides it and
     * hides the input in every case, though the locked state is still recorded and the keyboard
     * and sheet are still closed.
     */
    void setInputVisible(boolean locked) {
        // update the chat locked state
        chatLockedState = locked;
        if (locked) {
            hideKeyboard();
            collapseChatSheet();
        }
        if (CallStatusMapper.isInputHidden()) {
            inputContainer.setVisibility(View.GONE);
            footerContainer.setVisibility(inputContainer.getVisibility());
            return;
        }
        inputContainer.setVisibility(locked ? View.GONE : View.VISIBLE);
        footerContainer.setVisibility(inputContainer.getVisibility());
    }

    /**
     * Registered in onResume and removed in onPause, so configuration changes arrive only while
     * the fragment is resumed.
     */
    private final ChatConfig.ChatStateListener chatStateListener = new ChatConfig.ChatStateListener() {
        @Override
        public void onAttachmentsEnabledChanged(boolean enabled) {
            attachmentsEnabled = enabled;
            extraActionButton.setVisibility(attachmentsEnabled ? View.VISIBLE : View.GONE);
            if (!inputEditText.getText().toString().isEmpty()) {
                // With text already typed, the margin is applied again without animation;
                // animateInputMargin returns early if attachments were just disabled.
                animateInputMargin(true, false, 0);
            }
        }

        @Override
        public void onSystemMessageChanged(String templateId) {
            // Forced, so the system message is rebuilt with the new template even when emptiness
            // has not changed.
            updateSystemMessage(true);
        }
    };

    void sendAction(Action action) {
        sendMessageFromIntent(action);
    }

    /**
     * Copies the content's target, height mode and URL into the fields read by openUrlTarget,
     * presentWebView and onSaveInstanceState.
     */
    void openTarget(MessageContent content, WebViewDialogFragment.DismissCallback onDisposed) {
        this.webTarget = content.target;
        this.webViewHeightMode = content.webViewHeight;
        this.webUrl = content.url;
        openUrlTarget(onDisposed);
    }

    /**
     * Actions of type "url" open their target; every other type is sent as a text message with its
     * metadata.
     */
    void onSendRequest(Action target, WebViewDialogFragment.DismissCallback onDisposed) {
        this.webTarget = target.target;
        this.webViewHeightMode = target.webViewHeight;
        this.webUrl = target.url;
        if (target.type.equals("url")) {
            openUrlTarget(onDisposed);
        } else {
            sendMessageFromIntent(target);
        }
    }

    /**
     * Gives the notification delegate the first chance at the URL; the dialog is shown or resized
     * only when it does not match, or when the URL cannot be parsed.
     */
    private void showWebView(WebViewDialogFragment dialog, boolean animated, WebViewDialogFragment.DismissCallback onDisposed) {
        try {
            if (MessengerCore.getInstance() != null &&
                    MessengerCore.getInstance().getNotificationDelegate() != null &&
                    MessengerCore.getInstance().getNotificationDelegate().matchesUri(new URI(webUrl))) {
                return;
            }
        } catch (Exception ignored) {
            SdkLog.debug("Invalid URL");
        }
        presentWebView(dialog, animated, onDisposed);
    }

    /**
     * The height is chatViewHeight scaled by mode: "tall" 75%, "compact" 50%, anything else full.
     * With 1600 px that gives 1200 or 800 px.
     */
    private void presentWebView(WebViewDialogFragment dialog, boolean animated, WebViewDialogFragment.DismissCallback onDisposed) {
        if (!webTarget.equals("webview") && !webTarget.equals("current")) {
            return;
        }

        int height = this.chatViewHeight;
        if (webViewHeightMode.equals("tall")) {
            height = (int) (height * 0.75);
        } else if (webViewHeightMode.equals("compact")) {
            height = (int) (height * 0.5);
        }

        // An existing dialog is only resized and keeps its page.
        if (dialog != null) {
            dialog.setContentHeight(height);
            return;
        }

        // The reference is kept until clearUrlState resets it.
        webViewDialog = new WebViewDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", webUrl);
        arguments.putInt("contentViewHeight", height);
        webViewDialog.setArguments(arguments);
        webViewDialog.showDialog(theme, getActivity().getSupportFragmentManager(), animated, webViewHeightMode, webUrl, onDisposed);
    }

    /**
     * Opens an attachment: images in {@link AttachmentActivity}, other files in an external viewer,
     * falling back to downloading the file first.
     */
    void openAttachment(View view, MessageAttachment attachment) {
        // Ignore repeated clicks until the fragment is resumed again
        if (!attachmentOpening) {
            // Set before the activity check, so a call while detached also blocks later opens
            // until onResume.
            attachmentOpening = true;
            if (getActivity() == null) {
                return;
            }

            if (attachment.isImage()) {
                Intent intent = new Intent(getActivity(), AttachmentActivity.class);
                Bundle b = new Bundle();
                // The typeface travels in a binder, since a Bundle has no way to hold a Typeface
                // directly.
                b.putBinder("navigationBarTitleFont", new TypefaceBinder(theme.navigationBarTitleFont));
                b.putString("dataURL", attachment.url);
                b.putString("fileName", attachment.fileName);

                b.putInt("navigationBarTitleColor", theme.navigationBarTitleColor);
                b.putInt("navigationBarItemTintColor", theme.navigationBarItemTintColor);
                b.putInt("navigationBackItemTintColor", theme.navigationBackItemTintColor);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                // Files other than images open in an external viewer, by URL with the token from
                // getJwt() added as the jwt query parameter.
                String url = attachment.url + "?jwt=" + MessengerCore.getInstance().getJwt();
                Uri targetUri = Uri.parse(url);
                Intent theIntent = new Intent(Intent.ACTION_VIEW);
                theIntent.setDataAndType(targetUri, attachment.mimeType);
                try {
                    startActivity(theIntent);
                } catch (Exception e) {
                    String[] properties = new String[]{url, attachment.fileName};
                    // Rebuilt when it belongs to another activity, since a dialog is shown in its
                    // owner activity's window.
                    if (progressDialog == null || progressDialog.getOwnerActivity() != getActivity()) {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setOwnerActivity(getActivity());
                        progressDialog.setMessage(MessengerCore.getInstance().getResourceString(getActivity(), "loading", StringRes2.loading));
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    if (!getActivity().isFinishing())
                        progressDialog.show();
                    // Runs with the URL and file name while the non-cancelable dialog stays up.
                    new UrlOpenTask(getActivity(), this).execute(properties);
                }
            }
        }
    }

    /**
     * Serves as the theme's change listener. A background colour of -2 keeps the layout's own
     * background; the input colours, text size, icon tints and accessibility descriptions are
     * always applied.
     */
    void applyTheme() {
        if (theme.backgroundColor != -2) {
            recyclerView.setBackgroundColor(theme.backgroundColor);
        }
        if (theme.backgroundColor != -2) {
            secondaryContainer.setBackgroundColor(theme.backgroundColor);
        }

        // The background colours above need only the fields; the lookups below need the fragment's
        // view.
        View view = getView();
        if (view == null) {
            return;
        }
        inputContainer.setBackgroundColor(theme.inputBackgroundColor);

        AppCompatImageView sendButton = view.findViewById(IdRes.sendIcon);
        sendButton.setContentDescription(MessengerCore.getInstance().getResourceString(getActivity(), "send_message_image", StringRes2.sendMessageImage));
        sendButton.setImageDrawable(IconTinter.getTintedDrawable(sendButton.getContext(), ChatDrawables.sendIcon, getThemeForColors().sendButtonDisabledColor));

        AppCompatEditText msgInput = view.findViewById(IdRes.messageInput);
        // Recolours the input's background in place, so the layout has to give the input a
        // GradientDrawable background.
        GradientDrawable gd = (GradientDrawable) msgInput.getBackground();
        gd.setColor(theme.inputBackgroundColor);
        msgInput.setBackground(gd);
        msgInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.inputTextSize);

        view.findViewById(IdRes.inputBar).setBackgroundColor(theme.inputBackgroundColor);

        AppCompatImageView toggle = getView().findViewById(IdRes.attachmentToggle);
        toggle.setContentDescription(MessengerCore.getInstance().getResourceString(getActivity(), "select_attachment_img", StringRes2.selectAttachmentImage));

        AppCompatImageView galleryButton = getView().findViewById(IdRes.galleryButton);
        AppCompatImageView cameraButton = getView().findViewById(IdRes.cameraButton);
        AppCompatImageView mapButton = getView().findViewById(IdRes.mapButton);
        AppCompatImageView documentButton = getView().findViewById(IdRes.documentButton);

        galleryButton.setContentDescription(MessengerCore.getInstance().getResourceString(getActivity(), "select_from_album_img", StringRes2.selectFromAlbumImage));
        cameraButton.setContentDescription(MessengerCore.getInstance().getResourceString(getActivity(), "select_from_camera_img", StringRes2.selectFromCameraImage));
        mapButton.setContentDescription(MessengerCore.getInstance().getResourceString(getActivity(), "select_from_map_img", StringRes2.selectFromMapImage));
        documentButton.setContentDescription(MessengerCore.getInstance().getResourceString(getActivity(), "select_document_file", StringRes2.selectDocumentFile));

        toggle.setImageDrawable(IconTinter.getTintedDrawable(getActivity(), theme.attachmentIcon, theme.attachmentIconColor));
        cameraButton.setImageDrawable(IconTinter.getTintedDrawable(view.getContext(), ChatDrawables.cameraIcon, theme.attachmentIconColor));
        mapButton.setImageDrawable(IconTinter.getTintedDrawable(view.getContext(), ChatDrawables.mapIcon, theme.attachmentIconColor));
        documentButton.setImageDrawable(IconTinter.getTintedDrawable(getActivity(), theme.documentIcon, theme.attachmentIconColor));
        galleryButton.setImageDrawable(IconTinter.getTintedDrawable(getActivity(), ChatDrawables.galleryIcon, theme.attachmentIconColor));

    }

    /**
     * Submits the rating for the message; the outcome goes to the caller's callback.
     */
    protected void performAction(ChatClient.ResultCallback callback, Message2 message, MessagingClient.FeedbackRating rating) {
        this.chatController.chatClient.submitFeedback(callback, message, rating);
    }

    /**
     * Any non-zero translationY counts as collapsed; without a view this reports false.
     */
    boolean isSheetCollapsed() {

        if (getView() == null) {
            return false;
        }

        View uploadSheet = getView().findViewById(IdRes.attachmentSheet);
        return uploadSheet.getTranslationY() != 0;

    }

    /**
     * Remembers the path, so a successful send empties the cache directory, and sends the image
     * into the current thread.
     */
    void sendAttachment(ImageHolder imageHolder, String path) {
        this.pendingAttachmentUrl = path;
        prepareSend();
        this.chatController.chatClient.sendImage(imageHolder, path, this.threadUuid, sendMessageCallback);
    }

    public Boolean getChatLockedState() {
        return this.chatLockedState;
    }

    /**
     * Needs both isVisible and the user-visible hint, and for a nested fragment the same for its
     * parent: a visible chat inside a hidden parent counts as not visible.
     */
    boolean isVisibleToUser() {
        boolean userVisibleHint;
        boolean visible;
        if (getParentFragment() == null) {
            userVisibleHint = getUserVisibleHint();
            visible = isVisible();
        } else {
            userVisibleHint = getUserVisibleHint() && getParentFragment().getUserVisibleHint();
            visible = isVisible() && getParentFragment().isVisible();
        }
        return visible && userVisibleHint;
    }


    /**
     * Animates the sheet in and gives the toggle the enabled tint, which collapseView later
     * resets.
     */
    void showAttachmentView(View sheet) {
        if (getView() == null) {
            return;
        }

        ViewAnimator.show(sheet);

        updateIconTint(getView().findViewById(IdRes.attachmentToggle), theme.attachmentIcon);
    }

    public void setActivityThreadFragment(ThreadListFragment fragment) { activityThreadFragment = fragment; }

    /**
     * Uses pollLoadCallback, which, unlike threadLoadCallback, leaves notifications and the badge
     * alone and does not page through unread messages.
     */
    void loadInitialPage(int limit, String threadUuid) {
        this.chatController.chatClient.loadLatest(limit, threadUuid, this.pollLoadCallback);
    }

    void loadNewerPage(int limit, String threadUuid) {
        this.chatController.chatClient.loadNewer(limit, threadUuid, this.pollLoadCallback);
    }

    /**
     * Continues paging through threadLoadCallback; onMessagesLoaded passes the before-cursor as
     * from and the first new message's id as count.
     */
    void loadThreadPage(long from, long count, int limit, String threadUuid) {
        this.chatController.chatClient.loadPage(limit, from, count, threadUuid, this.threadLoadCallback);
    }

    /**
     * Wraps the Uri in an ACTION_SEND intent for attachmentLauncher and cancels the shared
     * progress dialog if it is showing.
     */
    @Override
    public void onUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        launchIntent(intent);
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * On becoming visible: closes the sheet, stays at the bottom when the last item was fully
     * visible, and turns stacking from the end on when it is off and the first child is not at the
     * top padding, and off in every other case.
     */
    public void onChatVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            collapseChatSheet();

            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }

            if (adapter.getItemCount() > 0) {
                View v = layoutManager.getChildAt(0);
                if ((v != null) && !layoutManager.getStackFromEnd() && (v.getY() != recyclerView.getPaddingTop())) {
                    layoutManager.setStackFromEnd(true);
                } else {
                    layoutManager.setStackFromEnd(false);
                }
            }
        }
    }

    /**
     * Auto-opens the newest message's URL content, skipped while a web-view dialog is already
     * shown. The dismiss callback clears autoOpen so the URL does not open again, drops the dialog
     * reference and stops adapter animations.
     */
    public void applyPendingAutoLoad() {
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
            WebViewDialogFragment url = (WebViewDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("rc_web_view_dialog");
            if(url != null){
                return;
            }
        }

        if (chatController.chatClient.getMessages() == null || chatController.chatClient.getMessages().size() <= 0) {
            return;
        }

        final Message2 lastMessage = (Message2) chatController.chatClient.getMessages()
                .get(this.chatController.chatClient.getMessages().size() - 1);
        if (lastMessage.hasUrlContent()) {
            final MessageContent iFrame = lastMessage.payload.content;
            if (iFrame.autoOpen) {
                openTarget(iFrame, () -> {
                    lastMessage.payload.content.autoOpen = false;
                    clearUrlState();
                    if (adapter != null) {
                        ((MessageAdapter) adapter).setAnimated(false);
                    }
                });
            }
        }
    }

    /**
     * Returns whether back was consumed. Without threads, or with the sheet open, only the sheet
     * collapse counts. In thread mode an empty thread with back disabled is not consumed;
     * otherwise the chat header hides and this fragment is removed.
     */
    public boolean onBackPressed() {
        if (!MessengerCore.getInstance().isThreadEnabled() || isChatSheetExpanded()) {
            return collapseChatSheet();
        }

        hideKeyboard();
        collapseChatSheet();

        if (backDisabled && (this.chatController.chatClient.getMessages().isEmpty() || (this.chatController.chatClient.getMessages().size() == 1 && hasPendingSystemMessage()))) {
            return false;
        }

        if (getActivity() != null) {
            getActivity().findViewById(IdRes.chatHeader).setVisibility(View.GONE);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            updateActivityThreadFragment();
        }

        return true;
    }


    private void updateActivityThreadFragment() {
        // Pass the updated thread state to the visible thread list fragment
        if (fromThreadActivity) {
            // From the thread activity the list is found by tag; otherwise the static reference is
            // used. In both cases it is told only when visible.
            ThreadListFragment addedFragment = (ThreadListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("mitanix_activity_thread_fragment");
            if (addedFragment != null && addedFragment.isVisible()) {
                addedFragment.onThreadUpdated(isNewThread);
            }
        } else if (activityThreadFragment != null && activityThreadFragment.isVisible()) {
            activityThreadFragment.onThreadUpdated(isNewThread);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes any shown web-view dialog to the current chatViewHeight.
        refreshWebViewDialog();
    }

    /**
     * The retained controller has to exist before anything reads it. Saved state restores the
     * web-view and height fields, and thread-mode arguments pick the thread, which setThread then
     * passes to the client.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize and populate the global chat controller in the FM
        initRetainedFragment();

        ViewUtils.applyConfiguration(getActivity(), this.chatController.configuration);


        Bundle args = getArguments();
        if (savedInstanceState != null) {
            this.webUrl = savedInstanceState.getString("url");
            this.webTarget = savedInstanceState.getString("target");
            this.webViewHeightMode = savedInstanceState.getString("webViewHeight");

            chatViewHeight = savedInstanceState.getInt("chatViewHeight", 0);
            chatViewHeightPortrait = savedInstanceState.getInt("chatViewHeightPortrait", 0);
            chatViewHeightLandscape = savedInstanceState.getInt("chatViewHeightLandscape", 0);
            globalUnreadCount = savedInstanceState.getInt("globalUnreadCount", 0);
        }

        if (MessengerCore.getInstance().isThreadEnabled() && args != null) {
            this.threadUuid = args.getString("threadUuid");
            this.threadClosed = args.getBoolean("threadClosed");
            this.textInputDisabled = args.getBoolean("disableTextInput");
            this.isNewThread = args.getBoolean("isNewThread");
            this.fromThreadActivity = args.getBoolean("fromThreadActivity");
            this.fromCreateThreadButton = args.getBoolean("fromCreateThreadButton");

            if (fromThreadActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        // Each tick loads the latest messages when the chat is visible and otherwise only
        // reschedules itself; a tick with no activity also removes this fragment from the open
        // threads.
        if (refreshTimer == null) {
            refreshTimer = new RefreshTimer(() -> {

                if (getActivity() == null) {
                    MessengerCore.getInstance().removeOpenThread(ChatFragment.this, "onCreate");
                }

                if (MessengerCore.getInstance().isThreadEnabled()) {
                    if (isVisibleToUser()) {
                        // Cleared so that inserts from this load may auto-open a URL in
                        // notifyItemsInserted.
                        skipNextLoad = false;
                        loadMessages(threadUuid);
                    } else {
                        tickRefresh();
                    }
                } else {
                    if (isVisibleToUser()) {
                        skipNextLoad = false;
                        loadMessages(null);
                    } else {
                        tickRefresh();
                    }
                }
            });
        }
        if (chatController != null && chatController.chatClient != null) {
            if (MessengerCore.getInstance().isThreadEnabled()) {
                if (threadUuid != null && threadUuid.length() > 0) {
                    chatController.chatClient.setThread(threadUuid);
                } else {
                    chatController.chatClient.setThread(null);
                }
            } else {
                chatController.chatClient.setThread(null);
            }
        }
        if (MessengerCore.getInstance().isThreadEnabled() && !fromThreadActivity) {
            // Only an embedded thread chat is retained across recreation.
            setRetainInstance(true);
        }
    }

    /**
     * Calls the delegate's onChatOpened each time the view is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
        if (notificationDelegate != null) {
            notificationDelegate.onChatOpened(MessengerCore.getInstance());
        }
        rootView = inflater.inflate(LayoutRes.chatFragment, container, false);

        return rootView;
    }

    /**
     * Removes the locked-thread notice from the store, which lives on in the retained controller
     * after this fragment, then drops references; chatController is null afterwards, which
     * isInvalidState checks.
     */
    @Override
    public void onDestroy() {
        MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
        if (notificationDelegate != null) {
            notificationDelegate.onChatClosed(MessengerCore.getInstance());
        }
        if (lockedThreadMessage != null) {
            if (this.chatController.chatClient != null) {
                this.chatController.chatClient.messageStore().removeMessage(this.lockedThreadMessage);
                lockedThreadMessage = null;
            }
        }
        this.chatController = null;
        this.refreshTimer = null;
        this.inputEditText = null;
        this.inputMarginAnimation = null;
        super.onDestroy();
    }

    /**
     * Leaves open threads, detaches the adapter and drops view references; onViewCreated creates
     * pendingAttachments again.
     */
    @Override
    public void onDestroyView() {
        if (MessengerCore.getInstance() != null) {
            MessengerCore.getInstance().removeOpenThread(this, "onDestroyView");
        }
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter = null;
        layoutManager = null;
        pendingAttachments = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessengerCore.getInstance().removeOpenThread(this, "onDetach");
    }

    /**
     * A hidden fragment stops counting as an open thread; showing it again adds it back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MessengerCore.getInstance().removeOpenThread(this, "onHiddenChanged");
        } else {
            MessengerCore.getInstance().addOpenThread(this, "onHiddenChanged");
        }
    }

    /**
     * Stops the timer, unregisters the connection receiver, observer and state listener, releases
     * the client and saves the scroll position for restoreScrollState, then saves the typed text
     * as a draft or clears the draft when the input is empty.
     */
    @Override
    public void onPause() {
        if (this.getActivity() != null) {
            MessengerCore.getInstance().unregisterConnectionReceiver(getActivity().getApplicationContext());
        }
        stopRefreshTimer();
        MessengerCore.getInstance().removeOpenThread(this, "onPause");
        this.savedScrollState = this.layoutManager.onSaveInstanceState();

        this.chatController.chatClient.messageStore().unregisterObserver(adapterObserver);
        this.chatController.chatClient.chatConfig().unregisterStateListener(chatStateListener);

        this.chatController.chatClient.release();

        super.onPause();

        // The draft key follows the send path: the thread uuid, or "create_new_thread" for a
        // thread not created yet.
        if (!this.inputEditText.getText().toString().isEmpty()) {
            if (MessengerCore.getInstance().isThreadEnabled()) {
                String uuid = this.isNewThread ? "create_new_thread" : this.threadUuid;
                this.chatController.chatClient.drafts().saveDraft(this.inputEditText.getText().toString(), uuid);
            } else {
                this.chatController.chatClient.drafts().saveDraft(this.inputEditText.getText().toString());
            }
        } else {
            if (MessengerCore.getInstance().isThreadEnabled()) {
                this.chatController.chatClient.drafts().clearDraft(this.isNewThread ? "create_new_thread" : this.threadUuid);
            } else {
                this.chatController.chatClient.drafts().clearAllDrafts();
            }
        }
    }

    /**
     * Registers the receiver, observer and state listener before loading. When
     * refreshTimer.start() returns true it loads at once: the initial 20 through pollLoadCallback
     * when the list is empty, otherwise the latest through threadLoadCallback.
     */
    @Override
    public void onResume() {
        super.onResume();

        attachmentsEnabled = this.chatController.chatClient.chatConfig().isAttachmentsEnabled();

        // Clears the static guard, so attachments can be opened again after coming back from a
        // viewer.
        attachmentOpening = false;

        if (!this.inputEditText.getText().toString().isEmpty()) { // set the margins without animation
            animateInputMargin(true, false, 0);
        }

        if (this.getActivity() != null) {
            MessengerCore.getInstance().registerConnectionReceiver(getActivity().getApplicationContext());
        }
        MessengerCore.getInstance().addOpenThread(this, "onResume");

        this.chatController.chatClient.messageStore().registerObserver(adapterObserver);
        this.chatController.chatClient.chatConfig().registerStateListener(chatStateListener);

        if (this.adapter != null) {
            ((MessageAdapter) this.adapter).resetAnimationFlag();
        }
        if (this.refreshTimer.start()) {
            // Inserts from this resume load do not auto-open a URL until a timer tick clears the
            // flag.
            skipNextLoad = true;
            if (this.chatController.chatClient.getMessages().size() == 0) {
                if (MessengerCore.getInstance().isThreadEnabled()) {
                    loadInitialPage(20, threadUuid);
                } else {
                    loadInitialPage(20, null);
                }
            } else {
                if (MessengerCore.getInstance().isThreadEnabled()) {
                    loadMessages(threadUuid);
                } else {
                    loadMessages(null);
                }
            }
        }
        restoreScrollState();

        if (MessengerCore.getInstance().isThreadEnabled()) {
            String uuid = isNewThread ? "create_new_thread" : this.threadUuid;
            if (this.chatController.chatClient.drafts().getDraft(uuid) != null) {
                // Setting the text fires the TextWatcher, which updates the send button; the
                // cursor is then moved to the end.
                this.inputEditText.setText(this.chatController.chatClient.drafts().getDraft(uuid));
                this.inputEditText.setSelection(this.inputEditText.getText().length());
            }
        } else {
            if (this.chatController.chatClient.drafts().getDraft() != null) {
                this.inputEditText.setText(this.chatController.chatClient.drafts().getDraft());
                this.inputEditText.setSelection(this.inputEditText.getText().length());
            }
        }

        if (adapter.getItemCount() > 0) {
            View v = layoutManager.getChildAt(0);
            // When the first item already sits at the top padding, stacking from the end is turned
            // off.
            if ((v != null) && (v.getY() == recyclerView.getPaddingTop()) && layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(false);
            }
        }

        // Uses the stored height for this orientation, or measures it once after layout: the
        // thread container in the thread activity, the chat container when the activity hosts the
        // single chat by tag, and otherwise the root view plus the system bars.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (chatViewHeightLandscape != 0) {
                chatViewHeight = chatViewHeightLandscape;
                refreshWebViewDialog();
            } else {
                // The post runs after layout, so the heights read inside are laid-out values
                // rather than 0.
                rootView.post(() -> {
                    if (getActivity() != null) {
                        if (MessengerCore.getInstance().isThreadEnabled() && fromThreadActivity) {
                            if (ChatFragment.this.getActivity().findViewById(IdRes.threadContainer) != null) {
                                chatViewHeightLandscape = getActivity().findViewById(IdRes.threadContainer).getHeight();
                            }
                        } else {
                            if (!MessengerCore.getInstance().isThreadEnabled() && getActivity().getSupportFragmentManager().findFragmentByTag("mitanix_activity_chat_fragment") != null) {
                                if (getActivity().findViewById(IdRes.chatContainer) != null) {
                                    chatViewHeightLandscape = getActivity().findViewById(IdRes.chatContainer).getHeight();
                                }
                            } else {
                                chatViewHeightLandscape = rootView.getMeasuredHeight() + ViewUtils.getSystemBarsHeight(rootView);
                            }
                        }
                    } else {
                        chatViewHeightLandscape = this.rootView.getMeasuredHeight() + ViewUtils.getSystemBarsHeight(rootView);
                    }
                    chatViewHeight = chatViewHeightLandscape;
                    refreshWebViewDialog();
                });
            }
        } else {
            if (chatViewHeightPortrait != 0) {
                chatViewHeight = chatViewHeightPortrait;
                refreshWebViewDialog();
            } else {
                rootView.post(() -> {
                    if (MessengerCore.getInstance().isThreadEnabled() && fromThreadActivity) {
                        if (ChatFragment.this.getActivity().findViewById(IdRes.threadContainer) != null) {
                            chatViewHeightPortrait = ChatFragment.this.getActivity().findViewById(IdRes.threadContainer).getHeight();
                        }
                    } else {
                        if (!MessengerCore.getInstance().isThreadEnabled() && ChatFragment.this.getActivity().getSupportFragmentManager().findFragmentByTag("mitanix_activity_chat_fragment") != null) {
                            if (ChatFragment.this.getActivity().findViewById(IdRes.chatContainer) != null) {
                                chatViewHeightPortrait = ChatFragment.this.getActivity().findViewById(IdRes.chatContainer).getHeight();
                            }
                        } else {
                            chatViewHeightPortrait = rootView.getMeasuredHeight() + ViewUtils.getSystemBarsHeight(rootView);
                        }
                    }
                    chatViewHeight = chatViewHeightPortrait;
                    refreshWebViewDialog();
                });
            }
        }
        extraActionButton.setVisibility(this.attachmentsEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes only when the positive button is tapped; the negative button just dismisses.
     */
    public void confirmDelete(final ChatClient.DeleteCallback callback, final Message2 message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.alertDialog);
        builder.setTitle(ViewUtils.styledText(getContext().getResources().getString(StringRes2.deleteMessageTitle), ContextCompat.getColor(getContext(), ChatColors.dialogText), (int)getContext().getResources().getDimension(DimenRes.dialogTitleTextSize)));
        builder.setMessage(ViewUtils.styledText(getContext().getResources().getString(StringRes2.deleteMessageText), ContextCompat.getColor(getContext(), ChatColors.dialogText), (int)getContext().getResources().getDimension(DimenRes.dialogTextSize)));
        String positiveText = getContext().getResources().getString(StringRes2.deleteMessageConfirm);
        builder.setPositiveButton(ViewUtils.styledText(positiveText, ContextCompat.getColor(getContext(), ChatColors.dialogPositiveButton), (int)getContext().getResources().getDimension(DimenRes.dialogTextSize)),
                (dialog, which) -> ChatFragment.this.chatController.chatClient.deleteMessage(callback, message));
        String negativeText = getContext().getResources().getString(StringRes2.deleteMessageCancel);
        builder.setNegativeButton(ViewUtils.styledText(negativeText, ContextCompat.getColor(getContext(), ChatColors.dialogNegativeButton), (int)getContext().getResources().getDimension(DimenRes.dialogTextSize)), null);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs on every start; the permission request's result goes through permissionLauncher, whose
     * callback only rebuilds the sheet buttons for this case.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Request the notification permission when needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getActivity() != null && ViewUtils.shouldRequestPermission(getActivity(), "android.permission.POST_NOTIFICATIONS")) {
            PermissionHelper.requestPermission(this, PermissionHelper.Permission.POST_NOTIFICATIONS, permissionLauncher);
        }

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getActivity());

        // Ensure that there is a notification channel with the default id
        if (notificationManager.getNotificationChannel("5350") == null) {
            final NotificationChannelCompat.Builder notificationChannelBuilder =
                    new NotificationChannelCompat.Builder("5350", NotificationManagerCompat.IMPORTANCE_HIGH).
                            setLightsEnabled(true).
                            setVibrationEnabled(true);
            final int notificationChannelId = getActivity().getResources().getIdentifier(
                    "mitanix_notification_channel_name", "string", getActivity().getPackageName());
            // The channel name falls back to the application name when the host app defines no
            // channel-name string.
            notificationChannelBuilder.setName(notificationChannelId != 0 ? getActivity().getString(notificationChannelId) : ViewUtils.getApplicationName(getActivity()));
            NotificationChannelCompat notificationChannel = notificationChannelBuilder.build();
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Binds the views, builds or rebinds the theme, sets up the thread header and badge, restores
     * the draft and scroll state, creates the adapter over the client's messages and wires the
     * scroll listeners. The theme is set up before the header and adapter code reads it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.inputContainer = view.findViewById(IdRes.inputContainer);
        this.secondaryContainer = view.findViewById(IdRes.messagesContainer);
        this.footerContainer = view.findViewById(IdRes.inputFooter);
        this.scrollToBottomButton = view.findViewById(IdRes.scrollToBottomButton);
        view.findViewById(IdRes.sendButton).setOnClickListener(sendClickListener);

        setupToggleButton(view);

        this.pendingAttachments = new ArrayList();

        this.extraActionButton = rootView.findViewById(IdRes.extraActionButton);
        this.extraActionButton.setOnClickListener(view1 -> {
            ChatFragment.this.prepareSend();

            final String payload = getResources().getString(StringRes2.extraActionMessage);
            ChatFragment.this.chatController.chatClient.sendText(payload, null, null, ChatFragment.this.threadUuid, sendMessageCallback, true);
        });

        this.inputEditText = view.findViewById(IdRes.messageInput);

        // Limit the input to a fifth of the screen height
        int maxHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 5 - (this.inputContainer.getHeight() - this.inputEditText.getHeight());
        this.inputEditText.setMaxHeight(maxHeight);
        this.inputText = this.inputEditText.getText().toString();
        this.inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while hidden, such as a restored draft, does not animate; onResume
                // applies the margin without animation instead.
                if (!isVisibleToUser()) {
                    return;
                }
                if (s.length() > 0 && inputText.isEmpty()) {
                    inputText = s.toString();
                    animateInputMargin(true, true, 200);
                } else if (s.length() == 0) {
                    inputText = "";
                    animateInputMargin(false, true, 200);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButtonState();
            }
        });

        this.recyclerView = view.findViewById(IdRes.messagesList);
        this.recyclerView.setHasFixedSize(false);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);


        // Add top padding of the action bar height in the multi-thread case, unless opened from the thread activity
        if (MessengerCore.getInstance().isThreadEnabled() && !fromThreadActivity) {
            TypedValue tv = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                recyclerView.setPadding(0, actionBarHeight, 0, recyclerView.getPaddingBottom());
                recyclerView.setClipToPadding(false);
            }
        }


        Runnable onChange = this::applyTheme;

        if (theme != null) {
            // The theme was already loaded: copy it and re-apply it to this fragment
            DialogTheme copy = new DialogTheme(onChange);
            // The copy starts from defaults for this context and then takes the old theme's
            // values; copying it back, setting the listener and notifying binds the theme to this
            // fragment's applyTheme.
            copy.loadDefaults(getContext(), getResources());
            copy.copyFrom(theme);
            theme.copyFrom(copy);
            theme.setOnChangeListener(onChange);
            theme.notifyChanged();
        }
        else {
            theme = new DialogTheme(onChange);
            theme.loadDefaults(getContext(), getResources());
        }
        if (MessengerCore.getInstance().isThreadEnabled()) {
            // null means no caller set it, which shows the header.
            if (headerVisible == null) {
                headerVisible = true;
            }

            // Update the header only if it exists
            if (getActivity().findViewById(IdRes.threadHeader) != null) {
                getActivity().findViewById(IdRes.threadHeader).setVisibility(headerVisible ? View.VISIBLE : View.GONE);
                getActivity().findViewById(IdRes.threadHeader).setBackgroundColor(theme.headerBackgroundColor);
            }

            View aroundArrowHeader = null;
            if (getActivity().findViewById(IdRes.chatHeader) != null) {
                aroundArrowHeader = getActivity().findViewById(IdRes.chatHeader);
            } else if (getActivity().findViewById(IdRes.threadHeader) != null) {
                aroundArrowHeader = getActivity().findViewById(IdRes.threadHeader);
            }

            if (aroundArrowHeader != null) {
                aroundArrowHeader.setVisibility(View.VISIBLE);

                this.backIconView = aroundArrowHeader.findViewById(IdRes.backIcon);
                this.backButtonView = aroundArrowHeader.findViewById(IdRes.backButton);
                this.titleTextView = aroundArrowHeader.findViewById(IdRes.headerTitle);
                this.unreadBadgeView = aroundArrowHeader.findViewById(IdRes.unreadBadge);


                this.unreadBadgeView.setTextColor(theme.unreadBadgeTextColor);
                // The badge background has to be a GradientDrawable; it is recoloured in place.
                GradientDrawable gd = (GradientDrawable) this.unreadBadgeView.getBackground();
                gd.setColor(theme.unreadBadgeBackgroundColor);
                this.unreadBadgeView.setBackground(gd);

                if (theme.unreadBadgeTypeface != null && unreadBadgeView.getTypeface() != theme.unreadBadgeTypeface) {
                    unreadBadgeView.setTypeface(theme.unreadBadgeTypeface);
                }

                this.unreadBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.unreadBadgeTextSize);
            }

            Bundle bundle = getArguments();
            if (bundle != null) {
                // A saved count wins over the argument, so the badge survives recreation.
                if (savedInstanceState != null) {
                    globalUnreadCount = savedInstanceState.getInt("globalUnreadCount");
                } else {
                    globalUnreadCount = bundle.getInt("globalUnreadCount");
                }

                localUnreadCount = bundle.getInt("localUnreadCount");
                backDisabled = bundle.getBoolean("backDisabled");

                final String title;
                // The thread activity passes its own title; embedded chats use the default chat
                // title string.
                if (this.fromThreadActivity) {
                    title = bundle.getString("title");
                }
                else {
                    title = getResources().getString(StringRes2.chatTitle);
                }

                titleTextView.setText(title);

                if (theme.titleTypeface != null && this.titleTextView.getTypeface() !=  theme.titleTypeface) {
                    this.titleTextView.setTypeface(theme.titleTypeface);
                }

                this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.titleTextSize);

                this.titleTextView.setTextColor(theme.navigationBarTitleColor);
                // An explicit disable hides the input. Otherwise the input is shown unless the
                // thread is closed, but only when the last message does not ask to disable text
                // input; if it does, the input is left as it is.
                if (textInputDisabled) {
                    setInputVisible(true);
                }
                else if (chatController.chatClient.getMessages().isEmpty() ||
                        !((Message2) chatController.chatClient.getMessages().get(chatController.chatClient.getMessages().size() - 1)).hasContent() ||
                        // show the input container if the last message does not disable text input
                        !((Message2) chatController.chatClient.getMessages().get(chatController.chatClient.getMessages().size() - 1)).payload.content.textInputDisabled) {
                    setInputVisible(threadClosed);
                }

                // With a global count of 7 and a local count of 3 the badge shows 4; the local
                // count is then zeroed so it is subtracted only once.
                updateUnreadBadge(globalUnreadCount - localUnreadCount);

                localUnreadCount = 0; // reset local unread count
            }

            if (getActivity() != null && (((AppCompatActivity) getActivity()).getSupportActionBar()) != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            if (headerVisible) {
                if (backButtonView != null) {
                    backButtonView.setOnClickListener(view1 -> handleBackPressed());
                }

                if (titleTextView != null) {
                    titleTextView.setOnClickListener(view1 -> handleBackPressed());
                }
            }
            backIconView.setImageDrawable(IconTinter.getTintedDrawable(backIconView.getContext(), theme.backIcon, getThemeForColors().navigationBackItemTintColor));

            // Restore the stored input text of this thread
            String uuid = this.isNewThread ? "create_new_thread" : this.threadUuid;
            if (this.chatController.chatClient.drafts().getDraft(uuid) != null) {
                this.inputEditText.setText(this.chatController.chatClient.drafts().getDraft(uuid));
            }

            // Remove the system message when opening an existing thread
            removeTemporaryMessage(!this.isNewThread);
        } else {
            if (this.chatController.chatClient.drafts().getDraft() != null) {
                this.inputEditText.setText(this.chatController.chatClient.drafts().getDraft());
            }
        }

        // The adapter's refresh hook calls refreshListener, which loads newer messages.
        this.adapter = new MessageAdapter(this, this.chatController, this.theme, this.chatController.chatClient.getMessages(), () -> refreshListener.onRefresh());

        this.recyclerView.setAdapter(adapter);
        // Item animations are off, so inserts and changes appear without animating.
        this.recyclerView.setItemAnimator(null);

        // Restore scroll position if it exists
        if (savedInstanceState != null) {
            final Parcelable layoutManagerState = savedInstanceState.getParcelable("mitanix_chat_scroll_position");
            if (layoutManagerState != null) {
                layoutManager.onRestoreInstanceState(layoutManagerState);
                // Keeps MessageObserver.onChanged from jumping to the bottom on the first refresh
                // after a restore.
                restoreScrollPending = true;
            }
        }

        // Same stacking rule as in onChatVisibilityChanged.
        if (adapter.getItemCount() > 0) {
            View v = layoutManager.getChildAt(0);
            if ((v != null) && !layoutManager.getStackFromEnd() && (v.getY() != recyclerView.getPaddingTop())) {
                layoutManager.setStackFromEnd(true);
            } else {
                layoutManager.setStackFromEnd(false);
            }
        }

        // Keeps the keyboard state across recreation; a fresh view sets only the resize mode, so
        // the list shrinks above the keyboard.
        if (savedInstanceState != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Adds or removes the system message to match emptiness before the list first draws.
        updateSystemMessage(false);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (getView() != null) {
                    if (getView().findViewById(IdRes.attachmentSheet) != null) {
                        AppCompatImageView toggle = getView().findViewById(IdRes.attachmentToggle);
                        toggle.setImageDrawable(IconTinter.getTintedDrawable(getActivity(), theme.attachmentIcon, theme.attachmentIconColor));
                    }

                    clearAttachments();
                }

                int lastItemVisible = layoutManager.findLastVisibleItemPosition();
                if (theme.scrollToBottomEnabled && newState == 0 && scrollToBottomButton.getVisibility() == View.GONE && lastItemVisible != recyclerView.getAdapter().getItemCount() - 1){
                    scrollToBottomButton.show();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getItemCount() > 0) {
                    View v = layoutManager.getChildAt(0);
                    if ((v != null) && (v.getY() > ChatFragment.this.recyclerView.getPaddingTop()) && layoutManager.getStackFromEnd()) {
                        layoutManager.setStackFromEnd(false);
                    }

                    if (theme.scrollToBottomEnabled){
                        int lastItemVisible = layoutManager.findLastVisibleItemPosition();
                        if(dy > 0 && scrollToBottomButton.getVisibility() == View.VISIBLE && lastItemVisible == recyclerView.getAdapter().getItemCount()-1){
                            scrollToBottomButton.hide();
                        }else if(dy < 0 && scrollToBottomButton.getVisibility() == View.GONE && lastItemVisible == recyclerView.getAdapter().getItemCount() - 3){
                            scrollToBottomButton.show();
                        }
                    }
                }

            }
        });

        // An icon id in the theme that does not resolve falls back to the bundled icon.
        try {
            extraActionButton.setImageResource(theme.extraActionIcon);
        } catch (Resources.NotFoundException ignored){
            extraActionButton.setImageResource(ChatDrawables.extraActionIcon);
        }
        extraActionButton.setColorFilter(theme.extraActionTintColor);

        scrollToBottomButton.setBackgroundTintList(ColorStateList.valueOf(theme.scrollToBottomBackgroundColor));

        try{
            scrollToBottomButton.setImageResource(theme.scrollToBottomIcon);
        }catch(Resources.NotFoundException ignored){
            scrollToBottomButton.setImageResource(ChatDrawables.scrollToBottomIcon);
        }
        scrollToBottomButton.setColorFilter(theme.scrollToBottomTintColor);

        // Jumps to the last item without animation and hides itself.
        scrollToBottomButton.setOnClickListener(view1 -> {
            int position = ChatFragment.this.adapter.getItemCount() - 1;
            recyclerView.scrollToPosition(position);
            scrollToBottomButton.hide();
        });

    }

    /**
     * Pull-to-refresh asks for 20 newer messages through pollLoadCallback.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (MessengerCore.getInstance().isThreadEnabled()) {
                loadNewerPage(20, ChatFragment.this.threadUuid);
            } else {
                loadNewerPage(20, null);
            }
        }
    };

    private void stopRefreshTimer() {
        refreshTimer.stop();
    }

    /**
     * Schedules the next tick; after onDestroy the timer is null and this does nothing.
     */
    private void tickRefresh() {
        if (refreshTimer != null) {
            refreshTimer.schedule();
        }
    }

    /**
     * Created with the fragment, added to the message store in onResume and removed in onPause.
     */
    private final MessageObserver adapterObserver = new MessageObserver(this);

    void clearUrlState() {
        this.webViewDialog = null;
    }

    /**
     * Acts only for an empty thread with restoring true, and removes the temporary message from
     * both the store and the list returned by getMessages.
     */
    private void removeTemporaryMessage(boolean restoring) {
        if(!this.isThreadEmpty() || !restoring) {
            return;
        }

        Message2 msg = this.chatController.chatClient.messageStore().getTemporaryMessage();
        if (msg != null) {
            if (this.chatController.chatClient.getMessages().contains(msg)) {
                this.chatController.chatClient.messageStore().removeMessage(msg);
                this.chatController.chatClient.getMessages().remove(msg);
            }
        }
    }

    /**
     * Full load handler. onStart disables notifications, and each completion path re-enables them
     * unless it chains another page. It updates the title, badge, lock notice and input state, and
     * pages backwards while unread messages remain.
     */
    private final ChatClient.ThreadCallback threadLoadCallback = new ChatClient.ThreadCallback() {
        @Override
        public void onStart() {
            MessengerCore.getInstance().disableNotifications();
        }

        @Override
        public void onMessagesLoaded(List newMessages, long beforeCursor, long cursor, boolean unread, boolean locked, boolean inputDisabled) {
            if (isInvalidState()) {
                // The screen left while its load ran: the quiet mode its start set ends all the same.
                MessengerCore.getInstance().enableNotifications();
                return;
            }

            updateSystemMessage(false);

            if (MessengerCore.getInstance().isThreadEnabled()) {
                if (ChatFragment.this.chatController.chatClient.getMessages() != null && ChatFragment.this.chatController.chatClient.getMessages().size() > 0) {
                    String agentName = "";
                    // The last agent message in the list sets the title.
                    for (Message2 msg : (ArrayList<Message2>) ChatFragment.this.chatController.chatClient.getMessages()) {
                        if (msg.senderType.equals("agent")) {
                            agentName = msg.senderName;
                        }
                    }

                    if (ChatFragment.this.fromThreadActivity && ChatFragment.this.titleTextView != null && !agentName.isEmpty()) {
                        ChatFragment.this.titleTextView.setText(agentName);
                    }

                    if (MessengerCore.getInstance().getCurrentThreadUuid() == null) { // fragment is embedded
                        // Subtracts what this load brought in from the unread total. With 10
                        // unread, 4 messages in the thread and 2 new, 10 ≥ 4 and 2 ≠ 4, so 6
                        // remain; with 3 unread, 4 in the thread and 2 new, the else branch gives
                        // 1.
                        int unreadCount = ChatFragment.this.chatController.chatClient.drafts().getUnreadCount();
                        int size = ChatFragment.this.chatController.chatClient.messageStore().getThreadMessages(ChatFragment.this.threadUuid).size();
                        if (newMessages != null) {
                            if ((unreadCount >= size) && (newMessages.size() != size)) {
                                unreadCount = unreadCount - size;
                            } else {
                                if (newMessages.size() > 0) {
                                    unreadCount = unreadCount - newMessages.size();
                                }
                            }
                        }
                        updateUnreadBadge(unreadCount);
                    }

                    // threadClosed follows the server's lock flag before the input visibility is
                    // chosen.
                    threadClosed = locked;
                    if (inputDisabled) {
                        setInputVisible(true);
                    } else if (ChatFragment.this.chatController.chatClient.getMessages().isEmpty() ||
                            !((Message2) ChatFragment.this.chatController.chatClient.getMessages().get(ChatFragment.this.chatController.chatClient.getMessages().size() - 1)).hasContent() ||
                            // show the input container if the last message does not disable text input
                            !((Message2) ChatFragment.this.chatController.chatClient.getMessages().get(ChatFragment.this.chatController.chatClient.getMessages().size() - 1)).payload.content.textInputDisabled) {
                        setInputVisible(threadClosed);
                    }
                    updateLockedThreadMessage(locked);
                    if(stateListener!=null)
                        stateListener.onLockChanged(threadClosed);
                }
            } else {
                // Without threads only the last message's textInputDisabled decides; if that
                // message has no content, a hidden input is shown again.
                if (!ChatFragment.this.chatController.chatClient.getMessages().isEmpty() &&
                        ((Message2) ChatFragment.this.chatController.chatClient.getMessages().get(ChatFragment.this.chatController.chatClient.getMessages().size() - 1)).hasContent()) {
                    setInputVisible(((Message2) ChatFragment.this.chatController.chatClient.getMessages().get(ChatFragment.this.chatController.chatClient.getMessages().size() - 1)).payload.content.textInputDisabled);
                } else if (ChatFragment.this.inputContainer != null && ChatFragment.this.inputContainer.getVisibility() == View.GONE) {
                    setInputVisible(false);
                }
            }

            // Load the next page while there are unread messages
            if (ChatFragment.this.chatController.chatClient.drafts().getUnreadCount() > 0 && unread && newMessages != null && !newMessages.isEmpty()) {
                if(MessengerCore.getInstance().isThreadEnabled()) {
                    // Returns before re-enabling notifications and ticking the timer; the chained
                    // load's callback does both when paging ends.
                    loadThreadPage(beforeCursor, ((Message2) newMessages.get(0)).id, 20, ChatFragment.this.threadUuid);
                } else {
                    loadThreadPage(beforeCursor, ((Message2) newMessages.get(0)).id, 20, null);
                }
                return;
            }

            // For a nested, visible chat with unread messages and more history to load, asks for
            // unread counts; the callback's methods are empty, so only the request's own effects
            // matter.
            if (!ChatFragment.this.chatController.chatClient.messageStore().isFullyLoaded() && getParentFragment() != null
                    && ChatFragment.this.chatController.chatClient.drafts().getUnreadCount() > 0 && ChatFragment.this.isVisibleToUser()) {
                ChatFragment.this.chatController.chatClient.loadUnreadCounts(ChatFragment.this.threadUuid, new ChatClient.CountCallback<Boolean>() {

                    @Override
                    public void onStart() { }

                    @Override
                    public void onSuccess(Boolean hasMore) { }

                    @Override
                    public void onFinish() { }

                    @Override
                    public void onError(MessagingClient.ApiError error) { }
                });
            }

            MessengerCore.getInstance().enableNotifications();
            tickRefresh();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(MessagingClient.ApiError error) {

            if (isInvalidState()) {
                // The screen left while its load ran: the quiet mode its start set ends all the same.
                MessengerCore.getInstance().enableNotifications();
                return;
            }

            // Errors re-enable notifications and keep polling.
            MessengerCore.getInstance().enableNotifications();
            tickRefresh();
        }
    };

    /**
     * Lighter handler for initial and newer-page loads: it refreshes the system message, the lock
     * notice in thread mode and input visibility, then reschedules the timer, without touching
     * notifications or the badge.
     */
    private final ChatClient.ThreadCallback pollLoadCallback = new ChatClient.ThreadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onMessagesLoaded(List newMessages, long beforeCursor, long cursor, boolean unread, boolean locked, boolean inputDisabled) {
            if (isInvalidState()) {
                return;
            }

            updateSystemMessage(false);

            if (MessengerCore.getInstance().isThreadEnabled()) {
                updateLockedThreadMessage(locked);
            }
            if (inputDisabled) {
                setInputVisible(true);
            } else if (ChatFragment.this.chatController.chatClient.getMessages().isEmpty() ||
                    !((Message2) ChatFragment.this.chatController.chatClient.getMessages().get(ChatFragment.this.chatController.chatClient.getMessages().size() - 1)).hasContent() ||
                    // show the input container if the last message does not disable text input
                    !((Message2) ChatFragment.this.chatController.chatClient.getMessages().get(ChatFragment.this.chatController.chatClient.getMessages().size() - 1)).payload.content.textInputDisabled) {
                setInputVisible(threadClosed);
            }
            tickRefresh();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(MessagingClient.ApiError error) {
            if (isInvalidState()) {
                return;
            }
            tickRefresh();
        }
    };


    /**
     * Polling pauses in onStart and resumes on success or error. Both reload the latest messages,
     * except errors with code -3, which skip the reload.
     */
    private final ChatClient.SendCallback<Void> sendMessageCallback = new ChatClient.SendCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
            if (getActivity() != null) {
                if (MessengerCore.getInstance().isThreadEnabled()) {
                    // After the first successful send the new thread counts as existing, so drafts
                    // and prepareSend use its uuid.
                    isNewThread = false;
                    loadMessages(threadUuid);
                } else {
                    loadMessages(null);
                }
            }

            if (refreshTimer != null) {
                refreshTimer.resume();
            }

            // Once sendAttachment has run, every later successful send empties the app's cache
            // directory.
            if (pendingAttachmentUrl != null) {
                try {
                    ViewUtils.clearDirectory(getContext().getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Message2 failedTemp, MessagingClient.ApiError error) {
            if (error.code != -3) {
                if (MessengerCore.getInstance().isThreadEnabled()) {
                    loadMessages(threadUuid);
                } else {
                    loadMessages(null);
                }
            }

            if(refreshTimer != null) {
                refreshTimer.resume();
            }
            final MessengerCore.NotificationDelegate notificationDelegate = MessengerCore.getInstance().getNotificationDelegate();
            if (notificationDelegate != null) {
                notificationDelegate.onSendError(error);
            }
        }

        @Override
        public void onStart() {
            // Pause polling while the message is being sent
            if (refreshTimer != null) {
                refreshTimer.pause();
            }

            // A sent message enables back navigation, even from a thread that was empty.
            backDisabled = false;

            setupHeaderBackButton();
        }

        @Override
        public void onFinish() {

        }
    };
}
