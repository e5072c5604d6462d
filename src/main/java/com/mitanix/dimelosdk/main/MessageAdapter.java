/*
 * Feeds chat messages to a RecyclerView. getItemViewType classifies each message into a numeric
 * code, adding 10 for highlighted messages, and onCreateViewHolder picks the layout and holder
 * from that code modulo 10. bindItem lets the holder bind its message first, then sets top
 * padding, the last row's bottom margin, input-bar visibility and the nested-list scroll position.
 * The item list, host fragment and chat state are static, so nested holders and RetryClickListener
 * reach them without an adapter reference, and each construction overwrites them. Nested-list
 * scroll positions are saved when a row is recycled and restored on bind, keyed by layout
 * position.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.SdkLog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import resources.DimenRes;
import resources.LayoutRes;
import resources.StringRes2;
import resources.StyleRes;

import model.Message2;

import util.LinkMovement;
import util.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MessageAdapter extends RecyclerView.Adapter  {
    /**
     * Static, so each construction replaces it with the list passed in.
     */
    static List items = new ArrayList();
    protected static ChatFragment host;
    protected static MessengerCore.SdkState chatManager;
    /**
     * Saved layout states of quick-reply nested lists, keyed by layout position. saveScrollState
     * writes them and bindItem reads them.
     */
    private Map savedScrollStates;
    private RequestBuilder<android.graphics.drawable.Drawable> imageRequest;
    private ChatBaseFragment.DialogTheme config;
    /**
     * Run when the first row binds while more than one item is present.
     */
    private final Runnable topCallback;


    /**
     * Assigns the static host and chat state, so earlier adapters and all holders see the new
     * values. savedScrollStates starts empty for each adapter.
     */
    public  MessageAdapter(ChatFragment host, MessengerCore.SdkState chatManager, ChatBaseFragment.DialogTheme config, List items, Runnable topCallback){
        MessageAdapter.items=items;
        MessageAdapter.host = host;
        this.topCallback = topCallback;
        this.chatManager = chatManager;
        this.config = config;
        this.savedScrollStates = new HashMap<>();
    }


    /**
     * Only the row at the last index of the chat client's message list gets the extra margin;
     * every other row is reset to 0 so a recycled view loses it. With 10 messages, only position 9
     * gets lastMessageBottomMargin. The count comes from the client's list, not from items.
     */
    private void applyBottomMargin(View view, int position){
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, 0, position==chatManager.chatClient.getMessageList().size()-1 ?  view.getContext().getResources().getDimensionPixelSize(DimenRes.lastMessageBottomMargin) : 0);
        view.setLayoutParams(params);
    }


    /**
     * True when the sender side flips between agent and non-agent relative to the previous item.
     * Index 0 never counts as a boundary.
     */
    private boolean isGroupBoundary(Message2 message, int index){
        Message2 previous = index==0 ? null : (Message2)items.get(index-1);

        if (previous!=null && (message.isFromAgent() && !previous.isFromAgent() || !message.isFromAgent() && previous.isFromAgent())) {
            return true;
        }
        return false;

    }


    /**
     * Agent and system messages are checked in order: 3 when open for reply and last, then 4 for a
     * card, 5 for a quick reply, 6 for a footer, 2 for a header, otherwise 1. A "user" message
     * gets 9 after another user message and 8 otherwise. A "user" message whose isFromUser is
     * false falls through to the default 0, and so do unknown types.
     */
    private int resolveViewType(Message2 message){
        switch (message.type){
            case "locked_thread":
                return 7;
            case "agent": case "system":
                // indexOf finds the first equal entry, so the last-item test relies on messages
                // being distinct.
                int index = items.indexOf(message);

                if(message.isOpenForReply() && index == items.size()-1){
                    return 3;
                }else if(message.isCard()){
                    return 4;
                }else if (message.isQuickReply()){
                    return 5;
                }else if (message.hasFooter()){
                    return 6;
                }else if(message.isHeaderMessage()) {
                    return 2;
                }else {
                    return 1;
                }
            case "user":


                if(items.indexOf(message)>0 && items.indexOf(message)<items.size()) {
                    Message2 previous = (Message2) items.get(items.indexOf(message) - 1);

                    if (previous.isFromUser() && message.isFromUser()) {
                        return 9;
                    }
                }
                if(message.isFromUser()) {

                    return 8;

                }

            default:
                return 0;
        }
    }

    /**
     * Picks the status view and avatar image by holder class, plus the outer container and nested
     * list for quick-reply rows only. Any holder not matched earlier must be a TextViewHolder for
     * the final cast to succeed.
     */
    protected void bindAvatar(Message2 message, RecyclerView.ViewHolder holder){
        View list = null, status, custom = null;
        AppCompatImageView imageView;

        if(holder instanceof AttachmentViewHolder){
            custom = ((AttachmentViewHolder) holder).rootContainer;
            list = ((AttachmentViewHolder) holder).nestedList;
            status = ((AttachmentViewHolder) holder).headerView;
            imageView = ((AttachmentViewHolder) holder).avatarImage;
        }else if(holder instanceof MessageViewHolder){
            status = ((MessageViewHolder) holder).cardView;
            imageView = ((MessageViewHolder) holder).iconImage;

        }else if(holder instanceof BaseWebService){
            status = ((BaseWebService) holder).statusView;
            imageView = ((BaseWebService) holder).avatarImage;

        }else if(holder instanceof ContextProvider){
            status = ((ContextProvider) holder).footerView;
            imageView = ((ContextProvider) holder).avatarImage;

        }else{
            status = ((TextViewHolder) holder).metaView;
            imageView = ((TextViewHolder) holder).avatarImage;

        }

        // An avatar loads only when avatars are on and the message has an attachment. The session
        // JWT is appended to the attachment URL as a query parameter, and the image is sized to
        // the avatar dimension.
        if(config.showAvatars){
            imageRequest = null;
            if (message.attachment!=null){
                MessengerCore
                        .ensureLoggerEnabled();
                imageRequest = Glide.with(imageView.getContext())
                        .load(message.attachment.url + "?jwt=" + MessengerCore.getInstance().getJwt())
                        .centerCrop()
                        .override(imageView.getContext().getResources().getDimensionPixelSize(DimenRes.avatarSize), imageView.getContext().getResources().getDimensionPixelSize(DimenRes.avatarSize))
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
            }
            // With an avatar, the nested list is indented past it by twice the horizontal margin
            // plus the avatar size; an 8 px margin and a 32 px avatar give 48 px. Without one, it
            // is indented by a single margin and the container's top padding returns to 0.
            if (imageRequest!=null){
                if (custom!=null) {
                    custom.setPadding(custom.getPaddingLeft(), custom.getContext().getResources().getDimensionPixelSize(DimenRes.avatarTopPadding), custom.getPaddingRight(), custom.getPaddingBottom());
                }
                imageRequest.into(imageView);

                if (list!=null){
                    list.setPadding(list.getContext().getResources().getDimensionPixelSize(DimenRes.avatarHorizontalMargin)*2+list.getContext().getResources().getDimensionPixelSize(DimenRes.avatarSize),0, 0, 0);

                }
            }
            else {

                if(custom!=null) {
                    custom.setPadding(custom.getPaddingLeft(), 0, custom.getPaddingRight(), custom.getPaddingBottom());
                }
                if (list!=null){
                    list.setPadding(list.getContext().getResources().getDimensionPixelSize(DimenRes.avatarHorizontalMargin),0, 0, 0);
                }
            }
            // The status view stays hidden for the current user's own messages and for messages
            // with showStatus off.
            status.setVisibility(message.senderId.equals(chatManager.chatClient.getCurrentUser().getId()) || !message.showStatus? View.GONE :View.VISIBLE);
        }else{
            if(custom!=null) {
                custom.setPadding(custom.getPaddingLeft(), 0, custom.getPaddingRight(), custom.getPaddingBottom());

            }
            // With avatars off, the status view is always hidden.
            status.setVisibility(View.GONE);
            if (list!=null){
                list.setPadding(list.getContext().getResources().getDimensionPixelSize(DimenRes.avatarHorizontalMargin),0, 0, 0);
            }
        }
    }

    /**
     * bindMessage runs first so the holder's own content is in place before the adapter adjusts
     * padding and margin on the item view.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        Message2 message = (Message2)items.get(position);
        holder.bindMessage(message, position);
        View view = holder.itemView;

        // A change of side gets groupTopPadding, user rows keep their current padding, and all
        // other rows get messageTopPadding.
        if(isGroupBoundary(message, position)){
            view.setPadding(view.getPaddingLeft(), view.getContext().getResources().getDimensionPixelSize(DimenRes.groupTopPadding), view.getPaddingRight(), view.getPaddingBottom());
        }else if (message.isFromUser()){
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }else {
            view.setPadding(view.getPaddingLeft(), view.getContext().getResources().getDimensionPixelSize(DimenRes.messageTopPadding), view.getPaddingRight(), view.getPaddingBottom());
        }

        // Skipped when the list holds a single item, so a lone message does not trigger the
        // callback.
        if (position==0 && items.size()>1 && topCallback != null) {

            topCallback.run();

        }

        // The input hides when the last message is not open for reply and shows when it has
        // inputOpen. The second check runs after the first, so inputOpen wins when both apply.
        if(position == items.size() -1 && !message.isOpenForReply()) {
            host.setInputVisible(false);
        }
        if(message.inputOpen && position == items.size() -1){
            host.setInputVisible(true);
        }
        applyBottomMargin(view, position);


        // A recycled holder keeps its previous row's scroll offset. With no saved state the nested
        // list is scrolled back to the start; otherwise the state saved for this layout position
        // is restored.
        if(holder instanceof AttachmentViewHolder){

            Parcelable scrollState = (Parcelable) savedScrollStates.get(
                    ((AttachmentViewHolder) holder).getLayoutPosition());


            if (scrollState == null){
                ((AttachmentViewHolder) holder).nestedList.getLayoutManager().scrollToPosition(0);
            }else{
                ((AttachmentViewHolder)holder).nestedList.getLayoutManager().onRestoreInstanceState(scrollState);

            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View contactView;

        // Highlighted messages arrive with 10 added, and the remainder picks the layout. A
        // highlighted quick reply, 15, maps to 5 and gets the same holder as an ordinary one.
        switch (viewType % 10){
            case 9:
                 contactView = layoutInflater.inflate(LayoutRes.userGroupNextItem, parent, false);
                 return new HeaderViewHolder(contactView, config);
            // Codes 9 and 8 both build a HeaderViewHolder and differ only in layout: a following
            // versus a first user message in a run.
            case 8:
                contactView = layoutInflater.inflate(LayoutRes.userGroupFirstItem, parent, false);
                return new HeaderViewHolder(contactView, config);

            case 7:
                contactView = layoutInflater.inflate(LayoutRes.lockedThreadItem, parent, false);
                return new OnClickEvent(contactView, config);

            // Footer and card messages share the card layout and holder.
            case 6:
            case 4:

                contactView = layoutInflater.inflate(LayoutRes.cardMessageItem, parent, false);
                return new MessageViewHolder(contactView, host, config, chatManager);
            case 3:
                contactView = layoutInflater.inflate(LayoutRes.openReplyMessageItem, parent, false);
                return new BaseWebService(contactView, host, config, chatManager);

            case 2:
                contactView = layoutInflater.inflate(LayoutRes.headerMessageItem, parent, false);
                return new ContextProvider(contactView, host, config, chatManager);

            default:
                contactView = layoutInflater.inflate(LayoutRes.locationMessageItem, parent, false);
                return new LocationViewHolder(contactView, config, chatManager, host);

            // The quick-reply holder gets its own card holder, inflated against the same parent,
            // to render inside it.
            case 5:


                MessageViewHolder nested =  new MessageViewHolder(layoutInflater.inflate(LayoutRes.cardMessageItem, parent, false), host, config, chatManager);

                contactView = layoutInflater.inflate(LayoutRes.quickReplyMessageItem, parent, false);
                return new AttachmentViewHolder(contactView, config, chatManager, nested);
                case 1:

                    contactView = layoutInflater.inflate(LayoutRes.agentMessageItem, parent, false);
                    return new TextViewHolder(contactView, host, config, chatManager);

            case 0:

                contactView = layoutInflater.inflate(LayoutRes.userMessageItem, parent, false);
                return new LocationMessageViewHolder(contactView, host, config, chatManager);



        }



    }

    /**
     * clickHandled is static on MessageViewHolder, so this and setAnimated switch it for every
     * card row at once.
     */
    public void resetAnimationFlag() {
        MessageViewHolder.clickHandled=false;

    }
    /**
     * Calls the base recycle hook, then stores the nested list's layout state under the holder's
     * layout position for bindItem to restore.
     */
    public void saveScrollState(BaseViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof AttachmentViewHolder){
            savedScrollStates.put(((AttachmentViewHolder) viewHolder).getLayoutPosition(), ((AttachmentViewHolder) viewHolder).nestedList.getLayoutManager().onSaveInstanceState());
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        Message2 message = (Message2)items.get(position);
        int messageType = resolveViewType(message);
        if(message.isHighlighted()){
            return messageType+10;
        }else {
            return messageType;
        }


    }

    public void setAnimated(boolean animated) {
        MessageViewHolder.clickHandled = animated;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder){
        saveScrollState((BaseViewHolder)holder);

    }

    /**
     * Base class for every row holder. Subclasses implement bindMessage, and the static helpers
     * here read the adapter's shared static state.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder  {
        static List items = MessageAdapter.items;

        protected abstract void bindMessage(Message2 message, int size);
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Only installs a click listener; the dialog appears on tap. setCancelable(false) means it
         * closes only through its buttons, and the positive button hands the message to
         * RetryClickListener.
         */
        public static void setupRetryDialog(final Message2 message, final View retryView, final View sendingView){
            retryView.setOnClickListener(v -> new AlertDialog.Builder(retryView.getContext())
                    .setCancelable(false)
                    .setMessage(
                            retryView.getContext().getResources().getString(StringRes2.retryConfirmation))
                    .setPositiveButton(
                            StringRes2.retry,
                            new RetryClickListener(sendingView, message, retryView))
                    .setNegativeButton(StringRes2.cancel, null).show());
        }

        /**
         * Timestamps are in seconds: they are multiplied by 1000 for Date, and the gap is compared
         * against 300. A previous 1000 and current 1301 differ by 301, so the header shows; at
         * 1300 the gap is exactly 300 and the header is hidden.
         */
        public static void bindTimestamp(Message2 message, AppCompatTextView letTextView, AppCompatTextView rightTextView, LinearLayoutCompat container, int position, ChatBaseFragment.DialogTheme config){
            String left;
            String right;
            // the date header is hidden when within 5 minutes of the previous message
            if(position==0||message.timestamp-(((Message2)items.get(position-1)).timestamp)>300 ){

                Date date = new Date(message.timestamp * 1000);

                // A configured dateFormat puts the whole formatted date in the left view and
                // leaves the right one empty. Otherwise the left view shows the "today" string, a
                // date without year for the current year, or a full date, and the right view shows
                // the short time.
                if(config.dateFormat!=null){
                    left=config.dateFormat.format(date);
                    right="";
                }
                else {
                    // The text appearance is applied before the configured typeface, size and
                    // color so those settings override it.
                    TextViewCompat.setTextAppearance(letTextView, StyleRes.dateTextAppearance);
                    if(DateUtils.isToday(date.getTime())){
                        left=letTextView.getContext().getResources().getString(StringRes2.today);

                    } else if (ViewUtils.isSameYear(date)) {
                        left=DateUtils.formatDateTime(letTextView.getContext(), date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

                    }else{
                        left=DateUtils.formatDateTime(letTextView.getContext(), date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

                    }
                    right=DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
                }
                letTextView.setText(left);
                rightTextView.setText(right);

                if (config.timeTypeface!=null && letTextView.getTypeface()!=config.timeTypeface){
                    letTextView.setTypeface(config.timeTypeface);

                }
                letTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.timeTextSize);
                letTextView.setTextColor(config.timeTextColor);
                if (config.subtitleTypeface!=null && rightTextView.getTypeface()!=config.subtitleTypeface){
                    rightTextView.setTypeface(config.subtitleTypeface);

                }

                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.subtitleTextSize);
                rightTextView.setTextColor(config.subtitleTextColor);
                letTextView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            }else{

                letTextView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }
        }

        protected void setBackgroundCompat(View view, Drawable background){
            view.setBackground(background);
        }

        protected void setupLinks(AppCompatTextView textView){
            textView.setMovementMethod(LinkMovement.getInstance()
                            .withListener(
                                    (textView1, url) -> {


                                        try {

                                            URI uri = new URI(url);

                                            String scheme = uri.getScheme();

                                            if (scheme==null){
                                                uri = new URI("https://" + url);
                                            }

                                            // links taken over by the delegate are not opened here
                                            if (MessengerCore.getInstance() != null && MessengerCore.getInstance().getNotificationDelegate() != null
                                                    && MessengerCore.getInstance().getNotificationDelegate().matchesUri(uri)) {
                                                return false;
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(uri.toString()));
                                            host.getActivity().startActivity(intent);
                                        } catch (Exception e) {
                                            SdkLog.debug("Invalid URL");
                                        }
                                        // A parse or launch failure is only logged, and the
                                        // listener still returns true; it returns false only for
                                        // links the notification delegate matches.
                                        return true;
                                    }
                            )
            );
            Linkify.addLinks(textView, Linkify.WEB_URLS);
        }

        /**
         * Holders are static nested classes without an adapter reference, so they reach bindAvatar
         * through the host's RecyclerView adapter.
         */
        protected void delegateBind(Message2 message, RecyclerView.ViewHolder holder){
            ((MessageAdapter)host.recyclerView.getAdapter()).bindAvatar(message, holder);
        }
    }



}
