/*
 * Exposes Android string resource ids from R through public static fields: a title and description
 * pair, four bandeau and illustration-topic pairs, and an error-or-empty title and subtitle. None
 * of the fields is final, so any caller can reassign one.
 */
package app.bellalin;

public abstract class StringIds {
    public static int stringA = R.string.card_a_title;
    public static int stringB = R.string.card_a_description;
    public static int stringC = R.string.card_f_bandeau;
    public static int stringD = R.string.card_f_illustration_topic;
    public static int stringE = R.string.card_f_bandeau2;
    public static int stringF = R.string.card_f_illustration_topic2;
    public static int stringG = R.string.card_f_bandeau3;
    public static int stringH = R.string.card_f_illustration_topic3;
    public static int stringI = R.string.card_f_bandeau4;
    public static int stringJ = R.string.card_f_illustration_topic4;
    public static int errorOrEmptyTitle = R.string.error_or_empty_title;
    public static int errorOrEmptySubtitle = R.string.error_or_empty_subtitle;
}
