/*
 * Builds reflective adapters for object types. The factory method collects each field of a class
 * and its superclasses that is kept for reading or writing into a name-keyed map of bound fields,
 * then pairs that map with an instance constructor in the nested adapter. Reading creates the
 * instance first, then routes each incoming name through the map to its bound field, which sets
 * the field. Writing walks the map in insertion order and emits each field whose serialize flag is
 * set. Each bound field picks its value adapter once, from its b annotation when that yields one,
 * else from the context.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class i implements p {
    private final com.google.gson.internal.b a;
    private final com.google.gson.c b;
    private final com.google.gson.internal.c c;
    private final d d;

    public i(com.google.gson.internal.b constructorConstructor, com.google.gson.c fieldNamingPolicy, com.google.gson.internal.c excluder, d jsonAdapterFactory) {
        super();
        this.a = constructorConstructor;
        this.b = fieldNamingPolicy;
        this.c = excluder;
        this.d = jsonAdapterFactory;
    }

    /**
     * A field is kept for a direction only when the excluder rejects neither its declared type nor
     * the field itself; the static form takes the excluder as a parameter.
     */
    public boolean a(Field f, boolean serialize) {
        return a(f, serialize, this.c);
    }

    static boolean a(Field f, boolean serialize, com.google.gson.internal.c excluder) {
        return !excluder.a(f.getType(), serialize) && !excluder.a(f, serialize);
    }

    /**
     * Without a c annotation the single name comes from this.b; with one, a() gives the first name
     * and b() the alternates, appended in order, e.g. a() "id" with b() {"ID"} gives ["id", "ID"].
     */
    private List<String> a(Field f) {
        com.google.gson.a.c annotation = f.getAnnotation(com.google.gson.a.c.class);
        List<String> fieldNames;
        if(annotation == null) {
            fieldNames = Collections.singletonList(this.b.a(f));
        }
        else {
            String name = annotation.a();
            String[] alternates = annotation.b();
            if(alternates.length == 0) {
                fieldNames = Collections.singletonList(name);
            }
            else {
                fieldNames = new ArrayList<>(alternates.length + 1);
                fieldNames.add(name);
                for(String alternate : alternates) {
                    fieldNames.add(alternate);
                }
            }
        }

        return fieldNames;
    }

    @Override
    public <T> o<T> a(com.google.gson.d context, com.google.gson.b.a<T> type) {
        Class<? super T> raw = type.a();
        // isAssignableFrom is false here only for primitive classes, so those get null; interfaces
        // and arrays pass.
        if(!Object.class.isAssignableFrom(raw)) {
            return null;
        }
        else {
            // The bound-field map is built eagerly, before the adapter is returned.
            com.google.gson.internal.e<T> constructor = this.a.a(type);
            return new a<>(constructor, this.a(context, type, raw));
        }
    }

    private b a(final com.google.gson.d context, final Field field, String name, final com.google.gson.b.a<?> fieldType, boolean serialize, boolean deserialize) {
        // isPrimitive is fixed per field here and consulted on reads to decide whether a null may
        // be stored.
        final boolean isPrimitive = com.google.gson.internal.f.a(fieldType.a());
        com.google.gson.a.b annotation = field.getAnnotation(com.google.gson.a.b.class);
        o mapped = null;
        // With a b annotation, this.d is asked for an adapter; a null answer falls back to
        // context.a(fieldType), as an absent annotation does.
        if(annotation != null) {
            mapped = this.d.a(this.a, context, fieldType, annotation);
        }

        final boolean jsonAdapterPresent;
        jsonAdapterPresent = mapped != null;

        final o adapter;
        if(mapped == null) {
            adapter = context.a(fieldType);
        }
        else {
            adapter = mapped;
        }

        return new b(name, serialize, deserialize) {
            @Override
            @SuppressWarnings("unchecked")
            void a(com.google.gson.stream.b writer, Object value) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // An adapter from the annotation is used as is; otherwise a new m is built on each
                // write from the context, the adapter and the declared field type.
                o typeAdapter = jsonAdapterPresent ? adapter : new m(context, adapter, fieldType.b());
                typeAdapter.a(writer, fieldValue);
            }

            @Override
            void a(com.google.gson.stream.a reader, Object value) throws IOException, IllegalAccessException {
                Object fieldValue = adapter.b(reader);
                // A null read is stored only when isPrimitive is false; otherwise the field keeps
                // its current value, since Field.set cannot unbox null into a primitive.
                if(fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }

            @Override
            public boolean a(Object value) throws IOException, IllegalAccessException {
                // True only when i is set and the field does not hold the object itself, so a
                // self-reference is not written.
                return i && field.get(value) != value;
            }
        };
    }

    private Map<String, b> a(com.google.gson.d context, com.google.gson.b.a<?> type, Class<?> raw) {
        Map<String, b> result = new LinkedHashMap<>();
        // Interfaces have no instance fields, so the map stays empty.
        if(raw.isInterface()) {
            return result;
        }
        else {
            Type declaredType = type.b();

            // Walks from the given class up through its superclasses, stopping before Object, so
            // subclass fields enter the map ahead of inherited ones.
            while(raw != Object.class) {
                for(Field field : raw.getDeclaredFields()) {
                    boolean serialize = this.a(field, true);
                    boolean deserialize = this.a(field, false);
                    if(serialize || deserialize) {
                        // Lets later get and set calls reach private fields, which is why the
                        // adapter treats IllegalAccessException as an AssertionError.
                        field.setAccessible(true);
                        Type fieldType = $Gson$Types.a(type.b(), raw, field.getGenericType());
                        List<String> fieldNames = this.a(field);
                        b previous = null;

                        for(int i = 0; i < fieldNames.size(); ++i) {
                            String name = fieldNames.get(i);
                            // Only the first name serializes; alternates are read-only, e.g.
                            // ["id", "ID"] binds "id" for both directions and "ID" for reading
                            // only.
                            if(i != 0) {
                                serialize = false;
                            }

                            b boundField = this.a(context, field, name, com.google.gson.b.a.a(fieldType), serialize, deserialize);
                            // put returns any binding the name already had, and previous keeps the
                            // first such clash, so a name repeated within this field's names or
                            // across fields already mapped ends in the exception below.
                            b replaced = result.put(name, boundField);
                            if(previous == null) {
                                previous = replaced;
                            }
                        }

                        if(previous != null) {
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.h);
                        }
                    }
                }

                // Moves on to the superclass, passing its generic form through $Gson$Types.a with
                // the current type before binding its fields.
                type = com.google.gson.b.a.a($Gson$Types.a(type.b(), raw, raw.getGenericSuperclass()));
                raw = type.a();
            }

            return result;
        }
    }

    /**
     * Reads and writes instances through the bound-field map it receives from the factory; the map
     * is only read here.
     */
    public static final class a<T> extends o<T> {
        private final com.google.gson.internal.e<T> a;
        private final Map<String, b> b;

        a(com.google.gson.internal.e<T> constructor, Map<String, b> boundFields) {
            super();
            this.a = constructor;
            this.b = boundFields;
        }

        @Override
        public T b(com.google.gson.stream.a in) throws IOException {
            // When in.f() reports JsonToken.NULL, in.j() is called and null is returned without
            // constructing an instance.
            if(in.f() == JsonToken.NULL) {
                in.j();
                return null;
            }

            // The instance is created before any name is read, so fields absent from the input
            // keep what the constructor gave them.
            T instance = this.a.a();

            try {
                in.c();
                while(in.e()) {
                    String name = in.g();
                    b field = this.b.get(name);
                    // Names with no binding, or whose binding has j false, go to in.n() instead of
                    // to a field.
                    if(field == null || !field.j) {
                        in.n();
                    }
                    else {
                        field.a(in, instance);
                    }
                }
            }
            catch(IllegalStateException e) {
                // Reader IllegalStateExceptions surface as JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
            catch(IllegalAccessException e) {
                throw new AssertionError(e);
            }

            in.d();
            return instance;
        }

        @Override
        public void a(com.google.gson.stream.b out, T value) throws IOException {
            if(value == null) {
                out.f();
                return;
            }

            out.d();

            try {
                // Fields are written in map order: subclass fields first, each class's fields in
                // getDeclaredFields order.
                for(b boundField : this.b.values()) {
                    if(!boundField.a(value)) {
                        continue;
                    }

                    out.a(boundField.h);
                    boundField.a(out, value);
                }
            }
            catch(IllegalAccessException e) {
                throw new AssertionError(e);
            }

            out.e();
        }
    }

    /**
     * Binds one name to one field: h is the name, i says whether writing includes it, j whether
     * reading accepts it.
     */
    abstract static class b {
        final String h;
        final boolean i;
        final boolean j;

        protected b(String name, boolean serialized, boolean deserialized) {
            super();
            this.h = name;
            this.i = serialized;
            this.j = deserialized;
        }

        abstract void a(com.google.gson.stream.a reader, Object value) throws IOException, IllegalAccessException;

        abstract void a(com.google.gson.stream.b writer, Object value) throws IOException, IllegalAccessException;

        abstract boolean a(Object value) throws IOException, IllegalAccessException;
    }
}
