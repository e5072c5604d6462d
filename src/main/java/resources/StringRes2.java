/*
 * Gathers string ids into static fields named exactly like their resources, so a rename in res
 * must be repeated here. The upper-case fields, such as the ones ending in _KEY, _FORMAT or _TYPE,
 * are still string resources: their text comes from res and is read through getString, never from
 * these ints.
 */
package resources;

/**
 * String resource ids that the code names through this holder (the chat screens, the update
 * gate's status dialog, the vote prompt); each forwards to the resource aapt builds from src/main/res.
 */
public final class StringRes2 {
    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private StringRes2() {
    }

    /**
     * applicationNameFormat, like the other FORMAT and WITH_ARG fields, is only an id. Any
     * arguments are supplied when a caller resolves it, so the placeholders in the res text and
     * the caller's arguments must match.
     */
    public static final int applicationNameFormat = com.welvelia.android.redmoncompte.R.string.applicationNameFormat;
    /**
     * ANONYMOUS_KV_KEY is a separate resource from msx_conversations_user_anonymous, so the two
     * strings can differ.
     */
    public static final int ANONYMOUS_KV_KEY = com.welvelia.android.redmoncompte.R.string.ANONYMOUS_KV_KEY;
    public static final int DEFAULT_TEXT = com.welvelia.android.redmoncompte.R.string.DEFAULT_TEXT;
    public static final int EVENT_TYPE = com.welvelia.android.redmoncompte.R.string.EVENT_TYPE;
    public static final int MESSAGE_TEXT = com.welvelia.android.redmoncompte.R.string.MESSAGE_TEXT;
    public static final int MESSAGE_WITH_ARG = com.welvelia.android.redmoncompte.R.string.MESSAGE_WITH_ARG;
    /**
     * The NPS, VOTE and WINDOW key fields each point at their own string, so editing one resource
     * changes only that text.
     */
    public static final int NPS_DETAIL_KEY = com.welvelia.android.redmoncompte.R.string.NPS_DETAIL_KEY;
    public static final int NPS_LOCK_KEY = com.welvelia.android.redmoncompte.R.string.NPS_LOCK_KEY;
    public static final int REASON_FORMAT = com.welvelia.android.redmoncompte.R.string.REASON_FORMAT;
    public static final int REASON_WITH_ARG = com.welvelia.android.redmoncompte.R.string.REASON_WITH_ARG;
    public static final int SUMMARY_FORMAT = com.welvelia.android.redmoncompte.R.string.SUMMARY_FORMAT;
    public static final int SUMMARY_KEY = com.welvelia.android.redmoncompte.R.string.SUMMARY_KEY;
    public static final int TOAST_MESSAGE = com.welvelia.android.redmoncompte.R.string.TOAST_MESSAGE;
    public static final int VOTE_LOCK_KEY = com.welvelia.android.redmoncompte.R.string.VOTE_LOCK_KEY;
    public static final int WINDOW_DAY_KEY = com.welvelia.android.redmoncompte.R.string.WINDOW_DAY_KEY;
    public static final int WINDOW_KEY = com.welvelia.android.redmoncompte.R.string.WINDOW_KEY;
    public static final int attachment_img = com.welvelia.android.redmoncompte.R.string.attachment_img;
    /**
     * cancel and deleteMessageCancel are separate resources, as are the other deleteMessage
     * strings, so the delete dialog can be worded apart from the generic cancel.
     */
    public static final int cancel = com.welvelia.android.redmoncompte.R.string.cancel;
    public static final int chatTitle = com.welvelia.android.redmoncompte.R.string.chatTitle;
    /**
     * compatibilityTitle, notCompatibleMessage and shouldWorkMessage are separate strings, one per
     * text.
     */
    public static final int compatibilityTitle = com.welvelia.android.redmoncompte.R.string.compatibilityTitle;
    public static final int deleteMessageCancel = com.welvelia.android.redmoncompte.R.string.deleteMessageCancel;
    public static final int deleteMessageConfirm = com.welvelia.android.redmoncompte.R.string.deleteMessageConfirm;
    public static final int deleteMessageText = com.welvelia.android.redmoncompte.R.string.deleteMessageText;
    public static final int deleteMessageTitle = com.welvelia.android.redmoncompte.R.string.deleteMessageTitle;
    public static final int extraActionMessage = com.welvelia.android.redmoncompte.R.string.extraActionMessage;
    public static final int loading = com.welvelia.android.redmoncompte.R.string.loading;
    public static final int lockedThread = com.welvelia.android.redmoncompte.R.string.lockedThread;
    /**
     * The mandatory update has its own message and dismiss label, apart from
     * recommendedUpdateMessage, updateButtonLabel and updateTitle, so each text is edited in its
     * own resource.
     */
    public static final int mandatoryUpdateDismissLabel = com.welvelia.android.redmoncompte.R.string.mandatoryUpdateDismissLabel;
    public static final int mandatoryUpdateMessage = com.welvelia.android.redmoncompte.R.string.mandatoryUpdateMessage;
    public static final int mitanix_no_subject = com.welvelia.android.redmoncompte.R.string.mitanix_no_subject;
    public static final int msx_conversations_user_anonymous = com.welvelia.android.redmoncompte.R.string.msx_conversations_user_anonymous;
    public static final int msx_title_conversation = com.welvelia.android.redmoncompte.R.string.msx_title_conversation;
    /**
     * msx_today_title and today are two resources, so the two places that show the day can carry
     * different texts.
     */
    public static final int msx_today_title = com.welvelia.android.redmoncompte.R.string.msx_today_title;
    public static final int notCompatibleMessage = com.welvelia.android.redmoncompte.R.string.notCompatibleMessage;
    /**
     * recommendedUpdateMessage sits out of alphabetical order, just before the nps fields.
     */
    public static final int recommendedUpdateMessage = com.welvelia.android.redmoncompte.R.string.recommendedUpdateMessage;
    /**
     * The nps question and title each come in a plain form and a with_name form, so each one
     * exists as two resources to keep in step.
     */
    public static final int nps_comment_label = com.welvelia.android.redmoncompte.R.string.nps_comment_label;
    public static final int nps_question = com.welvelia.android.redmoncompte.R.string.nps_question;
    public static final int nps_question_subject = com.welvelia.android.redmoncompte.R.string.nps_question_subject;
    public static final int nps_question_subject_with_name = com.welvelia.android.redmoncompte.R.string.nps_question_subject_with_name;
    public static final int nps_submit = com.welvelia.android.redmoncompte.R.string.nps_submit;
    public static final int nps_title = com.welvelia.android.redmoncompte.R.string.nps_title;
    public static final int nps_title_with_name = com.welvelia.android.redmoncompte.R.string.nps_title_with_name;
    public static final int reload_img = com.welvelia.android.redmoncompte.R.string.reload_img;
    public static final int replyResponse = com.welvelia.android.redmoncompte.R.string.replyResponse;
    public static final int replyTitle = com.welvelia.android.redmoncompte.R.string.replyTitle;
    /**
     * retry and retryConfirmation are two strings, so the action label and its confirmation text
     * are edited apart.
     */
    public static final int retry = com.welvelia.android.redmoncompte.R.string.retry;
    public static final int retryConfirmation = com.welvelia.android.redmoncompte.R.string.retryConfirmation;
    /**
     * The select strings come one per attachment source: attachment image, document file, album,
     * camera and map. sendMessageImage is a separate string.
     */
    public static final int selectAttachmentImage = com.welvelia.android.redmoncompte.R.string.selectAttachmentImage;
    public static final int selectDocumentFile = com.welvelia.android.redmoncompte.R.string.selectDocumentFile;
    public static final int selectFromAlbumImage = com.welvelia.android.redmoncompte.R.string.selectFromAlbumImage;
    public static final int selectFromCameraImage = com.welvelia.android.redmoncompte.R.string.selectFromCameraImage;
    public static final int selectFromMapImage = com.welvelia.android.redmoncompte.R.string.selectFromMapImage;
    public static final int sendMessageImage = com.welvelia.android.redmoncompte.R.string.sendMessageImage;
    public static final int share = com.welvelia.android.redmoncompte.R.string.share;
    public static final int shouldWorkMessage = com.welvelia.android.redmoncompte.R.string.shouldWorkMessage;
    public static final int today = com.welvelia.android.redmoncompte.R.string.today;
    public static final int updateButtonLabel = com.welvelia.android.redmoncompte.R.string.updateButtonLabel;
    public static final int updateTitle = com.welvelia.android.redmoncompte.R.string.updateTitle;
    public static final int z = com.welvelia.android.redmoncompte.R.string.z;
}
