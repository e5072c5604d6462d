package com.mitanix.dimelosdk.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.dimelosdk.utilities.DMXShapesImage;

import model.Message2;
import resources.IdRes;
import resources.LayoutRes;

/**
 * Stand-in for the chat SDK's quick-reply row: the message's content as a card in a horizontal
 * list, styled by the card row's applyMessageStyle.
 */
class AttachmentViewHolder extends MessageAdapter.BaseViewHolder {
    final View rootContainer;
    final RecyclerView nestedList;
    final View headerView;
    final AppCompatImageView avatarImage;
    final MessageViewHolder styler;

    AttachmentViewHolder(View view, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState state, MessageViewHolder styler) {
        super(view);
        this.styler = styler;
        rootContainer = view.findViewById(IdRes.rootContainer);
        nestedList = view.findViewById(IdRes.nestedList);
        headerView = view.findViewById(IdRes.headerView);
        avatarImage = view.findViewById(IdRes.avatar_image);
        nestedList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void bindMessage(final Message2 message, int position) {
        nestedList.setAdapter(new RecyclerView.Adapter<ContentViewHolder.OtherViewHolder>() {
            @NonNull
            @Override
            public ContentViewHolder.OtherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ContentViewHolder.OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.cardMessageItem, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ContentViewHolder.OtherViewHolder holder, int index) {
                styler.applyMessageStyle(message, message.payload.content, null, holder);
            }

            @Override
            public int getItemCount() {
                return message.payload.content == null ? 0 : 1;
            }
        });
    }

    /** The cards of the row. */
    static final class ContentViewHolder {
        private ContentViewHolder() {
        }

        /** One card: the same views as a card message row. */
        static class OtherViewHolder extends RecyclerView.ViewHolder {
            final AppCompatTextView headerText;
            final AppCompatTextView footerText;
            final AppCompatTextView linkText;
            final View imageContainer;
            final LinearLayoutCompat buttonsLayout;
            final DMXShapesImage avatarImage;
            final AppCompatImageView closeImage;
            final View dividerView;
            final RelativeLayout bubbleLayout;
            final LinearLayoutCompat bubbleContent;
            final View replyLayout;
            final LinearLayoutCompat bubbleFooter;
            final View separatorView;

            OtherViewHolder(View view) {
                super(view);
                headerText = view.findViewById(IdRes.header_text);
                footerText = view.findViewById(IdRes.footer_text);
                linkText = view.findViewById(IdRes.link_text);
                imageContainer = view.findViewById(IdRes.image_content_layout);
                buttonsLayout = view.findViewById(IdRes.buttons_layout);
                avatarImage = view.findViewById(IdRes.avatar_image);
                closeImage = view.findViewById(IdRes.close_image);
                dividerView = view.findViewById(IdRes.divider);
                bubbleLayout = view.findViewById(IdRes.bubble_layout);
                bubbleContent = view.findViewById(IdRes.bubble_content);
                replyLayout = view.findViewById(IdRes.reply_layout);
                bubbleFooter = view.findViewById(IdRes.bubble_footer);
                separatorView = view.findViewById(IdRes.separator);
            }
        }
    }
}
