package app.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import logging.Log2;
import android.telephony.PhoneNumberUtils;

/**
 * Looks up rows of the platform call log that match a phone number, newest first, and returns the
 * duration, direction or subscription id of the first matching row.
 */
public class CallLogQuery {

    /**
     * Search for the first row in the call_log table matching the direction input parameter
     * and the given telephone number.
     *
     * @param ctx
     *            : Android context
     * @param epochBoundary
     *            : Timestamp lower boundary
     * @param number
     *            : Telephone number to look for in call_log
     * @return The call duration in milliseconds
     *		   -1 in case we were not able to find the call in db 
     */
    public long searchCallDuration(Context ctx, ContentResolver callLogContentResolver, String number, long epochBoundary, EQDirection direction, long lflToleranceS) {

        Log2.info("ACME-EQ-VOICE-SLM", "searchCallDurationFromDatabase(" + number + ", " + epochBoundary + "," + direction + ")");
        
        // Stays -1 unless a row with a non-null duration and a matching number is found.
        long durationMs = -1;

        Uri callUri = Uri.parse("content://call_log/calls");

        // Filter on the dates from point of epoch boundary only
        // => epochBoundary minus the tolerance
        final String[] projection = {
                "number", "date", "duration"
        };

        // The bound is epochBoundary minus lflToleranceS, compared directly with the date column.
        // For example, 1000000 and 5 give "date >= 999995".
        String queryCondition = "date >= " + (epochBoundary - lflToleranceS);

        // Adapt the request to keep only the last incoming call / outgoing call (based on the expected direction)
        if(direction == EQDirection.INCOMING) {
        	// In the call log, type 1 is incoming and type 3 is missed, so missed calls count as
        	// incoming here. Type 2 is outgoing, and any other direction adds no type filter.
        	queryCondition += " and (type = 1 or type = 3)";
        }
        else if(direction == EQDirection.OUTGOING) {
        	queryCondition += " and type = 2";
        }
        
        
        // Newest first, so the first matching row is the most recent call after the bound.
        final String sortBy = "date DESC"; /* Starting with the last call first */
        Cursor c = null;
        
        try {
        	// No selection arguments are passed; the condition holds only numbers and fixed text.
        	c = callLogContentResolver.query(callUri, projection, queryCondition, null, sortBy);
        	// Cursor not null and positioned on the first record
            if ((c != null) && (c.moveToFirst())) {
            	
                do {
                	
                    String durationStr = c.getString(c.getColumnIndex("duration"));
                    String numberStr = c.getString(c.getColumnIndex("number"));

                	// Get the date
                    String dateStr = c.getString(c.getColumnIndex("date"));
                    if(null != dateStr) {
                    	Log2.debug("ACME-EQ-VOICE-SLM", "Date from DB : " + dateStr);
                    }

                    if (durationStr != null) {
                    	
                        Log2.debug("ACME-EQ-VOICE-SLM", "Duration from DB : " + durationStr);
                        
                        Log2.info("ACME-EQ-VOICE-SLM", "Number Searched : " + number + " ; Number from Db : " + numberStr);
						
                        // Test if phone numbers are the same
                        // A null searched number or a null stored number never matches. If no row
                        // matches, the loop reaches the end and -1 is returned.
                        if (!(number == null || numberStr == null || !PhoneNumberUtils.compare(number, numberStr))) {
                            Log2.verbose("ACME-EQ-VOICE-SLM", "Phone numbers seems to be the same, set the duration info");
                            // The duration column is in seconds, so "42" gives 42000. A
                            // non-numeric value throws, is caught below and leaves -1.
                            durationMs = Integer.parseInt(durationStr) * 1000;
                            break;
                        }
                        else {
                        	Log2.verbose("ACME-EQ-VOICE-SLM", "Phone numbers are different ones, don't keep duration value");
                        }
                    } else {
                		Log2.warning("ACME-EQ-VOICE-SLM", "Duration field was null");
                    }
                } while (c.moveToNext());
            } else {
            	Log2.warning("ACME-EQ-VOICE-SLM", "Cursor empty");
            }
        } catch (Exception e) {
        	// Any failure, such as a missing permission or column, is only logged. The caller sees
        	// the not-found value.
        	Log2.info("ACME-EQ-VOICE-SLM", "Failed to get call in DB : " + e);
        } finally {
        	// Errors from close are ignored so they cannot replace the result.
        	if (c != null) {
        		try {
        			c.close();
        		} catch (Exception e) {
        		}
        	}
        }
        
        return durationMs;
    }
    
    /**
     * Search for the first row in the call_log table matching the given telephone number.
     *
     * @param ctx
     *            : Android context
     * @param epochBoundary
     *            : Timestamp lower boundary
     * @param number
     *            : Telephone number to look for in call_log
     * @return The direction of the call
     *		   UNKNOWN in case we were not able to find the call in db 
     */
    public EQDirection searchCallDirection(Context ctx, ContentResolver callLogContentResolver, String number, long epochBoundary, long lflToleranceS) {

        Log2.info("ACME-EQ-VOICE-SLM", "searchCallDurationFromDatabase(" + number + ", " + epochBoundary + ")");
        
        Uri callUri = Uri.parse("content://call_log/calls");

        // Filter on the dates from point of epoch boundary only
        // => epochBoundary minus the tolerance
        
        String queryCondition = "date >= " + (epochBoundary - lflToleranceS);
        final String sortBy = "date DESC"; /* Starting with the last call first */
        Cursor c = null;
        
        try {
        	// A null projection returns all columns, which is needed because type is read below.
        	c = callLogContentResolver.query(callUri, null, queryCondition, null, sortBy);
        	// Cursor not null and positioned on the first record
            if (c != null) {
              if (c.moveToFirst()) {
            	
                do {
                	
                	int callType = c.getInt(c.getColumnIndex("type"));
                    String numberStr = c.getString(c.getColumnIndex("number"));

                	// Get the date
                    String dateStr = c.getString(c.getColumnIndex("date"));
                    if(null != dateStr) {
                    	Log2.debug("ACME-EQ-VOICE-SLM", "Date from DB : " + dateStr);
                    }
                    
                    // Test if phone numbers are the same
                    if (!(number == null || numberStr == null || !PhoneNumberUtils.compare(number, numberStr))) {
                        Log2.verbose("ACME-EQ-VOICE-SLM", "Phone numbers seems to be the same, set the duration info");
                    	// Only the first matching row decides the result. A missed call (3) or any
                    	// other type returns UNKNOWN at once, without looking at older rows.
                    	switch(callType) {
	                    	case 1 :
	                    		return EQDirection.INCOMING;
	            			case 2 :
	            				return EQDirection.OUTGOING;
	            			default:
	            				return EQDirection.UNKNOWN;
	            		}
                    }
                    else {
                    	Log2.verbose("ACME-EQ-VOICE-SLM", "Phone numbers are different ones, don't keep duration value");
                    }
                    
                } while (c.moveToNext());
                
              } else {
            	Log2.warning("ACME-EQ-VOICE-SLM", "Cursor empty");
              }
            }
        } catch (Exception e) {
        	Log2.info("ACME-EQ-VOICE-SLM", "Failed to get call in DB : " + e);
        } finally {
        	if (c != null) {
        		try {
        			c.close();
        		} catch (Exception e) {
        		}
        	}
        }
        // Also returned for a null cursor, an empty result, no matching number or any exception.
        return EQDirection.UNKNOWN;
    }
    
    /**
     * Returns the subscription id of the most recent call with a matching number after the bound.
     * Returns an empty ProviderResult when none is found or the query fails.
     */
    public ProviderResult searchSubscriptionId(Context ctx, ContentResolver callLogContentResolver, String number, long epochBoundary, long lflToleranceS) {

        Log2.info("ACME-EQ-VOICE-SLM", "searchSubscriptionIdFromDatabase(" + number + ", " + epochBoundary + ")");
        
        Uri callUri = Uri.parse("content://call_log/calls");

        // Filter on the dates from point of epoch boundary only
        // => epochBoundary minus the tolerance
        
        String queryCondition = "date >= " + (epochBoundary - lflToleranceS);
        final String sortBy = "date DESC"; /* Starting with the last call first */
        Cursor c = null;
        
        try {
        	c = callLogContentResolver.query(callUri, null, queryCondition, null, sortBy);
        	// Cursor not null and positioned on the first record
            if (c != null) {
              if (c.moveToFirst()) {
            	
                do {
                	
                	int subId;
                	// If reading subscription_id throws, as a missing column (index -1) can make
                	// it do, sub_id is read instead. If that also throws, the outer catch ends the
                	// search.
                	try
                	{
                		subId = c.getInt(c.getColumnIndex("subscription_id"));
                	}
                	// Fall back to the other column name
                	catch(Exception e) {
                		subId = c.getInt(c.getColumnIndex("sub_id"));
                	}
                		
                    String numberStr = c.getString(c.getColumnIndex("number"));

                    // Test if phone numbers are the same
                    if (!(number == null || numberStr == null || !PhoneNumberUtils.compare(number, numberStr))) {
                        Log2.verbose("ACME-EQ-VOICE-SLM", "Phone numbers seems to be the same, return the subscription_id : " + subId);
                    	return new ProviderResult(Integer.valueOf(subId)); 
                    }
                    else {
                    	Log2.verbose("ACME-EQ-VOICE-SLM", "Phone numbers are different ones, don't keep subscription id");
                    }
                    
                } while (c.moveToNext());
                
              } else {
            	Log2.warning("ACME-EQ-VOICE-SLM", "Cursor empty");
              }
            }
        } catch (Exception e) {
        	Log2.info("ACME-EQ-VOICE-SLM", "Failed to get call in DB : " + e);
        } finally {
        	if (c != null) {
        		try {
        			c.close();
        		} catch (Exception e) {
        		}
        	}
        }
        
        return new ProviderResult(); 
    }
}
