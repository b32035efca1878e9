/*
 * Null-check helpers that throw NullPointerException, IllegalStateException,
 * IllegalArgumentException or KotlinNullPointerException when a value is null, plus a null-safe
 * equality test. Every thrower passes its exception through trimStackTrace before throwing, so the
 * reported trace starts outside this class. Parameter messages name the checked method by reading
 * a fixed depth of the current thread's stack.
 */
package app.nullcheck;

import java.util.Arrays;

import kotlin.KotlinNullPointerException;
import app.util.text.TextHelper;

public class NullCheckUtils {
	public static boolean areEqual(Object first, Object second) {
		// Two nulls count as equal; otherwise first.equals decides, so a null first is never
		// dereferenced.
		return first == null ? second == null : first.equals(second);
	}

	public static void requireNotNullState(Object value, String name) {
		if (value == null) {
			IllegalStateException exception = new IllegalStateException(TextHelper.concat2(name, " must not be null"));
			trimStackTrace(exception);
			throw exception;
		}
	}

	public static void requireNotNullValue(Object value) {
		if (value == null) {
			NullPointerException exception = new NullPointerException();
			trimStackTrace(exception);
			throw exception;
		}
	}

	public static void requireNotNullWithMessage(Object value, String name) {
		if (value == null) {
			NullPointerException exception = new NullPointerException(TextHelper.concat2(name, " must not be null"));
			trimStackTrace(exception);
			throw exception;
		}
	}

	public static void checkParameterNotNull(Object value, String paramName) {
		if (value == null) {
			NullPointerException exception = new NullPointerException(buildNullParameterMessage(paramName));
			trimStackTrace(exception);
			throw exception;
		}
	}

	public static void checkArgumentNotNull(Object value, String paramName) {
		if (value == null) {
			IllegalArgumentException exception = new IllegalArgumentException(buildNullParameterMessage(paramName));
			trimStackTrace(exception);
			throw exception;
		}
	}

	public static String buildNullParameterMessage(String paramName) {
		// Frame 4 is the method whose parameter was checked
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		// Because the index is fixed, which method gets named depends on call depth; a stack
		// shorter than five frames throws ArrayIndexOutOfBoundsException.
		return TextHelper.buildStringBuilderFive("Parameter specified as non-null is null: method ", caller.getClassName(), ".", caller.getMethodName(), ", parameter ")
				.append(paramName)
				.toString();
	}

	// Removes this class's own frames from the top of the stack trace
	public static <T extends Throwable> T trimStackTrace(T throwable) {
		String className = NullCheckUtils.class.getName();
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		int length = stackTrace.length;
		int lastIndex = -1;

		int i;
		// Scans the whole trace and keeps the last match, so a frame of this class anywhere in the
		// stack cuts off everything above it.
		for(i = 0; i < length; ++i) {
			if (className.equals(stackTrace[i].getClassName())) {
				lastIndex = i;
			}
		}

		// Example: [NullCheckUtils.requireNotNullValue, Foo.bar, Main.main] gives lastIndex 0 and
		// keeps [Foo.bar, Main.main]; with no match lastIndex stays -1 and the full trace is kept.
		i = lastIndex + 1;
		throwable.setStackTrace(Arrays.copyOfRange(stackTrace, i, length));
		return throwable;
	}

	public static void throwKotlinNpe() {
		KotlinNullPointerException ex = new KotlinNullPointerException();
		trimStackTrace(ex);
		throw ex;
	}
}
