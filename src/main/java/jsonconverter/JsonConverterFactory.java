/*
 * Builds JSON conversion objects for a requested Type from one shared Gson. Method a returns a
 * JsonRequestBodyConverter, and b returns an s_2 given the Gson, the adapter and 0. Both get their
 * adapter by calling gson.b on the type wrapped in q7.a_2.
 */
package jsonconverter;

import eb.f_2;
import retrofit2.Retrofit;

import f2.s_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import k7.w;

import app.media.a0_2;
import app.media.d0_2;

public final class JsonConverterFactory extends f_2.a_2 {

    public final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public f_2<?, a0_2> a(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        w typeAdapter = this.gson.b(new q7.a_2<>(type));
        return new JsonRequestBodyConverter<>(this.gson, typeAdapter);
    }

    @Override
    public f_2<d0_2, ?> b(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        w typeAdapter = this.gson.b(new q7.a_2<>(type));
        return new s_2(this.gson, typeAdapter, 0);
    }

}
