/*
 * Keeps named groups of key-value settings in one process-wide SharedPreferences store, saving
 * each group as a single encoded string under its group key. getInstance builds the singleton over
 * that store. get returns a CachedPrefs for a key, loading it from the store, moving it in from a
 * per-key preferences file, or starting it empty, and caches it by key. CachedPrefs holds the
 * values in memory: the put methods change only its map until commit encodes the map with
 * PrefsSerializer and writes it through the shared store's editor. reset wipes the cache, the
 * store and its file, and drops the singleton so the next getInstance starts over.
 */
package com.nornera.android.core.private_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.util.Validator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SharedPrefsCache
{
    /**
     * Created lazily by getInstance and set back to null by reset.
     */
    private static SharedPrefsCache instance;
    private static final String LOG_TAG = LogTags.forClass(SharedPrefsCache.class);

    /**
     * Name of the single preferences file that holds every group.
     */
    static final String PREFS_NAME = "SDK_SHARED_PREFERENCES";
    /**
     * Filled with the package name and then the preferences name: for package p and name n it
     * gives /data/data/p/shared_prefs/n.xml. fileExists and deleteFile use it to reach the files
     * on disk directly.
     */
    @SuppressLint("SdCardPath")
    static final String PREFS_PATH_FORMAT = "/data/data/%s/shared_prefs/%s.xml";

    /**
     * The shared store that every CachedPrefs created here writes through.
     */
    SharedPreferences preferences;

    /**
     * Groups already loaded, by group key, so repeated get calls return the same CachedPrefs
     * together with its uncommitted edits.
     */
    private ConcurrentHashMap<String, CachedPrefs> cache;

    /**
     * AppContext is initialized here because get later relies on AppContext.get() for the package
     * name and for opening per-key files.
     */
    private SharedPrefsCache(Context context)
    {
        cache = new ConcurrentHashMap<>();
        AppContext.initialize(context);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Checks the file's path on disk instead of going through the SharedPreferences API; true only
     * if the XML file for that name exists.
     */
    static boolean fileExists(String name, String packageName)
    {
        String prefsPath = String.format(PREFS_PATH_FORMAT, packageName, name);
        File file = new File(prefsPath);
        return file.exists();
    }

    /**
     * Does nothing when no instance exists; the context is used only for its package name. The
     * steps run in this order: drop the cached groups, clear the store's entries, delete its file,
     * then drop the singleton, so a later getInstance builds a fresh instance with an empty cache.
     */
    @SuppressLint("CommitPrefEdits")
    public static void reset(Context context)
    {
        if (instance != null)
        {
            instance.clearCache();
            commitEditor(instance.preferences.edit().clear());

            deleteFile(PREFS_NAME, context.getPackageName());
            instance = null;
        }
    }

    /**
     * Deletes only when the file is present; the result of delete is ignored, so a failed delete
     * goes unreported.
     */
    private static void deleteFile(String name, String packageName)
    {
        String prefsPath = String.format(PREFS_PATH_FORMAT, packageName, name);
        File file = new File(prefsPath);
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * On the main thread the changes are applied asynchronously, otherwise
     * (ie on a background thread) they are committed synchronously.
     */
    private static boolean commitEditor(SharedPreferences.Editor editor)
    {
        // On the main thread true is returned before the write has happened, so a later failure is
        // not seen; off the main thread the result of commit is returned.
        if (Validator.isMainThread())
        {
            editor.apply();
            return true;
        }
        else
        {
            return editor.commit();
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; any context passed
     * after the first call is ignored.
     */
    public static synchronized SharedPrefsCache getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SharedPrefsCache(context);
        }
        return instance;
    }

    /**
     * Replaces the map instead of clearing it. CachedPrefs objects already handed out keep
     * working, but get will load new ones for their keys.
     */
    void clearCache()
    {
        cache = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for a null key, or when the stored string decodes to null. The lookup order is
     * the cache, then the shared store, then a per-key preferences file, and finally a new empty
     * group. Every group found or created is cached under its key.
     */
    @SuppressLint("CommitPrefEdits")
    public synchronized CachedPrefs get(final String key)
    {
        if (key == null)
        {
            return null;
        }

        CachedPrefs cachedPrefs = cache.get(key);
        if (cachedPrefs == null)
        {
            // A group saved by commit is a single string stored under its group key in the shared
            // store.
            String serializedMap = preferences.getString(key, null);
            if (serializedMap != null)
            {
                // URLDecoder throws IllegalArgumentException on a malformed percent escape. The
                // unreadable entry is removed from the store before the exception is rethrown, so
                // the next get for this key starts an empty group instead of failing again.
                try
                {
                    ConcurrentHashMap<String, Object> values = PrefsSerializer.deserializeMap(serializedMap);
                    if (values != null)
                    {
                        // Each group receives its own editor of the shared store, and commit and
                        // clear write through it.
                        CachedPrefs newCachedPrefs = new CachedPrefs(key, preferences.edit(), values);
                        cache.put(key, newCachedPrefs);
                        return newCachedPrefs;
                    }
                    return null;
                } catch (IllegalArgumentException e)
                {
                    commitEditor(preferences.edit().remove(key));
                    throw e;
                }
            }
            else if (fileExists(key, AppContext.get().getPackageName()))
            {
                // Move the separate preferences file into the shared store
                SharedPreferences oldPreferences = AppContext.get().getSharedPreferences(key, Context.MODE_PRIVATE);
                // wrapPreferences copies the file's entries into a group bound to the shared
                // store, and commit then writes that group under the key.
                CachedPrefs oldPrefs = wrapPreferences(oldPreferences, key);
                cache.put(key, oldPrefs);
                boolean commitSuccess = oldPrefs.commit();
                // The old file is emptied only after the group has been saved. If commit fails,
                // the file keeps its data, the group stays cached and is returned without any file
                // deletion.
                if (commitSuccess)
                {
                    commitEditor(oldPreferences.edit().clear());
                    cachedPrefs = oldPrefs;
                }
                else
                {
                    return oldPrefs;
                }
            }
            else
            {
                // Neither the store nor a file has this key, so the group starts empty and nothing
                // is written until commit.
                CachedPrefs newPrefs = new CachedPrefs(key, preferences.edit());
                cache.put(key, newPrefs);
                return newPrefs;
            }
        }
        // Reached from a cache hit or a successful migration. Removes any per-key file still on
        // disk once its group is stored in the shared store, which is checked first, so such a
        // file is not read again. A failed migration leaves the file.
        if (preferences.contains(key))
        {
            deleteFile(key, AppContext.get().getPackageName());
        }
        return cachedPrefs;
    }

    /**
     * Copies every non-null entry of the given preferences into a new group, keeping each value's
     * own type, except a string set, which is kept serialized as putSet keeps it. The group writes
     * through this instance's shared store editor, not through the given preferences.
     */
    @SuppressLint("CommitPrefEdits")
    CachedPrefs wrapPreferences(SharedPreferences preferences, String key)
    {
        ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
        // getAll returns a raw map, so each entry is cast back to a String key here.
        Map data = preferences.getAll();
        for (Object entryObj : data.entrySet())
        {
            Map.Entry entry = (Map.Entry) entryObj;
            String entryKey = (String) entry.getKey();
            Object value = entry.getValue();

            // Null keys and null values are skipped because ConcurrentHashMap rejects nulls.
            if (entryKey != null && value != null)
            {
                // A string set is kept in the serialized form that putSet stores.
                values.put(entryKey, value instanceof Set ? PrefsSerializer.serializeSet((Set<String>) value) : value);
            }
        }
        return new CachedPrefs(key, SharedPrefsCache.this.preferences.edit(), values);
    }

    /**
     * In-memory group of values for one group key. Get, put and remove touch only the map, while
     * commit and clear write to the store through the editor. A value put in this session keeps
     * the boxed type its put method stored and must be read with the matching getter. A group
     * loaded from the shared store holds only Strings, which each getter parses.
     */
    public static class CachedPrefs
    {
        /**
         * The entry name that commit and clear write under. The key parameter of the getters and
         * setters names an entry inside the group and hides this field.
         */
        private String key;
        private SharedPreferences.Editor editor;
        /**
         * Because this is a ConcurrentHashMap it cannot hold nulls, so the object-taking put
         * methods skip null values.
         */
        private ConcurrentHashMap<String, Object> values;

        public CachedPrefs(String key, SharedPreferences.Editor editor)
        {
            this.key = key;
            this.editor = editor;

            // Create values map
            values = new ConcurrentHashMap<>();
        }

        public CachedPrefs(String key, SharedPreferences.Editor editor, ConcurrentHashMap<String, Object> values)
        {
            this.key = key;
            this.editor = editor;

            this.values = values;
        }

        /**
         * Returns the default for a null key or a missing entry. A String value is parsed: a
         * stored 2.5 reloads as "2.5" and parses back to 2.5, while a malformed string throws
         * NumberFormatException.
         */
        public double getDouble(String key, double defValue)
        {
            if (key == null)
            {
                return defValue;
            }

            Object value = values.get(key);
            if (value == null)
            {
                return defValue;
            }

            if (value instanceof String)
            {
                return Double.parseDouble((String) value);
            }
            return (double) value;
        }

        public float getFloat(String key, float defValue)
        {
            if (key == null)
            {
                return defValue;
            }

            Object value = values.get(key);
            if (value == null)
            {
                return defValue;
            }
            if (value instanceof String)
            {
                return Float.parseFloat((String) value);
            }
            return (float) value;
        }

        /**
         * Unlike the overload with a default, a missing entry reaches the unboxing cast and throws
         * NullPointerException; only a null key yields 0.
         */
        public int getInt(String key)
        {
            if (key == null)
            {
                return 0;
            }

            Object value = values.get(key);
            if (value instanceof String)
            {
                return Integer.parseInt((String) value);
            }
            return (int)value;
        }
        /**
         * An entry from putInt is an Integer and unboxes directly; after a reload the String "42"
         * parses to 42.
         */
        public int getInt(String key, int defValue)
        {
            if (key == null)
            {
                return defValue;
            }

            Object value = values.get(key);
            if (value == null)
            {
                return defValue;
            }

            if (value instanceof String)
            {
                return Integer.parseInt((String) value);
            }
            return (int) value;
        }

        /**
         * The cast unboxes only a Long. An entry stored by putInt and read here in the same
         * session throws ClassCastException, while after a reload the String "5" parses to 5.
         */
        public long getLong(String key, long defValue)
        {
            if (key == null)
            {
                return defValue;
            }

            Object value = values.get(key);
            if (value == null)
            {
                return defValue;
            }
            if (value instanceof String)
            {
                return Long.parseLong((String) value);
            }
            return (long) value;
        }

        public String getKey()
        {
            return key;
        }

        /**
         * A non-String entry, such as an Integer from putInt in the same session, throws
         * ClassCastException instead of returning the default.
         */
        public String getString(String key, String defValue)
        {
            if (key == null)
            {
                return defValue;
            }
            Object value = values.get(key);
            return value != null ? (String) value : defValue;
        }

        /**
         * Returns a Queue of String with the provided name in @param key.
         * If key is null or no queue is found with that key, default value is returned.
         * @param key name to search for the queue.
         * @param defValue returned default value if key is null or search doesn't match.
         * @return String Queue instance with values found at key.
         */
        public Queue<String> getQueue(String key, Queue<String> defValue)
        {
            if(key == null)
            {
                return defValue;
            }
            Object value = values.get(key);
            if(value != null)
            {
                // Only a String can be an encoded queue, so any other stored type yields the
                // default. A String that is not wrapped in braces decodes to an empty queue, not
                // to the default.
                if(value instanceof String)
                {
                    return getQueue(key);
                }
                else
                {
                    return defValue;
                }
            }
            else
            {
                return defValue;
            }
        }

        /**
         * Follows the same rules as getQueue with a default, but decodes into a HashSet, so
         * element order is not kept.
         */
        public Set<String> getSet(String key, Set<String> defValue)
        {
            if (key == null)
            {
                return defValue;
            }
            Object value = values.get(key);
            if(value != null)
            {
                if(value instanceof String)
                {
                    return getSet(key);
                }
                else
                {
                    return defValue;
                }
            }
            else
            {
                return defValue;
            }
        }

        /**
         * Boolean.parseBoolean turns every string except "true", in any letter case, into false.
         */
        public boolean getBoolean(String key, boolean defValue)
        {
            if (key == null)
            {
                return defValue;
            }
            Object value = values.get(key);
            if (value == null)
            {
                return defValue;
            }
            if (value instanceof String)
            {
                return Boolean.parseBoolean((String) value);
            }
            return (boolean) value;
        }

        SharedPreferences.Editor getEditor()
        {
            return editor;
        }

        /**
         * Each put changes only the in-memory map, and nothing reaches the store until commit.
         */
        public CachedPrefs putDouble(String key, double val)
        {
            if (key != null)
            {
                values.put(key, val);
            }
            return this;
        }

        public CachedPrefs putFloat(String key, float val)
        {
            if (key != null)
            {
                values.put(key, val);
            }
            return this;
        }

        public CachedPrefs putInt(String key, int val)
        {
            if (key != null)
            {
                values.put(key, val);
            }
            return this;
        }

        public CachedPrefs putLong(String key, long val)
        {
            if (key != null)
            {
                values.put(key, val);
            }
            return this;
        }

        /**
         * A null value is ignored and leaves any existing entry in place; remove is the way to
         * delete an entry.
         */
        public CachedPrefs putString(String key, String val)
        {
            if (key != null && val != null)
            {
                values.put(key, val);
            }
            return this;
        }

        /**
         * Adds a queue instance for the given key.
         * @param key The name that references the queue.
         * @param value The queue to be added.
         * @return this instance for chaining.
         */
        public CachedPrefs putQueue(String key, Queue<String> value)
        {
            if(key != null && value != null)
            {
                // Encoded as a braced list with a comma after each element: a queue holding "a b"
                // and then null becomes {"a+b",null,}.
                String serializedQueue = PrefsSerializer.serializeQueue(value);
                values.put(key, serializedQueue);
            }
            return this;
        }

        /**
         * The set is stored as its encoded String, so getSet finds a String both in the same
         * session and after a reload.
         */
        public CachedPrefs putSet(String key, Set<String> value)
        {
            if (key != null && value != null)
            {
                String serializedSet = PrefsSerializer.serializeSet(value);
                values.put(key, serializedSet);
            }
            return this;
        }

        public CachedPrefs putBoolean(String key, boolean val)
        {
            if (key != null)
            {
                values.put(key, val);
            }
            return this;
        }

        /**
         * A missing entry throws NullPointerException on unboxing; only a null key returns false.
         * The same holds for the single-argument getDouble, getFloat and getLong.
         */
        public boolean getBoolean(String key)
        {
            if (key == null) return false;
            Object value = values.get(key);
            if (value instanceof String)
            {
                return Boolean.parseBoolean((String)value);
            }
            return (boolean) value;
        }

        public double getDouble(String key)
        {
            if (key == null) return 0;
            Object value = values.get(key);
            if (value instanceof String)
            {
                return Double.parseDouble((String) values.get(key));
            }
            return (double) value;
        }

        public boolean isEmpty()
        {
            return values.size() == 0;
        }

        float getFloat(String key)
        {
            if (key == null) return 0;
            Object value = values.get(key);
            if (value instanceof String)
            {
                return Float.parseFloat((String) values.get(key));
            }
            return (float) value;
        }

        /**
         * Writes the whole group as one string under the group key, replacing what was stored:
         * values n=5 and s="a b" become n:5;s:"a+b"; in the map's iteration order. Returns false
         * if encoding fails.
         */
        public boolean commit()
        {
            String serializedMap = PrefsSerializer.serializeMap(values);
            if (serializedMap != null)
            {
                editor.putString(key, serializedMap);
                return commitEditor(editor);
            }
            return false;
        }

        public long getLong(String key)
        {
            if (key == null) return 0;
            Object value = values.get(key);
            if (value instanceof String)
            {
                return Long.parseLong((String)value);
            }
            return (long) value;
        }

        /**
         * Empties the map and removes the group key from the store in a single write. When the
         * group has no editor it returns false and leaves the store untouched.
         */
        public boolean clear()
        {
            values.clear();
            if (editor != null)
            {
                editor.remove(key);
                return commitEditor(editor);
            }
            return false;
        }

        /**
         * Returns null for a missing entry; a non-String entry throws ClassCastException.
         */
        public String getString(String key)
        {
            if (key == null)
            {
                return null;
            }
            return (String) values.get(key);
        }

        /**
         * Returns the queue with the given name using @param key.
         * @param key name to search for the queue.
         * @return String Queue instance with elements.
         */
        public Queue<String> getQueue(String key)
        {
            if(key == null)
            {
                return null;
            }
            // A missing entry passes null to deserializeQueue, which returns null.
            return PrefsSerializer.deserializeQueue((String) values.get(key));
        }

        /**
         * Returns null for a null key or a missing entry; a non-String entry throws
         * ClassCastException.
         */
        Set<String> getSet(String key)
        {
            if (key == null)
            {
                return null;
            }
            return PrefsSerializer.deserializeSet((String) values.get(key));
        }

        /**
         * Like the put methods, a removal reaches the store only on the next commit.
         */
        public CachedPrefs remove(String key)
        {
            if (key != null)
            {
                values.remove(key);
            }
            return this;
        }

        /**
         * A null key makes containsKey throw NullPointerException, because ConcurrentHashMap
         * rejects null keys.
         */
        public boolean contains(String key)
        {
            return values != null && values.containsKey(key);
        }
    }

    /**
     * Text codec for groups, sets and queues. Keys and string values are URL-encoded as UTF-8,
     * which turns ; : , and " into percent escapes, so later splits on these separators cannot cut
     * inside an encoded item.
     */
    static class PrefsSerializer
    {
        private static final String OPEN_BRACE = "{";
        private static final String CLOSE_BRACE = "}";
        private static final String COLON = ":";
        private static final String SEMICOLON = ";";
        private static final String COMMA = ",";
        private static final char QUOTE = '\"';
        /**
         * The text that StringBuilder writes for a null String; the deserializers read it back as
         * a null element.
         */
        private static final String NULL_TOKEN = "null";

        private static final String LOG_TAG = LogTags.forClass(PrefsSerializer.class);

        /**
         * Writes each element in iteration order, either as a quoted encoded string or as the bare
         * null token, followed by a comma, all inside braces. An empty queue gives {} and a queue
         * of x then y gives {"x","y",}.
         */
        static String serializeQueue(Queue<String> queue)
        {
            if(queue == null)
            {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(OPEN_BRACE);
            Iterator<String> iterator = queue.iterator();
            // Item value has to be encoded to save special characters properly
            String encodedValue;
            while (iterator.hasNext())
            {
                try
                {
                    encodedValue = iterator.next();
                    if(encodedValue == null)
                    {
                        builder.append((String)null);
                        builder.append(COMMA);
                    }
                    else
                    {
                        builder.append(QUOTE);
                        builder.append(URLEncoder.encode(encodedValue, "UTF-8"));
                        builder.append(QUOTE);
                        builder.append(COMMA);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // This should never happen. UTF-8 is always supported.
                }
            }
            builder.append(CLOSE_BRACE);
            return builder.toString();
        }

        /**
         * Uses the same format as serializeQueue, with elements in the order of the set's
         * iterator.
         */
        static String serializeSet(Set<String> set)
        {
            if (set == null) return null;

            StringBuilder builder = new StringBuilder();
            builder.append(OPEN_BRACE);

            Set<String> valueSet = set;
            Iterator<String> iterator = valueSet.iterator();
            // Item value has to be encoded to save special characters properly
            String encodedValue;
            while (iterator.hasNext())
            {
                try
                {
                    encodedValue = iterator.next();
                    if(encodedValue == null)
                    {
                        builder.append((String)null);
                        builder.append(COMMA);
                    }
                    else
                    {
                        builder.append(QUOTE);
                        builder.append(URLEncoder.encode(encodedValue, "UTF-8"));
                        builder.append(QUOTE);
                        builder.append(COMMA);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // This should never happen. UTF-8 is always supported.
                }
            }

            builder.append(CLOSE_BRACE);

            return builder.toString();
        }

        /**
         * Writes each entry as the encoded key, a colon, the value and a semicolon. Strings are
         * quoted and encoded; other values use toString, so 5 becomes 5 and true becomes true, and
         * their type is lost on reload. An empty map gives an empty string.
         */
        static String serializeMap(ConcurrentHashMap<String, Object> values)
        {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : values.entrySet())
            {
                Object value = entry.getValue();
                try
                {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    builder.append(COLON);
                    if (value != null && value instanceof String)
                    {
                        builder.append(QUOTE);
                        builder.append(URLEncoder.encode(value.toString(), "UTF-8"));
                        builder.append(QUOTE);
                    }
                    else
                    {
                        builder.append(value);
                    }
                    builder.append(SEMICOLON);
                }
                catch (UnsupportedEncodingException e)
                {
                    // This should never happen. UTF-8 is always supported.
                    return null;
                }
            }
            return builder.toString();
        }

        /**
         * Inverse of serializeMap, and it produces only String values: n:5;s:"a+b"; gives n="5"
         * and s="a b". A piece that does not split into exactly two parts, such as an empty string
         * or a key with an empty unquoted value, is skipped. A malformed escape throws
         * IllegalArgumentException, which get handles.
         */
        static ConcurrentHashMap<String, Object> deserializeMap(String serializedMap)
        {
            ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
            String[] entries = serializedMap.split(SEMICOLON);
            for (String entryString : entries)
            {
                String[] parts = entryString.split(COLON);
                String entryKey;
                String entryValue;
                try
                {
                    if (parts.length == 2)
                    {
                        // A quoted value has its first and last characters removed before
                        // decoding. A value shorter than two characters, or one not starting with
                        // a quote, is decoded as it stands.
                        if (parts[1].length() >= 2 && parts[1].charAt(0) == QUOTE)
                        {
                            entryKey = URLDecoder.decode(parts[0], "UTF-8");
                            entryValue = parts[1].substring(1, parts[1].length() - 1);
                        }
                        else
                        {
                            entryKey = URLDecoder.decode(parts[0], "UTF-8");
                            entryValue = parts[1]; // unquoted value
                        }
                        map.put(entryKey, URLDecoder.decode(entryValue, "UTF-8"));
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // This should never happen. UTF-8 is always supported.
                    return null;
                }
            }
            return map;
        }

        /**
         * Returns an empty set for {} and for any text not wrapped in braces. Otherwise the text
         * is split on commas; the trailing comma adds no empty piece, because split drops trailing
         * empty strings. Pieces that are neither the null token nor quoted are skipped.
         */
        static Set<String> deserializeSet(String serializedSet)
        {
            if (serializedSet == null) return null;

            Set<String> set = new HashSet<>();

            // handle empty set serialization
            if(serializedSet.startsWith(OPEN_BRACE) && serializedSet.endsWith(CLOSE_BRACE))
            {
                if(serializedSet.length() == 2)
                {
                    return set;
                }
            }
            else
            {
                return set;
            }

            String noOpenCloseSetChars = serializedSet.substring(1, serializedSet.length()-1);
            String[] elements = noOpenCloseSetChars.split(COMMA);
            for (String value : elements)
            {
                try
                {
                    // if value is equals to null string, special case to handle null elements.
                    if(value.equals(NULL_TOKEN))
                    {
                        set.add(null);
                    }
                    // enclose strings with \", therefore a valid value must have a length of 2 at least
                    else if (value.length() >= 2 && value.charAt(0) == QUOTE && value.charAt(value.length() - 1) == QUOTE)
                    {
                        set.add(URLDecoder.decode(value.substring(1,value.length()-1),"UTF-8"));
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // This should never happen. UTF-8 is always supported.
                    return null;
                }
            }
            return set;
        }

        /**
         * Deserialize a queue by interpreting all elements URLDecoded and separated by COMMA.
         * @param serializedQueue text representing a queue of elements.
         * @return a Queue instance filled with the inserted elements.
         */
        private static Queue<String> deserializeQueue(String serializedQueue)
        {
            if(serializedQueue == null)
            {
                return null;
            }

            Queue<String> queue = new LinkedList<>();

            // handle empty queue serialization
            if(serializedQueue.startsWith(OPEN_BRACE) && serializedQueue.endsWith(CLOSE_BRACE))
            {
                if(serializedQueue.length() == 2)
                {
                    return queue;
                }
            }
            else
            {
                return queue;
            }

            // The LinkedList keeps elements in their written order, and pieces that are neither
            // the null token nor quoted are skipped.
            String noOpenCloseSetChars = serializedQueue.substring(1, serializedQueue.length()-1);
            String[] elements = noOpenCloseSetChars.split(COMMA);
            for (String value : elements)
            {
                try
                {
                    if(value.equals(NULL_TOKEN))
                    {
                        queue.add(null);
                    }
                    // enclose strings with \", therefore a valid value must have a length of 2 at least
                    else if (value.length() >= 2 && value.charAt(0) == QUOTE && value.charAt(value.length() - 1) == QUOTE)
                    {
                        queue.add(URLDecoder.decode(value.substring(1,value.length()-1),"UTF-8"));
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // This should never happen. UTF-8 is always supported.
                    return null;
                }
            }
            return queue;
        }
    }
}
