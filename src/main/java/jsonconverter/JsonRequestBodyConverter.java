/*
 * Serializes an object to UTF-8 JSON in memory and wraps the bytes in a y carrying MEDIA_TYPE. b
 * writes through an OutputStreamWriter into the e_2 buffer, copies Gson settings onto an r7.b_2
 * writer, lets the adapter write the object, closes the writer, then reads every buffered byte.
 */
package jsonconverter;

import db.d;
import db.e_2;
import db.h_2;

import eb.f_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import com.google.gson.Gson;
import k7.w;

import app.media.s_2;
import app.media.y;

public final class JsonRequestBodyConverter<T> implements f_2 {

    public static final s_2 MEDIA_TYPE = s_2.a("application/json; charset=UTF-8");
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final w<T> adapter;

    public JsonRequestBodyConverter(Gson gson, w<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object b(Object obj) throws IOException {
        e_2 buffer = new e_2();
        Writer outputStreamWriter = new OutputStreamWriter(new d(buffer), UTF8);
        // Written straight to the stream writer before any JSON, and only when gson.h is set.
        if (gson.h) {
            // non-executable prefix
            outputStreamWriter.write(")]}'\n");
        }
        r7.b_2 jsonWriter = new r7.b_2(outputStreamWriter);
        if (gson.j) {
            jsonWriter.p = "  ";
            jsonWriter.q = ": ";
        }
        // The writer takes Gson's i, k and g settings, so its output follows the same Gson
        // configuration the adapter came from.
        jsonWriter.s = gson.i;
        jsonWriter.r = gson.k;
        jsonWriter.u = gson.g;
        this.adapter.b(jsonWriter, (T) obj);
        // Closing comes before the buffer is read, so the bytes are taken once writing has ended.
        jsonWriter.close();
        byte[] bytes;
        try {
            // Reads exactly buffer.n bytes; an EOFException here is treated as impossible and
            // rethrown as AssertionError.
            bytes = buffer.b0(buffer.n);
        } catch (EOFException e) {
            throw new AssertionError(e);
        }
        return new y(MEDIA_TYPE, new h_2(bytes));
    }
}
