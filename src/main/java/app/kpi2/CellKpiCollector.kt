package app.kpi2

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.filter3.AllowAllFilter
import app.privacy.AnonymousFilter
import app.scope.ReflectionHelper
import app.scope.ScopeRegistry
import app.validation.AcceptAllCodeValidator
import app.validation.AcceptAllIntCheck
import app.validation.AcceptAllIntFilter
import app.validation.AcceptAllStringValidator
import app.validation.AcceptAllSubIdValidator
import app.validation.ImeiLengthValidator
import app.validation.NonAlphaStringValidator
import app.validation.NonNegativeIntCheck
import app.validation.NonNegativeIntValidator
import app.validation.OperatorPrefixValidator
import app.validation.OperatorSuffixValidator
import functional.UnaryFunction
import sim.util.PrefixExtractor
import sim.util.SimStateMapper
import sim.util.SuffixExtractor
import telephony.indicator.AliasedIndicatorSet
import telephony.indicator.ValidatedIndicatorChain
import telephony.kpi.collect.DataSubIdCollector
import telephony.kpi.collect.Line1NumberCollector
import telephony.kpi.collect.OperatorNumericCollector
import telephony.kpi.collect.OperatorNumericSuffixCollector
import telephony.kpi.collect.PhoneCountCollector
import telephony.kpi.collect.ServiceIdCollector
import telephony.kpi.collect.ServiceStateCollector
import telephony.kpi.collect.SimStateCollector
import telephony.kpi.collect.SmsSubIdCollector
import telephony.kpi.collect.SubscriberIdCollector
import telephony.kpi.collect.VoiceSubIdCollector
import telephony.kpi.indicator.KpiIndicatorSet
import telephony.kpi.source.DataSubscriptionSource
import telephony.kpi.source.Line1NumberSource
import telephony.kpi.source.LegacyCellInfoSource
import telephony.kpi.source.ModernCellInfoSource
import telephony.kpi.source.ServiceIdSource
import telephony.kpi.source.ServiceStateSource
import telephony.kpi.source.SimOperatorNameSource
import telephony.kpi.source.SimOperatorNumericSource
import telephony.kpi.source.SimStateSource
import telephony.kpi.source.SmsSubscriptionSource
import telephony.kpi.source.SubscriberIdSource
import telephony.kpi.source.VoiceSubscriptionSource
import telephony.reflect.DefaultDataSubIdReader
import telephony.reflect.DefaultSmsSubIdReader
import telephony.reflect.DefaultVoiceSubIdReader
import telephony.reflect.Line1NumberReader
import telephony.reflect.PhoneCountReader
import telephony.reflect.SimOperatorNameReader
import telephony.reflect.SimOperatorNumericReader
import telephony.reflect.SimStateReader
import telephony.reflect.SubscriberIdReader

class CellKpiCollector {
    /**
     * Assigned once in the primary constructor; the secondary constructor delegates there, so it
     * is always set before getCollector can be called.
     */
    private val collector: AliasedIndicatorSet

    constructor(
        context: Context,
        apiLevel: Int,
        kpiAnonymousFilter: AnonymousFilter,
        reflectionFactory: ScopeRegistry
    ) {
        // May be null; every reflective reader built from it is then passed as null and dropped by
        // selectByApi or optionalCollectors, leaving only the public source.
        val resolvedReflector: ReflectionHelper? =
            reflectionFactory.getOrCreate(TelephonyManager::class.java)

        // A fresh helper, not taken from the registry, so the three default sub id readers are
        // built even when resolvedReflector is null.
        val resolvedSubIdReflector = ReflectionHelper()

        // Holds one or two sources: the public SimStateSource first, then the reflective reader
        // only when selectByApi admits it and the reflector resolved.
        val simStateSources = selectByApi(
            apiLevel,
            SimStateSource(context),
            if (resolvedReflector != null) SimStateReader(context, resolvedReflector)
            else null
        )
        // Sized to match simStateSources, one mapper per source; for example, device SDK 27 with a
        // resolved reflector gives two sources and two mappers, while SDK 30 gives one of each.
        val simStateMappers = ArrayList<SimStateMapper>()
        for (index in 0 until simStateSources.size) {
            simStateMappers.add(SimStateMapper())
        }

        // Shared by the prefix and suffix collectors of the operator numeric
        val operatorNumericSources = selectByApi(
            apiLevel,
            SimOperatorNumericSource(context),
            if (resolvedReflector != null)
                SimOperatorNumericReader(context, resolvedReflector)
            else
                null
        )
        // Both extractor lists are filled in the same loop, so each matches the length of the
        // shared operatorNumericSources list.
        val prefixExtractors = ArrayList<PrefixExtractor>()
        val suffixExtractors = ArrayList<SuffixExtractor>()
        for (index in 0 until operatorNumericSources.size) {
            prefixExtractors.add(PrefixExtractor())
            suffixExtractors.add(SuffixExtractor())
        }

        // ServiceIdCollector and ServiceStateCollector use only a public source at every API
        // level. PhoneCountCollector picks ModernCellInfoSource or LegacyCellInfoSource from the
        // device SDK rather than apiLevel, and uses optionalCollectors, so its reflective reader
        // is added at any API level whenever the reflector resolved.
        collector = KpiIndicatorSet(
            ServiceIdCollector(ServiceIdSource(context), AllowAllFilter()),
            ServiceStateCollector(ServiceStateSource(context), NonNegativeIntCheck()),
            SimStateCollector(
                simStateSources,
                simStateMappers,
                AcceptAllCodeValidator()
            ),
            SubscriberIdCollector(
                selectByApi(
                    apiLevel,
                    SubscriberIdSource(context),
                    if (resolvedReflector != null) SubscriberIdReader(context, resolvedReflector)
                    else null
                ),
                ImeiLengthValidator(),
                kpiAnonymousFilter
            ),
            ValidatedIndicatorChain(
                selectByApi(
                    apiLevel,
                    SimOperatorNameSource(context),
                    if (resolvedReflector != null)
                        SimOperatorNameReader(context, resolvedReflector)
                    else
                        null
                ),
                AcceptAllStringValidator()
            ),
            OperatorNumericCollector(
                operatorNumericSources,
                prefixExtractors,
                OperatorPrefixValidator()
            ),
            OperatorNumericSuffixCollector(
                operatorNumericSources,
                suffixExtractors,
                OperatorSuffixValidator()
            ),
            Line1NumberCollector(
                selectByApi(
                    apiLevel,
                    Line1NumberSource(context),
                    if (resolvedReflector != null) Line1NumberReader(context, resolvedReflector)
                    else null
                ),
                NonAlphaStringValidator(),
                kpiAnonymousFilter
            ),
            VoiceSubIdCollector(
                pairCollectors(
                    VoiceSubscriptionSource(context),
                    DefaultVoiceSubIdReader(context, resolvedSubIdReflector)
                ),
                AcceptAllIntFilter()
            ),
            DataSubIdCollector(
                pairCollectors(
                    DataSubscriptionSource(context),
                    DefaultDataSubIdReader(context, resolvedSubIdReflector)
                ),
                AcceptAllSubIdValidator()
            ),
            SmsSubIdCollector(
                pairCollectors(
                    SmsSubscriptionSource(context),
                    DefaultSmsSubIdReader(context, resolvedSubIdReflector)
                ),
                AcceptAllIntCheck()
            ),
            PhoneCountCollector(
                optionalCollectors(
                    if (Build.VERSION.SDK_INT >= 30) ModernCellInfoSource(context)
                    else LegacyCellInfoSource(context),
                    if (resolvedReflector != null) PhoneCountReader(context, resolvedReflector)
                    else null
                ),
                NonNegativeIntValidator()
            )
        )
    }

    /**
     * Returns a two-element list in argument order; used for the voice, data and SMS sub id
     * collectors, whose two sources are both always present.
     */
    private fun pairCollectors(
        first: UnaryFunction,
        second: UnaryFunction,
    ): List<UnaryFunction> {
        val result = ArrayList<UnaryFunction>()
        result.add(first)
        result.add(second)
        return result
    }

    // The reflective source is only added above 1 and before API 28
    private fun selectByApi(
        apiLevel: Int,
        primary: UnaryFunction,
        reflective: UnaryFunction?
    ): List<UnaryFunction> {
        // Assigned only inside the branch below; the other path returns listOf instead.
        val result: MutableList<UnaryFunction>

        // Both the apiLevel argument and the running device SDK must pass, so apiLevel 1 gives a
        // public-only list on any device, and apiLevel Int.MAX_VALUE from the secondary
        // constructor leaves the choice to the SDK alone.
        if (apiLevel > 1 && Build.VERSION.SDK_INT < 28) {
            result = ArrayList<UnaryFunction>()

            result.add(primary)

            if (reflective != null) result.add(reflective)

            return result
        }

        // A read-only single-element list; here a non-null reflective argument is ignored.
        return listOf(primary)
    }

    /**
     * Same list shape as the reflective branch of selectByApi, but with no API or SDK check: the
     * primary source first, then the reflective one if non-null.
     */
    private fun optionalCollectors(
        primary: UnaryFunction,
        reflective: UnaryFunction?
    ): List<UnaryFunction> {
        val result = ArrayList<UnaryFunction>()

        result.add(primary)

        if (reflective != null) result.add(reflective)

        return result
    }

    /**
     * Returns the same instance on every call; no new collectors are built.
     */
    fun getCollector(): AliasedIndicatorSet {
        return collector
    }

    /**
     * Uses Int.MAX_VALUE as apiLevel and a new ScopeRegistry.
     */
    constructor(context: Context, pKpiAnonymousFilter: AnonymousFilter) : this(
        context,
        Int.MAX_VALUE,
        pKpiAnonymousFilter,
        ScopeRegistry()
    )
}
