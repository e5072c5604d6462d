/*
 * Looks up public methods and fields by name with Java reflection, caches each lookup under a
 * string key, then invokes or reads it, turning any failure into a null result. The three public
 * entry points hand off to private wrappers, which fetch the member through a cache and then call
 * it. Static and instance calls share one method cache, so a key used for one is also served to
 * the other.
 */
package app.scope

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.LinkedHashMap
import logging.Log2

open class ReflectionHelper {

    /**
     * Entries are keyed only by the cache key, not by class or parameter types, so a later call
     * with the same key gets the first Method stored, even for another class; a failed lookup
     * stores nothing.
     */
    private val methodCache: MutableMap<String, Method> = LinkedHashMap()
    private val fieldCache: MutableMap<String, Field> = LinkedHashMap()

    fun getClassValue(
        `class`: Class<*>,
        method: String,
        key: String = method,
        classes: Array<Class<*>> = arrayOf(),
        parameters: Array<Any> = arrayOf()
    ): Any? {
        return invokeStaticSafe(`class`, method, key, classes, parameters)
    }

    open fun getFieldValue(`object`: Any, field: String, key: String = field): Any? {
        return readFieldSafe(`object`, field, key)
    }

    open fun getValue(
        `object`: Any,
        method: String,
        key: String = method,
        classes: Array<Class<*>> = arrayOf(),
        parameters: Array<Any> = arrayOf()
    ): Any? {
        return invokeInstanceSafe(`object`, method, key, classes, parameters)
    }

    private fun invokeStaticSafe(
        clazz: Class<*>,
        method: String,
        key: String,
        classes: Array<Class<*>>,
        parameters: Array<Any>
    ): Any? {
        return try {
            val node = getCachedMethod(clazz, method, key, classes)
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method; an instance method or wrong arguments end in the catch and return null.
            node.invoke(clazz, *parameters)
        } catch (e: Exception) {
            null
        }
    }

    private fun getCachedMethod(
        clazz: Class<*>,
        methodName: String,
        cacheKey: String,
        paramTypes: Array<Class<*>>
    ): Method {
        return methodCache.getOrPut(cacheKey) {
            clazz.getMethod(methodName, *paramTypes)
        }
    }

    private fun getCachedField(obj: Any, fieldName: String, key: String): Field {
        return fieldCache.getOrPut(key) {
            obj.javaClass.getField(fieldName)
        }
    }

    private fun readFieldSafe(obj: Any, fieldName: String, key: String) = try {
        val field = getCachedField(obj, fieldName, key)
        field[obj]
    } catch (e: Exception) {
        null
    }

    private fun invokeInstanceSafe(
        instance: Any,
        methodName: String,
        cacheKey: String,
        paramTypes: Array<Class<*>>,
        args: Array<Any>
    ): Any? {
        return try {
            val node = getCachedInstanceMethod(instance, methodName, cacheKey, paramTypes)
            node.invoke(instance, *args)
        } catch (e: Exception) {
            // Unlike the static and field paths, instance failures are logged at info level before
            // null is returned.
            Log2.info("ReflectionHelper", e.message)
            null
        }
    }

    private fun getCachedInstanceMethod(
        instance: Any,
        methodName: String,
        cacheKey: String,
        paramTypes: Array<Class<*>>
    ): Method {
        return methodCache.getOrPut(cacheKey) {
            instance.javaClass.getMethod(methodName, *paramTypes)
        }
    }

    companion object
}
