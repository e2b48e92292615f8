/*
 * Maps objects to and from org.json values by reflection over fields annotated with
 * JsonModel.JsonField, gathered from the class and all its superclasses by
 * ReflectUtils.getAllFields. Reading goes through fromJsonObject, which picks a setter by each
 * field's declared type and descends through readList, readSet, readMap, readValue and readField;
 * objects implementing JsonSerializable fill themselves through parseFromJSON. Writing goes
 * through toJsonObject and writeField, which keep simple values as they are and turn maps,
 * iterables and nested objects into JSONObject or JSONArray. Most failures on a single field only
 * leave that field out or unchanged; a JSONException on a required field surfaces as
 * JsonMappingException.
 */
package com.nornera.android.core.private_;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides the functionality to parse a {@link JsonModel} object from a JSON string and
 * build a JSON string from a {@link JsonModel} object.
 */
public final class JsonMapper
{

    private JsonMapper()
    {
    }


    /**
     * A JSON null gives null for any cls, primitives included, and float is read as a double and
     * narrowed. Any other class needs an accessible no-argument constructor and must implement
     * JsonSerializable; otherwise IllegalArgumentException is thrown after the instance has been
     * made.
     */
    private static Object readValue(Class<?> cls, JSONArray jsonArray, int index)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        Object result = null;
        if (jsonArray.isNull(index))
        {
            result = null;
        } else if (cls == List.class)
        {
            result = readList(jsonArray.getJSONArray(index), cls);
        } else if (cls == Set.class)
        {
            result = readSet(jsonArray.getJSONArray(index), cls);
        } else if (cls == String.class)
        {
            result = jsonArray.getString(index);
        } else if (cls == boolean.class || cls == Boolean.class)
        {
            result = jsonArray.getBoolean(index);
        } else if (cls == int.class || cls == Integer.class)
        {
            result = jsonArray.getInt(index);
        } else if (cls == double.class || cls == Double.class)
        {
            result = jsonArray.getDouble(index);
        } else if (cls == float.class || cls == Float.class)
        {
            result = (float) jsonArray.getDouble(index);
        } else if (cls == long.class || cls == Long.class)
        {
            result = jsonArray.getLong(index);
        } else
        {
            result = cls.newInstance();
            if (result instanceof JsonSerializable)
            {
                JSONObject obj = jsonArray.getJSONObject(index);
                ((JsonSerializable) result).parseFromJSON(obj);
            } else
            {
                throw new IllegalArgumentException("The field type " + result + " must be Jsonable");
            }
            fromJsonObject(jsonArray.getJSONObject(index), result);
        }
        return result;
    }

    /**
     * Primitives, String and the five boxed types from isSimpleType are returned as they are, a
     * HashMap or subclass becomes a JSONObject, any Iterable a JSONArray, and anything else its
     * parseToJSON or reflected form. A null field value gives null, which toJsonObject omits.
     */
    private static Object writeField(Object source, Field field)
            throws JsonMappingException, IllegalAccessException
    {
        Class<?> cls = field.getType();

        if (isSimpleType(cls))
        {
            return getFieldValue(source, field);
        } else if (HashMap.class.isAssignableFrom(cls))
        {
            return mapFieldToJson(source, field);
        } else if (Iterable.class.isAssignableFrom(cls))
        {
            return iterableFieldToJson(source, field);
        } else
        {
            return fieldToJson(source, field);
        }
    }

    /**
     * For the simple types, the getters throw JSONException on a missing key or an unfitting
     * value, including a JSON null on an Integer field; only String checks isNull and gives null.
     */
    private static Object readField(JSONObject object, Class<?> cls, String name)
            throws JsonMappingException, InstantiationException, InvocationTargetException, JSONException
    {
        Object value = null;

        if (cls == String.class)
        {
            if (object.isNull(name))
            {
                value = null;
            } else
            {
                value = object.getString(name);
            }

        } else if (cls == boolean.class || cls == Boolean.class)
        {
            value = object.getBoolean(name);
        } else if (cls == int.class || cls == Integer.class)
        {
            value = object.getInt(name);
        } else if (cls == double.class || cls == Double.class)
        {
            value = object.getDouble(name);
        } else if (cls == float.class || cls == Float.class)
        {
            value = (float) object.getDouble(name);
        } else if (cls == long.class || cls == Long.class)
        {
            value = object.getLong(name);
        } else
        {
            // A missing key or JSON null gives null, and setField still assigns it, so a missing
            // optional object field is cleared and never reaches the required check.
            if (!object.isNull(name))
            {
                try
                {
                    // createInstance throws IllegalAccessException both when there is no
                    // no-argument constructor and when it is private, so either case reads as
                    // null.
                    value = createInstance(cls);
                } catch (IllegalAccessException e)
                {
                    return null;
                }
                if (value instanceof JsonSerializable)
                {
                    JSONObject obj = object.getJSONObject(name);
                    ((JsonSerializable) value).parseFromJSON(obj);
                } else
                {
                    // fromJsonObject catches this exception, so a non-JsonSerializable object type
                    // leaves the field untouched.
                    throw new IllegalArgumentException("The field named " + name + " must be Jsonable");
                }

            }
        }
        return value;
    }

    /**
     * Adds one new cls instance per JSON object to the caller's collection and returns that same
     * collection. An InstantiationException, IllegalAccessException or JSONException ends the loop
     * quietly and keeps the elements added so far: for an object, a number and an object, only the
     * first is added.
     */
    public static <T> Collection<T> parseCollection(JSONArray jsonArray, Class<T> cls, Collection<T> collection)
            throws JsonMappingException
    {
        try
        {
            T value = null;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                value = cls.newInstance();
                if (value instanceof JsonSerializable)
                {
                    ((JsonSerializable) value).parseFromJSON(jsonArray.getJSONObject(i));
                } else
                {
                    fromJsonObject(jsonArray.getJSONObject(i), value);
                }
                collection.add(value);

            }
        } catch (InstantiationException e)
        {
        } catch (JSONException e)
        {
        } catch (IllegalAccessException e)
        {
        }
        return collection;
    }

    /**
     * Works like parseCollection on the array under key; a missing key or a non-array value throws
     * before the loop, so the collection comes back unchanged.
     */
    public static <T> Collection<T> parseCollectionField(JSONObject source, Class<T> cls, String key,
                                                         Collection<T> collection)
            throws JsonMappingException
    {
        try
        {
            JSONArray jsonArray = source.getJSONArray(key);
            T value = null;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                value = cls.newInstance();
                if (value instanceof JsonSerializable)
                {
                    ((JsonSerializable) value).parseFromJSON(jsonArray.getJSONObject(i));
                } else
                {
                    fromJsonObject(jsonArray.getJSONObject(i), value);
                }
                collection.add(value);

            }
        } catch (InstantiationException e)
        {
        } catch (JSONException e)
        {
        } catch (IllegalAccessException e)
        {
        }
        return collection;
    }

    /**
     * A null source gives null; a key whose getString throws ends the call with that
     * JSONException.
     */
    public static HashMap<String, String> toStringMap(JSONObject source)
            throws JSONException
    {
        if (source == null)
        {
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        Iterator<String> it = source.keys();
        while (it.hasNext())
        {
            String key = it.next();
            map.put(key, source.getString(key));
        }
        return map;
    }

    /**
     * Keys stay String. Unlike readValue, an object value type is not checked for
     * JsonSerializable: it is created with newInstance and filled only by fromJsonObject.
     */
    private static HashMap<?, ?> readMap(JSONObject jsonObject, Class<?> valueCls)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        HashMap<Object, Object> jsonMap = new HashMap<>(jsonObject.length());
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext())
        {
            String key = it.next();
            Object value = null;
            if (valueCls == String.class)
            {
                value = jsonObject.getString(key);
            } else if (valueCls == int.class || valueCls == Integer.class)
            {
                value = jsonObject.getInt(key);
            } else if (valueCls == boolean.class || valueCls == Boolean.class)
            {
                value = jsonObject.getBoolean(key);
            } else if (valueCls == double.class || valueCls == Double.class)
            {
                value = jsonObject.getDouble(key);
            } else if (valueCls == float.class || valueCls == Float.class)
            {
                value = (float) jsonObject.getDouble(key);
            } else if (valueCls == long.class || valueCls == Long.class)
            {
                value = jsonObject.getLong(key);
            } else if (valueCls == List.class)
            {
                value = readList(jsonObject.getJSONArray(key), valueCls);
            } else
            {
                value = valueCls.newInstance();
                fromJsonObject(jsonObject.getJSONObject(key), value);
            }

            jsonMap.put(key, value);

        }

        return jsonMap;
    }

    /**
     * Keeps the array order, duplicates and JSON nulls, which become null entries.
     */
    private static List<?> readList(JSONArray jsonArray, Class<?> valueCls)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        List<Object> jsonList = new Vector<>(jsonArray.length());
        Object value = null;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            value = readValue(valueCls, jsonArray, i);

            jsonList.add(value);
        }
        return jsonList;
    }

    /**
     * JsonSerializable elements go through parseToJSON, other non-simple ones through
     * toJsonObject, and simple values are put as they are.
     */
    public static JSONArray toJsonArray(Collection<?> collection)
            throws JsonMappingException
    {
        JSONArray jsonArray = new JSONArray();
        for (Object obj : collection)
        {
            if (obj instanceof JsonSerializable)
            {
                obj = ((JsonSerializable) obj).parseToJSON();
            } else if (!isSimpleType(obj.getClass()))
            {
                obj = toJsonObject(obj);
            }
            jsonArray.put(obj);
        }
        return jsonArray;
    }

    /**
     * Each annotated field, the class's own before its superclasses', goes under its JsonField
     * name. Null values are skipped, and an IllegalAccessException, JSONException or
     * IllegalArgumentException, such as from non-String map keys, drops only that field. If a
     * subclass field and a superclass field share a name, the superclass value is put last and
     * wins unless it is null.
     */
    static JSONObject toJsonObject(Object source)
            throws JsonMappingException
    {
        if (source == null)
        {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        JsonModel.JsonField jsonField = null;
        for (Field field : ReflectUtils.getAllFields(source.getClass()))
        {
            jsonField = field.getAnnotation(JsonModel.JsonField.class);
            if (jsonField != null)
            {
                String jsonFieldName = jsonField.name();
                Object value = null;
                try
                {
                    value = writeField(source, field);
                    if (value != null)
                    {
                        jsonObject.put(jsonFieldName, value);
                    }
                } catch (IllegalAccessException e)
                {
                } catch (JSONException e)
                {
                } catch (IllegalArgumentException e)
                {
                }

            }
        }

        return jsonObject;
    }

    /**
     * Elements are converted as in toJsonArray; a JSONException becomes a JsonMappingException
     * whose message starts with JsonModel's simple name.
     */
    public static JSONObject collectionToJsonObject(Collection<?> collection, String name)
            throws JsonMappingException
    {
        JSONObject object = new JSONObject();
        try
        {
            JSONArray jsonArray = new JSONArray();
            for (Object obj : collection)
            {
                if (obj instanceof JsonSerializable)
                {
                    obj = ((JsonSerializable) obj).parseToJSON();
                } else if (!isSimpleType(obj.getClass()))
                {
                    obj = toJsonObject(obj);
                }
                jsonArray.put(obj);
            }
            object.put(name, jsonArray);
        } catch (JSONException e)
        {
            throw new JsonMappingException(JsonModel.class.getSimpleName() + " " + e.getMessage(), e);
        }
        if (!object.has(name))
        {
            throw new JsonMappingException(JsonModel.class.getSimpleName() + " json mapping has failed");
        }
        return object;
    }

    /**
     * org.json's put removes a key whose value is null, so null values do not appear in the
     * result.
     */
    public static JSONObject mapToJsonObject(HashMap<String, String> map)
            throws JSONException
    {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> pairs : map.entrySet())
        {
            object.put(pairs.getKey(), pairs.getValue());
        }
        return object;
    }


    /**
     * The element class comes from the first type argument. A raw List field, or an element type
     * that is itself generic such as List<List<String>>, throws ClassCastException here, and
     * fromJsonObject does not swallow it, so the whole parse stops.
     */
    private static void setListField(Object instance, Field field, JSONArray jsonArray)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        Class<?> valeCls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        List<?> jsonList = readList(jsonArray, valeCls);
        field.set(instance, jsonList);
    }

    /**
     * The value class comes from the second type argument; keys are always read as JSON strings.
     */
    private static void setMapField(Object instance, Field field, JSONObject jsonObject)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        Class<?> valeCls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
        HashMap<?, ?> jsonMap = readMap(jsonObject, valeCls);
        field.set(instance, jsonMap);
    }

    private static void setField(Object instance, Field field, JSONObject jsonObject, String jsonFieldName)
            throws JsonMappingException, IllegalAccessException, InstantiationException, InvocationTargetException, JSONException
    {
        Class<?> fieldCls = field.getType();
        Object value = readField(jsonObject, fieldCls, jsonFieldName);
        field.set(instance, value);
    }


    /**
     * Types are checked in this order: exactly List, exactly Set, any other Collection, exactly
     * HashMap, then everything else through setField. A field declared Map or LinkedHashMap
     * therefore does not take the map path.
     */
    static void fromJsonObject(JSONObject jsonObject, Object instance)
    {
        try
        {
            JsonModel.JsonField jsonField = null;
            // Fields set before a required-field error or a ClassCastException keep their new
            // values, because the loop ends without restoring anything.
            for (Field field : ReflectUtils.getAllFields(instance.getClass()))
            {

                jsonField = field.getAnnotation(JsonModel.JsonField.class);
                if (jsonField != null)
                {
                    String jsonFieldName = jsonField.name();

                    try
                    {
                        if (field.getType() == List.class)
                        {
                            setListField(instance, field, jsonObject.getJSONArray(jsonFieldName));
                        } else if (field.getType() == Set.class)
                        {
                            setSetField(instance, field, jsonObject.getJSONArray(jsonFieldName));
                        } else if (Collection.class.isAssignableFrom(field.getType()))
                        {
                            setCollectionField(instance, field, jsonObject.getJSONArray(jsonFieldName));
                        } else if (field.getType() == HashMap.class)
                        {
                            setMapField(instance, field, jsonObject.getJSONObject(jsonFieldName));
                        } else // everything else
                        {
                            setField(instance, field, jsonObject, jsonFieldName);

                        }
                    } catch (IllegalAccessException e)
                    {
                    } catch (InstantiationException e)
                    {
                    } catch (JSONException e)
                    {
                        // This JSONException comes from a missing key or a value of the wrong JSON
                        // type; an optional field keeps its previous value.
                        if (jsonField.required())
                        {
                            throw new JsonMappingException(field.getName() + " is required.", e);
                        }
                        e.getMessage().contains("No value for");
                    } catch (InvocationTargetException e)
                    {
                    } catch (IllegalArgumentException e)
                    {
                    }
                }
            }
        } catch (Throwable throwable)
        {
            // mapping errors are passed on undeclared, as parseFromJSON cannot declare them
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The Short, Byte and Character wrappers are not included, so they are written through
     * toJsonObject.
     */
    private static boolean isSimpleType(Class<?> paramJavaType)
    {
        return (paramJavaType.isPrimitive()) || (paramJavaType == String.class) || (paramJavaType == Long.class) ||
               (paramJavaType == Double.class) || (paramJavaType == Float.class) || (paramJavaType == Integer.class) ||
               (paramJavaType == Boolean.class);
    }

    /**
     * The scan includes private constructors. A class without a parameterless one, such as a
     * non-static inner class whose constructors take the outer instance, gets
     * IllegalAccessException.
     */
    private static Object createInstance(Class<?> cls)
            throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
        Object instance = null;
        Constructor<?>[] constructors = cls.getDeclaredConstructors();
        for (Constructor constructor : constructors)
        {
            if (constructor.getParameterTypes().length == 0)
            {
                instance = constructor.newInstance();
            }
        }
        if (instance == null)
        {
            throw new IllegalAccessException("Missing empty constructor for class " + cls);
        }
        return instance;
    }

    private static Object getFieldValue(Object source, Field field)
            throws IllegalAccessException
    {
        return field.get(source);
    }

    /**
     * A HashSet collapses duplicates and loses order: ["a","a","b"] gives two entries.
     */
    private static Set<?> readSet(JSONArray jsonArray, Class<?> valueCls)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        Set<Object> jsonSet = new HashSet<>(jsonArray.length());
        Object value = null;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            value = readValue(valueCls, jsonArray, i);

            jsonSet.add(value);
        }
        return jsonSet;
    }

    /**
     * As in setListField, the element type must be a plain class.
     */
    private static void setSetField(Object instance, Field field, JSONArray jsonArray)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        Class<?> valeCls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        Set<?> set = readSet(jsonArray, valeCls);
        field.set(instance, set);
    }


    /**
     * A null value goes through toJsonObject and comes back null, so the field is omitted.
     */
    private static Object fieldToJson(Object source, Field field)
            throws JsonMappingException, IllegalAccessException
    {
        Object obj = field.get(source);
        if (obj instanceof JsonSerializable)
        {
            obj = ((JsonSerializable) obj).parseToJSON();
            return obj;
        } else
        {
            obj = toJsonObject(obj);
            return obj;
        }
    }


    private static void setCollectionField(Object instance, Field field, JSONArray jsonArray)
            throws JsonMappingException, IllegalAccessException, InstantiationException, JSONException
    {
        // readList always builds a Vector, so a field typed Collection or Vector takes it
        // directly. An interface that Vector does not implement, such as Queue, fails newInstance
        // with InstantiationException, and fromJsonObject skips that field.
        Class<?> valeCls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        List<?> jsonList = readList(jsonArray, valeCls);
        // A field of a concrete collection type, such as ArrayList, gets a new instance of that
        // type holding the elements.
        if (!field.getType().isInstance(jsonList))
        {
            Collection<Object> collection = (Collection<Object>) field.getType().newInstance();
            collection.addAll(jsonList);
            field.set(instance, collection);
            return;
        }
        field.set(instance, jsonList);
    }

    /**
     * A null map gives null, so the field is omitted. A key type other than String throws
     * IllegalArgumentException, which drops the field. A non-simple value goes through
     * toJsonObject even when it is JsonSerializable.
     */
    private static JSONObject mapFieldToJson(Object source, Field field)
            throws JsonMappingException, IllegalAccessException
    {
        JSONObject jsonObject = null;
        HashMap<?, ?> map = (HashMap<?, ?>) field.get(source);
        if (map != null)
        {
            Type type = field.getGenericType();
            Class<?> tKey = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            Class<?> tValue = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1];
            if (tKey != String.class)
            {
                throw new IllegalArgumentException("The keys of the hashmap must be of the type String.");
            }

            jsonObject = new JSONObject();
            Object value = null;

            Set<?> set = map.entrySet();
            for (Object obj : set)
            {
                @SuppressWarnings("unchecked")
                Map.Entry<String, ?> pairs = (Map.Entry<String, ?>) obj;
                value = pairs.getValue();

                try
                {
                    if (isSimpleType(tValue))
                    {
                        jsonObject.put(pairs.getKey(), value);
                    } else
                    {
                        value = toJsonObject(value);
                        jsonObject.put(pairs.getKey(), value);
                    }
                } catch (JSONException e)
                {
                    throw new JsonMappingException("Invalid key or child values to put in HashMap.", e);
                }
            }
        }

        return jsonObject;
    }

    /**
     * The declared element type decides conversion once for all elements: a simple type is put as
     * it is, and otherwise each element goes through parseToJSON or toJsonObject.
     */
    private static JSONArray iterableFieldToJson(Object source, Field field)
            throws JsonMappingException, IllegalAccessException
    {
        JSONArray jsonArray = null;
        Iterable<?> collection = (Iterable<?>) field.get(source);
        if (collection != null)
        {
            jsonArray = new JSONArray();
            Type type = field.getGenericType();
            Class<?> cls = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];

            for (Object obj : collection)
            {
                if (!isSimpleType(cls))
                {
                    if (obj instanceof JsonSerializable)
                    {
                        obj = ((JsonSerializable) obj).parseToJSON();
                    } else
                    {
                        obj = toJsonObject(obj);
                    }
                }
                jsonArray.put(obj);
            }
        }
        return jsonArray;
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, is thrown undeclared. The
     * RuntimeException return type lets callers write throw sneakyThrow(e); the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
