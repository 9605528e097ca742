package RalsaLin;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * Base class with the common parameter metadata functionality.
 */
public abstract class ParameterMetadataBase {
  /**
   * Creates a new ParameterMetaDataBase instance.
   *
   * @param parms - The parameters that should be used to in the metadata.
   * @param source - The source of metadata.
   */
  public ParameterMetadataBase(List<ParameterRef> parms, MetadataStore source) {
    parameters = parms;
    metadataSource = source; 
  }

  /**
   * A null parameter list counts as zero parameters, so every index is then out of range.
   */
  public int getParameterCount() throws SQLException {
    int count = 0;
    if (parameters != null) {
      count = parameters.size();
    }
    return count;
  }

  /**
   * Every lookup below checks the 1-based index first and throws SQLException when it is out of
   * range. A parameter without stored metadata is reported as VARCHAR.
   */
  public String getParameterClassName(int param) throws SQLException {
    ColumnInfo p = findParameter(param);
    if (p != null) {
      return JdbcTypes.getClassName(p.getDataType());
    }
    return JdbcTypes.getClassName(Types.VARCHAR);
  }

  /**
   * Every parameter is reported as an input parameter.
   */
  public int getParameterMode(int param) throws SQLException {
    return ParameterMetaData.parameterModeIn;
  }

  public int getParameterType(int param) throws SQLException {
    ColumnInfo p = findParameter(param);
    if (p != null) {
      return p.getDataType();
    }
    return Types.VARCHAR;
  }

  /**
   * A failing type-name lookup is rethrown as SQLException.
   */
  public String getParameterTypeName(int param) throws SQLException {
    int type = Types.VARCHAR;
    ColumnInfo p = findParameter(param);
    if (p != null) {
      type = p.getDataType();
    }
    try {
      return TypeNames.getName(type);
      }
      catch(Exception ex){
        throw SqlExceptions.wrap(ex);
      }
  }

  /**
   * Unknown parameters report precision 0; getScale likewise reports scale 0.
   */
  public int getPrecision(int param) throws SQLException {
    ColumnInfo p = findParameter(param);
    if (p != null) {
      return p.getPrecision();
    }
    return 0;
  }

  public int getScale(int param) throws SQLException {
    ColumnInfo p = findParameter(param);
    if (p != null) {
      return p.getScale();
    }
    return 0;
  }

  /**
   * Known parameters give nullable or no-nulls; unknown ones give nullable-unknown.
   */
  public int isNullable(int param) throws SQLException {
    ColumnInfo p = findParameter(param);
    if (p != null) {
      if (p.isNullable()) {
        return java.sql.ParameterMetaData.parameterNullable;
      }
      return java.sql.ParameterMetaData.parameterNoNulls;
    }
    
    return java.sql.ParameterMetaData.parameterNullableUnknown;
  }

  /**
   * Always false, whatever the parameter type.
   */
  public boolean isSigned(int param) throws SQLException {
    return false;
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Succeeds only when this object's class is the requested type or a subtype of it.
    if(iface.isAssignableFrom(this.getClass())) {
      return iface.cast(this);
    }
    else {
      throw new SQLException("Cannot unwrap to " + iface.getName());
    }
  }

  /**
   * Checks if the current index is in range of the parameters.
   *
   * @param index - The index that needs to be checked.
   * @throws SQLException - Throws an SQLException if it isn't.
   */
  void checkIndex(int index) throws SQLException {
    int numParms = getParameterCount();
    // Indexes are 1-based, as in JDBC. With 3 parameters, 1 to 3 pass, while 0 or 4 throw.
    if (index < 1 || index > numParms) {
      throw SqlExceptions
          .create(SchemaUtils.format("Index [{0}] in the parameter metadata is out of range.", index));
    }
  }

  /**
   * Utility method to grab a parameter at a certain point.
   *
   * @param index - The index of the parameter.
   * @return The parameter, null otherwise.
   * @throws SQLException - Throws an sql exception if the index is not in range.
   */
  private ColumnInfo findParameter(int index) throws SQLException {
    checkIndex(index);
    ColumnInfo param = null;
    // Returns null when there is no metadata store or the store has no column with the parameter's
    // name. Lookup errors are rethrown as SQLException.
    if (parameters != null && metadataSource != null) {
      String parmName = parameters.get(index - 1).getName();
      if (metadataSource.hasColumn(parmName)) {
          try {
              param = (ColumnInfo) metadataSource.getColumn(parmName);
          }
          catch(Exception ex){
              throw SqlExceptions.wrap(ex);
          }
      }
    }
    return param;
  }

  // private members
  private boolean closed = false;

  private MetadataStore metadataSource;

  private List<ParameterRef> parameters;
}
