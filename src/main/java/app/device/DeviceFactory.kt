/*
 * Picks which parser, predicate or converter object to build from the device's manufacturer and
 * model strings. Every public creator comes in a pair: a no-argument method reads
 * Build.MANUFACTURER and Build.MODEL and forwards them to a ...For... variant, so the same choice
 * can be run on any strings. The private tests return false for null input, so a null manufacturer
 * or model always falls through to the last branch. Each non-null result is a newly constructed
 * object. Four creator pairs can return null, and TelephonyStrategyHolder either drops those nulls
 * with listOfNotNull or passes them on as an optional middle object.
 */
package app.device

import android.os.Build
import app.codes.SpecialRangeMapper
import app.device.support.HuaweiCellInfoProvider
import app.device.support.SonyE5633SignalParser
import app.device.support.SonyF83SignalParser
import app.filter2.ThresholdChecker
import app.filter2.ThresholdPredicate
import app.mapping.RangeScaleConverter
import app.signal.GsmSignalStrengthMapper
import filter.GatewayFilter
import functional.BinaryFunction
import functional.BinaryPredicate
import functional.UnaryFunction
import java.util.Locale
import signal.SignalStrengthReader10
import signal.SignalStrengthReader11
import signal.SignalStrengthReader12
import signal.SignalStrengthReader13
import signal.SignalStrengthReader14
import signal.SignalStrengthReader9
import telephony.SignalStrengthParser
import telephony.signal.GwGuardedReader10
import telephony.signal.GwGuardedReader11
import telephony.signal.GwGuardedReader12
import telephony.signal.GwGuardedReader8
import telephony.signal.GwGuardedReader9

/**
 * A very small compatibility layer that chooses which implementation to use
 * based on the raw values [Build.MANUFACTURER] and [Build.MODEL].
 */
object DeviceFactory {

    /**
     * The manufacturer must equal the literal, ignoring case. The model substring match is
     * case-sensitive, unlike the model tests below, which lowercase the model first.
     */
    private fun isSonyF83Model(manufacturer: String?, model: String?): Boolean =
        manufacturer?.equals("SONY", ignoreCase = true) == true &&
                model?.contains("F83") == true

    /**
     * Lowercases with the default locale and then looks for a substring, so a manufacturer string
     * containing the text in any letter case passes.
     */
    private fun isHuaweiManufacturer(manufacturer: String?): Boolean =
        manufacturer?.lowercase(Locale.getDefault())?.contains("huawei") == true

    private fun isSamsungG93Model(model: String?): Boolean =
        model?.lowercase(Locale.getDefault())?.contains("sm-g93") == true

    /**
     * Either of two lowercased model substrings passes. The elvis operator turns a null model into
     * false.
     */
    private fun isSamsungG95Or96Model(model: String?): Boolean =
        model?.lowercase(Locale.getDefault())?.let {
            it.contains("sm-g95") || it.contains("sm-g96")
        } ?: false

    private fun isSonyE5633Model(manufacturer: String?, model: String?): Boolean =
        manufacturer?.equals("SONY", ignoreCase = true) == true &&
                model?.contains("E5633") == true

    fun createPrimaryProvider(): BinaryPredicate = createProviderForModel(Build.MANUFACTURER, Build.MODEL)
    /**
     * Order matters here. If the manufacturer passes isHuaweiManufacturer, ThresholdChecker is
     * returned even when the model also passes isSamsungG93Model. A null manufacturer and a null
     * model give GatewayFilter.
     */
    fun createProviderForModel(manufacturer: String?, model: String?): BinaryPredicate {
        return when {
            isHuaweiManufacturer(manufacturer) -> ThresholdChecker()
            isSamsungG93Model(model) -> ThresholdPredicate()
            else -> GatewayFilter()
        }
    }
    fun createPrimaryAdapter(): BinaryFunction? = createAdapterForManufacturer(Build.MANUFACTURER)
    /**
     * Returns null when the manufacturer test passes, so callers must accept a missing converter.
     * Any other manufacturer, null included, gets a new RangeScaleConverter.
     */
    fun createAdapterForManufacturer(manufacturer: String?): BinaryFunction? =
        if (!isHuaweiManufacturer(manufacturer)) RangeScaleConverter() else null

    fun createDeviceProfile(): SignalStrengthParser = createDeviceProfileForManufacturer(Build.MANUFACTURER)
    fun createDeviceProfileForManufacturer(manufacturer: String?): SignalStrengthParser {
        return if (isHuaweiManufacturer(manufacturer)) SignalStrengthReader14() else GwGuardedReader12()
    }
    fun createSignalProfile(): SignalStrengthParser = createSignalProfileForModel(Build.MANUFACTURER, Build.MODEL)
    /**
     * Mixes a manufacturer test with a model test, and the manufacturer test is checked first.
     */
    fun createSignalProfileForModel(manufacturer: String?, model: String?): SignalStrengthParser {
        return when {
            isHuaweiManufacturer(manufacturer) -> SignalStrengthReader10()
            isSamsungG95Or96Model(model) -> SignalStrengthReader9()
            else -> GwGuardedReader8()
        }
    }
    fun createCallProfile(): SignalStrengthParser = createCallProfileForManufacturer(Build.MANUFACTURER)
    fun createCallProfileForManufacturer(manufacturer: String?): SignalStrengthParser {
        return if (isHuaweiManufacturer(manufacturer)) SignalStrengthReader12() else GwGuardedReader10()
    }
    fun createNetworkProfile(): SignalStrengthParser = createNetworkProfileForManufacturer(Build.MANUFACTURER)
    fun createNetworkProfileForManufacturer(manufacturer: String?): SignalStrengthParser {
        return if (isHuaweiManufacturer(manufacturer)) SignalStrengthReader11() else GwGuardedReader9()
    }
    fun createConnectionProfile(): SignalStrengthParser? = createConnectionProfileForModel(Build.MANUFACTURER, Build.MODEL)
    /**
     * The model-specific test comes before the manufacturer test. A matching model therefore
     * returns null even when its manufacturer would otherwise give SignalStrengthReader13.
     */
    fun createConnectionProfileForModel(manufacturer: String?, model: String?): SignalStrengthParser? {
        return when {
            isSonyF83Model(manufacturer, model) -> null
            isHuaweiManufacturer(manufacturer) -> SignalStrengthReader13()
            else -> GwGuardedReader11()
        }
    }
    fun createSimAdapter(): BinaryFunction? = createSimAdapterForManufacturer(Build.MANUFACTURER)
    /**
     * Same null rule as createAdapterForManufacturer, with SpecialRangeMapper as the non-null
     * result.
     */
    fun createSimAdapterForManufacturer(manufacturer: String?): BinaryFunction? =
        if (!isHuaweiManufacturer(manufacturer)) SpecialRangeMapper() else null

    fun createCellInfoProvider(): UnaryFunction = createCellInfoProviderForManufacturer(Build.MANUFACTURER)
    fun createCellInfoProviderForManufacturer(manufacturer: String?): UnaryFunction {
        return if (isHuaweiManufacturer(manufacturer)) {
            HuaweiCellInfoProvider()
        } else {
            GsmSignalStrengthMapper()
        }
    }
    fun createAudioProvider(): BinaryPredicate = createAudioProviderForModel(Build.MANUFACTURER, Build.MODEL)
    /**
     * Makes the same choice as createProviderForModel, but each call returns its own new instance.
     */
    fun createAudioProviderForModel(manufacturer: String?, model: String?): BinaryPredicate {
        return when {
            isHuaweiManufacturer(manufacturer) -> ThresholdChecker()
            isSamsungG93Model(model) -> ThresholdPredicate()
            else -> GatewayFilter()
        }
    }
    fun createRadioProvider(): SignalStrengthParser? = createRadioProviderForModel(Build.MANUFACTURER, Build.MODEL)
    /**
     * Only the two model tests produce a parser. Every other device, including null strings, gets
     * null.
     */
    fun createRadioProviderForModel(manufacturer: String?, model: String?): SignalStrengthParser? {
        return when {
            isSonyF83Model(manufacturer, model) -> SonyF83SignalParser()
            isSonyE5633Model(manufacturer, model) -> SonyE5633SignalParser()
            else -> null
        }
    }
}
