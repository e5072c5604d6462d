package rx.exceptions;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import errors.ThrowableUtils;
import plugins.PluginRegistry;

public final class OnErrorThrowable extends RuntimeException {

    /**
     * Attaches a value to an exception, mainly for debugging purposes. A {@code null} cause
     * is replaced by a {@link NullPointerException}.
     * 
     * @param t
     *          cause exception
     * @param value
     *          value which onError was received while attempting to emit
     * @return the cause exception with the value attached
     */
    public static Throwable a(Throwable t, Object value) {
        // A null cause is replaced by a new NullPointerException. The same throwable is returned,
        // not a wrapper.
        Throwable _t = t;
        if (_t == null)
            _t = new NullPointerException();
        // Only the root of the cause chain is checked for an existing OnNextValue.
        Throwable tCopy = ThrowableUtils.rootCause(_t);
        // Compares by reference, so an equal but distinct value is attached again.
        boolean isAlreadyAttached = (tCopy instanceof OnNextValue) && ((OnNextValue) tCopy).a() == value;
        if (!isAlreadyAttached) // we only need to add if the same value hasn't already been set
            ThrowableUtils.addCause(_t, new OnNextValue(value));
        return _t;
    }

    public static class OnNextValue extends RuntimeException {
        private final Object value;

        public OnNextValue(Object value) {
            super("OnError while emitting onNext value: " + b(value));
            // Serializable values are kept as they are. Others are stored as their toString(), as
            // "null" for null, or as the thrown exception's message if toString() throws.
            if (value instanceof Serializable) {
                this.value = value;
            } else {
                Object actualValue;
                try {
                    actualValue = value != null ? value.toString() : "null";
                } catch (Throwable e1) {
                    actualValue = e1.getMessage();
                }
                this.value = actualValue;
            }
        }

        /**
         * @param o
         *          Object to convert to a {@link String}
         * @return A {@link String} representation of {@code o}
         */
        static String b(Object o) {
            if (o == null)
                return "null";

            Class<? extends Object> oClass = o.getClass();
            // Matches the exact class via getClass(), not instanceof.
            if (a_2.a.contains(oClass))
                return o.toString();
            
            if (o instanceof String) {
                return (String)o;
            } else if (o instanceof Enum<?>) {
                // Uses name(), so an overridden toString() does not change the message.
                return ((Enum<?>) o).name();
            }
            
            String convertedString = PluginRegistry.getInstance().getValueRenderer().render(o);
            if (convertedString != null)
                return convertedString;
            
            return oClass.getName() + ".class";
        }
        
        /**
         * The static class exists only to ensure that JVM creates the supported classes set
         * only if it is needed.
         * 
         */
        static final class a_2 {
            static final Set<Class<?>> a = a();
            
            private static Set<Class<?>> a() {
                Set<Class<?>> aSet = new HashSet<Class<?>>();
                aSet.add(Boolean.class);
                aSet.add(Character.class);
                aSet.add(Byte.class);
                aSet.add(Short.class);
                aSet.add(Integer.class);
                aSet.add(Long.class);
                aSet.add(Float.class);
                aSet.add(Double.class);
                return aSet;
            }
        }

        /**
         * The value which was emitted (received through {@code onNext()} while
         * attempting to emit to downstream.
         * 
         * @return onNext'ed value
         */
        public Object a() {
            return value;
        }
    }
}
