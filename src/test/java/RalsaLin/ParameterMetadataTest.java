/*
 * Checks that ParameterMetadataBase answers JDBC ParameterMetaData calls from the columns in a
 * MetadataStore, matching each ParameterRef to a column by name, and falls back to VARCHAR for a
 * parameter with no matching column.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import org.junit.Test;

public class ParameterMetadataTest {
    /** The JDBC layer's parameter metadata of a statement. */
    static class StatementParameters extends ParameterMetadataBase implements ParameterMetaData {
        /**
         * Declares only a constructor, so every ParameterMetaData and wrapper method used below
         * comes from ParameterMetadataBase.
         */
        StatementParameters(List<ParameterRef> parms, MetadataStore source) {
            super(parms, source);
        }
    }

    @Test
    public void answersFromTheColumnsAndRefusesIndexOutOfRange() throws Exception {
        MetadataStore store = new MetadataStore(List.of(
            new ColumnInfo.Builder().name("Rate").dataType(Types.DECIMAL).precision(10).scale(2).nullable(true).build(),
            new ColumnInfo.Builder().name("Created").dataType(Types.TIMESTAMP).build()));
        // rate finds the column Rate, so the name match ignores case; Unknown matches no column.
        ParameterMetaData md = new StatementParameters(
            List.of(new ParameterRef("rate"), new ParameterRef("Created"), new ParameterRef("Unknown")), store);

        assertEquals(3, md.getParameterCount());
        // A DECIMAL column with precision 10 and scale 2 reports java.math.BigDecimal as its
        // class, and it is nullable because the builder set it so.
        assertEquals("java.math.BigDecimal", md.getParameterClassName(1));
        assertEquals(Types.DECIMAL, md.getParameterType(1));
        assertEquals("DECIMAL", md.getParameterTypeName(1));
        assertEquals(10, md.getPrecision(1));
        assertEquals(2, md.getScale(1));
        assertEquals(ParameterMetaData.parameterNullable, md.isNullable(1));
        assertEquals(ParameterMetaData.parameterModeIn, md.getParameterMode(1));

        assertEquals("java.sql.Timestamp", md.getParameterClassName(2));
        assertEquals("TIMESTAMP", md.getParameterTypeName(2));
        // Created was built without nullable, which reads back as parameterNoNulls.
        assertEquals(ParameterMetaData.parameterNoNulls, md.isNullable(2));

        // a parameter without a known column is a nullable-unknown VARCHAR
        assertEquals(Types.VARCHAR, md.getParameterType(3));
        assertEquals("java.lang.String", md.getParameterClassName(3));
        assertEquals("VARCHAR", md.getParameterTypeName(3));
        assertEquals(0, md.getPrecision(3));
        assertEquals(ParameterMetaData.parameterNullableUnknown, md.isNullable(3));

        // Indexes run from 1 to the parameter count, so both 4 and 0 throw SQLException.
        SQLException e = assertThrows(SQLException.class, () -> md.getParameterType(4));
        assertEquals("Index [4] in the parameter metadata is out of range.", e.getMessage());
        assertThrows(SQLException.class, () -> md.isNullable(0));

        // unwrap hands back the object itself for types it implements and throws for any other
        // type.
        assertTrue(md.isWrapperFor(ParameterMetadataBase.class));
        assertSame(md, md.unwrap(ParameterMetaData.class));
        assertFalse(md.isWrapperFor(String.class));
        assertThrows(SQLException.class, () -> md.unwrap(String.class));
    }
}
