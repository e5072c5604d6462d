/*
 * Maps names to string resource ids, plus three color ids. The seventeen text fields and
 * twenty-six label fields hold literal values in public, non-final statics that any code may
 * reassign at runtime, and no two of them share a value. The final fields after them are bound to
 * generated resources when the class is compiled and cannot be reassigned.
 */
package app.resources;

public abstract class StringIds {
	/**
	 * This literal stays fixed whatever the generated resources become, unlike the final fields.
	 * Its name says nothing about its text, so only the code that reads it shows what it holds.
	 */
	public static int textA = 2131100974;
	public static int textB = 2131101008;
	public static int textC = 2131101010;
	public static int textD = 2131101011;
	public static int textE = 2131101012;
	public static int textF = 2131101014;
	public static int textG = 2131101018;
	public static int textH = 2131101034;
	public static int textI = 2131101035;
	public static int textJ = 2131101036;
	public static int textK = 2131101038;
	public static int textL = 2131101039;
	public static int textM = 2131101048;
	public static int textN = 2131101057;
	public static int textO = 2131101076;
	public static int textP = 2131101077;
	public static int textQ = 2131101078;
	/**
	 * The label run starts here; the label and text runs have no values in common, so a label
	 * field never refers to the same resource as a text field.
	 */
	public static int labelA = 2131099767;
	public static int labelB = 2131099783;
	public static int labelC = 2131099784;
	public static int labelD = 2131099894;
	public static int labelE = 2131099895;
	public static int labelF = 2131099896;
	public static int labelG = 2131099897;
	public static int labelH = 2131100584;
	public static int labelI = 2131100586;
	public static int labelJ = 2131100587;
	public static int labelK = 2131100823;
	public static int labelL = 2131100846;
	public static int labelM = 2131100859;
	public static int labelN = 2131100860;
	public static int labelO = 2131100900;
	public static int labelP = 2131100905;
	public static int labelQ = 2131100909;
	public static int labelR = 2131100910;
	public static int labelS = 2131100914;
	public static int labelT = 2131100918;
	public static int labelU = 2131100919;
	public static int labelV = 2131100920;
	public static int labelW = 2131100921;
	public static int labelX = 2131100922;
	public static int labelY = 2131100933;
	/**
	 * Last literal field; every field after it is final.
	 */
	public static int labelZ = 2131100968;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int T5 = com.welvelia.android.redmoncompte.R.string.T5;
    public static final int a3 = com.welvelia.android.redmoncompte.R.string.a3;
    public static final int b3 = com.welvelia.android.redmoncompte.R.string.b3;
    public static final int boutiqueModuleTitle = com.welvelia.android.redmoncompte.R.string.boutiqueModuleTitle;
    public static final int c3 = com.welvelia.android.redmoncompte.R.string.c3;
    public static final int cockpitAddErrorTitle = com.welvelia.android.redmoncompte.R.string.cockpitAddErrorTitle;
    public static final int cockpitAddHelp = com.welvelia.android.redmoncompte.R.string.cockpitAddHelp;
    public static final int cockpitAddSuccess = com.welvelia.android.redmoncompte.R.string.cockpitAddSuccess;
    public static final int cockpitAddSuccessHelp = com.welvelia.android.redmoncompte.R.string.cockpitAddSuccessHelp;
    public static final int cockpitAddTitle = com.welvelia.android.redmoncompte.R.string.cockpitAddTitle;
    public static final int cockpitRemoveConfirm = com.welvelia.android.redmoncompte.R.string.cockpitRemoveConfirm;
    public static final int cockpitRemoveSuccess = com.welvelia.android.redmoncompte.R.string.cockpitRemoveSuccess;
    public static final int cockpitRemoveTitle = com.welvelia.android.redmoncompte.R.string.cockpitRemoveTitle;
    public static final int d3 = com.welvelia.android.redmoncompte.R.string.d3;
    public static final int dashboardConsoLink = com.welvelia.android.redmoncompte.R.string.dashboardConsoLink;
    public static final int dashboard_module_conso_date_facture_undefined = com.welvelia.android.redmoncompte.R.string.dashboard_module_conso_date_facture_undefined;
    public static final int dashboard_module_conso_voir_details = com.welvelia.android.redmoncompte.R.string.dashboard_module_conso_voir_details;
    public static final int dialogCancel = com.welvelia.android.redmoncompte.R.string.dialogCancel;
    public static final int dialogConfirm = com.welvelia.android.redmoncompte.R.string.dialogConfirm;
    /**
     * Color id, not a string: resolve it with a color lookup such as ContextCompat.getColor,
     * because getString does not apply to color resources.
     */
    public static final int disabledRuleColor = com.welvelia.android.redmoncompte.R.color.disabledRuleColor;
    /**
     * Also a color id, read the same way as disabledRuleColor.
     */
    public static final int ecoModeColor = com.welvelia.android.redmoncompte.R.color.ecoModeColor;
    public static final int genericError = com.welvelia.android.redmoncompte.R.string.genericError;
    public static final int i3 = com.welvelia.android.redmoncompte.R.string.i3;
    public static final int j3 = com.welvelia.android.redmoncompte.R.string.j3;
    public static final int k3 = com.welvelia.android.redmoncompte.R.string.k3;
    public static final int l3 = com.welvelia.android.redmoncompte.R.string.l3;
    public static final int lineTerminated = com.welvelia.android.redmoncompte.R.string.lineTerminated;
    public static final int optionsLabel = com.welvelia.android.redmoncompte.R.string.optionsLabel;
    public static final int progressMessage = com.welvelia.android.redmoncompte.R.string.progressMessage;
    public static final int roaming_prices = com.welvelia.android.redmoncompte.R.string.roaming_prices;
    public static final int shortcutAssistanceLabel = com.welvelia.android.redmoncompte.R.string.shortcutAssistanceLabel;
    public static final int shortcutBillsLabel = com.welvelia.android.redmoncompte.R.string.shortcutBillsLabel;
    public static final int shortcutConsoLabel = com.welvelia.android.redmoncompte.R.string.shortcutConsoLabel;
    public static final int shortcutDisabled = com.welvelia.android.redmoncompte.R.string.shortcutDisabled;
    public static final int shortcutOfferLabel = com.welvelia.android.redmoncompte.R.string.shortcutOfferLabel;
    public static final int startTestDownloadLabel = com.welvelia.android.redmoncompte.R.string.startTestDownloadLabel;
    public static final int startTestLabel = com.welvelia.android.redmoncompte.R.string.startTestLabel;
    public static final int troubleshootingLabel = com.welvelia.android.redmoncompte.R.string.troubleshootingLabel;
    /**
     * Third and last color id; every other final field here names a string.
     */
    public static final int wifiOffColor = com.welvelia.android.redmoncompte.R.color.wifiOffColor;
}
