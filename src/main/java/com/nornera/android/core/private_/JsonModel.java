package com.nornera.android.core.private_;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * This class implements the behavior and the basic functionality
 * to map a class object with a JSON format object and vice versa.
 * Use the {@link JsonField} annotation to map a field to a JSON string.
 *
 * <pre><code>
 * &#64;JsonField(name="field-name")
 * private int fieldName;
 * </code></pre>
 *
 * Note: The field can be either primitive or another {@link JsonSerializable} object.
 * If it is a {@link JsonSerializable} object, it is recommended to extend {@link JsonModel}.
 */
public abstract class JsonModel
        implements
        JsonSerializable
{

    private static final long serialVersionUID = -785077552829875330L;

    /**
     * JsonMapper builds nested instances with a no-arg constructor, so subclasses need one too.
     */
    public JsonModel()
    {
    }

    /**
     * Creates a new instance from the specified JSON object.
     *
     * @param source the JSON object to create the new instance
     */
    public JsonModel(JSONObject source)
    {
        // Runs before subclass field initializers. A subclass field with an initializer is
        // reassigned after parsing and loses the parsed value.
        parseFromJSON(source);
    }

    /**
     * Annotation used within a <code>JsonModel</code> object to declare
     * the name of the JSON field which will be bound to the annotated object field.
     *
     * @see JsonModel
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface JsonField
    {

        /**
         * Defines the name of the JSON field that will be bound to the annotated object field.
         *
         * @return the name of the field
         */
        String name();

        /**
         * Indicates whether the object field should be bound with a mandatory JSON field.
         *
         * @return <code>true</code> if the JSON field is required;
         * <code>false</code> otherwise
         */
        boolean required() default false;

    }

    /**
     * Parses the object from the string formatted as a JSON object.
     *
     * @param source the JSON object to parse this object
     */
    @Override
    public void parseFromJSON(JSONObject source)
    {
        // A JsonMappingException for a required field leaves here undeclared, rethrown through
        // sneakyThrow.
        JsonMapper.fromJsonObject(source, this);
    }


    @Override
    public JSONObject parseToJSON()
            throws JsonMappingException
    {
        return JsonMapper.toJsonObject(this);
    }

}
