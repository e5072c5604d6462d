package resources;

/**
 * The chat SDK's id resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class IdRes {
    private IdRes() {
    }

    public static final int action_bar = com.welvelia.android.redmoncompte.R.id.dmx_action_bar;
    public static final int action_bar_description = com.welvelia.android.redmoncompte.R.id.dmx_action_bar_description;
    public static final int action_bar_title = com.welvelia.android.redmoncompte.R.id.dmx_action_bar_title;
    public static final int action_text = com.welvelia.android.redmoncompte.R.id.dmx_action_text;
    public static final int attachmentSheet = com.welvelia.android.redmoncompte.R.id.dmx_attachment_sheet;
    public static final int attachmentToggle = com.welvelia.android.redmoncompte.R.id.dmx_attachment_toggle;
    public static final int avatar = com.welvelia.android.redmoncompte.R.id.dmx_avatar;
    public static final int avatar_image = com.welvelia.android.redmoncompte.R.id.dmx_avatar_image;
    public static final int backButton = com.welvelia.android.redmoncompte.R.id.dmx_back_button;
    public static final int backIcon = com.welvelia.android.redmoncompte.R.id.dmx_back_icon;
    public static final int badge = com.welvelia.android.redmoncompte.R.id.dmx_badge;
    public static final int bubble_content = com.welvelia.android.redmoncompte.R.id.dmx_bubble_content;
    public static final int bubble_footer = com.welvelia.android.redmoncompte.R.id.dmx_bubble_footer;
    public static final int bubble_layout = com.welvelia.android.redmoncompte.R.id.dmx_bubble_layout;
    public static final int buttons_layout = com.welvelia.android.redmoncompte.R.id.dmx_buttons_layout;
    public static final int cameraButton = com.welvelia.android.redmoncompte.R.id.dmx_camera_button;
    public static final int card = com.welvelia.android.redmoncompte.R.id.dmx_card;
    public static final int chatContainer = com.welvelia.android.redmoncompte.R.id.dmx_chat_container;
    public static final int chatHeader = com.welvelia.android.redmoncompte.R.id.dmx_chat_header;
    public static final int chat_fragment_container = com.welvelia.android.redmoncompte.R.id.dmx_chat_fragment_container;
    public static final int close_image = com.welvelia.android.redmoncompte.R.id.dmx_close_image;
    public static final int date = com.welvelia.android.redmoncompte.R.id.dmx_date;
    public static final int dateLayout = com.welvelia.android.redmoncompte.R.id.dmx_date_layout;
    public static final int dateText = com.welvelia.android.redmoncompte.R.id.dmx_date_text;
    public static final int date_view = com.welvelia.android.redmoncompte.R.id.dmx_date_view;
    public static final int deleteMenuItem = com.welvelia.android.redmoncompte.R.id.dmx_delete_menu_item;
    public static final int divider = com.welvelia.android.redmoncompte.R.id.dmx_divider;
    public static final int documentButton = com.welvelia.android.redmoncompte.R.id.dmx_document_button;
    public static final int extraActionButton = com.welvelia.android.redmoncompte.R.id.dmx_extra_action_button;
    public static final int footer_text = com.welvelia.android.redmoncompte.R.id.dmx_footer_text;
    public static final int fragmentContainer = com.welvelia.android.redmoncompte.R.id.dmx_fragment_container;
    public static final int galleryButton = com.welvelia.android.redmoncompte.R.id.dmx_gallery_button;
    public static final int headerTitle = com.welvelia.android.redmoncompte.R.id.dmx_header_title;
    public static final int header_text = com.welvelia.android.redmoncompte.R.id.dmx_header_text;
    public static final int icon_image = com.welvelia.android.redmoncompte.R.id.dmx_icon_image;
    public static final int image_content_layout = com.welvelia.android.redmoncompte.R.id.dmx_image_content_layout;
    public static final int inputBar = com.welvelia.android.redmoncompte.R.id.dmx_input_bar;
    public static final int inputContainer = com.welvelia.android.redmoncompte.R.id.dmx_input_container;
    public static final int inputFooter = com.welvelia.android.redmoncompte.R.id.dmx_input_footer;
    public static final int layout = com.welvelia.android.redmoncompte.R.id.dmx_layout;
    public static final int link_text = com.welvelia.android.redmoncompte.R.id.dmx_link_text;
    public static final int locationAddress = com.welvelia.android.redmoncompte.R.id.dmx_location_address;
    public static final int locationBubble = com.welvelia.android.redmoncompte.R.id.dmx_location_bubble;
    public static final int locationPlaceholder = com.welvelia.android.redmoncompte.R.id.dmx_location_placeholder;
    public static final int locationThumbnail = com.welvelia.android.redmoncompte.R.id.dmx_location_thumbnail;
    public static final int mapButton = com.welvelia.android.redmoncompte.R.id.dmx_map_button;
    public static final int messageContainer = com.welvelia.android.redmoncompte.R.id.dmx_message_container;
    public static final int messageInput = com.welvelia.android.redmoncompte.R.id.dmx_message_input;
    public static final int message_layout = com.welvelia.android.redmoncompte.R.id.dmx_message_layout;
    public static final int message_text = com.welvelia.android.redmoncompte.R.id.dmx_message_text;
    public static final int messagesContainer = com.welvelia.android.redmoncompte.R.id.dmx_messages_container;
    public static final int messagesList = com.welvelia.android.redmoncompte.R.id.dmx_messages_list;
    public static final int messages_count = com.welvelia.android.redmoncompte.R.id.dmx_messages_count;
    public static final int mitanix_conversation_empty_view = com.welvelia.android.redmoncompte.R.id.mitanix_conversation_empty_view;
    public static final int mitanix_conversation_list_fragment = com.welvelia.android.redmoncompte.R.id.mitanix_conversation_list_fragment;
    public static final int mitanix_expanded_chat_container = com.welvelia.android.redmoncompte.R.id.mitanix_expanded_chat_container;
    public static final int mitanix_fab_open = com.welvelia.android.redmoncompte.R.id.mitanix_fab_open;
    public static final int mitanix_fragment_list_recycler_view = com.welvelia.android.redmoncompte.R.id.mitanix_fragment_list_recycler_view;
    public static final int mitanix_swipe_refresh_root = com.welvelia.android.redmoncompte.R.id.mitanix_swipe_refresh_root;
    public static final int mitanix_tablet_right_container_activity = com.welvelia.android.redmoncompte.R.id.mitanix_tablet_right_container_activity;
    public static final int msx_menu_message_action_retry_delete = com.welvelia.android.redmoncompte.R.id.msx_menu_message_action_retry_delete;
    public static final int no_conversation = com.welvelia.android.redmoncompte.R.id.dmx_no_conversation;
    public static final int reload_button = com.welvelia.android.redmoncompte.R.id.dmx_reload_button;
    public static final int reply_layout = com.welvelia.android.redmoncompte.R.id.dmx_reply_layout;
    public static final int retryIcon = com.welvelia.android.redmoncompte.R.id.dmx_retry_icon;
    public static final int scrollToBottomButton = com.welvelia.android.redmoncompte.R.id.dmx_scroll_to_bottom_button;
    public static final int sendButton = com.welvelia.android.redmoncompte.R.id.dmx_send_button;
    public static final int sendIcon = com.welvelia.android.redmoncompte.R.id.dmx_send_icon;
    public static final int sender = com.welvelia.android.redmoncompte.R.id.dmx_sender;
    public static final int separator = com.welvelia.android.redmoncompte.R.id.dmx_separator;
    public static final int share = com.welvelia.android.redmoncompte.R.id.dmx_share;
    public static final int status = com.welvelia.android.redmoncompte.R.id.dmx_status;
    public static final int subject_or_body = com.welvelia.android.redmoncompte.R.id.dmx_subject_or_body;
    public static final int subtitle_text = com.welvelia.android.redmoncompte.R.id.dmx_subtitle_text;
    public static final int threadContainer = com.welvelia.android.redmoncompte.R.id.dmx_thread_container;
    public static final int threadHeader = com.welvelia.android.redmoncompte.R.id.dmx_thread_header;
    public static final int timeText = com.welvelia.android.redmoncompte.R.id.dmx_time_text;
    public static final int time_text = com.welvelia.android.redmoncompte.R.id.dmx_time_text;
    public static final int title = com.welvelia.android.redmoncompte.R.id.dmx_title;
    public static final int title_text = com.welvelia.android.redmoncompte.R.id.dmx_title_text;
    public static final int toolbar = com.welvelia.android.redmoncompte.R.id.dmx_toolbar;
    public static final int unreadBadge = com.welvelia.android.redmoncompte.R.id.dmx_unread_badge;
    public static final int unread_status = com.welvelia.android.redmoncompte.R.id.dmx_unread_status;
    public static final int user_info = com.welvelia.android.redmoncompte.R.id.dmx_user_info;
    public static final int view_flipper = com.welvelia.android.redmoncompte.R.id.dmx_view_flipper;
    public static final int zoomage_view = com.welvelia.android.redmoncompte.R.id.dmx_zoomage_view;
}
