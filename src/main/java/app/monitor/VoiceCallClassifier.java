/*
 * Maps a finished voice call to code 1, 2 or 3. classify returns 1 when the call ended under
 * coverage, unless the first radio after hangup shows it out of coverage, and otherwise depends on
 * qualify-time checks. The numbers are returned as they are.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.part.EQVoiceKpiPart;

import logging.Log2;

public class VoiceCallClassifier	{

	private boolean isLostAfterHangup(EQVoiceKpiPart voiceKpiPart)
	{
		// True only when the first radio after hangup is present and not under coverage. Null
		// parts give false.
		return voiceKpiPart != null && voiceKpiPart.getFirstRadioAfterHangup() != null && !voiceKpiPart.getFirstRadioAfterHangup().isUnderCoverage();
	}

	int classifyOutgoing(EQVoiceKpi call, Integer stateString)
	{

		if (call.getVoiceKpiPart().getDirection()== EQDirection.OUTGOING.getKey() && !call.getRadioInfoStart().isUnderCoverage())
		{
			if (call.getVoiceKpiPart().getConnectedTimeAgg() == 0)
			{
				// A null limit counts as no limit, so an unconnected outgoing call still returns
				// 2.
				if (stateString==null || call.getSessionTime()<=stateString )
					return 2;
			}

		}
		return 1;
	}

	int classifyByQualifyTime(EQVoiceKpi call, ConfigRule rule)
	{
		if (call.getVoiceKpiPart().getDirection()== EQDirection.OUTGOING.getKey() && rule!=null )
		{
			// Voice Call Qualify logic
			Log2.info("V3D-EQ-VOICE-SLM", "CAF_MAX_QUALIFY_TIME = " + rule.getInteger("CAF_MAX_QUALIFY_TIME"));
			Integer qualifyTime = rule.getInteger("CAF_MAX_QUALIFY_TIME");

			if (call.getVoiceKpiPart().getConnectedTimeAgg() == 0)
			{
				// With CAF_MAX_QUALIFY_TIME at 10, an unconnected outgoing call returns 2 at
				// session time 8 and 3 at session time 12.
				if (qualifyTime!=null && call.getSessionTime()<=qualifyTime )
					return 2;
			}
	    }
	    return 3;
	}


	int classify(EQVoiceKpi call, ConfigRule rule,boolean isCallQualifyEnabled)
	{
		if (call.getRadioInfoEnd().isUnderCoverage()  && !isLostAfterHangup(call.getVoiceKpiPart()))
		{

			return 1;
		}

		// When qualification is off, the result is 3 without looking at the rule.
		if(!isCallQualifyEnabled)
			return 3;

		return classifyByQualifyTime( call,  rule);

	}
}
