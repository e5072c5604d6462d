package com.mitanix.dimelosdk.main;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.dimelosdk.utilities.DMXEllipsizeTextView;
import com.mitanix.dimelosdk.utilities.DMXMaxHeightLinearLayout;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import model.ConversationItem;

import resources.ChatDrawables;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes2;
import resources.StyleRes;

import util.CustomTypefaceSpan;
import util.ViewUtils;

/**
 * Adapter for the conversation list. Row 0 becomes an action bar when its item has a title or
 * description; every other row is a conversation summary. Each position has its own view type, so
 * a holder is never reused at a different position.
 */
public class ConversationAdapter extends RecyclerView.Adapter {

    private List items;

    private MessengerCore.UnreadStateListener clickListener;

    private ChatBaseFragment.DialogTheme theme;
    private int maxHeight;

    private Typeface italicTypeface;
    private Typeface regularTypeface;

    private Typeface boldTypeface;

    private CustomTypefaceSpan italicSpan;
    private CustomTypefaceSpan regularSpan;

    public ConversationAdapter(List items, MessengerCore.UnreadStateListener clickListener, ChatBaseFragment.DialogTheme theme) {
        this.items = items;
        this.clickListener = clickListener;
        this.theme = theme;
    }

    /**
     * Only row 0 can show the action bar, and bindItem passes this height to it, so only that row
     * needs a rebind.
     */
    void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;

        // only the first item is refreshed
        notifyItemRangeChanged(0, 1);
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameText, bodyText, dateText;
        private AppCompatTextView badgeText;

        private AppCompatImageView statusIcon;
        private DMXMaxHeightLinearLayout actionBar;
        private DMXEllipsizeTextView actionBarDescription;
        private DMXEllipsizeTextView actionBarTitle;
        private View messageLayout;

        private View conversationLayout;
        private View conversationContent;

        ConversationViewHolder(View view) {
            super(view);
            nameText = view.findViewById(IdRes.sender);
            bodyText = view.findViewById(IdRes.subject_or_body);
            dateText = view.findViewById(IdRes.date);
            badgeText = view.findViewById(IdRes.badge);
            statusIcon = view.findViewById(IdRes.unread_status);
            messageLayout = view.findViewById(IdRes.message_layout);
            conversationLayout = view.findViewById(IdRes.layout);
            actionBar = view.findViewById(IdRes.action_bar);
            actionBarDescription = view.findViewById(IdRes.action_bar_description);
            actionBarTitle = view.findViewById(IdRes.action_bar_title);
            conversationContent = view.findViewById(IdRes.no_conversation);
        }
    }


    /**
     * Clears and refills the list given to the constructor rather than swapping the reference, so
     * the caller's list changes too. Every row is rebound because no diff is computed.
     */
    public void replaceItems(List items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.msx_cell_conversation, parent, false);

        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ConversationViewHolder) viewHolder, position);
    }

    /**
     * Binds one row. Only the conversation branch sets a click listener, so the action bar row is
     * not clickable through this adapter.
     */
    public void bindItem(final ConversationViewHolder holder, final int position) {
        holder.actionBar.setMaxHeightPx(maxHeight);

        ConversationItem ci = (ConversationItem) items.get(position);

        // Both conditions must hold: a title or description on any other row still renders as a
        // conversation.
        if ((ci.title != null || ci.description != null) && position == 0) {
            holder.conversationContent.setVisibility(View.GONE);
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.messageLayout.setBackgroundColor(theme.actionBarBackgroundColor);

            // Top action bar

            if (holder.actionBarTitle != null) {
                holder.actionBarTitle.setTextColor(theme.actionBarTitleColor);
                if (theme.actionBarTitleTypeface != null) {
                    if (holder.actionBarTitle.getTypeface() != theme.actionBarTitleTypeface) {
                        holder.actionBarTitle.setTypeface(theme.actionBarTitleTypeface);
                    }
                } else {
                    // Created once from the name view's typeface at the first bind and shared by
                    // every later bind.
                    if (boldTypeface == null) {
                        boldTypeface = Typeface.create(holder.nameText.getTypeface(), Typeface.BOLD);
                    }
                    holder.actionBarTitle.setTypeface(boldTypeface);
                }
                holder.actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.actionBarTitleTextSize);

                holder.actionBarTitle.setText(ci.title);

            }

            if (holder.actionBarDescription != null) {
                // The description view is hidden only when the description is null; an empty
                // string still leaves it in place.
                if (ci.description == null) {
                    holder.actionBarDescription.setVisibility(View.GONE);
                }


                holder.actionBarDescription.setTextColor(theme.actionBarDescriptionColor);


                if (theme.actionBarDescriptionTypeface != null && holder.bodyText.getTypeface() != theme.actionBarDescriptionTypeface) {
                    holder.actionBarDescription.setTypeface(theme.actionBarDescriptionTypeface);
                } else {
                    TextViewCompat.setTextAppearance(holder.actionBarTitle, StyleRes.MsxActionBarDescription);
                }
                holder.actionBarDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.actionBarDescriptionTextSize);

                holder.actionBarDescription.setText(ci.description);

            }

        } else {
            holder.conversationContent.setVisibility(View.VISIBLE);
            holder.actionBar.setVisibility(View.GONE);
            holder.conversationLayout.setBackgroundColor(theme.conversationBackgroundColor);
            holder.bodyText.setTextColor(theme.conversationBodyTextColor);
            holder.nameText.setTextColor(theme.conversationNameTextColor);
            holder.dateText.setTextColor(theme.conversationDateTextColor);
            holder.badgeText.setTextColor(theme.badgeTextColor);
            // The badge background must be a GradientDrawable, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) holder.badgeText.getBackground();
            drawable.setColor(theme.badgeBackgroundColor);
            holder.badgeText.setBackground(drawable);


            // Each typeface is set only when the theme supplies one and the view does not already
            // hold that same instance.
            if (theme.badgeTypeface != null && holder.badgeText.getTypeface() != theme.badgeTypeface) {
                holder.badgeText.setTypeface(theme.badgeTypeface);
            }

            if (theme.conversationBodyTypeface != null && holder.bodyText.getTypeface() != theme.conversationBodyTypeface) {
                holder.bodyText.setTypeface(theme.conversationBodyTypeface);
            }

            if (theme.conversationNameTypeface != null && holder.nameText.getTypeface() != theme.conversationNameTypeface) {
                holder.nameText.setTypeface(theme.conversationNameTypeface);
            }

            if (theme.conversationDateTypeface != null && holder.dateText.getTypeface() != theme.conversationDateTypeface) {
                holder.dateText.setTypeface(theme.conversationDateTypeface);
            }


            holder.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.badgeTextSize);

            holder.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.conversationBodyTextSize);

            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.conversationNameTextSize);

            holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.conversationDateTextSize);


            // A missing or empty name still clears the text, so nothing stale stays in the view.
            if (ci.senderName == null || ci.senderName.isEmpty()) {
                holder.nameText.setText("");
            } else if (ci.senderType != null && ci.senderType.equals("user")) {
                // These typefaces and spans are cached on the adapter and derived from the first
                // bound name view's typeface.
                if (italicTypeface == null) {
                    italicTypeface = Typeface.create(holder.nameText.getTypeface(), Typeface.ITALIC);
                }

                if (regularTypeface == null) {
                    regularTypeface = Typeface.create(holder.nameText.getTypeface(), Typeface.NORMAL);
                }

                if (italicSpan == null) {
                    italicSpan = new CustomTypefaceSpan(italicTypeface);
                }

                if (regularSpan == null) {
                    regularSpan = new CustomTypefaceSpan(regularTypeface);
                }

                Resources resources = holder.nameText.getContext().getResources();
                String user = resources.getString(StringRes2.msx_conversations_user_anonymous);
                String name = " " + ci.senderName;

                SpannableString spannableNameContent = new SpannableString(user + name);

                spannableNameContent.setSpan(italicSpan, 0, user.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableNameContent.setSpan(regularSpan, user.length(), user.length() + name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameText.setText(spannableNameContent);
            } else {
                holder.nameText.setText(ci.senderName);
                // Unread conversations show the sender in bold.
                holder.nameText.setTypeface(null, ci.unreadCount > 0 ? Typeface.BOLD : Typeface.NORMAL);
            }

            // The literal string "null" counts as no body, and the generic conversation title is
            // shown instead.
            if (ci.body == null || ci.body.isEmpty() || ci.body.equals("null")) {
                holder.bodyText.setText(holder.itemView.getContext().getString(StringRes2.msx_title_conversation));
            } else {
                holder.bodyText.setText(ci.body);
            }

            holder.bodyText.setTypeface(null, ci.unreadCount > 0 ? Typeface.BOLD : Typeface.NORMAL);


            if (ci.timestamp != null) {
                String dateString;
                // The timestamp is in seconds and DateUtils expects milliseconds: 90 becomes
                // 90000.
                Long itemCreation = ci.timestamp * 1000;
                if (DateUtils.isToday(itemCreation)) {
                    // today: show the time only
                    dateString = DateFormat.getTimeInstance(DateFormat.SHORT).format(itemCreation);
                } else {
                    // Both strings are built, and the year check picks one. Dates in this year
                    // show without the year; older dates show month and year without the day.
                    String dateTimeString = DateUtils.formatDateTime(holder.dateText.getContext(), itemCreation, DateUtils.FORMAT_NO_YEAR);
                    String monthYearString = DateUtils.formatDateTime(holder.dateText.getContext(), itemCreation,
                            DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);

                    dateString = ViewUtils.isThisYear(new Date(itemCreation)) ? dateTimeString : monthYearString;
                }
                holder.dateText.setText(dateString);
            }

            // Counts above 99 show as "99+". A zero count hides the badge.
            holder.badgeText.setText(ci.unreadCount > 99 ? "99+" : String.valueOf(ci.unreadCount));
            holder.badgeText.setVisibility(ci.unreadCount == 0 ? View.GONE : View.VISIBLE);

            ViewUtils.adjustBadge(holder.badgeText, ci.unreadCount);

            // If the theme's icon resource does not resolve, the bundled oval is used.
            try {
                holder.statusIcon.setImageResource(theme.statusIconResId);
            } catch (Resources.NotFoundException exc) {
                holder.statusIcon.setImageResource(ChatDrawables.ic_oval);
            }

            Drawable drawableStatusIcon = holder.statusIcon.getDrawable();
            // Mutating first keeps the tint from reaching other users of the same drawable state.
            drawableStatusIcon.mutate();
            // Q and later use the compat blend-mode filter; older versions use the PorterDuff
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawableStatusIcon.setColorFilter(BlendModeColorFilterCompat
                        .createBlendModeColorFilterCompat(theme.statusIconColor, BlendModeCompat.SRC_IN));
            } else {
                drawableStatusIcon.setColorFilter(theme.statusIconColor, PorterDuff.Mode.SRC_IN);
            }

            holder.messageLayout.setBackground(ViewUtils.createSelectableBackground(0, theme.conversationPressedColor));

            // The status icon shows only for read conversations whose status is marked visible.
            holder.statusIcon.setVisibility(ci.unreadCount > 0 || !ci.statusVisible ? View.GONE : View.VISIBLE);

            // The position is captured at bind time. replaceItems rebinds every row, which keeps
            // it current.
            holder.itemView.setOnClickListener(view -> clickListener.onUnreadChanged(position, true));
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are positions, so an id follows the row, not the conversation.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
