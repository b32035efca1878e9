package app.nullcheck;

import kotlin.reflect.KClass;

/**
 * Chooses one reflection factory when the class loads.
 */
public class ReflectionSupport {
	public static final PlainReflectionFactory reflectionFactory;
	public static final KClass[] emptyKClasses;

	static {
		PlainReflectionFactory impl;

		// Uses the full reflection factory when it is on the classpath, else the plain one
		try {
			impl = (PlainReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
			impl = null;
		}

		// The plain factory is used if the class is missing, cannot be created, or is not a
		// PlainReflectionFactory.
		reflectionFactory = (impl != null ? impl : new PlainReflectionFactory());
		// A shared empty array, so callers need not allocate one.
		emptyKClasses = new KClass[0];
	}
}
