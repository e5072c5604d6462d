/*
 * Maps the chat layouts to static fields, and most of them point at the resource with the dmx_
 * prefix: for example, activity_chat reads dmx_activity_chat, and chatFragment reads
 * dmx_chat_fragment. A value is a layout id for a caller to inflate.
 */
package resources;

/**
 * The chat SDK's layout resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class LayoutRes {
    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private LayoutRes() {
    }

    public static final int activityThreadsList = com.welvelia.android.redmoncompte.R.layout.dmx_activity_threads_list;
    public static final int activity_attachment = com.welvelia.android.redmoncompte.R.layout.dmx_activity_attachment;
    public static final int activity_chat = com.welvelia.android.redmoncompte.R.layout.dmx_activity_chat;
    /**
     * Each message kind has its own item layout: agent, card, header, location, open reply, quick
     * reply and user. A change to one row's look therefore touches only that layout.
     */
    public static final int agentMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_agent_message_item;
    public static final int cardMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_card_message_item;
    public static final int chatFragment = com.welvelia.android.redmoncompte.R.layout.dmx_chat_fragment;
    public static final int headerMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_header_message_item;
    public static final int locationMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_location_message_item;
    public static final int lockedThreadItem = com.welvelia.android.redmoncompte.R.layout.dmx_locked_thread_item;
    /**
     * This field and the next keep their resource names with a mitanix_ or msx_ prefix, unlike the
     * dmx_ mapping of the other fields.
     */
    public static final int mitanix_fragment_conversation_list = com.welvelia.android.redmoncompte.R.layout.mitanix_fragment_conversation_list;
    public static final int msx_cell_conversation = com.welvelia.android.redmoncompte.R.layout.msx_cell_conversation;
    public static final int openReplyMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_open_reply_message_item;
    public static final int quickReplyMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_quick_reply_message_item;
    /**
     * userGroupFirstItem and userGroupNextItem are two layouts, so the first item of a user group
     * and the items after it can look different.
     */
    public static final int userGroupFirstItem = com.welvelia.android.redmoncompte.R.layout.dmx_user_group_first_item;
    public static final int userGroupNextItem = com.welvelia.android.redmoncompte.R.layout.dmx_user_group_next_item;
    /**
     * userMessageItem is a separate layout from the two user group layouts above.
     */
    public static final int userMessageItem = com.welvelia.android.redmoncompte.R.layout.dmx_user_message_item;
}
