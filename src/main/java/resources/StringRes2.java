package resources;

/**
 * String resource ids that the code names through this holder (the chat screens, the update
 * gate's status dialog); each forwards to the resource aapt builds from src/main/res.
 */
public final class StringRes2 {
    private StringRes2() {
    }

    public static final int applicationNameFormat = com.welvelia.android.redmoncompte.R.string.applicationNameFormat;
    public static final int attachment_img = com.welvelia.android.redmoncompte.R.string.attachment_img;
    public static final int cancel = com.welvelia.android.redmoncompte.R.string.cancel;
    public static final int chatTitle = com.welvelia.android.redmoncompte.R.string.chatTitle;
    public static final int compatibilityTitle = com.welvelia.android.redmoncompte.R.string.compatibilityTitle;
    public static final int deleteMessageCancel = com.welvelia.android.redmoncompte.R.string.deleteMessageCancel;
    public static final int deleteMessageConfirm = com.welvelia.android.redmoncompte.R.string.deleteMessageConfirm;
    public static final int deleteMessageText = com.welvelia.android.redmoncompte.R.string.deleteMessageText;
    public static final int deleteMessageTitle = com.welvelia.android.redmoncompte.R.string.deleteMessageTitle;
    public static final int extraActionMessage = com.welvelia.android.redmoncompte.R.string.extraActionMessage;
    public static final int loading = com.welvelia.android.redmoncompte.R.string.loading;
    public static final int lockedThread = com.welvelia.android.redmoncompte.R.string.lockedThread;
    public static final int mandatoryUpdateDismissLabel = com.welvelia.android.redmoncompte.R.string.mandatoryUpdateDismissLabel;
    public static final int mandatoryUpdateMessage = com.welvelia.android.redmoncompte.R.string.mandatoryUpdateMessage;
    public static final int mitanix_no_subject = com.welvelia.android.redmoncompte.R.string.mitanix_no_subject;
    public static final int msx_conversations_user_anonymous = com.welvelia.android.redmoncompte.R.string.msx_conversations_user_anonymous;
    public static final int msx_title_conversation = com.welvelia.android.redmoncompte.R.string.msx_title_conversation;
    public static final int msx_today_title = com.welvelia.android.redmoncompte.R.string.msx_today_title;
    public static final int notCompatibleMessage = com.welvelia.android.redmoncompte.R.string.notCompatibleMessage;
    public static final int recommendedUpdateMessage = com.welvelia.android.redmoncompte.R.string.recommendedUpdateMessage;
    public static final int reload_img = com.welvelia.android.redmoncompte.R.string.reload_img;
    public static final int replyResponse = com.welvelia.android.redmoncompte.R.string.replyResponse;
    public static final int replyTitle = com.welvelia.android.redmoncompte.R.string.replyTitle;
    public static final int retry = com.welvelia.android.redmoncompte.R.string.retry;
    public static final int retryConfirmation = com.welvelia.android.redmoncompte.R.string.retryConfirmation;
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
}
