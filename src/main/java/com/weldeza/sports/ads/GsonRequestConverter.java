/*
 * Turns an object into a JSON request body. The Gson TypeAdapter writes the object as UTF-8 text
 * into an in-memory Okio buffer, and those bytes become an OkHttp RequestBody with a JSON media
 * type. The Gson instance only creates the JsonWriter, while the adapter decides the shape of the
 * JSON.
 */
package com.weldeza.sports.ads;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public final class GsonRequestConverter<T> implements Converter {
    /**
     * An empty holder object; the byte argument only selects its public constructor.
     */
    public static final GsonRequestConverter.GsonRequestConverterCompanion Companion = new GsonRequestConverter.GsonRequestConverterCompanion((byte) 0);
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset;
    private final TypeAdapter<? extends Object> adapter;

    @Override
    public final Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = (Writer)(new OutputStreamWriter(buffer.outputStream(), charset));
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        TypeAdapter typeAdapter = this.adapter;
        ((TypeAdapter<T>) typeAdapter).write(jsonWriter, (T) value);
        // Closing flushes the OutputStreamWriter's buffered characters into the buffer, so reading
        // the bytes before this could miss the tail of the JSON.
        jsonWriter.close();
        RequestBody requestBody = RequestBody.create(mediaType, buffer.readByteString());
        return requestBody;
    }

    static {
        // Runs once at class load, so charset is set before any call to convert.
        Charset utf8 = Charset.forName("UTF-8");
        charset = utf8;
    }

    public static final class GsonRequestConverterCompanion {

        private GsonRequestConverterCompanion() {
        }

        public GsonRequestConverterCompanion(byte marker) {
            this();
        }
    }

    public GsonRequestConverter(Gson gson, TypeAdapter<? extends Object> adapter) {

        this.gson = gson;
        this.adapter = adapter;
    }

    private final Gson gson;
}
