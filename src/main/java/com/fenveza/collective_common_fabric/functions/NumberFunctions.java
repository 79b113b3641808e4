/*
 * True only for one or more digits 0-9; empty or signed text fails.
 */
package com.fenveza.collective_common_fabric.functions;

public class NumberFunctions {
	public static boolean isNumeric(String text) {
		return text.matches("\\d+");
	}
}
