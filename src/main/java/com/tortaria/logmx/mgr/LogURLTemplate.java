package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.util.HtmlUnescaper;
import com.tortaria.logmx.util.MessageDialogs;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LogSourceEntry;
import unnamed.MainFrame;

/**
 * Converts between URLs and templates in which {name} marks a parameter, [ ... ] marks an optional
 * section, and escaped braces or brackets stand for literal characters.
 */
public abstract class LogURLTemplate
{
				/**
				 * Replaces escaped braces and brackets by placeholders, so that they
				 * are not taken for parameters or optional sections.
				 */
				private static final String escapeBraces(String pTemplate)
				{
												Hashtable < String, String > tReplacements = 
																new Hashtable < String, String > (4);
												
												tReplacements.put("\\\\\\{", "PARAM_BEGIN_REPL");
												tReplacements.put("\\\\\\}", "PARAM_END_REPL");
												
												tReplacements.put("\\\\\\[", "OPTIONAL_BEGIN_REPL");
												tReplacements.put("\\\\\\]", "OPTIONAL_END_REPL");
																												
												HtmlUnescaper tUnescaper = new HtmlUnescaper(tReplacements, true);
												String tTemplate = tUnescaper.replace(pTemplate);
												
												return tTemplate;
				}
	
				/**
				 * Reverses escapeBraces: each placeholder becomes a backslash followed by its
				 * character.
				 */
				private static final String unescapeBraces(String pTemplate)
				{
												Hashtable < String, String > tReplacements = 
																new Hashtable < String, String > (4);
												
												tReplacements.put("PARAM_BEGIN_REPL", "\\{");
												tReplacements.put("PARAM_END_REPL", "\\}");
												
												tReplacements.put("OPTIONAL_BEGIN_REPL", "\\[");
												tReplacements.put("OPTIONAL_END_REPL", "\\]");
												
												
												HtmlUnescaper tUnescaper = new HtmlUnescaper(tReplacements);
												String tTemplate = tUnescaper.replace(pTemplate);
												
												return tTemplate;						
				}
				
				/**
				 * Matches the given URL against the template, and sets the values
				 * of the matched parameters in the LogURL.
				 * 
				 * @return true if the URL matches the template
				 */
				public static final boolean matchUrl(LogURL pUrl, String pTemplate, String pUrlToMatch)
				{				
												// Escaping must come before any scanning for {…} or
												// […]. It is undone only on the finished regex.
												pTemplate = escapeBraces(pTemplate);

												StringBuilder tSB = new StringBuilder(pTemplate.length() * 2);
												
												// The template must cover the whole URL: this
												// anchor, the final "$" and matches() leave no room
												// for extra prefix or suffix.
												tSB.append("^");
												
												/**
												 * Keep the list of parameter names in this loop
												 */
												List < String > tParameters = new ArrayList < String > ();

												/**
												 * Optional sections between brackets become optional
												 * non-capturing groups.
												 */
								    int tLastEndMark = 0;
												// Reluctant, so each optional section ends at its
												// first ']'. Nested brackets end at the inner ']'.
												Pattern tOptPat = Pattern.compile("\\[.*?\\]");
												Matcher tOptMatcher = tOptPat.matcher(pTemplate);
												int tStart = 0;
												while(tOptMatcher.find(tStart))
												{
																int tStartMark = tLastEndMark;
																int tStartMark2 = tOptMatcher.start();
																int tEndMark = tOptMatcher.end();
																tLastEndMark = tEndMark; // Prepare for next call
																tStart = tEndMark; // Start next find()
																// Text between the previous optional section and
																// this one is required.
																appendTemplateSegment(pTemplate.substring(tStartMark, tStartMark2), tSB, tParameters, pUrl);
																// Clean version without the leading and trailing bracket
																String tCleanTemplateSegment = pTemplate.substring(tStartMark2+1, tEndMark-1);
																
																// Code optional segment
																tSB.append("(?:");
																// Parameters inside optional sections still add
																// capturing groups in template order, so tParameters
																// keeps one name per group in the same order.
																appendTemplateSegment(tCleanTemplateSegment, tSB, tParameters, pUrl);
																tSB.append(")?");
																
																// Optional groups are surrounded by (?: and ) so they don't create a new group				
												}
												
												// Required text after the last optional section.
												if (tLastEndMark < pTemplate.length())
												{
																appendTemplateSegment(pTemplate.substring(tLastEndMark), tSB, tParameters, pUrl);
												}

												tSB.append("$"); // avoid trailing characters
												
												String tPattern = tSB.toString();
												// Placeholders are restored only now, after all
												// parameter and section scanning is done.
												// Placeholders only occur inside \Q...\E blocks, where the
												// plain character is already literal.
												tPattern = tPattern.replace("PARAM_BEGIN_REPL", "{").replace("PARAM_END_REPL", "}")
																.replace("OPTIONAL_BEGIN_REPL", "[").replace("OPTIONAL_END_REPL", "]"); // Rollback replacements
												
												Pattern tPatternObj = Pattern.compile(tPattern);
												
												// Match now!
												Matcher tMatcher = tPatternObj.matcher(pUrlToMatch);

												if (tMatcher.matches())
												{
																// Assign matched values to parameters
																for(int $=1; $<=tMatcher.groupCount(); ++$)
																{
																			// Group $ matches the ($-1)th collected name,
																			// because each parameter adds exactly one capturing
																			// group and optional sections use non-capturing
																			// groups.
																			String tParamName = tParameters.get($-1);
																			String tMatch = tMatcher.group($);
																			LogURLParameter tParam = pUrl.getParameter(tParamName);
																
																				// A null group means its optional section took no
																				// part in the match, and the parameter keeps its
																				// previous value. Names unknown to the LogURL are
																				// skipped.
																				if (tMatch != null && tParam != null)
																				{
																					if (tParam.getType() == LogURLParameterType.INTEGER)
																					{
																									try
																									{
																										// Integer groups hold only digits but may be empty
																										// or too large for an int. Both give 0, for example
																										// "" -> 0 and "99999999999" -> 0.
																										tParam.setValue(Integer.parseInt(tMatch, 10));
																									}
																									catch(NumberFormatException nfe)
																									{
																											tParam.setValue(0);
																									}
																									
																					} 
																					else if (tParam.getType() == LogURLParameterType.BOOLEAN)
																					{
																									// "1" and "0" are accepted besides text. Any other
																									// text except "true" in any case gives false, so
																									// "yes" -> false.
																									if ("1".equals(tMatch))
																									{
																											tParam.setValue(true);
																									} 
																									else if ("0".equals(tMatch))
																									{
																											tParam.setValue(false);
																									}
																									else
																									{																
																											tParam.setValue(Boolean.parseBoolean(tMatch));
																									}																		
																					}
																					else if (tParam.getType() == LogURLParameterType.HOST)
																					{
																								// Get host by removing potential brackets (IPv6)
																								Matcher tBracketsMatcher = LogURLTemplate.bracketedHostPattern.matcher(tMatch);
																								// "[::1]" is stored as "::1". An unbracketed value
																								// containing ':' is still stored as matched, after
																								// the warning.
																								if (tBracketsMatcher.matches())
																								{
																									// Strip brackets
																									tMatch = tBracketsMatcher.group(1);
																								} 
																								else if (tMatch != null && tMatch.contains(":"))
																								{
																									// Warn user that a host containing a colon (IPv6) should be bracketed
																									String tMess = 
																																	"Warning: Host \""+tMatch+"\" seems to be an IPv6 address (':' character found),\n"+
																					            "so it should be surrounded by brackets (RFC 5952). In your URL, you may want to replace:\n"+ 
																					            tMatch+"\nwith:\n[" + tMatch + "]";
																									MessageDialogs.showWarning(tMess, MainFrame.getInstance());
																								}																												
																								
																								tParam.setValue(tMatch);
																					}																		
																					else
																					{
																									tParam.setValue(tMatch);
																					}
																				}
																}
											
												} 
												else
												{
																return false; // Url and template don't match
												}

												return true;
				}
				
				private static final void appendTemplateSegment(String pTemplateSegment, StringBuilder pSB, List < String > pParameters, LogURL pUrl)
				{
								// Reluctant, so "{a}{b}" yields two parameters. "{}" is not a
								// parameter, since at least one character is required.
								Pattern tPat = Pattern.compile("\\{.+?\\}");
								Matcher tMatcher = tPat.matcher(pTemplateSegment);
									
								int tStart = 0;
								int tLastEndMark = 0;
								while(tMatcher.find(tStart))
								{
												int tStartMark = tLastEndMark;
												int tStartMark2 = tMatcher.start();
												int tEndMark = tMatcher.end();
												tLastEndMark = tEndMark; // Prepare for next call
												tStart = tEndMark;
												String tParam = pTemplateSegment.substring(tStartMark2+1, tEndMark-1);
															
												pParameters.add(tParam);

												// Literal text between parameters is quoted with
												// \Q...\E so characters such as '.' or '?' match
												// literally. Empty text adds nothing.
												if (tStartMark != tStartMark2)
												{
																pSB.append("\\Q");
																pSB.append(pTemplateSegment.substring(tStartMark, tStartMark2));															
																pSB.append("\\E");
												}

												LogURLParameter tLUP;
												if ((tLUP = pUrl.getParameter(tParam)) != null && tLUP.getType() == LogURLParameterType.INTEGER)
												{
																// The digit group may be empty.
																pSB.append("(\\d*?)"); // Capture digits
												}
												else if (tLUP != null && tLUP.getType() == LogURLParameterType.HOST)
												{
																// A host cannot contain '@', so in "user@host" the
																// host parameter cannot absorb the user part.
																pSB.append("([^@]*?)"); // Reluctant, without '@'
												}
												else 
												{
																// Reluctant groups take as little as possible. With
																// the anchored pattern, the literal text after each
																// parameter decides where it ends.
																pSB.append("(.*?)"); // accept .*? (consume in a reluctant way - from minimum to max)
												}
																				
												
								} // End of while()
								
								if (tLastEndMark < pTemplateSegment.length())
								{
												// Pass remaining text (after last {...})
												pSB.append("\\Q");
												pSB.append(pTemplateSegment.substring(tLastEndMark));
												pSB.append("\\E");
								}
				}

				/**
				 * Each optional section is kept without its brackets if fillParameters in safe
				 * mode accepts it, and removed entirely otherwise. All remaining parameters are
				 * then replaced.
				 */
				public static final String buildUrl(String pTemplate, LogURL pAPIUrl)
				{
												String tUrl = pTemplate;															
												tUrl = escapeBraces(tUrl);
												
												/**
												 * Remove sections with optional parameter if parameter
												 * is not present (no value)
												 */
												Pattern tOptPat = Pattern.compile("\\[.*?\\]");
												Matcher tOptMatcher;
											
												// A new matcher is needed on each pass because tUrl
												// is rebuilt. Each pass removes one bracket pair, so
												// the loop ends when none remain.
												while((tOptMatcher = tOptPat.matcher(tUrl)).find(0))
												{																			
																int tStartMark = tOptMatcher.start();
																int tEndMark = tOptMatcher.end();
																String tCurrentSegment = tUrl.substring(tStartMark+1, tEndMark-1);
																String tNewSegment = fillParameters(pAPIUrl, tCurrentSegment, true);
																if (tNewSegment == null)
																{
																				tUrl = tUrl.substring(0, tStartMark)+tUrl.substring(tEndMark);
																}
																else
																{
																				// The segment is kept unfilled. Its parameters are
																				// replaced by the final fillParameters call.
																				tUrl = tUrl.substring(0, tStartMark)+tCurrentSegment+tUrl.substring(tEndMark);
																}
												}
																								
												tUrl = fillParameters(pAPIUrl, tUrl, false);
												tUrl = unescapeBraces(tUrl);

												return tUrl;											
				}
				
				/**
				 * In safe mode, returns null if the section should be dropped and the section
				 * unchanged otherwise. Only outside safe mode are placeholders replaced, and names
				 * unknown to the LogURL are left as they are.
				 */
				private static final String fillParameters(LogURL pAPIUrl, String pSection, boolean pSafeMode)
				{
												Pattern tPat = Pattern.compile("\\{.+?\\}");
												Matcher tMatcher = tPat.matcher(pSection);
			
												int tStart = 0;
												
												List < String > tOptionalParams = new ArrayList < String > ();
												
												while(tMatcher.find(tStart))
												{
																int tStartMark2 = tMatcher.start();
																int tEndMark = tMatcher.end();
																tStart = tEndMark;
																String tParam = pSection.substring(tStartMark2+1, tEndMark-1);
																
																tOptionalParams.add(tParam);
												}
												
												// Safe mode: return null if we don't have a replacement for parameter
												if (pSafeMode)
												{
																// No param: nothing to show
																if (tOptionalParams.isEmpty())
																{
																				// An optional section without any parameter is
																				// always dropped.
																				return null;
																}
																
																// Optional parameter with its default value: hide the section
																LogURLParameter tOptPar = pAPIUrl.getParameter(tOptionalParams.get(0));
																if (tOptPar != null && tOptPar.isOptional())
																{
																		Object tValue = tOptPar.getValue();
																		Object tDefaultValue = tOptPar.getDefaultValue();
																		boolean tOptValueIsDefault = LogSourceEntry.equalsNullSafe(tValue, tDefaultValue);
																		if (tOptValueIsDefault)
																		{
																						return null;
																		}
																}
												}
												
												for(String tParam : tOptionalParams)
												{
																LogURLParameter tApiParam = pAPIUrl.getParameter(tParam);
																
																// Attribute exists? If safe-mode and no exists, abort
																if (tApiParam == null)
																{
																				if (pSafeMode)
																				{
																								return null;
																				}
																				continue;
																}
												
																/**
																 * Abort if safe-mode and no value
																 */
																Object tApiParamValue = tApiParam.getValue();								
																if (pSafeMode && tApiParamValue == null)
																{
																				return null;
																}
																
																// <-- Build URL here only if not safe mode -->
																else if (!pSafeMode)
																{						
																				String tAppendix;
																				if (tApiParam.getType() == LogURLParameterType.BOOLEAN)
																				{
																								tAppendix = ((Boolean)tApiParam.getValue()).booleanValue() ? "1" : "0";
																								// Booleans are written as "1"/"0", which matchUrl
																								// reads back. quoteReplacement keeps '$' and '\' in
																								// values literal, and \Q...\E does the same for the
																								// name.
																								pSection = pSection.replaceAll("\\Q{"+tParam+"}\\E", Matcher.quoteReplacement(tAppendix));
																				} 
																				else if (tApiParam.getType() == LogURLParameterType.HOST)
																				{
																								tAppendix = tApiParamValue.toString();
																								
																								// Need to use bracket for IPv6
																								if (tAppendix.indexOf(':') >= 0)
																								{
																									// A host containing ':' gets brackets so the colon
																									// is not taken for a port separator. matchUrl strips
																									// them again.
																									tAppendix = "["+tAppendix+']';
																								}
																								
																								pSection = pSection.replaceAll("\\Q{"+tParam+"}\\E", Matcher.quoteReplacement(tAppendix));
																				} 
																				else
																				{
																								tAppendix = tApiParamValue.toString();
																								pSection = pSection.replaceAll("\\Q{"+tParam+"}\\E", Matcher.quoteReplacement(tAppendix));
																				}

																} // End of if (!pSafeMode) or else		
												
												} // End of for()		
												
												return pSection;
				}
				/**
				 * The whole value must be bracketed; group 1 is the text inside.
				 */
				private static final Pattern bracketedHostPattern = Pattern.compile("^\\[(.*)\\]$");
				
}
