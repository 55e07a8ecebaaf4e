/*
 * Adapts a type through an optional serializer and deserializer that work on tree values. A side
 * with no handler falls back to a delegate adapter fetched from the context on first use and
 * cached in g. The instance f is handed to both handlers as their context.
 */
package com.google.gson.internal.a;

import com.google.gson.o;
import com.google.gson.p;

import java.io.IOException;

public final class l<T> extends o<T> {
    private o<T> g;
    private final l<T>.a f = new a();
    private final com.google.gson.n<T> a;
    private final com.google.gson.h<T> b;
    private final com.google.gson.d c;
    private final com.google.gson.b.a<T> d;
    private final p e;

    public l(com.google.gson.n<T> serializer, com.google.gson.h<T> deserializer, com.google.gson.d gson, com.google.gson.b.a<T> typeToken, p skipPast) {
        super();
        this.a = serializer;
        this.b = deserializer;
        this.c = gson;
        this.d = typeToken;
        this.e = skipPast;
    }

    @Override
    public T b(com.google.gson.stream.a in) throws IOException {
        if(this.b == null) {
            return this.b().b(in);
        }
        else {
            com.google.gson.i value = com.google.gson.internal.g.a(in);
            // Input is read into a tree first; when value.j() holds, null is returned without
            // calling the deserializer.
            return value.j()?null:this.b.a(value, this.d.b(), this.f);
        }
    }

    @Override
    public void a(com.google.gson.stream.b out, T value) throws IOException {
        if(this.a == null) {
            this.b().a(out, value);
        }
        else if(value == null) {
            // Null values go to out.f() and never reach the serializer.
            out.f();
        }
        else {
            com.google.gson.i tree = this.a.a(value, this.d.b(), this.f);
            com.google.gson.internal.g.a(tree, out);
        }
    }

    private o<T> b() {
        o<T> delegate = this.g;
        // The delegate is requested once from c.a with this.e and the type token, then reused; the
        // field is set without locking.
        return delegate != null?delegate:(this.g = this.c.a(this.e, this.d));
    }

    private final class a implements com.google.gson.g, com.google.gson.m {}
}
