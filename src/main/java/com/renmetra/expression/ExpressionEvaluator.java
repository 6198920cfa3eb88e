package com.renmetra.expression;

import java.math.BigDecimal;

/**
 * Computes the arithmetic of configured values, such as "12*3+4" or "(10-4)/4": numbers with
 * decimal points, + - * / % (remainder), unary minus and brackets, with the usual precedence.
 * Results come back as text with a '.' decimal point and no trailing zeros: "40", "1.5".
 */
public class ExpressionEvaluator {

	private String text;
	private int pos;

	/**
	 * Blank text gives "0". Text that is not such an expression throws IllegalArgumentException
	 * whose cause is a NumberFormatException.
	 */
	public String evaluate(String expression) {
		if (expression == null || expression.trim().length() == 0) {
			return "0";
		}
		text = expression;
		pos = 0;
		double value = parseSum();
		skipSpaces();
		if (pos < text.length()) {
			throw error("unexpected '" + text.charAt(pos) + "'");
		}
		return format(value);
	}

	/**
	 * The same as evaluate.
	 */
	public String calculate(String expression) {
		return evaluate(expression);
	}

	private double parseSum() {
		double value = parseProduct();
		while (true) {
			skipSpaces();
			if (eat('+')) {
				value += parseProduct();
			} else if (eat('-')) {
				value -= parseProduct();
			} else {
				return value;
			}
		}
	}

	private double parseProduct() {
		double value = parseUnary();
		while (true) {
			skipSpaces();
			if (eat('*')) {
				value *= parseUnary();
			} else if (eat('/')) {
				value /= parseUnary();
			} else if (eat('%')) {
				value %= parseUnary();
			} else {
				return value;
			}
		}
	}

	private double parseUnary() {
		skipSpaces();
		if (eat('-')) {
			return -parseUnary();
		}
		if (eat('+')) {
			return parseUnary();
		}
		if (eat('(')) {
			double value = parseSum();
			skipSpaces();
			if (!eat(')')) {
				throw error("missing ')'");
			}
			return value;
		}
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			pos++;
		}
		if (start == pos) {
			throw error(pos < text.length() ? "unexpected '" + text.charAt(pos) + "'" : "missing number");
		}
		try {
			return Double.parseDouble(text.substring(start, pos));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Bad number in " + text, e);
		}
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private boolean eat(char c) {
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private IllegalArgumentException error(String what) {
		String message = "Not an expression (" + what + " at " + pos + "): " + text;
		return new IllegalArgumentException(message, new NumberFormatException(message));
	}

	private static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		String plain = new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
		return "-0".equals(plain) ? "0" : plain;
	}
}
