/*
 * Assembles IndicatorDetector pipelines for cell identity and signal values and groups them into
 * two aggregates: strategies, a CellInfoConverter, and monitor, a CellInfoCollector. Each
 * IndicatorDetector is built from a source object, an optional middle object and a final check
 * object, or from parallel lists in place of the first two. The private builders run once, from
 * init, and each reads Build.VERSION.SDK_INT itself, so the API level decides which detectors
 * exist and which are null. Device-specific pieces come from DeviceFactory. Readers that need a
 * SignalStrength or CellSignalStrengthLte object get it from the ScopeRegistry passed to the
 * constructor.
 */
package app.device

import android.os.Build
import android.telephony.CellSignalStrengthLte
import android.telephony.SignalStrength
import app.bands.BandsConverter
import app.cellinfo.AsuLevelReader
import app.cellinfo.CidReader
import app.cellinfo.EcNoReader
import app.cellinfo.EcNoRegexReader
import app.cellinfo.LacReader
import app.cellinfo.MccReader
import app.cellinfo.MccStringReader
import app.cellinfo.MncReader
import app.cellinfo.MncStringReader
import app.cellinfo.OperatorNameReader
import app.cellinfo.PscReader
import app.cellinfo.SsRegexReader
import app.cellinfo.UarfcnReader
import app.cellular.CellInfoConverter
import app.cellular.CellSourceConfig
import app.cellular.ConsumptionChartConfig
import app.cellular.ConsumptionScreenConfig
import app.cellular.ConsumptionTileConfig
import app.cellular.TdscdmaConfig
import app.codes.ChannelFilter
import app.codes.ChannelGroup
import app.codes.ChannelMapper
import app.codes.HighWordMapper
import app.codes.LowWordMapper
import app.codes.SpecialRangeMapper
import app.codes.ValueConverter
import app.converter.CidConverter
import app.device.support.CellSignalConverter
import app.device.support.ReflectiveCellSignalParser
import app.device.support.ReflectiveSignalParser
import app.filter.AsciiRange
import app.filter.DbmRange
import app.filter.MaxValueFilter
import app.filter.PortRange
import app.filter.PositiveIntLimit
import app.filter.RssiRange
import app.filter.SmallIndexRange
import app.filter.SpecialByteRange
import app.filter3.AllowAllFilter
import app.format.CharSequenceToString
import app.format.ThreeDigitFormatter
import app.format.TwoDigitFormatter
import indicator.IndicatorDetector
import app.levels.SignalLevelConverter
import app.mapping.DefaultRangeScaleConverter
import app.mapping.LegacyCodec
import app.mapping.LegacyTwoDigitCodec
import app.mapping.RangeScaleConverter
import app.mapping.ScaleBy550Transform
import app.mapping.Uint16Converter
import app.mapping2.DbmScaleConverter
import app.mapping2.MappingBaseActivity
import app.mapping2.MappingBaseFragment
import app.mapping2.RssiHighBitsDecoder
import app.mapping2.RssiLevelConverter
import app.mapping2.RssiLowByteDecoder
import app.mapping2.SignalStrengthConverter
import app.nr.NrPrimaryReader
import app.nr.NrSecondaryReader
import app.nr.NrTertiaryReader
import app.protocol.LevelConverter
import app.protocol.ProtocolResolver
import app.protocol.RangeConverter
import app.protocol.Scale
import app.scope.ScopeRegistry
import app.signal.GsmSignalStrengthMapper
import app.telephony.tdscdma.TdscdmaCid
import app.telephony.tdscdma.TdscdmaCpid
import app.telephony.tdscdma.TdscdmaDbm
import app.telephony.tdscdma.TdscdmaLac
import app.telephony.tdscdma.TdscdmaLevel
import app.telephony.tdscdma.TdscdmaMcc
import app.telephony.tdscdma.TdscdmaMnc
import app.telephony.tdscdma.TdscdmaOperatorName
import app.telephony.tdscdma.TdscdmaRawReader
import app.telephony.tdscdma.TdscdmaRscp
import app.telephony.tdscdma.TdscdmaUarfcn
import app.theme3.CellInfoCollector
import app.theme3.CellInfoSourceSet
import app.theme3.CellLocationSet
import app.theme3.CellSourceSet
import app.theme3.GsmSignalSourceSet
import app.theme3.MccMncSourceSet
import app.theme3.ServiceStateSource
import app.theme3.SignalStrengthSourceSet
import app.theme3.ThemeColorsLight
import app.theme3.ThemeTypography
import validator.IntRangeBelow1008Validator
import validator.IntRangeBelow3279166Validator
import validator.IntRangeBelow65536Validator
import validator.IntRangeMinus140ToMinus43AltValidator
import validator.IntRangeMinus140ToMinus43Validator
import validator.IntRangeMinus20ToMinus2Validator
import validator.IntRangeMinus23To24Validator
import validator.IntRangeMinus23To41Validator
import validator.IntRangeMinus43To21Validator
import validator.LongRangeBelow68719476736Validator
import filter.Range14Filter
import filter.Range23Filter
import functional.UnaryFunction
import java.util.Collections
import misc.NrArfcnExtractor
import misc.NrBandsExtractor
import misc.NrCsiRsrpExtractor
import misc.NrCsiRsrqExtractor
import misc.NrCsiSinrExtractor
import misc.NrMccExtractor
import misc.NrMncExtractor
import misc.NrNciExtractor
import misc.NrOperatorNameExtractor
import misc.NrPciExtractor
import misc.NrSsRsrpExtractor
import misc.NrSsRsrqExtractor
import misc.NrSsSinrExtractor
import misc.NrTacExtractor
import registry.BandwidthMapper
import registry.CiMapper
import registry.CqiMapper
import registry.CqiReflectMapper
import registry.DbmMapper
import registry.DefaultRegistry
import registry.EarfcnMapper
import registry.EarfcnValueMapper
import registry.MccMapper
import registry.MccStringMapper
import registry.MncMapper
import registry.MncStringMapper
import registry.OperatorAlphaLongMapper
import registry.PciMapper
import registry.RssiMapper
import registry.RsrqMapper
import registry.RsrqReflectMapper
import registry.RssnrMapper
import registry.RssnrReflectMapper
import registry.TacMapper
import registry.TimingAdvanceMapper
import signal.range.DefaultSignalRangeChecker
import signal.range.SignalRangeChecker
import telephony.CellIdConverter
import telephony.CellLacConverter
import telephony.MccParser
import telephony.MncParser
import telephony.OperatorNameConverter
import telephony.gsm.ConcreteLayout
import telephony.gsm.ConcreteSettings
import telephony.gsm.GsmAsuLevel
import telephony.gsm.GsmBsic
import telephony.gsm.GsmCid
import telephony.gsm.GsmLac
import telephony.gsm.GsmMcc
import telephony.gsm.GsmMccString
import telephony.gsm.GsmMnc
import telephony.gsm.GsmMncString
import telephony.gsm.GsmOperatorName
import telephony.gsm.GsmTimingAdvance
import telephony.signal.LteCqiReader
import telephony.signal.LteRsrpReader
import telephony.signal.LteRsrqReader
import telephony.signal.LteRssnrFromCellsReader
import telephony.signal.LteRssnrReflectReader
import telephony.signal.LteSignalStrengthReader
import util.filter.AcceptAllFilter
import util.filter.ChannelNumberValidator
import util.filter.NonEmptyStringValidator
import util.filter.NonNegativeIntValidator
import util.filter.NonNegativeValidator
import util.filter.PositiveUpTo65534Validator
import util.filter.Range0To32766Validator
import util.filter.Range0To503Validator
import util.filter.Range0To511Validator
import util.filter.Range0To63Validator
import util.filter.Range1To29Validator
import util.filter.Range1To63Validator
import util.filter.Range1To65534IdValidator
import util.filter.Range1To65534Validator
import util.filter.RangeMinus140ToMinus44Validator
import util.filter.RangeMinus20ToMinus3Validator
import util.filter.RangeMinus20To30Validator
import util.filter.ValidIndexFilter

/**
 * Prepares all raw telephony strategy pipelines (factories used by the module) and
 * exposes the resulting strategy and monitor sets.
 */
open class TelephonyStrategyHolder(reflectionFactory: ScopeRegistry) {
    /**
     * Assigned only in init from seven builder results, so it never changes after construction.
     */
    val strategies: CellInfoConverter
    /**
     * Takes two of its inputs, strategy7 and strategy1, from the strategies group. Both aggregates
     * therefore hold the same detector objects for those two.
     */
    val monitor: CellInfoCollector

    init {
        // The builders run in this numbered order, but they are passed to CellInfoConverter in a
        // different one.
        val strategy1 = buildDisplayStrategies()
        val strategy2 = buildCellSignalStrategies()
        val strategy3 = buildCellLocationStrategies()
        val strategy4 = buildServiceStateStrategies(reflectionFactory)
        val strategy5 = buildRadioStrategies()
        val strategy6 = buildSignalStrengthLevelStrategies()
        val strategy7 = buildTelephonyCallbackStrategies()
        // The argument order here is 2, 3, 5, 4, 6, 7, 1, which follows the CellInfoConverter
        // parameters. Keep it matched when adding or moving a builder.
        this.strategies =
            CellInfoConverter(strategy2, strategy3, strategy5, strategy4, strategy6, strategy7, strategy1)
        // monitor5 and monitor6 each make their own getOrCreate call for
        // SignalStrength::class.java on reflectionFactory.
        val monitor1 = buildDataStrategies()
        val monitor2 = buildDeviceStateStrategies()
        val monitor3 = buildSignalMetricStrategies()
        val monitor4 = buildNetworkStrategies()
        val monitor5 = buildServiceStateMonitors(reflectionFactory)
        val monitor6 = buildSignalStrengthStrategies(reflectionFactory)
        val monitor7 = buildSubscriptionStrategies()
        // strategy7 goes in seventh and strategy1 last, among the monitor values. No new detectors
        // are built for them.
        this.monitor =
            CellInfoCollector(monitor1, monitor2, monitor3, monitor4, monitor5, monitor6, strategy7, monitor7, strategy1)
    }

    /**
     * Builds the GSM detectors: identity values, two signal detectors and two timing-advance
     * detectors. The operator-name detector exists only on API 28+, so ConsumptionTileConfig's
     * first argument can be null.
     */
    private fun buildCellSignalStrategies(): ConsumptionTileConfig {
        val sdkInt = Build.VERSION.SDK_INT
        // gsm_ta checks GsmTimingAdvance directly with Range0To63Validator and has no middle
        // object. gsm_timing_advance instead pairs ConcreteSettings with ScaleBy550Transform
        // before its NonNegativeValidator.
        val gsm_ta = IndicatorDetector(
            GsmTimingAdvance(),
            Range0To63Validator()
        )
        val gsm_timing_advance = IndicatorDetector(
            ConcreteSettings(),
            ScaleBy550Transform(),
            NonNegativeValidator()
        )
        // Declared without values, so the compiler requires both branches below to assign all
        // three exactly once.
        val strategy5: IndicatorDetector?
        val strategy6: IndicatorDetector
        val strategy7: IndicatorDetector
        // API 28+ uses the *String readers and adds an operator-name detector. Earlier, MCC and
        // MNC pass through LegacyCodec and LegacyTwoDigitCodec, and strategy5 stays null.
        if (sdkInt >= 28) {
            strategy6 = IndicatorDetector(
                GsmMccString(),
                NonEmptyStringValidator()
            )
            strategy7 = IndicatorDetector(
                GsmMncString(),
                NonEmptyStringValidator()
            )
            strategy5 = IndicatorDetector(
                GsmOperatorName(),
                CharSequenceToString(),
                NonEmptyStringValidator()
            )
        } else {
            strategy6 = IndicatorDetector(
                GsmMcc(),
                LegacyCodec(),
                NonEmptyStringValidator()
            )
            strategy7 = IndicatorDetector(
                GsmMnc(),
                LegacyTwoDigitCodec(),
                NonEmptyStringValidator()
            )
            strategy5 = null
        }
        // The reader passed in, not the variable name, tells which value a detector covers. Here
        // gsm_rscp_reader wraps GsmCid with Uint16Converter and gsm_rscp wraps GsmLac.
        val gsm_rscp_reader = IndicatorDetector(
            GsmCid(),
            Uint16Converter(),
            Range1To65534Validator()
        )
        val gsm_rscp = IndicatorDetector(
            GsmLac(),
            Range1To65534IdValidator()
        )
        val gsm_position = IndicatorDetector(
            GsmBsic(),
            Range1To63Validator()
        )
        // first and second have the same shape: a reader, a range-scale converter and a signal
        // range check. second uses the Default variants of the converter and the check.
        val first = IndicatorDetector(
            GsmAsuLevel(),
            RangeScaleConverter(),
            SignalRangeChecker()
        )
        val second = IndicatorDetector(
            ConcreteLayout(),
            DefaultRangeScaleConverter(),
            DefaultSignalRangeChecker()
        )
        // Positional arguments: the operator-name detector, then MCC, MNC, CID and LAC, the two
        // signal detectors, the two timing-advance detectors, and the BSIC detector last. Keep
        // this order aligned with ConsumptionTileConfig.
        return ConsumptionTileConfig(
            strategy5,
            strategy6,
            strategy7,
            gsm_rscp_reader,
            gsm_rscp,
            first,
            second,
            gsm_ta,
            gsm_timing_advance,
            gsm_position
        )
    }

    /**
     * Builds the LTE detectors, many of which depend on the API level. On API 27 and below,
     * detector5, detector6, detector7 and detector10 stay null. API 28 sets detector6 and
     * detector10, and API 29+ sets all four.
     */
    private fun buildServiceStateStrategies(reflectionFactory: ScopeRegistry): ConsumptionScreenConfig {
        // lte_position checks EarfcnValueMapper output for non-negative values.
        // lte_position_reader pairs EarfcnMapper with ProtocolResolver and AcceptAllFilter and is
        // passed last to the config.
        val lte_position = IndicatorDetector(
            EarfcnValueMapper(),
            NonNegativeIntValidator()
        )
        val lte_position_reader = IndicatorDetector(
            EarfcnMapper(),
            ProtocolResolver(),
            AcceptAllFilter()
        )
        val sdkInt = Build.VERSION.SDK_INT
        // These start as null vars so that any API branch can leave them unset. lte_band and
        // lte_position_validator are vals and must be assigned on both branches.
        var detector5: IndicatorDetector? = null
        var detector6: IndicatorDetector? = null
        var detector7: IndicatorDetector? = null
        var detector10: IndicatorDetector? = null
        val lte_band: IndicatorDetector
        val lte_position_validator: IndicatorDetector
        // On API 28+ the string mappers supply MCC and MNC. The older branch pairs MccMapper and
        // MncMapper with MappingBaseActivity and MappingBaseFragment as middle objects.
        if (sdkInt >= 28) {
            val lte_pci_reader = IndicatorDetector(
                MccStringMapper(),
                NonEmptyStringValidator()
            )
            val lte_pci = IndicatorDetector(
                MncStringMapper(),
                NonEmptyStringValidator()
            )
            val lte_tac_reader = IndicatorDetector(
                OperatorAlphaLongMapper(),
                CharSequenceToString(),
                NonEmptyStringValidator()
            )
            detector6 = IndicatorDetector(
                BandwidthMapper(),
                ChannelNumberValidator()
            )
            // The RSSI and dBm detectors need API 29, one level above the rest of this branch, so
            // at API 28 both stay null.
            if (sdkInt >= 29) {
                detector7 = IndicatorDetector(RssiMapper(), SignalLevelConverter())
                detector5 = IndicatorDetector(
                    DbmMapper(),
                    RangeConverter(),
                    RangeMinus140ToMinus44Validator()
                )
            }
            // The three string detectors are created under local names and then moved into the
            // outer variables. detector10 ends up holding the OperatorAlphaLongMapper detector.
            detector10 = lte_tac_reader
            lte_band = lte_pci_reader
            lte_position_validator = lte_pci
        } else {
            lte_band = IndicatorDetector(
                MccMapper(),
                MappingBaseActivity(),
                NonEmptyStringValidator()
            )
            lte_position_validator = IndicatorDetector(
                MncMapper(),
                MappingBaseFragment(),
                NonEmptyStringValidator()
            )
        }
        // This one object is handed to all three reflect mappers below, for CQI, RSRQ and RSSNR.
        val strength =
            reflectionFactory.getOrCreate(CellSignalStrengthLte::class.java)
        // CiMapper feeds three detectors: detector11 with RssiLowByteDecoder and ValidIndexFilter,
        // detector12 with no middle object, and detector14 with RssiHighBitsDecoder and
        // AllowAllFilter. Each detector gets its own CiMapper instance.
        val detector11 = IndicatorDetector(
            CiMapper(),
            RssiLowByteDecoder(),
            ValidIndexFilter()
        )
        val detector12 = IndicatorDetector(
            CiMapper(),
            ValidIndexFilter()
        )
        // Two CQI sources in list order, CqiMapper and then CqiReflectMapper on the reflected
        // object. No converter list is passed.
        val mappers1: List<UnaryFunction> = listOf(CqiMapper(), CqiReflectMapper(strength))
        val detector13 = IndicatorDetector(mappers1, Range1To29Validator())
        val detector14 = IndicatorDetector(
            CiMapper(),
            RssiHighBitsDecoder(),
            AllowAllFilter()
        )
        val detector15 = IndicatorDetector(
            PciMapper(),
            Range0To503Validator()
        )
        val mappers2: List<UnaryFunction> = listOf(RsrqMapper(), RsrqReflectMapper(strength))
        // Collections.nCopies gives one converter slot per mapper, so the two lists stay the same
        // length. It repeats a single LevelConverter object rather than creating new ones: with
        // two mappers, converters1 holds the same converter twice.
        val converters1 = Collections.nCopies(mappers2.size, LevelConverter())
        val detector16 = IndicatorDetector(mappers2, converters1, RangeMinus20ToMinus3Validator())
        val mappers3: List<UnaryFunction> = listOf(RssnrMapper(), RssnrReflectMapper(strength))
        val detector17 = IndicatorDetector(mappers3, RangeMinus20To30Validator())
        val detector18 = IndicatorDetector(
            TacMapper(),
            PositiveUpTo65534Validator()
        )
        val detector19 = IndicatorDetector(
            TimingAdvanceMapper(),
            Range0To63Validator()
        )
        val detector20 = IndicatorDetector(
            DefaultRegistry(),
            Scale(),
            NonNegativeValidator()
        )
        // Eighteen arguments in ConsumptionScreenConfig's order. detector5, detector6, detector7
        // and detector10 can be null, depending on the API level.
        return ConsumptionScreenConfig(
            detector10, lte_band, lte_position_validator,
            detector12, detector18, detector7, detector5, detector16, detector13,
            detector17, detector15, detector14, detector11, detector19, lte_position,
            detector6, detector20, lte_position_reader
        )
    }

    /**
     * Builds the NR detectors. Below API 29 it returns the no-argument CellSourceConfig and builds
     * no detectors.
     */
    private fun buildSignalStrengthLevelStrategies(): CellSourceConfig {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 29) return CellSourceConfig()
        val nr_tac_reader = IndicatorDetector(
            NrOperatorNameExtractor(),
            CharSequenceToString(),
            NonEmptyStringValidator()
        )
        val nr_mcc_reader = IndicatorDetector(
            NrMccExtractor(),
            NonEmptyStringValidator()
        )
        val nr_mnc_reader = IndicatorDetector(
            NrMncExtractor(),
            NonEmptyStringValidator()
        )
        // The bands detector needs API 30, so at API 29 nr_nci_reader is null and is passed as the
        // fourth argument.
        val nr_nci_reader =
            if (sdkInt >= 30) IndicatorDetector(
                NrBandsExtractor(),
                BandsConverter(),
                AcceptAllFilter()
            ) else null
        // This detector holds NrNciExtractor. Its bound, 68719476736, is above Int.MAX_VALUE
        // (2147483647), so the range check here is Long-typed while the others are Int.
        val nr_pci_reader = IndicatorDetector(
            NrNciExtractor(),
            LongRangeBelow68719476736Validator()
        )
        val nr_earfcn_reader = IndicatorDetector(
            NrTacExtractor(),
            IntRangeBelow65536Validator()
        )
        val nr_arfcn_reader = IndicatorDetector(
            NrPciExtractor(),
            IntRangeBelow1008Validator()
        )
        val nr_lte_rsrp_reader = IndicatorDetector(
            NrArfcnExtractor(),
            IntRangeBelow3279166Validator()
        )
        // The three CSI detectors and the three SS detectors each pair one extractor with one
        // range validator and no middle object.
        val nr_lte_rsrq_reader = IndicatorDetector(
            NrCsiRsrpExtractor(),
            IntRangeMinus140ToMinus43Validator()
        )
        val nr_lte_rssnr_reader = IndicatorDetector(
            NrCsiRsrqExtractor(),
            IntRangeMinus20ToMinus2Validator()
        )
        val nr_lte_cqi_reader = IndicatorDetector(
            NrCsiSinrExtractor(),
            IntRangeMinus23To24Validator()
        )
        val nr_lte_rsrp = IndicatorDetector(
            NrSsRsrpExtractor(),
            IntRangeMinus140ToMinus43AltValidator()
        )
        val nr_lte_rsrq = IndicatorDetector(
            NrSsRsrqExtractor(),
            IntRangeMinus43To21Validator()
        )
        val nr_lte_rssnr = IndicatorDetector(
            NrSsSinrExtractor(),
            IntRangeMinus23To41Validator()
        )
        // Fourteen arguments. Only nr_nci_reader can be null here.
        return CellSourceConfig(
            nr_tac_reader,
            nr_mcc_reader,
            nr_mnc_reader,
            nr_nci_reader,
            nr_pci_reader,
            nr_earfcn_reader,
            nr_arfcn_reader,
            nr_lte_rsrp_reader,
            nr_lte_rsrq_reader,
            nr_lte_rssnr_reader,
            nr_lte_cqi_reader,
            nr_lte_rsrp,
            nr_lte_rsrq,
            nr_lte_rssnr
        )
    }

    /**
     * Builds the TD-SCDMA detectors, only on API 29+. Lower levels get the no-argument
     * TdscdmaConfig.
     */
    private fun buildRadioStrategies(): TdscdmaConfig {
        if (Build.VERSION.SDK_INT < 29) return TdscdmaConfig()
        val tdscdma_operator_name = IndicatorDetector(
            TdscdmaOperatorName(),
            CharSequenceToString(),
            NonEmptyStringValidator()
        )
        // Only tdscdma_operator_name and this detector have a middle object; the others pair a
        // reader directly with a range filter. tdscdma_mcc wraps TdscdmaCid, so go by the reader
        // when reordering the call below.
        val tdscdma_mcc = IndicatorDetector(
            TdscdmaCid(),
            CidConverter(),
            PositiveIntLimit()
        )
        val tdscdma_mnc = IndicatorDetector(
            TdscdmaCpid(),
            AsciiRange()
        )
        val tdscdma_cid = IndicatorDetector(
            TdscdmaLac(),
            PortRange()
        )
        val tdscdma_reader = IndicatorDetector(
            TdscdmaMcc(),
            NonEmptyStringValidator()
        )
        val tdscdma_rscp_reader = IndicatorDetector(
            TdscdmaMnc(),
            NonEmptyStringValidator()
        )
        val tdscdma_lac_reader = IndicatorDetector(
            TdscdmaUarfcn(),
            MaxValueFilter()
        )
        val tdscdma_rscp = IndicatorDetector(
            TdscdmaRawReader(),
            SpecialByteRange()
        )
        val tdscdma_raw = IndicatorDetector(
            TdscdmaDbm(),
            DbmRange()
        )
        val tdscdma_dbm = IndicatorDetector(
            TdscdmaLevel(),
            SmallIndexRange()
        )
        val tdscdma_level = IndicatorDetector(
            TdscdmaRscp(),
            RssiRange()
        )
        // Eleven arguments, all non-null. By the reader each one wraps, the order is operator
        // name, MCC, MNC, CID, LAC, CPID, UARFCN, raw, dBm, level and RSCP.
        return TdscdmaConfig(
            tdscdma_operator_name,
            tdscdma_reader,
            tdscdma_rscp_reader,
            tdscdma_mcc,
            tdscdma_cid,
            tdscdma_mnc,
            tdscdma_lac_reader,
            tdscdma_rscp,
            tdscdma_raw,
            tdscdma_dbm,
            tdscdma_level
        )
    }

    /**
     * Builds cell identity and signal detectors from the app.cellinfo readers. As in the GSM
     * builder, the operator-name detector exists only on API 28+.
     */
    private fun buildCellLocationStrategies(): ConsumptionChartConfig {
        val sdkInt = Build.VERSION.SDK_INT
        val strategy4: IndicatorDetector
        val strategy5: IndicatorDetector
        val strategy6: IndicatorDetector?
        if (sdkInt >= 28) {
            strategy5 = IndicatorDetector(
                MccStringReader(),
                NonEmptyStringValidator()
            )
            strategy4 = IndicatorDetector(
                MncStringReader(),
                NonEmptyStringValidator()
            )
            strategy6 = IndicatorDetector(
                OperatorNameReader(),
                CharSequenceToString(),
                NonEmptyStringValidator()
            )
        } else {
            strategy5 = IndicatorDetector(
                MccReader(),
                ChannelMapper(),
                NonEmptyStringValidator()
            )
            strategy4 = IndicatorDetector(
                MncReader(),
                ChannelGroup(),
                NonEmptyStringValidator()
            )
            strategy6 = null
        }
        // CidReader is used twice: detector5 pairs it with LowWordMapper and
        // Range1To65534Validator, and detector8 with HighWordMapper and Range0To32766Validator.
        val detector4 = IndicatorDetector(
            UarfcnReader(),
            ChannelFilter(),
            AcceptAllFilter()
        )
        val detector5 = IndicatorDetector(
            CidReader(),
            LowWordMapper(),
            Range1To65534Validator()
        )
        val detector6 = IndicatorDetector(
            LacReader(),
            Range1To65534IdValidator()
        )
        val detector7 = IndicatorDetector(
            PscReader(),
            Range0To511Validator()
        )
        val detector8 = IndicatorDetector(
            CidReader(),
            HighWordMapper(),
            Range0To32766Validator()
        )
        // mappers1 and mappers2 line up by index. On API 30+ this gives SsRegexReader with no
        // converter, then AsuLevelReader with SpecialRangeMapper. Below API 30 the first slot is
        // null in both lists.
        val mappers1: List<UnaryFunction?> = listOf(if (sdkInt >= 30) SsRegexReader() else null, AsuLevelReader())
        val mappers2: List<SpecialRangeMapper?> = listOf(null, SpecialRangeMapper())
        // detector9 and detector10 share the same two lists. Each call to createPrimaryProvider
        // returns a new predicate, chosen by manufacturer and model.
        val detector9 = IndicatorDetector(mappers1, mappers2, DeviceFactory.createPrimaryProvider())
        val detector10 = IndicatorDetector(mappers1, mappers2, DeviceFactory.createPrimaryProvider())
        // Both entries can be null. API 30+ gives two readers, API 29 only EcNoRegexReader in the
        // second slot, and API 28 or lower a list of two nulls.
        val mappers3: List<UnaryFunction?> = listOf(
            if (sdkInt >= 30) EcNoReader() else null,
            if (sdkInt >= 29) EcNoRegexReader() else null
        )
        val detector11 = IndicatorDetector(mappers3, Range23Filter())
        // Eleven arguments in ConsumptionChartConfig's order. strategy6 is null below API 28.
        return ConsumptionChartConfig(
            strategy6, strategy5, strategy4, detector5, detector6,
            detector9, detector7, detector8, detector10, detector11, detector4
        )
    }

    /**
     * Two detectors over CellIdConverter and CellLacConverter, using the same validator classes as
     * the GsmCid and GsmLac detectors.
     */
    private fun buildDataStrategies(): CellLocationSet {
        val primaryDetector = IndicatorDetector(
            CellIdConverter(),
            Uint16Converter(),
            Range1To65534Validator()
        )
        val secondaryDetector = IndicatorDetector(
            CellLacConverter(),
            Range1To65534IdValidator()
        )
        return CellLocationSet(primaryDetector, secondaryDetector)
    }

    /**
     * The two CellIdConverter detectors with decoders mirror detector11 and detector14 of the LTE
     * builder, but read CellIdConverter instead of CiMapper. The return passes lte_rssnr before
     * lte_rsrq.
     */
    private fun buildSignalMetricStrategies(): ThemeColorsLight {
        val lte_band = IndicatorDetector(
            CellIdConverter(),
            ValidIndexFilter()
        )
        val lte_bandwidth = IndicatorDetector(
            CellLacConverter(),
            PositiveUpTo65534Validator()
        )
        val lte_rsrq = IndicatorDetector(
            CellIdConverter(),
            RssiLowByteDecoder(),
            ValidIndexFilter()
        )
        val lte_rssnr = IndicatorDetector(
            CellIdConverter(),
            RssiHighBitsDecoder(),
            AllowAllFilter()
        )
        return ThemeColorsLight(lte_band, lte_bandwidth, lte_rssnr, lte_rsrq)
    }

    /**
     * Same identity pattern as the CidReader detectors in buildCellLocationStrategies, with the
     * low word and high word of CellIdConverter output checked against different ranges.
     */
    private fun buildDeviceStateStrategies(): CellInfoSourceSet {
        val gsm_cid = IndicatorDetector(
            CellIdConverter(),
            LowWordMapper(),
            Range1To65534Validator()
        )
        val gsm_lac = IndicatorDetector(
            CellLacConverter(),
            Range1To65534IdValidator()
        )
        val gsm_psc = IndicatorDetector(
            CellSignalConverter(),
            Range0To511Validator()
        )
        val lte_pci = IndicatorDetector(
            CellIdConverter(),
            HighWordMapper(),
            Range0To32766Validator()
        )
        return CellInfoSourceSet(gsm_cid, gsm_lac, gsm_psc, lte_pci)
    }

    /**
     * A single operator-name detector. Through strategy1, this ServiceStateSource object ends up
     * in both strategies and monitor.
     */
    private fun buildDisplayStrategies(): ServiceStateSource {
        val operatorDisplay = IndicatorDetector(
            OperatorNameConverter(),
            NonEmptyStringValidator()
        )
        return ServiceStateSource(operatorDisplay)
    }

    /**
     * createPrimaryAdapter returns null when DeviceFactory's manufacturer test passes, so this
     * detector can lack a middle object. The one detector is passed twice, so both
     * GsmSignalSourceSet slots refer to the same object.
     */
    private fun buildNetworkStrategies(): GsmSignalSourceSet {
        val networkSignal = IndicatorDetector(
            GsmSignalStrengthMapper(),
            DeviceFactory.createPrimaryAdapter(),
            SignalRangeChecker()
        )
        return GsmSignalSourceSet(networkSignal, networkSignal)
    }

    /**
     * The reader lists grow or shrink with the API level and the device. Each converter list is
     * sized after its reader list, so the two always have equal length.
     */
    private fun buildSignalStrengthStrategies(reflectionFactory: ScopeRegistry): ThemeTypography {
        val strength =
            reflectionFactory.getOrCreate(SignalStrength::class.java)
        val sdkInt = Build.VERSION.SDK_INT
        val deviceReaders = mutableListOf<UnaryFunction>()
        // At API 28 and below, the reflective CQI reader comes first and then the device profile.
        // From API 29 only the device profile remains.
        if (sdkInt <= 28) deviceReaders.add(LteCqiReader(strength))
        deviceReaders.add(DeviceFactory.createDeviceProfile())
        val strategyA = IndicatorDetector(
            deviceReaders,
            Range1To29Validator()
        )
        val lte_raw_reader = mutableListOf<UnaryFunction>()
        lte_raw_reader.add(LteSignalStrengthReader(strength))
        // signal.LteSignalStrengthReader is a different class from the imported
        // telephony.signal.LteSignalStrengthReader. At API 28 or lower both are added, giving
        // three readers.
        if (sdkInt <= 28) lte_raw_reader.add(signal.LteSignalStrengthReader(strength))
        lte_raw_reader.add(DeviceFactory.createSignalProfile())
        val lte_rscp_reader = IndicatorDetector(
            lte_raw_reader,
            SignalLevelConverter()
        )
        // listOfNotNull drops the API-gated entry. At API 29+ strategyC has one reader, so
        // converters1 has one DbmScaleConverter.
        val strategyC = listOfNotNull<UnaryFunction>(
            if (sdkInt <= 28) LteRsrqReader(strength) else null,
            DeviceFactory.createCallProfile()
        )
        val converters1 = Collections.nCopies(strategyC.size, DbmScaleConverter())
        val lte_rscp = IndicatorDetector(
            strategyC,
            converters1,
            RangeMinus20ToMinus3Validator()
        )
        // GsmSignalStrengthMapper is first in every case. At API 28 this list has three readers,
        // and converters2 holds three references to one RssiLevelConverter.
        val rsrpReaders = listOfNotNull<UnaryFunction>(
            GsmSignalStrengthMapper(),
            if (sdkInt <= 28) LteRsrpReader(strength) else null,
            DeviceFactory.createNetworkProfile()
        )
        val converters2 = Collections.nCopies(rsrpReaders.size, RssiLevelConverter())
        val lte_rsrp = IndicatorDetector(
            rsrpReaders,
            converters2,
            RangeMinus140ToMinus44Validator()
        )
        // For any API level exactly one of the first two entries is non-null, and
        // createConnectionProfile returns null for one model match. For example, at API 30 on that
        // model the list is just [LteRssnrFromCellsReader], with one converter.
        val rssnrReaders = listOfNotNull<UnaryFunction>(
            if (sdkInt >= 29) LteRssnrFromCellsReader() else null,
            if (sdkInt <= 28) LteRssnrReflectReader(strength) else null,
            DeviceFactory.createConnectionProfile()
        )
        val converters3 = Collections.nCopies(rssnrReaders.size, SignalStrengthConverter())
        val lte_rssnr = IndicatorDetector(
            rssnrReaders,
            converters3,
            RangeMinus20To30Validator()
        )
        // ThemeTypography takes the raw-reader detector first and strategyA fourth, not in build
        // order.
        return ThemeTypography(
            lte_rscp_reader, lte_rsrp, lte_rscp, strategyA, lte_rssnr
        )
    }

    /**
     * Builds three NR detectors for API 29+, with the same validators as nr_lte_rsrp, nr_lte_rsrq
     * and nr_lte_rssnr in buildSignalStrengthLevelStrategies but different readers. The result is
     * strategy7, which is shared by both aggregates.
     */
    private fun buildTelephonyCallbackStrategies(): CellSourceSet {
        if (Build.VERSION.SDK_INT < 29) return CellSourceSet()
        val lte_cqi_reader = IndicatorDetector(
            NrPrimaryReader(),
            IntRangeMinus140ToMinus43AltValidator()
        )
        val lte_level = IndicatorDetector(
            NrSecondaryReader(),
            IntRangeMinus43To21Validator()
        )
        val lte_dbm = IndicatorDetector(
            NrTertiaryReader(),
            IntRangeMinus23To41Validator()
        )
        return CellSourceSet(lte_cqi_reader, lte_level, lte_dbm)
    }

    private fun buildServiceStateMonitors(reflectionFactory: ScopeRegistry): SignalStrengthSourceSet {
        val strength =
            reflectionFactory.getOrCreate(SignalStrength::class.java)
        // Built from three DeviceFactory results: a cell-info function, a SIM adapter that is null
        // when the manufacturer test passes, and a predicate chosen by manufacturer and model.
        val gsmCidMonitor1 = IndicatorDetector(
            DeviceFactory.createCellInfoProvider(),
            DeviceFactory.createSimAdapter(),
            DeviceFactory.createAudioProvider()
        )
        // createRadioProvider returns null except for two model matches, so readers has two or
        // three entries, and the ValueConverter list below follows its size.
        val readers = listOfNotNull<UnaryFunction>(
            ReflectiveCellSignalParser(strength),
            ReflectiveSignalParser(strength),
            DeviceFactory.createRadioProvider()
        )
        val gsmCidMonitor2 = IndicatorDetector(
            readers,
            Collections.nCopies(readers.size, ValueConverter()),
            Range14Filter()
        )
        // gsmCidMonitor1 fills the first two slots as one shared object.
        return SignalStrengthSourceSet(
            gsmCidMonitor1,
            gsmCidMonitor1,
            gsmCidMonitor2
        )
    }

    /**
     * MCC and MNC detectors, with ThreeDigitFormatter and TwoDigitFormatter as their middle
     * objects.
     */
    private fun buildSubscriptionStrategies(): MccMncSourceSet {
        val strategy1 = IndicatorDetector(
            MccParser(),
            ThreeDigitFormatter(),
            NonEmptyStringValidator()
        )
        val strategy2 = IndicatorDetector(
            MncParser(),
            TwoDigitFormatter(),
            NonEmptyStringValidator()
        )
        return MccMncSourceSet(strategy1, strategy2)
    }
}
