/*
 * Calls a static method that is chosen at run time by name and by argument types. invokeStatic
 * loads the class and searches its declared methods, then each superclass, for a method of that
 * name with exactly three parameters that accept the arguments. It makes the method accessible and
 * invokes it with no receiver. Every failure is swallowed, from a missing class to an exception
 * thrown by the target, so the caller gets no signal.
 */
package com.weldeza.sports.ads;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ReflectUtils {
	
	/**
	 * Wraps an argument with an explicit type for matching. invokeStatic passes only value to the
	 * call, so a null can still be matched through type.
	 */
	public static final class TypedArg<T> {
		public Class<? extends T> type;
		public T value;
	}

	/**
	 * Maps each wrapper and each primitive to its primitive, so a boxed argument matches a
	 * primitive parameter. An Integer fits int because both map to int, but it does not fit long,
	 * since there is no widening.
	 */
	private static final Map<Class<?>, Class<?>> wrapperToPrimitive;
    static {
        HashMap<Class<?>, Class<?>> map = new HashMap<Class<?>, Class<?>>();
        map.put(Boolean.class, Boolean.TYPE);
        map.put(Byte.class, Byte.TYPE);
        map.put(Character.class, Character.TYPE);
        map.put(Short.class, Short.TYPE);
        map.put(Integer.class, Integer.TYPE);
        map.put(Float.class, Float.TYPE);
        map.put(Long.class, Long.TYPE);
        map.put(Double.class, Double.TYPE);
        map.put(Boolean.TYPE, Boolean.TYPE);
        map.put(Byte.TYPE, Byte.TYPE);
        map.put(Character.TYPE, Character.TYPE);
        map.put(Short.TYPE, Short.TYPE);
        map.put(Integer.TYPE, Integer.TYPE);
        map.put(Float.TYPE, Float.TYPE);
        map.put(Long.TYPE, Long.TYPE);
        map.put(Double.TYPE, Double.TYPE);
        wrapperToPrimitive = map;
    }

    public static void invokeStatic(String className, String methodName, Object ... args) {
    	try {
    		Class<?> cls = Class.forName(className);
        
        	Method method = null;

            // Only the first three arguments are used: fewer than three throws, which the catch
            // swallows, and extra ones are ignored. A bare null gives a null type, which makes
            // matching throw, so pass a TypedArg for nulls.
            Class<?>[] sub_types = new Class<?>[3];
            for ( int i=0;i<3;i++ ) {
            	sub_types[i] = args[i] != null && args[i] instanceof TypedArg
					? ((TypedArg<?>)args[i]).type 
					: args[i] == null
						? null 
						: args[i].getClass();
            }
            
            // 从当前类寻找方法
            Class<?> _cls = cls;
            
            // Searches subclass declarations before superclass ones, ending after Object.
            while (true) {
                Method[] r = _cls.getDeclaredMethods();

                if (methodName == null) {
                    throw new NullPointerException("Method name must not be null.");
                }
                
                for (Method m : r) {
                    // The first match in getDeclaredMethods order wins, and that order is
                    // unspecified, so two overloads that both accept the arguments leave the
                    // choice undefined.
                    if (m.getName().equals(methodName) && matchTypes(m.getParameterTypes(), sub_types)) {
                        method = m;
                        break;
                    }
                }
                
                if (method != null) break;
                
                // 如果本类没找到，则需要动态逐层从父类里面查找方法
                if ((_cls = _cls.getSuperclass()) == null) {
                    break;
                }
            }
            
            if (method == null) {
                throw new NoSuchMethodException();
            }

            
            // Lets private and package-private targets be invoked.
            method.setAccessible(true);
            
            Object[] param_values = new Object[3];
            for ( int i=0;i<3;i++ ) {
            	param_values[i] = args[i] != null && args[i] instanceof TypedArg
            			? ((TypedArg<?>)args[i]).value 
            			: args[i];
            }
            
            // The null receiver requires a static method; an instance method throws here and the
            // call is silently dropped.
            method.invoke(null, param_values);
        }
        catch (Exception e) {
        }
    }

    private static boolean matchTypes(Class<?>[] methodParamTypes, Class<?>[] sub_types) {
		if (methodParamTypes == null) {
		    return false;
		}

		if (methodParamTypes.length != 3) {
		    return false;
		}

		for (int i = 0; i < methodParamTypes.length; i++) {
		    // A parameter matches if it is a supertype of the argument's type or if both map to
		    // the same primitive.
		    if ( !methodParamTypes[i].isAssignableFrom(sub_types[i]) && 
		    	!(wrapperToPrimitive.containsKey(methodParamTypes[i]) && wrapperToPrimitive.get(methodParamTypes[i]).equals(wrapperToPrimitive.get(sub_types[i])))) {
		        return false;
		    }
		}

		return true;
    }
}
