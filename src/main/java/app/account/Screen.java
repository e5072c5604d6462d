/*
 * Lists app screens, each with a numeric pValue. Each SECTION_ value is a multiple of ten, and the
 * screens after it share its tens digit (SECTION_LIGNE 20, LIGNE_CONSO 21). LOGIN sits at 1 and
 * SEPARATOR at 100.
 */
package app.account;

public enum Screen {
    LOGIN(1),
    SECTION_ACCUEIL(10),
    ACCUEIL(11),
    FOYER(12),
    SECTION_LIGNE(20),
    LIGNE_CONSO(21),
    LIGNE_OPTIONS(22),
    LIGNE_BOUTIQUE(24),
    LIGNE_PERSO(25),
    LIGNE_CONSO_FACTURES(26),
    LIGNE_ACTIVATION(27),
    SECTION_FOYER(30),
    FOYER_FOYER(31),
    FOYER_FACTURES(32),
    FOYER_CONTROLE_PARENTAL(33),
    FOYER_MAITRISE_CONSO(34),
    FOYER_PARTAGE_DATA(35),
    FOYER_PARTAGE_DATA_ONE_SHOT(36),
    FOYER_PARTAGE_EXTRA(37),
    SECTION_MORE(40),
    ASSISTANCE(41),
    AUTODIAG(42),
    MESSAGING(43),
    MORE(44),
    SECTION_HELP(90),
    ABOUT(91),
    PREFS(92),
    HELP(93),
    APPS(94),
    HELP_HOME(95),
    SEPARATOR(100);
    
    public final int pValue;

    private Screen(int pValue2) {
        this.pValue = pValue2;
    }
}
