/*
 * Reads single or multi-valued portlet request parameters and turns them into typed or checked
 * values. Each public getter fetches the raw text through getInputStringValue, runs it through
 * escapeUnwantedCharacters, and then either hands it to a shared Commons Validator instance or
 * matches it against a regex. A parameter that fails parsing or matching comes back as null. The
 * validator instances are static and shared by every call.
 */
package com.bw.paramutil;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.portlet.PortletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.validator.routines.DateValidator;
import org.apache.commons.validator.routines.DoubleValidator;
import org.apache.commons.validator.routines.EmailValidator;
import org.apache.commons.validator.routines.IntegerValidator;

public class BWParamUtil {

	/**
	 * Singleton validators from Commons Validator; each getter reuses them instead of building its
	 * own.
	 */
	private static DateValidator dateValidator = DateValidator.getInstance();
	private static IntegerValidator integerValidator = IntegerValidator.getInstance();
	private static DoubleValidator doubleValidator = DoubleValidator.getInstance();
	private static EmailValidator emailValidator = EmailValidator.getInstance();
	
	/**
	 * An absent parameter yields defaultValue; every caller here passes empty text, so later steps
	 * never see null from this method.
	 */
	private static String getInputStringValue(PortletRequest request ,String param, String defaultValue){
		
		String value = request.getParameter(param);
		
		if(value ==null) {
			return defaultValue;
		}
		
		return value;
	}
	

	// Each escaping starts from the raw input, so only the last one is returned.
	private static String escapeUnwantedCharacters(String inputString) {
		
		String outputString = "";
		
		// Escapes the characters in a String using HTML 4 entities.
		outputString = StringEscapeUtils.escapeHtml4(inputString);
		
		// Escapes the characters in a String using HTML entities.
		outputString = StringEscapeUtils.escapeHtml3(inputString);
	
		// Escapes the characters in a String to be suitable for a CSV column.
		outputString = StringEscapeUtils.escapeCsv(inputString);

		// Escapes the characters in a String using Java String rules.
		outputString = StringEscapeUtils.escapeJava(inputString);
		
		// Escapes the characters in a String using EcmaScript String rules.
		outputString = StringEscapeUtils.escapeEcmaScript(inputString);
		
		// Escapes the characters in a String using Json String rules.
		outputString = StringEscapeUtils.escapeJson(inputString);

		//	Escapes the characters in a String using XML entities.
		outputString = StringEscapeUtils.escapeXml10(inputString);
		
		// 	Escapes the characters in a String using XML entities.
		outputString = StringEscapeUtils.escapeXml11(inputString);
		
		
		// The value returned is the XML 1.1 escaping of the input, so for example "a<b" becomes
		// "a&lt;b" while letters, digits, '+', '(' and '-' pass through unchanged.
		return outputString;
		
	}

	public static Date getDateValue(PortletRequest request ,String param , String pattern){
		
		Date date = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		// Parsing runs on the escaped text, so a missing parameter reaches the validator as empty
		// text, which it rejects, and the method returns null.
		date = dateValidator.validate(strValue,pattern);
		
		return date;
	}
	
	public static Date getDateValue(PortletRequest request ,String param , String pattern, Locale locale){
		
		Date date = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		date = dateValidator.validate(strValue,pattern ,locale);
		
		return date;
	}
	
	/**
	 * With no pattern, the validator falls back to its default date format for the default locale.
	 */
	public static Date getDateValue(PortletRequest request ,String param){
		
		Date date = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		date = dateValidator.validate(strValue);
		
		return date;
	}
	
	public static Date getDateValue(PortletRequest request ,String param , String pattern ,TimeZone timeZone){
		
		Date date = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		date = dateValidator.validate(strValue,pattern ,timeZone);
		
		return date;
	}
	
	public static Date getDateValue(PortletRequest request ,String param , String pattern , Locale locale,TimeZone timeZone){
		
		Date date = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		date = dateValidator.validate(strValue,pattern ,locale,timeZone);
		
		return date;
	}
	
	public static Date getDateValue(PortletRequest request ,String param , Locale locale,TimeZone timeZone){
		
		Date date = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		date = dateValidator.validate(strValue,locale,timeZone);
		
		return date;
	}
	
	/**
	 * Returns null both when the parameter is absent and when the text is not a whole integer.
	 */
	public static Integer getIntegerValue(PortletRequest request ,String param){
		
		Integer integerValue = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		integerValue = integerValidator.validate(strValue);
		
		return integerValue;
	}
	
	public static Integer getIntegerValue(PortletRequest request ,String param , String pattern){
		
		Integer integerValue = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		integerValue = integerValidator.validate(strValue,pattern);
		
		return integerValue;
	}
	
	public static Double getDoubleValue(PortletRequest request ,String param){
		
		Double doubleValue = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		doubleValue = doubleValidator.validate(strValue);
		
		return doubleValue;
	}
	
	public static Double getDoubleValue(PortletRequest request ,String param , String pattern){
		
		Double doubleValue = null;
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		doubleValue = doubleValidator.validate(strValue,pattern);
		
		return doubleValue;
	}
	
	public static String getEmailValue(PortletRequest request ,String param){
		
		String rawValue = getInputStringValue(request, param, "");
		String emailValue = escapeUnwantedCharacters(rawValue);
		// Validity is judged on the raw text, but the escaped text is what is returned, so a valid
		// address holding an apostrophe or ampersand comes back in its entity form.
		if(emailValidator.isValid(rawValue))
			return emailValue;
		else
			return null;
	}
	
	public static String getStringValue(PortletRequest request ,String param){
		
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);

		return strValue;
	}
	
	public static String getAlphaNumericValue(PortletRequest request ,String param){
		
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		// The star allows zero characters, so a missing parameter returns empty text rather than
		// null. Because matching follows escaping, any input containing '&', '<' or a quote turns
		// into entity text with '&' and ';' and is rejected.
		String pattern = "^[a-zA-Z0-9_]*$";
		
		if(Pattern.matches(pattern, strValue))
			return strValue;
		else
			return null;
	}
	
	public static String getPhoneNumberValue(PortletRequest request ,String param){
		
		String strValue = getInputStringValue(request, param, "");
		strValue = escapeUnwantedCharacters(strValue);
		// Pattern.matches requires the whole string to match. For example, "(123) 456-789" passes:
		// '(' is optional, "123" fills the two to four digits, ')' is optional, and " 456-789"
		// supplies the three or more digits, spaces or hyphens.
		String pattern = "\\+?\\(?\\d{2,4}\\)?[\\d\\s-]{3,}";
		
		if(Pattern.matches(pattern, strValue))
			return strValue;
		else
			return null;
	}
	
	public static String[] getStringValues(PortletRequest request, String param) {
		
		// Unlike the single-value getters, an absent parameter here returns null rather than empty
		// text.
		String[] strValues = request.getParameterValues(param);

		if (strValues != null) {
			// Escaped values are written into this copy rather than into the array the request
			// handed back.
			strValues = strValues.clone();
			
			for (int i = 0; i < strValues.length; i++) {
				strValues[i] = escapeUnwantedCharacters(strValues[i]);
			}
			
			return strValues;
		}

		return null;
	}
}
