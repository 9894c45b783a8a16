/*
 * Builds a mock portlet request from command-line name=value arguments, then prints what each
 * BWParamUtil reader returns for every distinct name.
 */
package com.bw.paramutil;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.mock.web.portlet.MockPortletRequest;

// Example: reads each name=value argument through BWParamUtil, with MockPortletRequest standing in for the portlet container's request.
public class BWParamUtilExample {

	public static void main(String[] args) {
		
		MockPortletRequest request = new MockPortletRequest();
		// LinkedHashSet keeps names in first-seen order and drops repeats, so a name given twice
		// prints once while the request holds both values.
		Set<String> names = new LinkedHashSet<String>();
		
		for (String arg : args) {
			// The limit of 2 keeps any further '=' in the value, so "a=b=c" yields name "a" and
			// value "b=c".
			String[] pair = arg.split("=", 2);
			// An argument without '=' is added with an empty value.
			request.addParameter(pair[0], pair.length > 1 ? pair[1] : "");
			names.add(pair[0]);
		}
		
		for (String name : names) {
			System.out.println(name + ": string=" + BWParamUtil.getStringValue(request, name)
					+ " values=" + Arrays.toString(BWParamUtil.getStringValues(request, name))
					+ " alphanumeric=" + BWParamUtil.getAlphaNumericValue(request, name)
					+ " integer=" + BWParamUtil.getIntegerValue(request, name)
					+ " double=" + BWParamUtil.getDoubleValue(request, name)
					+ " date=" + BWParamUtil.getDateValue(request, name)
					+ " email=" + BWParamUtil.getEmailValue(request, name)
					+ " phone=" + BWParamUtil.getPhoneNumberValue(request, name));
		}
	}
}
