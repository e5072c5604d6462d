package app.monitor;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This provides static methods to convert an XML text into a JSONObject.
 */
public abstract class XmlToJson {

    /**
     * The Character '&amp;'.
     */
    final static Character AMP = '&';
    /**
     * The Character '''.
     */
    final static Character APOS = '\'';
    /**
     * The Character '!'.
     */
    final static Character BANG = '!';
    /**
     * The Character '='.
     */
    final static Character EQUALS = '=';
    /**
     * The Character '&gt;'.
     */
    final static Character GT = '>';
    /**
     * The Character '&lt;'.
     */
    final static Character LT = '<';
    /**
     * The Character '?'.
     */
    final static Character QUESTION = '?';
    /**
     * The Character '&quot;'.
     */
    final static Character QUOTE = '"';
    /**
     * The Character '/'.
     */
    final static Character SLASH = '/';

    /**
     * Parse XML values and store them in a JSONObject.
     *
     * @param token The XMLTokener containing the source string.
     * @param x     The JSONObject that is being constructed.
     * @param name  The opening tag that caused this call.
     * @return true if a closing tag was processed.
     * @throws JSONException Thrown on unknown XML or XML mismatches.
     */
    private static boolean parse(XmlTokener token, JSONObject x, String name, boolean keepStrings, HashMap map)
            throws JSONException {

        Object v;
        String tagName = null;

        while (true) {

            v = token.nextToken();

            // "<!" starts a comment, a CDATA section or a declaration. Each is consumed and
            // returns false.
            if (v == BANG) {

                // <!

                char c = token.nextChar();

                if (c == '-') {

                    if (token.nextChar() == '-') {

                        token.skipPast("-->");

                        return false;
                    }

                    // A lone '-' is pushed back and the text is read as a declaration below.
                    token.back();

                } else if (c == '[') {

                    v = token.nextToken();

                    if ("CDATA".equals(v) && token.nextChar() == '[') {

                        String s = token.nextCdataText();

                        // Empty CDATA adds nothing. Non-empty text goes under "content" as a
                        // string, never converted.
                        if (s.length() > 0) {

                            x.accumulate("content", s);

                        }

                        return false;

                    }

                    throw token.syntaxError("Expected 'CDATA['");

                }

                // Depth counter for nested '<'. "<!DOCTYPE a [<!ENTITY b 'c'>]>" goes 1, then 2 at
                // the inner '<', then 1, then 0 at the last '>'.
                int i = 1;

                do {

                    v = token.nextMetaToken();

                    if (v == null) {
                        throw token.syntaxError("Missing '>' after '<!'.");
                    }

                    if (v == LT) {
                        i += 1;
                    } else if (v == GT) {
                        i -= 1;
                    }

                } while (i > 0);

                return false;

			}
			else if (v == QUESTION) {
			    // Processing instructions such as "<?xml ...?>" are dropped.
			    token.skipPast("?>");
			    return false;
			}
			else if (v == SLASH) {
			
				// Close tag </
	
				Object o = token.nextToken();
	
				// A close tag at the top level has no open tag to match.
				if (name == null) {
				
					throw token.syntaxError("Mismatched close tag " + o);
					
				}
				
				if (o instanceof String) {
				
				    // Close tags pass through the same map as open tags, so they compare against
				    // the mapped name.
				    if (map.containsKey(o)) {
				    
					    o = map.get(o);
				    }
				    
				}
				
				if (!o.equals(name)) {
				
					throw token
						.syntaxError("Mismatched " + name + " and " + o);
						
				}
		
				if (token.nextToken() != GT) {
				
					throw token.syntaxError("Misshaped close tag");
					
				}
				
				// true tells the caller that its own element's close tag was consumed.
				return true;
				
			} else if (v instanceof Character) {
			
					throw token.syntaxError("Misshaped tag");
					
			// Open tag <
			
			} else {
			
					tagName = (String) v;
					
					JSONObject hashMap = new JSONObject();
					
					// A mapped tag is stored under the mapped name, with the original in
					// name+"type". With map {"item":"entry"}, <item> becomes key "entry" holding
					// "entrytype":"item".
					if (map.containsKey(tagName)) {
					
					    String attName = (String)(map.get(tagName));
					    
						hashMap.put( attName + "type", tagName);
						
						tagName = attName;
	
						
					}
				
					// Cleared so the loop reads a new token. After a valueless attribute, the
					// token already read is reused.
					v = null;
					
					// Attribute/value pairs
					
					for (;;) {
					
							if (v == null) {
							
									v = token.nextToken();
								
							}
							
							if (v instanceof String) {
							
									String string = (String) v;
									
									v = token.nextToken();
									
									if (v == EQUALS) {
									
											v = token.nextToken();
											
											if (!(v instanceof String)) {
											
												throw token.syntaxError("Missing value");
												
											}
											
											if (!keepStrings) {
											
												v = parseValue((String) v);
											
											}
											
											
											hashMap.accumulate(string, v);
											
											v = null;
											
									} else {
									
											// An attribute without '=' gets "". The token after it
											// is examined on the next pass.
											hashMap.accumulate(string, "");
					
									}
				
							} else if (v == SLASH) {
							
									if (token.nextToken() != GT) {
									
											throw token.syntaxError("Misshaped tag");
											
									}
								
									// Close empty tag
									
									if (hashMap.length() > 0) {
									
											// A self-closing element stores its attributes, or ""
											// when it has none.
											x.accumulate(tagName, hashMap);
										
									} else {
									
											x.accumulate(tagName, "");
										
									}
									
									return false;
									
								} else if (v == GT) {
							
								// Content of the element
								for (;;) {
								
									v = token.nextContentToken();
			
									if (v == null) {
									
										if (tagName != null) {
										
											throw token.syntaxError("Unclosed tag " + tagName);
											
										}
										
										return false;
										
									} else if (v instanceof String) {
									
										String s = (String) v;
										
										if (s.length() > 0) {
										
										
										    if (!keepStrings) {
										    	
										    	v = parseValue((String) s);
												
										    }
											
											// accumulate turns repeated keys into a JSONArray.
											hashMap.accumulate("content",v);
										
										}
										
									} else if (v == LT) {
										
										// Nested element
										
						                if (parse(token, hashMap, tagName, keepStrings, map)) {
										
											// The recursive call returns false after adding a
											// child to hashMap, and true once this element's close
											// tag is read. Only then is the element stored: ""
											// when empty, the bare content when that is its only
											// member, otherwise the object.
											if (hashMap.length() == 0) {
											
												x.accumulate(tagName, "");
												
											}
											
											else if (hashMap.length() == 1 && hashMap.opt("content") != null) {
												
												  x.accumulate(tagName, hashMap.opt("content") );
														

											} else {
											
												x.accumulate(tagName, hashMap);
												
											}
											
											return false;
											
										}
										
									}
									
								}
								
							} else {
							
								throw token.syntaxError("Misshaped tag");
								
							}
				
				}
				
			}
				
		}
			
	}


    /**
     * Try to convert a string into a number, boolean, or null. If the string can't be converted, return the string.
     *
     * @param string A String.
     * @return A simple JSON value.
     */
    static Object parseValue(String string) {

        // Must come before charAt(0), which would throw on an empty string.
        if (string.equals("")) {
            return string;
        }
        if (string.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (string.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (string.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }

        char starter = string.charAt(0);

		// Only text starting with a digit or '-' is tried. "+1" and ".5" stay strings.
		if ((starter >= '0' && starter <= '9') || starter == '-') {
				  
		    try {
		        
		        // "-0" becomes a Double to keep its sign. '.', 'e' or 'E' also give a Double:
		        // "1e5" becomes 100000.0.
		        if ("-0".equals(string) || (string.indexOf('.') > -1 || string.indexOf('e') > -1 || string.indexOf('E') > -1)) {

		            Double mDouble = Double.valueOf(string);

		            // Overflowing text such as "1e400" stays a string.
		            if (!mDouble.isInfinite() && !mDouble.isNaN()) {
		                return mDouble;
		            }

		        } else {
		        
		            Long mLong = Long.valueOf(string);
					        		
					// The round-trip check keeps "007" or "-00" as strings.
					if (string.equals(mLong.toString())) {

						// "42" becomes Integer 42; "3000000000" stays a Long.
						if (mLong.longValue() == mLong.intValue()) {

							return mLong.intValue();

						}

						return mLong;

					}
		                        
		        }
		    } catch (Exception ignore) {
		    }
		}
               
        // Text that fails to parse, such as "12abc" or "-", comes back unchanged.
        return string;
    }

    /**
     * Convert a well-formed (but not necessarily valid) XML string into a JSONObject. Some information may be lost in this
     * transformation because JSON is a data format and XML is a document format. XML uses elements, attributes, and content
     * text, while JSON uses unordered collections of name/value pairs and arrays of values. JSON does not does not like to
     * distinguish between elements and attributes. Sequences of similar elements are represented as JSONArrays. Content text
     * may be placed in a "content" member. Comments, prologs and DTDs are ignored.
     *
     * @param map         the json property that map to the xml
     * @param reader      The stream to scan.
     * @return A JSONObject containing the structured data from the XML string.
     * @throws JSONException Thrown if there is an errors while parsing the string
     */
    public static JSONObject parse(InputStream reader, HashMap map)
            throws JSONException {

        // keepStrings is false, so attribute and content values go through parseValue.
        return parseInternal(reader, map, false);
    }

    private static JSONObject parseInternal(InputStream reader, HashMap map, boolean keepStrings) throws JSONException {

        JSONObject jo = new JSONObject();

        XmlTokener x = new XmlTokener(reader);

        // Each '<' starts a top-level construct. Top-level elements with the same name accumulate
        // into one array in jo.
        while (x.hasMore() && x.skipPast("<")) {

            parse(x, jo, null, keepStrings, map);
        }

        return jo;

    }


}
