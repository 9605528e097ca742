/*
 * Builds a nested document through JsonWriter's chained calls and compares the exact text: commas
 * go between members, inner quotes are escaped, a null value is written as null, a false flag
 * leaves a value unquoted and writeRaw copies its text as given.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonWriterTest {
    @Test
    public void writesNestedObjectWithArrayNullAndEscapedQuote() {
        JsonWriter w = new JsonWriter();
        w.beginObject()
            .writeProperty("name", "say \"hi\"")
            .writeProperty("none", null)
            .writeName("list").beginArray().writeValue("1", false).writeString("").writeRaw("true").endArray()
            .writeName("inner").beginObject().writeProperty("n", "2", false).endObject()
            .endObject();
        assertEquals("{\"name\":\"say \\\"hi\\\"\",\"none\":null,\"list\":[1,\"\",true],\"inner\":{\"n\":2}}",
            w.toString());
    }
}
