package flavor

import brand.Brand
import org.slf4j.LoggerFactory

/**
 * The build's feature flags. Every flag follows the build's flavor (AppConfig.brand): one build
 * carries one brand.
 * - Brand tests: the primary brand is Brand's first constant (Mon Compte), the secondary its
 *   second (RED), as the callers pair them (their "MCapp"/"Redapp" links).
 * - isRedEnabled/isSfrEnabled: the callers send a line of that range to the other app
 *   (ActivationStatus.WRONG_APP), so each holds in the build of the other brand.
 * - Paired display flags (the callers test one, then the other): the first one tested holds in
 *   the primary build, the second in the secondary build.
 * - The single flags of the newer look (new design, new text styles, dark theme that follows the
 *   system, rounded shapes...) hold in the secondary build, whose login screen follows the
 *   system's dark theme where the primary one is always dark.
 */
object FeatureFlags {

    private val LOGGER = LoggerFactory.getLogger(FeatureFlags::class.java)

    private fun primary(): Boolean = AppConfig.brand == Brand.SFR_MON_COMPTE

    private fun secondary(): Boolean = AppConfig.brand == Brand.RED_ET_MOI

    // Brand tests

    @JvmStatic
    fun isPrimaryBrand(): Boolean = primary()

    @JvmStatic
    fun isSecondaryBrand(): Boolean = secondary()

    // Lines of a range that belongs to the other app

    @JvmStatic
    fun isRedEnabled(): Boolean = primary()

    @JvmStatic
    fun isSfrEnabled(): Boolean = secondary()

    // Paired display flags: first one tested, primary build

    @JvmStatic
    fun displayHelpViewOnAlerts(): Boolean = primary()

    @JvmStatic
    fun isAssistanceEnabled(): Boolean = primary()

    @JvmStatic
    fun isAssistanceLinkEnabled(): Boolean = primary()

    @JvmStatic
    fun isNpsNewLayout(): Boolean = primary()

    @JvmStatic
    fun isNavigationHidden(): Boolean = primary()

    @JvmStatic
    fun isSwipeEnabled(): Boolean = primary()

    @JvmStatic
    fun showsFullNameWelcome(): Boolean = primary()

    val showNewMobileChangeHookInDashboard: Boolean get() = primary()

    @JvmStatic
    fun isDonationEnabled(): Boolean = primary()

    /** Values in the usage texts in semi-bold (tested before isNormalEnabled). */
    @JvmStatic
    fun isSemiBoldEnabled(): Boolean = primary()

    // Paired display flags: second one tested, secondary build

    @JvmStatic
    fun showCaresiteOrder(): Boolean = secondary()

    @JvmStatic
    fun isAllHelpEnabled(): Boolean = secondary()

    @JvmStatic
    fun isAllHelpLinkEnabled(): Boolean = secondary()

    @JvmStatic
    fun isNpsLogoImage(): Boolean = secondary()

    @JvmStatic
    fun isNavigationShown(): Boolean = secondary()

    @JvmStatic
    fun isInvertedTheme(): Boolean = secondary()

    /** Values in the usage texts in the normal weight (tested after isSemiBoldEnabled). */
    @JvmStatic
    fun isNormalEnabled(): Boolean = secondary()

    @JvmStatic
    fun showsFirstNameWelcome(): Boolean = secondary()

    val showNewMobileChangeHook: Boolean get() = secondary()

    // The newer look, secondary build

    @JvmStatic
    fun isEnabled(): Boolean = secondary()

    @JvmStatic
    fun isNewDesignEnabled(): Boolean = secondary()

    @JvmStatic
    fun isRedesignEnabled(): Boolean = secondary()

    val isNewActivationUi: Boolean get() = secondary()

    val isSpacerEnabled: Boolean get() = secondary()

    @JvmStatic
    fun isNewTextStyle(): Boolean = secondary()

    @JvmStatic
    fun isNewSubLabelStyle(): Boolean = secondary()

    @JvmStatic
    fun isSubLabelPaddingEnabled(): Boolean = secondary()

    @JvmStatic
    fun isCompactModulePadding(): Boolean = secondary()

    @JvmStatic
    fun isTitleHidden(): Boolean = secondary()

    @JvmStatic
    fun isIconTintEnabled(): Boolean = secondary()

    @JvmStatic
    fun isRoundedShapeEnabled(): Boolean = secondary()

    @JvmStatic
    fun isRoundedStyle(): Boolean = secondary()

    @JvmStatic
    fun isCompactLoadingEnabled(): Boolean = secondary()

    @JvmStatic
    fun isDarkThemeFlagEnabled(): Boolean = secondary()

    @JvmStatic
    fun isDividerEnabled(): Boolean = secondary()

    @JvmStatic
    fun isLinkHelpEnabled(): Boolean = secondary()

    // Its one caller opens the MCapp pages under it, the Redapp ones otherwise.
    @JvmStatic
    fun secondaryAccountEnabled(): Boolean = primary()

    @JvmStatic
    fun isCarboneBackgroundEnabled(): Boolean = secondary()

    /** Logs which module padding the dashboard uses. */
    @JvmStatic
    fun logModulePadding() {
        LOGGER.debug("Dashboard module padding: {}", if (isCompactModulePadding()) "compact" else "regular")
    }
}
