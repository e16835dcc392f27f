/*
 * Builds Gson adapters for a base type whose subclasses are told apart by a string label stored in
 * each JSON object. registerSubtype() fills two maps between labels and classes. create() then
 * collects Gson's ordinary adapter for every registered subtype whenever Gson asks for a type
 * assignable to the base type. Subtypes must therefore be registered before that first request.
 * Writing looks up the value's exact class and puts the label first, while reading takes the
 * label, removes it and hands the rest to the matching adapter.
 */
package com.calrofen.stickynotes.data.config.remote

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Serializes a polymorphic hierarchy by storing each registered subtype's label
 * in a type field of the JSON object.
 */
class RuntimeTypeAdapterFactory<T> private constructor(
        private val baseType: Class<*>,
        private val typeFieldName: String,
        private val keepTypeField: Boolean) : TypeAdapterFactory {

    private val labelToSubtype: MutableMap<String, Class<*>> = mutableMapOf()
    private val subtypeToLabel: MutableMap<Class<*>, String> = mutableMapOf()

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        val rawType = type.rawType
        // Returning null tells Gson this factory does not handle the type, so Gson tries its other
        // factories.
        if (!baseType.isAssignableFrom(rawType)) {
            return null
        }

        val labelToDelegate: MutableMap<String, TypeAdapter<*>> = mutableMapOf()
        val subtypeToDelegate: MutableMap<Class<*>, TypeAdapter<*>> = mutableMapOf()

        for ((label, subtype) in labelToSubtype) {
            // getDelegateAdapter skips this factory, so each subtype gets Gson's ordinary adapter
            // and the lookup does not loop back here.
            val delegate = gson.getDelegateAdapter(this, TypeToken.get(subtype))
            labelToDelegate[label] = delegate
            subtypeToDelegate[subtype] = delegate
        }

        // nullSafe() makes JSON null read as null and a null value write as null, which the
        // non-null value parameters below depend on.
        return object : TypeAdapter<Any>() {
            override fun write(out: JsonWriter, value: Any) {
                // Matching uses the exact runtime class, so a subclass of a registered subtype is
                // rejected unless it is registered itself.
                val subtype: Class<*> = value.javaClass
                val label = subtypeToLabel[subtype]
                        ?: throw JsonParseException("Cannot serialize ${subtype.name}; subtype not registered.")

                val delegate = subtypeToDelegate[subtype] as TypeAdapter<Any>
                val jsonTree = delegate.toJsonTree(value)
                val jsonObject: JsonObject = jsonTree.asJsonObject

                // of() always passes false, so the label goes into a new object ahead of the
                // delegate's fields. For example, subtype fields {"x":1} labelled color are
                // written as {"type":"color","x":1}.
                val nestedObject = if (!keepTypeField) {
                    val nested = JsonObject()
                    nested.add(typeFieldName, JsonPrimitive(label))
                    for (entry in jsonObject.entrySet()) {
                        nested.add(entry.key, entry.value)
                    }
                    nested
                } else {
                    jsonObject
                }

                Streams.write(nestedObject, out)
            }

            override fun read(reader: JsonReader): Any {
                val jsonObject = Streams.parse(reader).asJsonObject
                val labelJsonElement = jsonObject.get(typeFieldName)
                        ?: throw JsonParseException("Missing type field '$typeFieldName' in JSON object")
                val label = labelJsonElement.asString

                val delegate = labelToDelegate[label]
                        ?: throw JsonParseException("Unknown subtype label: $label")

                if (!keepTypeField) {
                    // The label is dropped so that the delegate sees only the subtype's own
                    // fields.
                    jsonObject.remove(typeFieldName)
                }

                return delegate.fromJsonTree(jsonObject)
            }
        }.nullSafe() as TypeAdapter<R>
    }

    fun registerSubtype(subtype: Class<*>, label: String): RuntimeTypeAdapterFactory<T> {
        // A duplicate label or subtype throws IllegalArgumentException. Returning this lets calls
        // be chained.
        require(!labelToSubtype.containsKey(label)) {
            "Types and labels must be unique. Label $label is already registered."
        }
        require(!subtypeToLabel.containsKey(subtype)) {
            "Subtype ${subtype.name} is already registered."
        }

        labelToSubtype[label] = subtype
        subtypeToLabel[subtype] = label

        return this
    }

    companion object {
        fun <T> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> {
            return RuntimeTypeAdapterFactory(baseType, typeFieldName, false)
        }
    }
}
