/*
 * Builds a ProbeConfig directly from the arguments given by the caller.
 */
package app.monitor;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import measurement.TestType;

public class RequestFactory
{


	public ProbeConfig createRequest(String k, URL lr, List ms, Integer mode, TestType tt, HashMap agg)
	{
		// The list is cast to ArrayList, so any other List implementation throws
		// ClassCastException here.
		return new ProbeConfig(k,lr,(ArrayList)ms,mode,tt,agg);
	}
}
